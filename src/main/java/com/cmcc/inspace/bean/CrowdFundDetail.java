package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 众筹列表　MainActivity-->团队资本-->众筹-->更多众筹
 * @File: CrowdFundDetail.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CrowdFundDetail {
	public String resUrl;
	public String itemLabel;
	public String itemName;
	/**
	 * Counts and amounts are strings; parse them before arithmetic, since "1200" + "300" gives
	 * "1200300".
	 */
	public String itemNumOfInvestor;
	public String itemAmountOfFundsRaised;
	/**
	 * code carries the state and msg the button text.
	 */
	public ItemStatus itemStatusOfFundsRaised;
	
	/**
	 * A non-static inner class, so it holds a reference to the outer item.
	 */
	public class ItemStatus {
		public String code;
		public String msg;
	}
	/*
				"resUrl": " 图片地址",
                                "itemLabel": "类别标签",
                "itemName" : "项目名称", 
                "itemNumOfInvestor" : "投资人数", 
                "itemAmountOfFundsRaised" : "已融资金额", 
                "itemStatusOfFundsRaised" : {
                                                code: "状态码值", 
                                                msg: "按钮显示内容"
                                               }
	*/
}
