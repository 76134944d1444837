/*
 * Holds the balance left after a confirmed investment and the message to show the user.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 确认投资：投资后的余额与提示
 */
public class InvestConfirmResponseInfo extends ErrorHttpResponseInfo {
    private String currentMoney;
    private String showMsg;

    public String getCurrentMoney() {
        return currentMoney;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
