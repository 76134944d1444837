package com.cmcc.inspace.makerspace;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.HttpRequestGet;

/**
 * 创客空间动态列表
 *
 */

public class ListRequest extends HttpRequestGet<ListRequestBean> {

    public ListRequest(ListRequestBean doRequest, Handler handler) {
        super(doRequest, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_DYNAMIC_INFO_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_get_chuangke_space_list";
    }

    @Override
    protected int getType() {
        return 75;
    }
}
