/*
 * Extends ErrorHttpResponseInfo with a list of activity entries, each holding a sort name,
 * resource URL and sort label. getActivities returns the list field itself, which stays null until
 * setActivities is called.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 活动集合Bean
 */

public class CESAtivitiesResponseInfo extends ErrorHttpResponseInfo{
    private List<ActivitiesBean> activities;

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    /**
     * Static nested class, so entries can be created without an outer response instance.
     */
    public static class ActivitiesBean {
        private String sortName;
        private String resUrl;
        private String sortLabel;

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public String getSortLabel() {
            return sortLabel;
        }

        public void setSortLabel(String sortLabel) {
            this.sortLabel = sortLabel;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

    }
}
