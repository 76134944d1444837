/*
 * Holds one page of activities from the list or search reply. Each ActivitiesBean row keeps all
 * its fields as strings, with activityId to identify the activity.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 活动列表、活动搜索（搜索另带总数count）
 */
public class ActivityListResponseInfo extends ErrorHttpResponseInfo {
    /**
     * Null for plain list replies, which carry no count.
     */
    private String count;
    private List<ActivitiesBean> activities;

    public String getCount() {
        return count;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public static class ActivitiesBean {
        private String activityId;
        private String title;
        private String fullImgUrl;
        /**
         * may be "待定"
         */
        private String beginTime;
        /**
         * endTime, like beginTime, is the server's text and is not parsed here.
         */
        private String endTime;
        private String location;

        public String getActivityId() {
            return activityId;
        }

        public String getTitle() {
            return title;
        }

        public String getFullImgUrl() {
            return fullImgUrl;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLocation() {
            return location;
        }
    }
}
