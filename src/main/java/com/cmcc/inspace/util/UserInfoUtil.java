/*
 * Static helpers for the signed-in user. They hold a UserInfo in a static field of MyApplication
 * and copy the login response into SharedPreferences; saveUserInfoFromJson writes that copy and
 * logoutUser overwrites it key by key through the same SharedPreferencesUitls.saveString calls.
 * They also check password and phone input, clear the smtt WebView cookie, form, password and
 * storage stores, and delete files recursively. Keys must be spelled the same on both paths,
 * including "avater", for logout to reset what login wrote.
 */
package com.cmcc.inspace.util;

import android.app.Activity;
import android.content.Context;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.SelrilinAccount;
import com.cmcc.inspace.bean.UserInfo;
import com.cmcc.inspace.bean.response.LoginHttpResponseInfo;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebViewDatabase;

import java.io.File;

/**
 * 用户数据处理类
 */
public class UserInfoUtil {
	/**
	 * 保存用户信息到Application中
	 * @param userInfo
	 */
	public static void setUserInfoToApp(Context context, UserInfo userInfo) {
		// The Context must be an Activity, or this cast throws ClassCastException. The user lives
		// in the static MyApplication.userInfo, so getUserInfoFromApp sees it from any Activity.
		MyApplication app = (MyApplication) ((Activity) context).getApplication();
		MyApplication.userInfo = userInfo;
	}

	/**
	 * 设置小C账户信息
	 *
	 * @param selrilinAccount
	 */
	public static void setSelrilinAccountToApp(Context context, SelrilinAccount selrilinAccount) {
	}


	/**
	 * 从Application中读取用户信息
	 */
	public static UserInfo getUserInfoFromApp(Context context) {
		MyApplication app = (MyApplication) ((Activity) context).getApplication();
		return MyApplication.userInfo;
	}

	/**
	 * 登陆或注册成功后填充对象方法
	 * @param json json串
	 */
	public static void saveUserInfoFromJson(String json, Context context) {
		// An exception from parsing or from any save is logged and swallowed. Keys saved before
		// the failure keep their new values, and the refresh flag at the end stays unset.
		try {
			LoginHttpResponseInfo loginHttpResponseInfo = GsonUtils.json2Bean(json, LoginHttpResponseInfo.class);
			LoginHttpResponseInfo.InfoBean infoBean = loginHttpResponseInfo.getInfo();
			SharedPreferencesUitls.saveString(context,"login_token", loginHttpResponseInfo.getToken());
			// userId alone passes through DesUtil.longinDecrypt before storing; the other fields
			// are stored as received.
			SharedPreferencesUitls.saveString(context,"userId", DesUtil.longinDecrypt(infoBean.getUserId()));
			SharedPreferencesUitls.saveString(context,"assets", infoBean.getAssets());
			SharedPreferencesUitls.saveString(context,"company", infoBean.getCompany());
			SharedPreferencesUitls.saveString(context,"phone", infoBean.getPhone());
			SharedPreferencesUitls.saveString(context,"character", infoBean.getCharacter());
			SharedPreferencesUitls.saveString(context,"email", infoBean.getEmail());
			SharedPreferencesUitls.saveString(context,"userName", infoBean.getUserName());
			SharedPreferencesUitls.saveString(context,"unreadMessages", infoBean.getNumOfUnreadNotices());
			SharedPreferencesUitls.saveString(context,"avater", infoBean.getAvatar());
			SharedPreferencesUitls.saveString(context,"teamAssets", infoBean.getTeamAssets());
			SharedPreferencesUitls.saveString(context,"nameLabel", infoBean.getNameLabel());
			SharedPreferencesUitls.saveString(context,"chatName", infoBean.getChatName());
			SharedPreferencesUitls.saveString(context,"isFirstLogin", infoBean.getIsFirstLogin());
			SharedPreferencesUitls.saveString(context,"isLittleRegister", infoBean.getIsSelriLinRegisterd());
			// Reached only when every save above succeeded.
			Constants.isNeedRefreshHemiShop =true;
		} catch (Exception e) {
			LogUtils.e("LoginActivity", "JSON解析错误");
		}
	}

	/**
	 * 判断密码是否合法
	 * @param password 密码
	 * @return
	 */
	public static boolean isPasswordLegal(String password) {
		// Blank input fails first; after that only the untrimmed length counts. For example,
		// "abcdefgh" (8) passes, "abc1234" (7) fails, and seven spaces plus one letter pass.
		if(password == null || "".equals(password.trim())) {
			return false;
		} else if(password.length() < 8) {
			return false;
		}
		return true;
	}

	/**
	 * 判断手机号是否合法
	 * @param phoneNumber 手机号
	 * @return
	 */
	public static boolean isPhoneNumberLegal(String phoneNumber) {
		// Only blankness and length are checked, not digits. So "12345678901" passes and
		// "1234567890" (10 characters) fails.
		if(phoneNumber == null || "".equals(phoneNumber.trim())) {
			return false;
		} else if(phoneNumber.length() < 11) {
			return false;
		}
		return true;
	}

	/**
	 * 退出登录清除信息
	 */
	public static void logoutUser(Context context) {
		// Resets the keys written on login except isFirstLogin, which keeps its value. It also
		// zeroes rankNumber, which login never writes.
		GlobalParamsUtil.setIslogin(context, false);
		SharedPreferencesUitls.saveString(context,"userId","");
		SharedPreferencesUitls.saveString(context,"assets","0");
		SharedPreferencesUitls.saveString(context,"company","");
		SharedPreferencesUitls.saveString(context,"phone","");
		SharedPreferencesUitls.saveString(context,"character","1");

		SharedPreferencesUitls.saveString(context,"email","");

		SharedPreferencesUitls.saveString(context,"userName","");
		SharedPreferencesUitls.saveString(context,"unreadMessages", "0");

		SharedPreferencesUitls.saveString(context,"avater","");

		SharedPreferencesUitls.saveString(context,"teamAssets","0");

		SharedPreferencesUitls.saveString(context,"chatName","");

		SharedPreferencesUitls.saveString(context,"nameLabel","");

		SharedPreferencesUitls.saveString(context,"isLittleRegister", "NO");

		SharedPreferencesUitls.saveString(context,"rankNumber", "0");

		SharedPreferencesUitls.saveString(context,"login_token","");

	}

	/**
	 * 清除WebView缓存
	 * @param context
	 */
	public static void clearWebViewCache(Context context){
		// Clears cookies only; form data, passwords and web storage each have their own method.
		clearCookies();
	}

	/**
	 * 清除cookie
	 */
	public static void clearCookies(){
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * 清除表单缓存
	 * @param context
	 */
	public static void clearFormData( Context context){
		WebViewDatabase instance = WebViewDatabase.getInstance(context);
		instance.clearFormData();
	}

	/**
	 * 清除密码缓存
	 * @param context
	 */
	public static void clearPasswords( Context context){
		WebViewDatabase instance = WebViewDatabase.getInstance(context);
		instance.clearUsernamePassword();
		instance.clearHttpAuthUsernamePassword();
	}
	/**
	 * 清除数据
	 */
	public static void clearDatabases(){
		WebStorage webStorage = WebStorage.getInstance();
		webStorage.deleteAllData();
	}

	/**
	 * 递归删除文件或目录
	 */
	public static void deleteFile(File file){
		// A missing file does nothing. A directory's children go first, depth first, so it is
		// empty when the trailing delete() runs. Results of delete() are not checked.
		if(file.exists()){
			if(file.isFile()){
				file.delete();
			}else if(file.isDirectory()){
				File [] files = file.listFiles();
				for(int i = 0;i<files.length;i++){
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}
}
