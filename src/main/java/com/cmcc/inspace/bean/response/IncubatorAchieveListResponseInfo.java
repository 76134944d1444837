/*
 * Holds one page of incubation results for the list or search reply, with totalCount kept as a
 * string. Each HatchListBean row carries the project's id, name, introduction and logo, plus its
 * progress, period and field as ready-made text.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 孵化成果列表、孵化成果搜索
 */
public class IncubatorAchieveListResponseInfo extends ErrorHttpResponseInfo {
    /**
     * Text, so convert it before comparing it with the number of rows loaded.
     */
    private String totalCount;
    private List<HatchListBean> hatchList;

    public String getTotalCount() {
        return totalCount;
    }

    public List<HatchListBean> getHatchList() {
        return hatchList;
    }

    public static class HatchListBean {
        /**
         * a String, because the detail screen reads it with getStringExtra
         */
        private String projectId;
        private String projectName;
        private String introduction;
        private String progressStr;
        private String periodStr;
        private String fieldStr;
        private String logoPic;

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getProgressStr() {
            return progressStr;
        }

        public String getPeriodStr() {
            return periodStr;
        }

        public String getFieldStr() {
            return fieldStr;
        }

        public String getLogoPic() {
            return logoPic;
        }
    }
}
