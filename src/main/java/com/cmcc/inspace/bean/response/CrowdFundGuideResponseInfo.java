/*
 * Holds a list of FundingBean entries, each pairing a text sortLabel with an int sortName, on top
 * of what ErrorHttpResponseInfo carries. Nothing is derived or checked, and each getter returns
 * what its setter last stored.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class CrowdFundGuideResponseInfo extends ErrorHttpResponseInfo{

    private List<FundingBean> funding;

    public List<FundingBean> getFunding() {
        return funding;
    }

    public void setFunding(List<FundingBean> funding) {
        this.funding = funding;
    }

    public static class FundingBean {

        private String sortLabel;
        /**
         * An int, unlike sortLabel, and 0 when never set.
         */
        private int sortName;

        public String getSortLabel() {
            return sortLabel;
        }

        public void setSortLabel(String sortLabel) {
            this.sortLabel = sortLabel;
        }

        public int getSortName() {
            return sortName;
        }

        public void setSortName(int sortName) {
            this.sortName = sortName;
        }
    }
}
