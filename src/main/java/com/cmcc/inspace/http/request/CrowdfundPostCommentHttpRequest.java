/*
 * Builds the POST request that submits a crowdfunding comment from a PostCommentBean, handing it
 * and the result Handler to HttpRequestPost. The hooks return URL_POST_CROWDFUND_COMMENTS, the tag
 * tag_post_crowdfund_comments and type code 46.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.PostCommentBean;

public class CrowdfundPostCommentHttpRequest extends HttpRequestPost<PostCommentBean> {
    public CrowdfundPostCommentHttpRequest(PostCommentBean postCommentBean, Handler handler) {
        super(postCommentBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_POST_CROWDFUND_COMMENTS;
    }

    @Override
    protected String getTag() {
        return "tag_post_crowdfund_comments";
    }

    @Override
    protected int getType() {
        return 46;
    }
}
