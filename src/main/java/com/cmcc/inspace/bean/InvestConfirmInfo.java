package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 众筹投资确认页至投资结果页，资产变化bean　MainActivity-->团队资本　--> 众筹 --> 众筹详情--> 提交众筹信息--> 确认众筹信息 
 * @File: InvestConfirmInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class InvestConfirmInfo {
	/**
	 * A string; parse it before doing any arithmetic.
	 */
	public String totalAssets;
	public String successTip;

}
