/*
 * Builds the POST request that deletes a crowdfunding comment: the DeleteCommentBean and result
 * Handler go to HttpRequestPost. The hooks return URL_DELETE_CROWDFUND_COMMENTS, the tag
 * tag_delete_crowdfund_comments and type code 47.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.DeleteCommentBean;

public class CrowdfundDeleteCommentHttpRequest extends HttpRequestPost<DeleteCommentBean> {
    public CrowdfundDeleteCommentHttpRequest(DeleteCommentBean deleteCommentBean, Handler handler) {
        super(deleteCommentBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_DELETE_CROWDFUND_COMMENTS;
    }

    @Override
    protected String getTag() {
        return "tag_delete_crowdfund_comments";
    }

    @Override
    protected int getType() {
        return 47;
    }
}
