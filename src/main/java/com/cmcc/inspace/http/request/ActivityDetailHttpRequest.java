/*
 * Builds the GET request for one event's detail: the ActivityDetailBean and result Handler go to
 * HttpRequestGet, and the hooks answer with URL_EVENT_DETAIL, the tag tag_event_dtail and type
 * code 13.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ActivityDetailBean;

public class ActivityDetailHttpRequest extends HttpRequestGet<ActivityDetailBean> {

    public ActivityDetailHttpRequest(ActivityDetailBean activityDetailBean, Handler handler) {
        super(activityDetailBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_EVENT_DETAIL;
    }

    @Override
    protected String getTag() {
        return "tag_event_dtail";
    }

    @Override
    protected int getType() {
        return 13;
    }
}
