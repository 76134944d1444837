/*
 * Builds the GET request for the crowdfunding list: a CrowdFundListBean and result Handler go to
 * HttpRequestGet. The hooks answer with URL_CROWDFUND_LIST, the tag tag_crowdfunding_list and type
 * code 20.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CrowdFundListBean;

public class CrowdFundListHttpRequest extends HttpRequestGet<CrowdFundListBean> {

    public CrowdFundListHttpRequest(CrowdFundListBean crowdFundListBean, Handler handler) {
        super(crowdFundListBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CROWDFUND_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_crowdfunding_list";
    }

    @Override
    protected int getType() {
        return 20;
    }
}
