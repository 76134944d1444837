/*
 * Holds a training's detail. The fields match the activity detail, plus a videoUrl and a
 * registerStatus object.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 培训详情　MainActivity-->我想　--> 更多活动　--> 活动　
 * @File: ActivityTrainDetailInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class ActivityTrainDetailInfo {
	public String title;
	public String mainResUrl;
	public String subTitle2;
	public String subTitle3;
	public String subTitle4;
	public String instruction;
	public ArrayList<String> instructionResUrl;
	public String videoUrl;
	public String dateDispType;
	public String subTitleDispType;
	public String beginTime;
	public String endTime;
	/**
	 * The code and msg pair carries a status value and the text shown for it. Both are strings.
	 */
	public ActivityStatus registerStatus;

	public class ActivityStatus {
		public String code;
		public String msg;
	}

}
