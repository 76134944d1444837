/*
 * Group member record identified by member id, with nickname, role string, approval flag and join
 * date. Id and nickname are set only through the constructors.
 */
package com.selrilin.sdk.entity;

/**
 *	群成员实体类
 *	memId 群成员id
	memnick 群成员昵称
	actor 创建者
	needApprovalRequired 是否需要审批 
	membership 群成员角色，可选值none\member\admin
	create_time 用户加入时间
 */
public class CMMember {
	/**
	 * 群成员id值
	 */
	public static final String MEMBERID = "memberId";
	/**
	 * 群成员昵名
	 */
	public static final String MEMBERNICK = "memberNick";
	/**
	 * 群成员id
	 */
	private String memberId;
	/**
	 * 群成员昵称
	 */
	private String memberNick;
	/**
	 * 是否需要审批
	 */
	private boolean needApprovalRequired;
	/**
	 * 群成员角色，可选值none\member\admin
	 */
	private String membership;
	private String creationDate;

	/**
	 * Leaves the nickname null, which is enough for equality checks because they compare ids only.
	 */
	public CMMember(String memId) {
		this.memberId = memId;
	}

	public CMMember(String memId, String memNick) {
		this.memberId = memId;
		this.memberNick = memNick;
	}

	/**
	 * equals and hashCode use only memberId, so two records with the same id but different nick or
	 * role are equal; two null ids also match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CMMember other = (CMMember) obj;
		if (memberId == null) {
			if (other.memberId != null)
				return false;
		} else if (!memberId.equals(other.memberId))
			return false;
		return true;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberNick() {
		return memberNick;
	}

	/**
	 * getMemberShip and setMemberShip read and write the membership field; any string is accepted,
	 * not only the roles listed in its comment.
	 */
	public String getMemberShip() {
		return membership;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((memberId == null) ? 0 : memberId.hashCode());
		return result;
	}

	public boolean isNeedApprovalRequired() {
		return needApprovalRequired;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setMemberShip(String membership) {
		this.membership = membership;
	}

	public void setNeedApprovalRequired(boolean needApprovalRequired) {
		this.needApprovalRequired = needApprovalRequired;
	}

}
