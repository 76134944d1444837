/*
 * Holds a list of companies, each with a name, a double startupIndex and an int rank. The rank is
 * a stored value, not computed from startupIndex, and the list keeps whatever order
 * setIndexRankList received.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

public class EnterIndexRankResp extends ErrorHttpResponseInfo {

    private List<IndexRankListBean> indexRankList;

    public List<IndexRankListBean> getIndexRankList() {
        return indexRankList;
    }

    public void setIndexRankList(List<IndexRankListBean> indexRankList) {
        this.indexRankList = indexRankList;
    }

    public static class IndexRankListBean {

        private String companyName;
        private double startupIndex;
        /**
         * Defaults to 0 if never set, and the getter cannot tell that apart from a real rank of 0.
         */
        private int rank;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public double getStartupIndex() {
            return startupIndex;
        }

        public void setStartupIndex(double startupIndex) {
            this.startupIndex = startupIndex;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
