/*
 * Holds what a successful invitation code entry returns: the gains from it and the total assets
 * after it, both as strings inside info.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 输入邀请码成功
 */
public class InputCodeSuccessResponseInfo extends ErrorHttpResponseInfo {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String gains;
        private String totalAssets;

        public String getGains() {
            return gains;
        }

        public String getTotalAssets() {
            return totalAssets;
        }
    }
}
