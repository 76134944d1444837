/*
 * Holds one page of policies for the Discover list or search, with count kept as a string. Each
 * Policys row carries display text, namely name, scope, sort, audience and publish time, plus
 * policyUrl for the policy itself.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 发现：政策列表、政策搜索
 */
public class DiscoverViewPagerListResponseInfo extends ErrorHttpResponseInfo {
    private String count;
    private List<Policys> policys;

    public String getCount() {
        return count;
    }

    public List<Policys> getPolicys() {
        return policys;
    }

    public static class Policys {
        private String policyName;
        private String policyScope;
        private String policySort;
        private String audience;
        /**
         * Already text, so nothing here parses or formats the date.
         */
        private String publishTimeStr;
        private String policyUrl;

        public String getPolicyName() {
            return policyName;
        }

        public String getPolicyScope() {
            return policyScope;
        }

        public String getPolicySort() {
            return policySort;
        }

        public String getAudience() {
            return audience;
        }

        public String getPublishTimeStr() {
            return publishTimeStr;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }
    }
}
