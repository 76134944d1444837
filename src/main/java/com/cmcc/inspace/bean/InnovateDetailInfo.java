/*
 * Wraps one innovation result's detail. isDownloadable is a primitive boolean, so it reads false
 * unless it is set, and downUrl gives the download location.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 创新空间页面--创新成果内元素信息　MainActivity-->创新空间　--> 创新成果--> 创新成果内元素
 * @File: InnovateDetailInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class InnovateDetailInfo {
	public InnovateDetail itemDetail;
	public class InnovateDetail {
		public boolean isDownloadable;
		public String subTitle1;
		public String subTitle2;
		public String instruction;
		public String mainResUrl;
		public ArrayList<String> instructionResUrl;
		public String downUrl;
	}
}
