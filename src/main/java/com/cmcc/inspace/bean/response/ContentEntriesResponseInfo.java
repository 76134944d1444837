/*
 * Extends ErrorHttpResponseInfo with a list of content entries. Each entry has a name, label,
 * resource URL and info text, a redirectNative value, and web view settings for URL, title and
 * whether login or user info is needed.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 内容条目信息Bean
 */
public class ContentEntriesResponseInfo extends ErrorHttpResponseInfo{

    /**
     * Null until setContentEntries is called; getContentEntries returns this same reference.
     */
    private List<ContentEntriesBean> contentEntries;

    public List<ContentEntriesBean> getContentEntries() {
        return contentEntries;
    }

    public void setContentEntries(List<ContentEntriesBean> contentEntries) {
        this.contentEntries = contentEntries;
    }

    /**
     * Static nested class; all nine fields are strings and stay null until their setters run.
     */
    public static class ContentEntriesBean {
        private String resUrl;

        private String contentEntryName;

        private String redirectNative;

        private String contentEntryLabel;

        private String contentEntryInfo;//内容条目内容

        private String webViewUrl;//webView的地址

        private String webViewTitle;//WebView的标题

        /**
         * Both this flag and isNeedUserInfo are strings, not booleans, so callers must compare
         * text to decide; the class does no conversion.
         */
        private String isNeedLogin;//WebView是否需要登录

        private String isNeedUserInfo;//WebView是否需要用户信息

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public String getContentEntryName() {
            return contentEntryName;
        }

        public void setContentEntryName(String contentEntryName) {
            this.contentEntryName = contentEntryName;
        }

        public String getRedirectNative() {
            return redirectNative;
        }

        public void setRedirectNative(String redirectNative) {
            this.redirectNative = redirectNative;
        }

        public String getContentEntryLabel() {
            return contentEntryLabel;
        }

        public void setContentEntryLabel(String contentEntryLabel) {
            this.contentEntryLabel = contentEntryLabel;
        }

        public String getContentEntryInfo() {
            return contentEntryInfo;
        }

        public void setContentEntryInfo(String contentEntryInfo) {
            this.contentEntryInfo = contentEntryInfo;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public void setWebViewUrl(String webViewUrl) {
            this.webViewUrl = webViewUrl;
        }

        public String getWebViewTitle() {
            return webViewTitle;
        }

        public void setWebViewTitle(String webViewTitle) {
            this.webViewTitle = webViewTitle;
        }

        public String getIsNeedLogin() {
            return isNeedLogin;
        }

        public void setIsNeedLogin(String isNeedLogin) {
            this.isNeedLogin = isNeedLogin;
        }

        public String getIsNeedUserInfo() {
            return isNeedUserInfo;
        }

        public void setIsNeedUserInfo(String isNeedUserInfo) {
            this.isNeedUserInfo = isNeedUserInfo;
        }
    }
}
