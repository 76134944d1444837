/*
 * Acts as the singleton entry point for account work. It keeps the application context and the
 * current account, checks arguments, and hands login, registration, password and profile changes
 * to the business singletons or to the connection held by XMPPConnectionManager. init must run
 * first, because doLogin's network check reads the stored context. Logging out tears down the
 * message, group, contact and global-storage singletons and the connection. It also removes the
 * connection listener this class installed through addConnectionListener.
 */
package com.selrilin.sdk.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.AccountUpdate;
import com.selrilin.sdk.business.ForgotPasswordTask;
import com.selrilin.sdk.business.Login;
import com.selrilin.sdk.business.Register;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMContact;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.HotPotHttpClient;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * [用户相关业务]
 */
public class CMAccountManager {
	static final MyLogger sLogger = MyLogger
			.getLogger(CMAccountManager.class.getSimpleName());
	/** instance */
	private static volatile CMAccountManager instance = null;
	/** application context */
	private static Context appContext = null;
	/** 当前登录的账号信息 */
	private CMContact currentAccount = null;

	/**
	 * The one Smack listener this class has registered. It is kept so it can be removed when a new
	 * one is added or on logout.
	 */
	private AbstractConnectionListener connectionListener = null;

	private CMAccountManager() {

	}

	/**
	 * Teardown runs in this order: notifications are cancelled, HTTP and message resources are
	 * released, reconnection is stopped, and the SDK singletons are destroyed. The session is then
	 * marked offline, and only after that is the listener detached and the connection closed,
	 * passing the optional callback to disconnect.
	 */
	private void logOutInternal(final CMChatListener.OnCMListener paramOnCMListener)
    {
      sLogger.e("d0602:doLogOut");
      // Notifications are cleared only if init has stored a context.
      if (appContext != null)
      {
        NotificationManager localNotificationManager = (NotificationManager)appContext.getSystemService("notification");
        localNotificationManager.cancelAll();
      }
      HotPotHttpClient.closeHttpConnection();
      CMMessageManager.getInstance().release();
      this.currentAccount = null;

      sLogger.e("stopReconection");
      ReconnectionManager.stopReconection();

      sLogger.w("release 断开连接操作   ");
      Register.getInstance().destory();

      CMChatGlobalStorage.getInstance().destory();
      CMGroupManager.getInstance().destroy();
      CMContactManager.getInstance().destory();

      XMPPConnectionManager.getInstance().setOnlineAvailable(false);
      XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
      // Removing the listener before disconnect keeps the registered wrapper from being notified
      // of the close that logout itself causes.
      if (connection != null){
    	  sLogger.w("removeConnectionListener");
          connection.removeConnectionListener(this.connectionListener);
      }
      XMPPConnectionManager.getInstance().disconnect(paramOnCMListener);
      sLogger.e("==doLogOut done");
    }

	/**
	 * [获取单例]
	 * 
	 * @return
	 */
	protected static CMAccountManager getInstance() {
		// Uses double-checked locking; the volatile field makes the instance built inside the lock
		// visible to threads that pass the first, unlocked check.
		if (instance == null) {
			synchronized (CMAccountManager.class) {
				if (instance == null) {
					instance = new CMAccountManager();
				}
			}
		}
		return instance;
	}

	/**
	 * [注册连接状态监听器]
	 * 
	 * @param paramOnConnectionStateListener
	 */
	public void addConnectionListener(
			CMChatListener.OnConnectionListener paramOnConnectionStateListener) {
		// A null callback is ignored silently, but a missing connection throws, so this must be
		// called after login.
		if (paramOnConnectionStateListener == null) {
			return;
		}
		XMPPConnection connection = XMPPConnectionManager.getInstance()
				.getConnection();
		if (connection == null) {
			throw new NullPointerException("请在登录成功后，再调用连接状态的监听");
		}
		// Replaces rather than stacks: the previous listener is removed before the new wrapper is
		// added.
		if (this.connectionListener != null) {
			connection.removeConnectionListener(this.connectionListener);
		}
		this.connectionListener = new ConnectionStateListener(this,
				paramOnConnectionStateListener, paramOnConnectionStateListener);
		connection.addConnectionListener(this.connectionListener);
	}

	/**
	 * [修改密码]
	 * 
	 * @param oldPassword
	 * @param password
	 * @throws SmackException.NoResponseException
	 * @throws XMPPException.XMPPErrorException
	 * @throws SmackException.NotConnectedException
	 */
	public void changePassword(String oldPassword, String password)
			throws SmackException.NoResponseException, XMPPException.XMPPErrorException,
			SmackException.NotConnectedException {
		// The new password is checked with the second flag true and the old one with false; either
		// failure throws before any network call.
		if (!SdkUtils.checkPassWord(oldPassword, false)) {
			throw new IllegalArgumentException(oldPassword + ",原密码输入不合法");
		} else if (!SdkUtils.checkPassWord(password, true)) {
			throw new IllegalArgumentException(password + ",新密码输入不合法");
		}
		XMPPConnection connection = XMPPConnectionManager.getInstance()
				.getConnection();
		// With no connection, the failure is reported as an XMPP error with condition
		// not_acceptable rather than a null pointer.
		if (connection == null) {
			throw new XMPPException.XMPPErrorException("请先登录，再进行修改密码操作",
					new XMPPError(XMPPError.Condition.not_acceptable));
		}
		AccountManager localAccountManager = AccountManager
				.getInstance(connection);
		localAccountManager.changePassword(oldPassword, password);
	}

	/**
	 * [创建用户]
	 * 
	 * @param parames
	 *            参数，需要传入map
	 *            <p>
	 *            使用的参数：userName,nickName,passWord,confirmPassWord（nickName 为空时使用 userName）
	 *            </p>
	 * @param paramOnCMListener
	 */
	public void createAccount(HashMap<String, String> parames,
			CMChatListener.OnCMListener paramOnCMListener) {
		// 初始化，入参参数判断
		if (parames == null || paramOnCMListener == null) {
			// Both the map and the callback are required and throw when null, whereas a bad user
			// name fails through the callback.
			throw new NullPointerException();
		}
		// 用户名
		String userName = parames.get("userName");
		// 昵称
		String nickName = parames.get("nickName");
		// 密码
		String passWord = parames.get("passWord");
		// 确认密码
		String confirmPassWord = parames.get("confirmPassWord");
		// 校验用户名格式
		if (!SdkUtils.checkUserName(userName)) {
			paramOnCMListener.onFailed("用户名不合法，请重新输入");
			return;
		} else {
			// 转化为全小写
			userName = userName.toLowerCase();
		}
		// The nickname falls back to the lower-cased user name, so userName Alice with an empty
		// nickName sends alice as both.
		if (TextUtils.isEmpty(nickName)) {
			nickName = userName;
		}
		Register.getInstance().createAccount(userName, nickName,
				passWord, confirmPassWord, paramOnCMListener);
	}

	/**
	 * [使用手机验证码注册用户]
	 * 
	 * @param paramString
	 * @param paramOnCMListener
	 */
	public void createAccountWithCode(String paramString,
			CMChatListener.OnCMListener paramOnCMListener) {
		if (paramString == null || paramOnCMListener == null) {
			throw new NullPointerException();
		}
		Register.getInstance().createAccountWithCode(paramString,
				paramOnCMListener);
	}

	/**
	 * [退出登录]
	 */
	public void doLogOut() {
		// Logs out with no completion callback.
		logOutInternal(null);
	}

	/**
	 * [登录接口]
	 * 
	 * @param paramString
	 *            登录使用的账号
	 * @param paramString1
	 *            登录使用的密码
	 * @param paramOnCMListener
	 */
	public void doLogin(String paramString, String paramString1,
			CMChatListener.OnCMListener paramOnCMListener) {
		sLogger.e("==doLogin," + paramString);
		if (paramString == null || paramString1 == null
				|| paramOnCMListener == null) {
			throw new NullPointerException("入参不能为空");
		}
		// Without a network, the login status is reset to STATE_NONE and the failure is reported
		// at once, without reaching Login.
		if (!NetworkUtil.isNetworkConnected(appContext)) {
			CMChatGlobalStorage.getInstance().setLoginStatus(
					EnumLoginStatus.STATE_NONE);
			paramOnCMListener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
			return;
		}
		// 登录
		Login.getInstance().doLogin(paramString, paramString1,
				paramOnCMListener);
	}

	/**
	 * [找回密码]
	 * <p>
	 * <font color=red>该方法不需要调用者调用登录接口</font>
	 * </p>
	 * 
	 * @param paramString
	 * @param paramOnCMListener
	 */
	public void forgotPassword(String paramString,
			CMChatListener.OnCMListener paramOnCMListener) {
		if (paramOnCMListener == null) {
			throw new NullPointerException();
		}
		// An empty name and an invalid name fail through the callback with different messages.
		// Only a valid name builds the address and starts ForgotPasswordTask with it as the single
		// argument.
		if (TextUtils.isEmpty(paramString)) {
			paramOnCMListener.onFailed("请填写用户名");
			return;
		} else if (!SdkUtils.checkUserName(paramString)) {
			paramOnCMListener.onFailed(paramString + "," + "用户名不合法，请重新输入");
			return;
		}
		String address = CMChatConfig.ServerConfig
				.getForgotPasswordAddress(paramString);
		ForgotPasswordTask task = new ForgotPasswordTask(paramOnCMListener);
		task.execute(new String[] { address });
	}

	public Context getApplicationContext() {
		return appContext;
	}

	/**
	 * [请求注册表单,对用户的合法性进行验证]
	 * <p>
	 * 使用的参数：userName,nickName,passWord,confirmPassWord,phone（nickName 为空时使用 userName）
	 * </p>
	 * 
	 * @param parames
	 *            需要传入的参数集合
	 * @param paramOnCMListener
	 *            回调监听
	 */
	public void getConfigurationForm(HashMap<String, String> parames,
			CMChatListener.OnCMListener paramOnCMListener) {
		if (paramOnCMListener == null) {
			throw new NullPointerException("监听不能为空");
		}
		// Unlike createAccount, a null map is reported through the callback instead of thrown. The
		// phone entry is passed on as the validation content.
		if (parames == null) {
			paramOnCMListener.onFailed("参数无效!");
			return;
		}
		// 用户名
		String userName = parames.get("userName");
		// 昵称
		String nickName = parames.get("nickName");
		String validationContent = parames.get("phone");
		// 密码
		String passWord = parames.get("passWord");
		// 确认密码
		String confirmPassWord = parames.get("confirmPassWord");
		// 校验用户名格式
		if (!SdkUtils.checkUserName(userName)) {
			paramOnCMListener.onFailed("用户名不合法，请重新输入");
			return;
		} else {
			// 转化为全小写
			userName = userName.toLowerCase();
		}
		if (TextUtils.isEmpty(nickName)) {
			nickName = userName;
		}
		Register.getInstance().getConfigurationForm(userName, nickName,
				validationContent, passWord, confirmPassWord,
				paramOnCMListener);
	}

	/**
	 * [获取当前账号信息]
	 * 
	 * @return 当前登录账号实体
	 */
	public CMContact getCurrentAccount() {
		// Lazily reloads from the contact manager when no account is cached or the cached one has
		// an empty user name, so a value cleared at logout is fetched again on the next call.
		if (currentAccount == null
				|| TextUtils.isEmpty(currentAccount.getUserName())) {
			currentAccount = CMIMHelper.getCmContactManager()
					.getLoginedUserInfo();
		}
		return currentAccount;
	}

	/**
	 * [sdk 初始化]
	 * 
	 * @param paramContext
	 * @param appKey
	 */
	public void init(Context paramContext, String appKey) {
		sLogger.e("==do init");
		// Checks run in order: context, null key, then key format. The format check sees the key
		// before trimming.
		if (paramContext == null) {
			throw new NullPointerException("传入Context不能为空");
		} else if (appKey == null) {
			throw new NullPointerException(
					"app key 传入出错,应该为6位数字后加2位字母");
		} else if (!SdkUtils.checkAppKey(appKey)) {
			throw new RuntimeException("app key 传入出错,应该为6位数字后加2位字母");
		}
		appContext = paramContext;
		// Stored globally in normalized form, so 123456AB becomes 123456ab.
		CMChatConfig.appKey = appKey.trim().toLowerCase();
	}

	/**
	 * [请求更新手机号的验证码]
	 * 
	 * @param paramString
	 * @param paramOnCMListener
	 */
	public void requestUpdatePhoneNumber(String paramString,
			CMChatListener.OnCMListener paramOnCMListener) {
		AccountUpdate localAccountUpdate = AccountUpdate.getInstance();
		localAccountUpdate.getUpdatePhoneNumberVerificationCode(paramString,
				paramOnCMListener);
	}

	/**
	 * [设置当前账号信息]
	 * 
	 * @param paramCMContact
	 */
	public void setCurrentAccount(CMContact paramCMContact) {
		this.currentAccount = paramCMContact;
	}

	/**
	 * [更新当前用户昵称]
	 * 
	 * @param paramString
	 *            修改的昵称
	 */
	public void updateNickName(String paramString,
			List<String> paramList,
			CMChatListener.OnCMListener paramOnCMListener) {
		AccountUpdate.getInstance().updateNickName(paramString, paramList,
				paramOnCMListener);
	}

	/**
	 * [使用验证码更新当前用户手机号]
	 * 
	 * @param paramString1
	 * @param paramString2
	 * @param paramOnCMListener
	 *            回调
	 */
	public void updatePhoneNumber(String paramString1,
			List<String> paramString2,
			CMChatListener.OnCMListener paramOnCMListener) {
		// The list argument is passed first and the string second, the reverse of this method's
		// parameter order.
		AccountUpdate.getInstance().updatePhoneNumWithVerificationCode(
				paramString2, paramString1, paramOnCMListener);
	}
}
