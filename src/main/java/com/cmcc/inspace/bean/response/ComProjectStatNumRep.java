/*
 * Describes a project count broken down by state, and each state further by sort: the top level
 * has a total projectNum and a list of per-state entries, each with a code, name, count and a list
 * of per-sort counts. Unlike the other response classes shown, it does not extend
 * ErrorHttpResponseInfo, so it carries no inherited fields.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 企业用户所有项目按状态分类返回实体类
 */
public class ComProjectStatNumRep {

    /**
     * Top-level total stored as given; nothing here checks that it equals the sum of the per-state
     * counts.
     */
    private int projectNum;
    private List<ProjectStateNumListBean> projectStateNumList;

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public List<ProjectStateNumListBean> getProjectStateNumList() {
        return projectStateNumList;
    }

    public void setProjectStateNumList(List<ProjectStateNumListBean> projectStateNumList) {
        this.projectStateNumList = projectStateNumList;
    }

    /**
     * Static nested class, so it can be built on its own; ProjectStateNumDetailBean is nested one
     * level deeper inside it.
     */
    public static class ProjectStateNumListBean {

        /**
         * These int fields read 0 when unset, so a state code or count of 0 may also mean missing.
         */
        private int projectStateCode;
        private String projectStateName;
        private int projectStateNum;
        private List<ProjectStateNumDetailBean> projectStateNumDetail;

        public int getProjectStateCode() {
            return projectStateCode;
        }

        public void setProjectStateCode(int projectStateCode) {
            this.projectStateCode = projectStateCode;
        }

        public String getProjectStateName() {
            return projectStateName;
        }

        public void setProjectStateName(String projectStateName) {
            this.projectStateName = projectStateName;
        }

        public int getProjectStateNum() {
            return projectStateNum;
        }

        public void setProjectStateNum(int projectStateNum) {
            this.projectStateNum = projectStateNum;
        }

        public List<ProjectStateNumDetailBean> getProjectStateNumDetail() {
            return projectStateNumDetail;
        }

        public void setProjectStateNumDetail(List<ProjectStateNumDetailBean> projectStateNumDetail) {
            this.projectStateNumDetail = projectStateNumDetail;
        }

        /**
         * Holds one sort's count within one state; from outside it is named
         * ComProjectStatNumRep.ProjectStateNumListBean.ProjectStateNumDetailBean.
         */
        public static class ProjectStateNumDetailBean {

            private int projectNum;
            private String projectSort;

            public String getProjectSort() {
                return projectSort;
            }

            public void setProjectSort(String projectSort) {
                this.projectSort = projectSort;
            }

            public int getProjectNum() {
                return projectNum;
            }

            public void setProjectNum(int projectNum) {
                this.projectNum = projectNum;
            }
        }
    }
}
