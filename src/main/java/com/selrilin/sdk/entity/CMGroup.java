/*
 * Group record whose identity is its group id, holding name, description, sender, creation date,
 * member limit, mute flag and a lazily created member list. Members are added one at a time or in
 * bulk, removed by member equality, counted, and joined into a display string. The class is
 * declared as a Smack packet extension for element x in the roomcreated namespace.
 */
package com.selrilin.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 保存群组的实体类，和协议中<x>字段的信息一一对应. 
 	 sender 发送者
	roomid 群组id
	roomname 群组名称
	create_time 群组创建时间
	actor 发消息人
	roomdesc 群组描述
	max_numbers 最大群成员数
	members 群组成员，每个成员的结构如下
 */
public class CMGroup implements PacketExtension {

	public static final String ELEMENT = "x";
	public static final String NAMESPACE = "roomcreated";
	//发消息人账号
	private String actor;
	private String creationDate;
	private String groupDesc;
	private String groupId;
	private String groupName;
	/**
	 * Defaults to 100 until setMaxNumbers changes it; nothing in this class checks it when members
	 * are added.
	 */
	private int maxNumbers = 100;
	private List<CMMember> members;
	/**
	 * true为禁言
	 */
	private boolean mute;

	public CMGroup() {

	};

	public CMGroup(String groupId, String groupName) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public CMGroup(String groupId, String groupName, boolean mute) {
		super();
		this.groupId = groupId;
		this.groupName = groupName;
		this.mute = mute;
	}

	/**
	 * The list is created on the first add, so members stays null until then; getMembersCount and
	 * getMembersString treat null as empty.
	 */
	public void addMember(CMMember member) {
		if (members == null) {
			members = new ArrayList<CMMember>();
		}
		members.add(member);
	}

	/**
	 * A null or empty list does nothing; otherwise each item goes through addMember, so duplicates
	 * are kept.
	 */
	public void addMembers(List<CMMember> members) {
		if(members==null||members.size()<1){
			return;
		}
		for (CMMember item : members) {
			addMember(item);
		}
	}

	/**
	 * equals and hashCode use only groupId, so two groups with the same id match whatever their
	 * names or members.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CMGroup other = (CMGroup) obj;
		if (groupId == null) {
			if (other.groupId != null)
				return false;
		} else if (!groupId.equals(other.groupId))
			return false;
		return true;
	}

	public String getActor() {
		return actor;
	}

	public String getCreationDate() {
		return creationDate;
	}

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getMaxNumbers() {
		return maxNumbers;
	}

	public List<CMMember> getMembers() {
		return members;
	}

	public int getMembersCount() {
		if (members == null) {
			return 0;
		}
		return members.size();
	}

	/**
	 * Joins member nicknames with the separator, swapping two fixed default ids for fixed
	 * nicknames; every member needs a non-null id. For nicks A and B with separator "," the
	 * builder holds "A,B," and the last character is dropped, giving "A,B".
	 */
	public String getMembersString(String seperater) {
		if(members==null||members.size()<=0){
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (CMMember item : members) {
			if(item.getMemberId().equals("default_user_1")){
				builder.append("小小");
			}else if(item.getMemberId().equals("default_user_2")){
				builder.append("溪溪");
			}else{
				builder.append(item.getMemberNick());
			}
			builder.append(seperater);
		}
		builder.deleteCharAt(builder.length()-1);
		return builder.toString();
	}
	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		return result;
	}

	public boolean isMute() {
		return mute;
	}

	/**
	 * List.remove drops the first element equal to member, and CMMember compares by id, so a new
	 * CMMember with the same id removes the stored one.
	 */
	public void removeMember(CMMember member) {
		if (members != null) {
			members.remove(member);
		}
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMaxNumbers(int maxNumbers) {
		this.maxNumbers = maxNumbers;
	}

	/**
	 * Stores the caller's list itself, so later addMember calls add to that same list.
	 */
	public void setMembers(List<CMMember> members) {
		this.members = members;
	}

	public void setMute(boolean isMute) {
		mute = isMute;
	}

	@Override
	public CharSequence toXML() {
		// 未实现，返回 null
		return null;
	}

}
