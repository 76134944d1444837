/*
 * Carries a list of RaiseListBean entries plus a separate totalCount, on top of
 * ErrorHttpResponseInfo. The class only stores and returns values: nothing sorts the list, checks
 * it, or computes anything from its entries.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class CrowdFundListResponseInfo extends ErrorHttpResponseInfo {

    /**
     * Set on its own and never compared with raiseList.size(), so the two can differ, for example
     * totalCount 40 with a list of 10 entries.
     */
    private int totalCount;
    /**
     * Null until setRaiseList runs, so code that iterates it must allow for null.
     */
    private List<RaiseListBean> raiseList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RaiseListBean> getRaiseList() {
        return raiseList;
    }

    public void setRaiseList(List<RaiseListBean> raiseList) {
        this.raiseList = raiseList;
    }

    public static class RaiseListBean {

        private int primaryKey;
        private int investNum;
        private String projectName;
        private String projectLogoUrl;
        /**
         * The amount is kept as ready-made text, and no numeric parsing or formatting happens in
         * this class.
         */
        private String raiseMoneyStr;
        /**
         * This int code and raiseStatusName are stored separately and nothing here maps one to the
         * other, so both must be set for them to agree.
         */
        private int raiseStatus;
        private String raiseStatusName;

        public int getPrimaryKey() {
            return primaryKey;
        }

        public void setPrimaryKey(int primaryKey) {
            this.primaryKey = primaryKey;
        }

        public int getInvestNum() {
            return investNum;
        }

        public void setInvestNum(int investNum) {
            this.investNum = investNum;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectLogoUrl() {
            return projectLogoUrl;
        }

        public void setProjectLogoUrl(String projectLogoUrl) {
            this.projectLogoUrl = projectLogoUrl;
        }

        public String getRaiseMoneyStr() {
            return raiseMoneyStr;
        }

        public void setRaiseMoneyStr(String raiseMoneyStr) {
            this.raiseMoneyStr = raiseMoneyStr;
        }

        public int getRaiseStatus() {
            return raiseStatus;
        }

        public void setRaiseStatus(int raiseStatus) {
            this.raiseStatus = raiseStatus;
        }

        public String getRaiseStatusName() {
            return raiseStatusName;
        }

        public void setRaiseStatusName(String raiseStatusName) {
            this.raiseStatusName = raiseStatusName;
        }
    }
}
