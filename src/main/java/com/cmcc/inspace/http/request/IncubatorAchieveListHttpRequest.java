/*
 * GET request for the incubator achievement list with type 68; the sibling detail and search-list
 * requests use types 70 and 69, so each of the three keeps a distinct type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveListBean;

public class IncubatorAchieveListHttpRequest extends HttpRequestGet<IncubatorAchieveListBean> {

    public IncubatorAchieveListHttpRequest(IncubatorAchieveListBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_INCUBATOR_ACHIEVE_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_incubatorachieve_list";
    }

    @Override
    protected int getType() {
        return 68;
    }
}
