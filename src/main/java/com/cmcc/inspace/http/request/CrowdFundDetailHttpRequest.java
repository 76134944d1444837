/*
 * Builds the GET request for one crowdfunding item's detail: the CrowdFundDetailBean and result
 * Handler go to HttpRequestGet. The hooks give URL_CROWDFUND_DETAIL, the tag
 * tag_crowdfunding_detail and type code 21.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CrowdFundDetailBean;

public class CrowdFundDetailHttpRequest extends HttpRequestGet<CrowdFundDetailBean> {
    public CrowdFundDetailHttpRequest(CrowdFundDetailBean crowdFundDetailBean, Handler handler) {
        super(crowdFundDetailBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CROWDFUND_DETAIL;
    }

    @Override
    protected String getTag() {
        return "tag_crowdfunding_detail";
    }

    @Override
    protected int getType() {
        return 21;
    }
}
