package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 众筹列表　MainActivity-->团队资本　--> 众筹 --> 更多众筹
 * @File: CrowdFundListInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CrowdFundListInfo {
	/**
	 * Items reuse the top-level CrowdFundDetail type rather than an inner class.
	 */
	public ArrayList<CrowdFundDetail> items;
}
