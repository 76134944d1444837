package com.cmcc.inspace.bean;

import java.io.Serializable;

/**
 * 
 * @Description: 我的身份：员工，评委，团队成员
 * @File: MineIdentity.java
 * @Package com.cmcc.inspace.bean
 *
 */
public enum MineIdentity implements Serializable{
	
	/**
	 * Enums serialize by constant name, so renaming a constant breaks stored values.
	 */
	STAFF, /* 员工 */
	
	JUDGE, /* 评委 */
	
	TEAMATE; /* 团队成员 */
	
}
