/*
 * Holds the home carousel reply: an ordered list of banners, each with an image URL and where a
 * tap leads. A banner opens either the in-app screen named by inAppLink or the page at redirectUrl
 * under redirectTitle. Its flags say whether login or user info is needed first.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 首页轮播图
 */
public class BannersResponseInfo extends ErrorHttpResponseInfo {
    private List<HeadBannersBean> headBanners;

    public List<HeadBannersBean> getHeadBanners() {
        return headBanners;
    }

    public static class HeadBannersBean {
        private String resUrl;
        private String redirectUrl;
        private String redirectTitle;
        /**
         * full class name of an Activity in this app; wins over redirectUrl
         */
        private String inAppLink;
        /**
         * "YES" or not
         */
        private String isNeedLogin;
        private String isNeedUserInfo;

        public String getResUrl() {
            return resUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getRedirectTitle() {
            return redirectTitle;
        }

        public String getInAppLink() {
            return inAppLink;
        }

        public String getIsNeedLogin() {
            return isNeedLogin;
        }

        public String getIsNeedUserInfo() {
            return isNeedUserInfo;
        }
    }
}
