/*
 * Holds an investToken, two message strings and an int minimum and maximum amount. The values are
 * stored and returned unchanged.
 */
package com.cmcc.inspace.bean.response;

public class InvestCommitResponseInfo extends ErrorHttpResponseInfo {

    private String investToken;
    private String typeMsg;
    private String showMsg;
    /**
     * Nothing here checks that minInvestAmount is at most maxInvestAmount. Both default to 0 when
     * unset, which gives a range of 0 to 0.
     */
    private int minInvestAmount;
    private int maxInvestAmount;

    public String getInvestToken() {
        return investToken;
    }

    public void setInvestToken(String investToken) {
        this.investToken = investToken;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public int getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(int minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public int getMaxInvestAmount() {
        return maxInvestAmount;
    }

    public void setMaxInvestAmount(int maxInvestAmount) {
        this.maxInvestAmount = maxInvestAmount;
    }
}
