/*
 * Models a task list: each InfoBean carries a task type code, a description, a reward and a
 * completion flag, all as text and read through getters.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;

/**
 * 接口返回实体类
 * 赚和米任务列表
 */
public class ToMakeHeMiResponseInfo extends ErrorHttpResponseInfo {
    private ArrayList<InfoBean> info;

    public ArrayList<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * "0".."4"
         */
        private String taskType;
        private String taskDesc;
        private String taskEarn;
        /**
         * A string rather than a boolean, so callers test it by comparing text and must handle
         * null when it is unset.
         */
        private String isTaskComplete;

        public String getTaskType() {
            return taskType;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public String getTaskEarn() {
            return taskEarn;
        }

        public String getIsTaskComplete() {
            return isTaskComplete;
        }
    }
}
