/*
 * Holds the projects that a company data center reply lists for one status. Each row gives the
 * project's name, the status name as text, and projectSort, all kept as strings.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 企业数据中心：某一状态下的项目列表
 */
public class ComProjectListResp extends ErrorHttpResponseInfo {
    private List<ProjectListBean> projectList;

    public List<ProjectListBean> getProjectList() {
        return projectList;
    }

    public static class ProjectListBean {
        private String projectName;
        private String projectStatusName;
        private String projectSort;

        public String getProjectName() {
            return projectName;
        }

        public String getProjectStatusName() {
            return projectStatusName;
        }

        public String getProjectSort() {
            return projectSort;
        }
    }
}
