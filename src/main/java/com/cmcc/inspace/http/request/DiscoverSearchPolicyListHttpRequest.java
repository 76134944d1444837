/*
 * Builds the GET request for the discover policy search: a DiscoverPolicySearchActivityBean and
 * result Handler go to HttpRequestGet. The hooks return URL_GET_DISCOVER_SEARCH_POLICY_LIST, the
 * tag tag_get_discover_search_policy_list and type code 72, all of them fixed.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.DiscoverPolicySearchActivityBean;

public class DiscoverSearchPolicyListHttpRequest extends HttpRequestGet<DiscoverPolicySearchActivityBean> {
    public DiscoverSearchPolicyListHttpRequest(DiscoverPolicySearchActivityBean discoverPolicySearchActivityBean, Handler handler) {
        super(discoverPolicySearchActivityBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_DISCOVER_SEARCH_POLICY_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_discover_search_policy_list";
    }

    @Override
    protected int getType() {
        return 72;
    }
}
