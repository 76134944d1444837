/*
 * Holds the innovation results list. Each CategoryListBean row has primaryKey to identify the
 * item, plus title, introduction, logo and the same download pair as the detail reply.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 创新成果列表
 */
public class InnovateListResponseInfo extends ErrorHttpResponseInfo {
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public static class CategoryListBean {
        private String primaryKey;
        private String title;
        private String introduction;
        private String logoUrl;
        /**
         * 1 = can be downloaded from downUrl
         */
        private int isDownloadable;
        private String downUrl;

        public String getPrimaryKey() {
            return primaryKey;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public int getIsDownloadable() {
            return isDownloadable;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
