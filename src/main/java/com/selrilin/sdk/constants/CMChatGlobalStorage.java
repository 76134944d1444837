/*
 * Holds process-wide login state in one lazily created shared instance: user name, password,
 * version and login status. It also has a set of static path strings. Callers reach the state
 * through getInstance. destory wipes the credentials and status and drops the instance, so the
 * next getInstance starts again from fresh defaults.
 */
package com.selrilin.sdk.constants;

import com.selrilin.sdk.entity.EnumLoginStatus;

/**
 * 类说明：
 * 该类主要作为全局存储变量
 */
public class CMChatGlobalStorage {

	/**
	 * 单例模式，全局变量设置成全局
	 */
	private static volatile CMChatGlobalStorage instance = null;

	/**
	 * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
	 * the second test inside the lock stops two threads that both saw null from building two
	 * instances; volatile makes the finished object visible to other threads.
	 */
	public static CMChatGlobalStorage getInstance() {
		if (instance == null) {
			synchronized (CMChatGlobalStorage.class) {
				if (instance == null) {
					instance = new CMChatGlobalStorage();
				}
			}
		}
		return instance;
	}

	private CMChatGlobalStorage() {

	}

	private String loginUserName = "";
	private String loginPassWord = "";
	private int version = 0;
	private EnumLoginStatus loginStatus = EnumLoginStatus.STATE_NONE;

	public String getLoginUserName() {
		return loginUserName;
	}

	public String getLoginPassWord() {
		return loginPassWord;
	}

	public int getVersion() {
		return version;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public void setLoginPassWord(String loginPassWord) {
		this.loginPassWord = loginPassWord;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public EnumLoginStatus getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(EnumLoginStatus enumLoginStatus) {
		loginStatus = enumLoginStatus;
	}

	/**
	 * Version is not reset here. A caller still holding the old reference keeps a cleared but
	 * usable object, while the next getInstance builds a separate one.
	 */
	public void destory() {
		setLoginPassWord("");
		setLoginUserName("");
		setLoginStatus(EnumLoginStatus.STATE_NONE);

		instance = null;
	}

	/**
	 * These paths are static, so destory leaves them alone; each stays null until something
	 * assigns it.
	 */
	public static String MTC_DOWNLOAD_PATH;

	public static String MTC_DOWNLOAD_THUMBNAIL_MIDDLE_PATH;

	public static String MTC_DOWNLOAD_THUMBNAIL_SMALL_PATH;

	public static String MTC_DATA_PATH;

	public static String MTC_PROFILE_PATH;

	public static String MTC_LOG_PATH;

	public static String MTC_DOWNLOAD_APP_UPDATE_PATH;

	public static String MTC_CRASH_LOG_PATH;

	public static String MTC_DATA_EMAIL_PATH;

}
