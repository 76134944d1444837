/*
 * Holds four int values: codeType, incomeMoney, currentMoney and number. All default to 0 when
 * unset, so 0 cannot be told apart from a missing value, and nothing here relates incomeMoney to
 * currentMoney.
 */
package com.cmcc.inspace.bean.response;

public class ShareSuccessResponseInfo extends ErrorHttpResponseInfo {

    private int codeType;
    private int incomeMoney;
    private int currentMoney;
    private int number;

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(int incomeMoney) {
        this.incomeMoney = incomeMoney;
    }

    public int getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(int currentMoney) {
        this.currentMoney = currentMoney;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
