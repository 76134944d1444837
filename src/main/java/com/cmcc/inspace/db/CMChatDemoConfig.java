/*
 * Holds the demo's database version number as a compile-time constant.
 */
package com.cmcc.inspace.db;

public class CMChatDemoConfig {

	public static class APPConfig {
		
		//demo配置的数据版本号
		public static final int DB_VERSION = 7;
		
	}
	
}
