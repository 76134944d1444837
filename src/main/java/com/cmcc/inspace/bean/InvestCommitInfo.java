package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 众筹投资提交页面上面的部分　MainActivity-->团队资本　--> 众筹 --> 众筹详情--> 提交众筹信息
 * @File: InvestCommitInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class InvestCommitInfo {
	/**
	 * Both limits are strings; compare them as numbers, since "900" sorts after "1000" as text.
	 */
	public String minInvestAmount;
	public String maxInvestAmount;
	public String successTip1;
	public String successTip2;
	public String investmentId;

}
