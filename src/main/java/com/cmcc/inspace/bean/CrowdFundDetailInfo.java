/*
 * Holds a crowdfunding project's detail as an investStatus code and msg pair plus itemDetail.
 * Amounts, progress, investor count and days left are all strings, so any arithmetic or comparison
 * requires parsing them first.
 */
package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 众筹详情　MainActivity-->团队资本　--> 众筹 --> 更多众筹　--> 众筹详情
 * @File: CrowdFundDetailInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CrowdFundDetailInfo {

	/**
	 * code carries the investment state, and msg carries the text to display for it.
	 */
	public InnovateStatus investStatus;

	public ItemCrowdFundDetail itemDetail;

	public class InnovateStatus {
		public String code;
		public String msg;
	}

	public class ItemCrowdFundDetail {
		public String subTitle2;
		public String subTitle3;
		public String subTitle1;
		public String amountOfFundsRaised;
		public String mainResUrl;
		public String details;
		public String instruction;
		public String investmentHelperUrl;
		public String numOfInvestor;
		public String progress; /* 进度 */
		public String deadTime;
		public String leftDays;
		public String targetAmount; /* 目标金额 */
		public String buttonState;
		public String aimQuota;

	}

}
