/*
 * Models a ranking list whose entries each hold a rank, a money value and a user name, all as
 * text, read through getters.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 财富排行榜
 */
public class MyRichListResponseInfo extends ErrorHttpResponseInfo {
    private List<RankUserListBean> rankUserList;

    public List<RankUserListBean> getRankUserList() {
        return rankUserList;
    }

    public static class RankUserListBean {
        /**
         * Rank is text, so parse it before ordering: as strings, "10" sorts before "9".
         */
        private String rank;
        /**
         * numeric text
         */
        private String userMoney;
        private String userName;

        public String getRank() {
            return rank;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public String getUserName() {
            return userName;
        }
    }
}
