/*
 * Holds a list of EntryListBean rows, each mixing String fields with fields declared as Object.
 * The class neither converts nor validates these values, so callers must inspect the runtime type
 * of each Object field before using it.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class WealthBillResponseInfo extends ErrorHttpResponseInfo {

    private List<EntryListBean> entryList;

    public List<EntryListBean> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<EntryListBean> entryList) {
        this.entryList = entryList;
    }

    public static class EntryListBean {

        /**
         * Declared Object, like projectId, entryStatus and projectName. The getter returns
         * whatever was stored, or null, and a blind cast can throw ClassCastException.
         */
        private Object raiseProjectId;
        private Object projectId;
        private String createtimeStr;
        private Object entryStatus;
        /**
         * Stored separately from entryStatus, and nothing here maps one to the other.
         */
        private String entryStatusName;
        /**
         * The amount is kept as text, so sums or comparisons need parsing elsewhere.
         */
        private String money;
        private Object projectName;

        public Object getRaiseProjectId() {
            return raiseProjectId;
        }

        public void setRaiseProjectId(Object raiseProjectId) {
            this.raiseProjectId = raiseProjectId;
        }

        public Object getProjectId() {
            return projectId;
        }

        public void setProjectId(Object projectId) {
            this.projectId = projectId;
        }

        public String getCreatetimeStr() {
            return createtimeStr;
        }

        public void setCreatetimeStr(String createtimeStr) {
            this.createtimeStr = createtimeStr;
        }

        public Object getEntryStatus() {
            return entryStatus;
        }

        public void setEntryStatus(Object entryStatus) {
            this.entryStatus = entryStatus;
        }

        public String getEntryStatusName() {
            return entryStatusName;
        }

        public void setEntryStatusName(String entryStatusName) {
            this.entryStatusName = entryStatusName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public Object getProjectName() {
            return projectName;
        }

        public void setProjectName(Object projectName) {
            this.projectName = projectName;
        }
    }
}
