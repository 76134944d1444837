/*
 * Models a paged team list: a total count as text and a TeamFirstListBean whose items each carry a
 * name, a label, a sub label and a resource URL.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 服务团队列表、团队搜索
 */
public class TeamListDetailResponseInfo extends ErrorHttpResponseInfo {
    /**
     * Held as text, so parse it before comparing it with the number of items loaded.
     */
    private String totalResults;
    /**
     * Items sit one level down, so reaching them takes getTeamFirstList().getItems(), and either
     * step reads null if never set.
     */
    private TeamFirstListBean teamFirstList;

    public String getTotalResults() {
        return totalResults;
    }

    public TeamFirstListBean getTeamFirstList() {
        return teamFirstList;
    }

    public static class TeamFirstListBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String itemName;
            private String itemLabel;
            private String itemSubLabel;
            private String resUrl;

            public String getItemName() {
                return itemName;
            }

            public String getItemLabel() {
                return itemLabel;
            }

            public String getItemSubLabel() {
                return itemSubLabel;
            }

            public String getResUrl() {
                return resUrl;
            }
        }
    }
}
