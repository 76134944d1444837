/*
 * Extends CMGroup with three pieces of per-group state: a quit flag, a state of kicked, destroyed
 * or normal, and an int notification setting. Groups sort by group name.
 */
package com.cmcc.inspace.selrilin.contact;

import com.selrilin.sdk.entity.CMGroup;

public class Group extends CMGroup implements Comparable<Group> {

	private boolean isQuited = false;  // 本次登录后是否已退出此群组
	private GroupState groupState = GroupState.NORMAL;   //群正常、被踢出或者被销毁
	
	public enum GroupState {
		KICKED,DESTORYED, NORMAL
	}
	
	public Group() {
	}

	/**
	 * The boolean is inverted into the int field: false stores 1 and true stores 0. The
	 * no-argument constructor leaves the field at 0.
	 */
	public Group(String roomJID, String naturalName, boolean currentDefaultNotificationStatus) {
		super(roomJID, naturalName, currentDefaultNotificationStatus);
		if(currentDefaultNotificationStatus == false){
			acceptNotification = 1;
		}else{
			acceptNotification = 0;
		}
	}
	
	public boolean isQuited() {
		return isQuited;
	}

	public void setQuited(boolean isQuited) {
		this.isQuited = isQuited;
	}
	
	/**
	 * Matching is exact and case-sensitive against the enum names. A null argument keeps the
	 * current state. Any unmatched string resets to NORMAL, so "kicked" gives NORMAL and "KICKED"
	 * gives KICKED.
	 */
	public void setGroupState(String state){
		if(state == null){
			return;
		}else if(state.equals(GroupState.KICKED.name())){		
			this.groupState = GroupState.KICKED;
		}else if(state.equals(GroupState.DESTORYED.name())){
			this.groupState = GroupState.DESTORYED;
		} else {
			this.groupState = GroupState.NORMAL;
		}
	}
	
	public GroupState getGroupState(){
		return groupState;
	}

	private int acceptNotification;
	  
	  
	  public void setWeatherOrNotAcceptNotification(int acceptNotification){
		  this.acceptNotification = acceptNotification;
	  }
	 
	  public int getWeatherOrNotAcceptNotification(){
		 return acceptNotification;
	  }
	
	  
	/**
	 * If either name is null the result is 0, so the two groups count as equal. Otherwise names
	 * compare in String natural order, which is case-sensitive.
	 */
	@Override
	public int compareTo(Group another) {
		if(this.getGroupName() == null || another.getGroupName() == null){
			return 0;
		}
		return this.getGroupName().compareTo(another.getGroupName());
	}

}
