/*
 * Models a comment list: the outer class wraps a list of CommentsListBean, each holding one
 * comment's id, time, text and reply target, plus a nested CommentUserBean for its author. Only
 * getters are declared, so once built an instance is read-only, and each getter hands back its
 * stored value as is.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 众筹项目、团队的评论列表；发表评论成功时返回一条CommentsListBean
 */
public class MyComments extends ErrorHttpResponseInfo {
    /**
     * Null when no list was set, so callers check it before iterating.
     */
    private List<CommentsListBean> commentsList;

    public List<CommentsListBean> getCommentsList() {
        return commentsList;
    }

    public static class CommentsListBean {
        private String commitId;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String commitTime;
        private String commentContent;
        /**
         * empty unless the comment replies to someone
         */
        private String replyUserName;
        /**
         * Author details live in their own object, and this reads null if no author object was
         * set, even when the comment text is present.
         */
        private CommentUserBean commentUser;

        public String getCommitId() {
            return commitId;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public CommentUserBean getCommentUser() {
            return commentUser;
        }
    }

    public static class CommentUserBean {
        private String userId;
        private String userName;
        private String userIconUrl;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIconUrl() {
            return userIconUrl;
        }
    }
}
