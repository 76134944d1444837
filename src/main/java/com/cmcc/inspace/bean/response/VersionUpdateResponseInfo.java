/*
 * Models a version check: InfoBean holds the force flag, a download URL, a version string and
 * release notes, all as text.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 版本检查
 */
public class VersionUpdateResponseInfo extends ErrorHttpResponseInfo {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * "YES" or "NO"
         */
        private String isForceUpgrade;
        private String downloadUrl;
        private String version;
        private String releaseNote;

        /**
         * The flag is text, so a caller that tests for only one value treats null and any other
         * text as the opposite case.
         */
        public String getIsForceUpgrade() {
            return isForceUpgrade;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseNote() {
            return releaseNote;
        }
    }
}
