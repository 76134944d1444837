/*
 * Builds the GET request for the discover event search, taking a DiscoverEventSearchActivityBean
 * and result Handler and passing both to HttpRequestGet. The hooks supply
 * URL_GET_DISCOVER_SEARCH_EVENT_LIST, the tag tag_get_discover_search_event_list and type code 73.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.DiscoverEventSearchActivityBean;

public class DiscoverSearchEventListHttpRequest extends HttpRequestGet<DiscoverEventSearchActivityBean> {
    public DiscoverSearchEventListHttpRequest(DiscoverEventSearchActivityBean discoverEventSearchActivityBean, Handler handler) {
        super(discoverEventSearchActivityBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_DISCOVER_SEARCH_EVENT_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_discover_search_event_list";
    }

    @Override
    protected int getType() {
        return 73;
    }
}
