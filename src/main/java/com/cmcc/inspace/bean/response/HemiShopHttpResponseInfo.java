package com.cmcc.inspace.bean.response;

/**
 * Wraps a single InfoBean that holds three strings, shopMainUrl, usessionid and platformid, on top
 * of ErrorHttpResponseInfo, with no checks on any of them.
 */
public class  HemiShopHttpResponseInfo extends ErrorHttpResponseInfo {

    /**
     * Null until setInfo runs, so getInfo().getShopMainUrl() throws NullPointerException when info
     * was never set.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String shopMainUrl;
        private String usessionid;
        private String platformid;

        public String getShopMainUrl() {
            return shopMainUrl;
        }

        public void setShopMainUrl(String shopMainUrl) {
            this.shopMainUrl = shopMainUrl;
        }

        public String getUsessionid() {
            return usessionid;
        }

        public void setUsessionid(String usessionid) {
            this.usessionid = usessionid;
        }

        public String getPlatformid() {
            return platformid;
        }

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }
}
