/*
 * Fetches crowdfunding comments by POST rather than GET: the GetCommentsBean and result Handler go
 * to HttpRequestPost. The hooks return URL_GET_CROWDFUND_COMMENTS, the tag
 * tag_get_crowdfund_comments and type code 45.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetCommentsBean;

public class CrowdfundGetCommentsHttpRequest extends HttpRequestPost<GetCommentsBean> {
    public CrowdfundGetCommentsHttpRequest(GetCommentsBean getCommentsBean, Handler handler) {
        super(getCommentsBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_CROWDFUND_COMMENTS;
    }

    @Override
    protected String getTag() {
        return "tag_get_crowdfund_comments";
    }

    @Override
    protected int getType() {
        return 45;
    }
}
