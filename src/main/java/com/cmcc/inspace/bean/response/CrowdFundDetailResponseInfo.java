/*
 * Extends ErrorHttpResponseInfo with the detail of one crowdfunding project: identifiers, phase
 * and time range, target and raised money as preformatted strings, supporter and investor counts,
 * progress, a button description and project text fields. The block comment lists each field with
 * its type, and every field has a plain getter and setter with no checks or conversion.
 */
package com.cmcc.inspace.bean.response;

//接口返回实体类
public class CrowdFundDetailResponseInfo extends ErrorHttpResponseInfo{

     /**
     * primaryKey	String	加密字符串
     projectId	int	    项目编号
     phaseName	String	当前阶段名称
     beginTimeStr	String	开始时间
     endTimeStr	String	截止时间
     remainDays	int	    剩余天数
     targetMoneyStr	String	目标金额
     raiseMoneyStr	String	已筹金额
     supportNum	int	    支持人数
     investNum	int	    投资人数
     progress	double	进度
     buttonName	String	按键名称
     buttonState	int	    按键状态
     buttonCode	int	    按键编码
     projectName	String	项目名称
     projectLogoUrl	String	logo url
     projectInfo	String	项目相关信息
     projectDesc	String	项目描述
     sortName	String	项目分类
     industryName	String	项目行业
     */

    private String primaryKey;
    /**
     * projectId is numeric while primaryKey is a string; the two are stored independently and
     * neither is derived from the other here.
     */
    private int projectId;
    private String beginTimeStr;
    private String endTimeStr;
    /**
     * int and double fields default to 0 when unset, so remainDays, supportNum, investNum and
     * progress of 0 can mean either a real zero or a missing value.
     */
    private int remainDays;
    /**
     * Money amounts are kept as display strings; no arithmetic is done on them here.
     */
    private String targetMoneyStr;
    private String raiseMoneyStr;
    private int supportNum;
    private int investNum;
    /**
     * Stored as given; this class does not compute it from the raised and target amounts, so
     * whether 0.5 or 50 means half depends on whoever sets it.
     */
    private double progress;
    /**
     * buttonName, buttonState and buttonCode together describe one button; they are set
     * independently, so keeping them consistent is up to the caller.
     */
    private String buttonName;
    private int buttonState;
    private int buttonCode;
    private String projectName;
    private String projectLogoUrl;
    private String projectInfo;
    private String projectDesc;
    private String sortName;
    private String industryName;//项目行业
    /**
     * Declared last although the block comment lists it third; field order does not affect the
     * getters and setters.
     */
    private String phaseName;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public String getTargetMoneyStr() {
        return targetMoneyStr;
    }

    public void setTargetMoneyStr(String targetMoneyStr) {
        this.targetMoneyStr = targetMoneyStr;
    }

    public String getRaiseMoneyStr() {
        return raiseMoneyStr;
    }

    public void setRaiseMoneyStr(String raiseMoneyStr) {
        this.raiseMoneyStr = raiseMoneyStr;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getInvestNum() {
        return investNum;
    }

    public void setInvestNum(int investNum) {
        this.investNum = investNum;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public int getButtonCode() {
        return buttonCode;
    }

    public void setButtonCode(int buttonCode) {
        this.buttonCode = buttonCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLogoUrl() {
        return projectLogoUrl;
    }

    public void setProjectLogoUrl(String projectLogoUrl) {
        this.projectLogoUrl = projectLogoUrl;
    }

    public String getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(String projectInfo) {
        this.projectInfo = projectInfo;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
}
