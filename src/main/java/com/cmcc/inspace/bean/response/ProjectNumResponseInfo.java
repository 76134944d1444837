/*
 * Holds two lists of per-type project counts, ourProjectNumList and allProjectNumList, which use
 * the same OurProjectNumListBean element type. No counts are compared, merged or totalled here,
 * and each list is returned as it was set.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class ProjectNumResponseInfo extends ErrorHttpResponseInfo {

    private List<OurProjectNumListBean> ourProjectNumList;
    /**
     * Shares its element type with ourProjectNumList, so entries from both lists can be matched
     * field by field, for example by projectTypeName.
     */
    private List<OurProjectNumListBean> allProjectNumList;

    public List<OurProjectNumListBean> getAllProjectNumList() {
        return allProjectNumList;
    }

    public void setAllProjectNumList(List<OurProjectNumListBean> allProjectNumList) {
        this.allProjectNumList = allProjectNumList;
    }

    public List<OurProjectNumListBean> getOurProjectNumList() {
        return ourProjectNumList;
    }

    public void setOurProjectNumList(List<OurProjectNumListBean> ourProjectNumList) {
        this.ourProjectNumList = ourProjectNumList;
    }

    public static class OurProjectNumListBean {

        private String projectTypeName;
        private int projectNum;

        public String getProjectTypeName() {
            return projectTypeName;
        }

        public void setProjectTypeName(String projectTypeName) {
            this.projectTypeName = projectTypeName;
        }

        public int getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(int projectNum) {
            this.projectNum = projectNum;
        }
    }

}
