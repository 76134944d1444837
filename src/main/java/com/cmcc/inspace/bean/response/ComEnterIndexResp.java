/*
 * Extends ErrorHttpResponseInfo with a startup index as a double, its description and its rank.
 * The numeric fields read 0.0 and 0 when never set, so a zero rank cannot be told apart from an
 * absent one.
 */
package com.cmcc.inspace.bean.response;

public class ComEnterIndexResp extends ErrorHttpResponseInfo {

    private double startupIndex;//创业指数
    private String startupIndexDes;//创业指数描述
    private int indexRank;//创业指数排行

    public double getStartupIndex() {
        return startupIndex;
    }

    public void setStartupIndex(double startupIndex) {
        this.startupIndex = startupIndex;
    }

    public String getStartupIndexDes() {
        return startupIndexDes;
    }

    public void setStartupIndexDes(String startupIndexDes) {
        this.startupIndexDes = startupIndexDes;
    }

    public int getIndexRank() {
        return indexRank;
    }

    public void setIndexRank(int indexRank) {
        this.indexRank = indexRank;
    }
}
