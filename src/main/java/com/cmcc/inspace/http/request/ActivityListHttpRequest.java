/*
 * Builds the GET request for the event list: an ActivityListBean and result Handler go to
 * HttpRequestGet, and the hooks answer with URL_EVENT_LIST, the tag tag_event_list and type code
 * 9.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ActivityListBean;

public class ActivityListHttpRequest extends HttpRequestGet<ActivityListBean> {

    public ActivityListHttpRequest(ActivityListBean activityListBean, Handler handler) {
        super(activityListBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_EVENT_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_event_list";
    }

    @Override
    protected int getType() {
        return 9;
    }
}
