/*
 * Models a message list: each MessagesBean is one message with an id, title, body, date, read flag
 * and category, all as text. Only the read flag has a setter, so it is the one value a caller can
 * change in place.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 我的消息列表
 */
public class MyNoticeNewResponseInfo extends ErrorHttpResponseInfo {
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private String messageId;
        private String title;
        private String content;
        private String date;
        /**
         * "YES" or "NO"
         */
        private String isRead;
        /**
         * "1".."4"
         */
        private String classification;

        public String getMessageId() {
            return messageId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getIsRead() {
            return isRead;
        }

        /**
         * Updates this object's field in place, so the list holding it sees the new value at once.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getClassification() {
            return classification;
        }
    }
}
