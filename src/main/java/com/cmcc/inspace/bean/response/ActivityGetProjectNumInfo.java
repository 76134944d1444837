/*
 * Holds the incubation result periods that a reply lists, each reduced to the label shown for it.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 孵化成果的期数
 */
public class ActivityGetProjectNumInfo extends ErrorHttpResponseInfo {
    private List<PeriodsBean> periods;

    public List<PeriodsBean> getPeriods() {
        return periods;
    }

    public static class PeriodsBean {
        private String label;

        public String getLabel() {
            return label;
        }
    }
}
