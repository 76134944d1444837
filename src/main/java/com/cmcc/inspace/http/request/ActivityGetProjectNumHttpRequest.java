/*
 * Builds the GET request to URL_GET_PROJECT_NUM_INCUBATOR, passing the ActivityGetProjectNumBean
 * and result Handler to HttpRequestGet. The hooks return the tag tag_get_project_num_incubator and
 * type code 74, and these are the same constants on every call.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ActivityGetProjectNumBean;

public class ActivityGetProjectNumHttpRequest extends HttpRequestGet<ActivityGetProjectNumBean> {
    public ActivityGetProjectNumHttpRequest(ActivityGetProjectNumBean activityGetProjectNumBean, Handler handler) {
        super(activityGetProjectNumBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_PROJECT_NUM_INCUBATOR;
    }

    @Override
    protected String getTag() {
        return "tag_get_project_num_incubator";
    }

    @Override
    protected int getType() {
        return 74;
    }
}
