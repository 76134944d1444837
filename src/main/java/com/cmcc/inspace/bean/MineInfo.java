/*
 * Holds a text label together with a count of new items for it; both are set by the constructor
 * and can be replaced later through setters.
 */
package com.cmcc.inspace.bean;

public class MineInfo {
	private String strInfo;
	private int newInfoNum;

	public MineInfo(String strInfo,int newInfoNum){
		this.strInfo = strInfo;
		this.newInfoNum = newInfoNum;
	}

	public String getStrInfo(){
		return strInfo;
	}

	public void setStrInfo(String strInfo){
		this.strInfo = strInfo;
	}

	public int getNewInfoNum(){
		return newInfoNum;
	}

	public void setNewInfoNum(int newInfoNum){
		this.newInfoNum = newInfoNum;
	}
}
