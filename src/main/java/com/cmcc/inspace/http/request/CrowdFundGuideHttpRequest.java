/*
 * Builds the GET request to URL_CROWDFUND_GUIDE, passing the CrowdFundGuideBean and result Handler
 * to HttpRequestGet. The hooks return the tag tag_funding_guide and type code 19, each a constant.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CrowdFundGuideBean;

public class CrowdFundGuideHttpRequest extends HttpRequestGet<CrowdFundGuideBean> {
    private Handler handler;

    public CrowdFundGuideHttpRequest(CrowdFundGuideBean crowdFundGuideBean, Handler handler) {
        super(crowdFundGuideBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CROWDFUND_GUIDE;
    }

    @Override
    protected String getTag() {
        return "tag_funding_guide";
    }

    @Override
    protected int getType() {
        return 19;
    }
}
