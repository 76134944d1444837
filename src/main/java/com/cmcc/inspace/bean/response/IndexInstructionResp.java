/*
 * Holds the company startup index explanation: the overall index and, for each item, its name,
 * points and detail text. A reader splits detail at commas to get its lines, so "a,b" gives two
 * lines.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 企业创业指数说明
 */
public class IndexInstructionResp extends ErrorHttpResponseInfo {
    private String totalIndex;
    private List<ItemIndexBean> itemIndex;

    public String getTotalIndex() {
        return totalIndex;
    }

    public List<ItemIndexBean> getItemIndex() {
        return itemIndex;
    }

    public static class ItemIndexBean {
        private String name;
        private String point;
        /**
         * lines separated by commas
         */
        private String detail;

        public String getName() {
            return name;
        }

        public String getPoint() {
            return point;
        }

        public String getDetail() {
            return detail;
        }
    }
}
