/*
 * Holds a list of earning tasks, each with type, description, earning and completion flag kept as
 * strings.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class ToMakeHeMiInfo {
	
	public ArrayList<ToMakeHeMiDetail> earnTasks;
    
	public class ToMakeHeMiDetail{
		public String taskType;
		public String taskDesc;
		public String taskEarn;
		public String isTaskComplete;
	}
}
