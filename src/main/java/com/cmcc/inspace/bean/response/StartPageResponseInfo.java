/*
 * Describes a start page ad: StartPageBean holds an image URL, an update stamp and a display time,
 * wrapped in a response whose getter returns null when no page was set.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 开机广告页，startPage为空时不展示
 */
public class StartPageResponseInfo extends ErrorHttpResponseInfo {
    private StartPageBean startPage;

    public StartPageBean getStartPage() {
        return startPage;
    }

    public static class StartPageBean {
        private String imageUrl;
        /**
         * compared with == to tell whether the saved page is still current
         */
        private long updateTime;
        /**
         * Held as an int, so it reads 0 when absent.
         */
        private int displaySeconds;

        public String getImageUrl() {
            return imageUrl;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getDisplaySeconds() {
            return displaySeconds;
        }
    }
}
