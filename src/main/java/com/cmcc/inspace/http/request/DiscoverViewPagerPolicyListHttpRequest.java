/*
 * Builds the GET request for the discover view-pager policy list, passing a
 * DiscoverViewPagerPolicyBean and result Handler to HttpRequestGet. The hooks return
 * URL_GET_DISCOVER_VIEWPAGER_POLICY_LIST, the tag tag_get_discoverviewpager_policy and type code
 * 71.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.DiscoverViewPagerPolicyBean;

public class DiscoverViewPagerPolicyListHttpRequest extends HttpRequestGet<DiscoverViewPagerPolicyBean> {

    public DiscoverViewPagerPolicyListHttpRequest(DiscoverViewPagerPolicyBean discoverViewPagerPolicyBean, Handler handler) {
        super(discoverViewPagerPolicyBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_DISCOVER_VIEWPAGER_POLICY_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_discoverviewpager_policy";
    }

    @Override
    protected int getType() {
        return 71;
    }
}
