/*
 * Models a list of periods, each a display label plus a status text, with getters only.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;

/**
 * 接口返回实体类
 * 服务团队导航（期数）
 */
public class TeamGuideResponseInfo extends ErrorHttpResponseInfo {
    private ArrayList<PeriodsBean> periods;

    public ArrayList<PeriodsBean> getPeriods() {
        return periods;
    }

    /**
     * Both fields are text and read null if never set.
     */
    public static class PeriodsBean {
        private String label;
        /**
         * sent back as the team list's period
         */
        private String status;

        public String getLabel() {
            return label;
        }

        public String getStatus() {
            return status;
        }
    }
}
