/*
 * Holds the detail of one activity in public fields only. instructionResUrl is a list of URLs, and
 * the begin and end times are kept as unparsed strings.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 活动详情　MainActivity-->我想　-->　 活动
 * @File: ActivityDetailInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class ActivityDetailInfo {
	public String title;
	public String mainResUrl;
	public String subTitle2;
	public String subTitle3;
	public String subTitle4;
	public String instruction;
	public ArrayList<String> instructionResUrl;
	public String dateDispType;
	public String subTitleDispType;
	public String beginTime;
	public String endTime;

}
