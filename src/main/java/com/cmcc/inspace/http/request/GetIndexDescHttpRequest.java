/*
 * Builds the GET request to URL_INDEX_DESC, passing an IndexDescBean and result Handler to
 * HttpRequestGet. The hooks return the tag tag_index_desc and type code 64, the same on every
 * call.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.IndexDescBean;

/**
 * 首页热点显示
 */
public class GetIndexDescHttpRequest extends HttpRequestGet<IndexDescBean> {
    public GetIndexDescHttpRequest(IndexDescBean indexDescBean, Handler handler) {
        super(indexDescBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_INDEX_DESC;
    }

    @Override
    protected String getTag() {
        return "tag_index_desc";
    }

    @Override
    protected int getType() {
        return 64;
    }
}
