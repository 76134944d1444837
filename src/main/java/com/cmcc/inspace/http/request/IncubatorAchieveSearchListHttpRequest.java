/*
 * GET request for incubator achievement search results, built from an
 * IncubatorAchieveSearchListBean; it has its own search-list URL and tag, and its type 69 sits
 * between the list request (68) and the detail request (70).
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveSearchListBean;

public class IncubatorAchieveSearchListHttpRequest extends HttpRequestGet<IncubatorAchieveSearchListBean> {

    public IncubatorAchieveSearchListHttpRequest(IncubatorAchieveSearchListBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_INCUBATORACHIEVE_SEARCH_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_incubatorachieve_search_list";
    }

    @Override
    protected int getType() {
        return 69;
    }
}
