/*
 * Builds the GET request to URL_GET_HEMI_TOKEN, passing the GetHemiShopTokenBean and result
 * Handler to HttpRequestGet. The hooks return the tag tag_get_hemi_token and type code 51.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetHemiShopTokenBean;

public class GetHemiShopTokenHttpRequest extends HttpRequestGet<GetHemiShopTokenBean> {
    public GetHemiShopTokenHttpRequest(GetHemiShopTokenBean getHemiTokenBean, Handler handler) {
        super(getHemiTokenBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_HEMI_TOKEN;
    }

    @Override
    protected String getTag() {
        return "tag_get_hemi_token";
    }

    @Override
    protected int getType() {
        return 51;
    }
}
