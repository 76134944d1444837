/*
 * Supplies the URL, tag and type 76 that the GET base class uses to fetch one maker-space
 * dynamic's detail, with a DetailRequestBean as its parameters.
 */
package com.cmcc.inspace.makerspace;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.HttpRequestGet;

/**
 * 创客空间动态详情
 */

public class DetailRequest extends HttpRequestGet<DetailRequestBean> {

    public DetailRequest(DetailRequestBean doRequest, Handler handler) {
        super(doRequest, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_DYNAMIC_INFO_DETAIL;
    }

    @Override
    protected String getTag() {
        return "tag_get_chuangke_space_detail";
    }

    @Override
    protected int getType() {
        // Must equal the case in DynamicInfoDetailActivity's handler, which treats any other what
        // as a null result.
        return 76;
    }
}
