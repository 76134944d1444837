/*
 * Carries one demand's detail as flat fields: contact data, times, money amounts and texts, all as
 * strings, plus a numeric status. Only getters are declared, so an instance is read-only once
 * built, and nothing here parses or checks a value.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 需求（命题）详情
 */
public class MyDemandListDetailResponseInfo extends ErrorHttpResponseInfo {
    /**
     * "大命题" or "小命题"
     */
    private String statement;
    private String linkMan;
    private String linkPhone;
    private String email;
    private String company;
    /**
     * Times are kept as text, so any date arithmetic means parsing them first.
     */
    private String releaseTime;
    private String industryValue;
    private String rTime;
    private String validity;
    /**
     * Money amounts are strings too, so a caller that sums or compares them must parse them and
     * cope with non-numeric text.
     */
    private String bonus;
    private String funding;
    private String offeringMan;
    private String background;
    private String rDesc;
    private String standard;
    /**
     * 打榜状态 200 … 1000
     */
    private int status;
    private String daBangTimes;
    private String teams;

    public String getStatement() {
        return statement;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getIndustryValue() {
        return industryValue;
    }

    public String getRTime() {
        return rTime;
    }

    public String getValidity() {
        return validity;
    }

    public String getBonus() {
        return bonus;
    }

    public String getFunding() {
        return funding;
    }

    public String getOfferingMan() {
        return offeringMan;
    }

    public String getBackground() {
        return background;
    }

    public String getRDesc() {
        return rDesc;
    }

    public String getStandard() {
        return standard;
    }

    /**
     * Because status is an int, it reads 0 when never set; that lies below the range noted on the
     * field, so 0 marks a missing status.
     */
    public int getStatus() {
        return status;
    }

    public String getDaBangTimes() {
        return daBangTimes;
    }

    public String getTeams() {
        return teams;
    }
}
