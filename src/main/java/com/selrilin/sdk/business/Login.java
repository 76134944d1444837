/*
 * Runs the SDK login: checking credentials, choosing how to get the server address and port, then
 * connecting and authenticating over XMPP on a worker thread. doLogin validates and stores the
 * credentials in CMChatGlobalStorage. It then either fetches server config, fetches a port, or
 * starts XMPPLoginThread at once when a port is cached. loginXMPP sets the global login status,
 * connects through XMPPConnectionManager and logs in. It turns each outcome or exception into a
 * numeric result that handleLoginResult maps to a status change and a listener callback. The
 * shared state is the global login status, the stored user name and password, the cached port and
 * the server service names.
 */
package com.selrilin.sdk.business;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.GetPortTask;
import com.selrilin.sdk.utils.asyncTask.GetServerConfigTask;

import java.io.IOException;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 此类用于处理IM的登录业务(包括http /xmpp)
 */
public class Login {
    /** The logger. */
    public static final MyLogger sLogger = MyLogger.getLogger("Login");
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Login instance;

    /**
     * private constructor
     */
    private Login() {
    }

    /**
     * 处理登录结果
     * 
     * @param type xmpp登录结果。1，Sasl验证失败。2，登录超时。3，connect失败。4，IOException 5,SmackException 6,登录成功
     * @param listener
     */
    private void handleLoginResult(int type, CMChatListener.OnCMListener listener) {
        // Listener callbacks run inside this try, so an exception thrown by the caller's callback
        // is printed rather than passed up to the login thread.
        try {
            String failedMessage = "";
            switch (type) {
                case 1:
                    // The same authentication failure is reported two ways: with a network present
                    // it is shown as a wrong user name or password, and without one as a
                    // connection failure.
                    failedMessage =
                            NetworkUtil
                                    .isNetworkConnected(CMIMHelper.getCmAccountManager().getApplicationContext())
                                    ? "用户名或密码错误，请重新填写" : "连接服务器失败，请检查你的网络或稍后重试";
                    loginFailed(failedMessage, listener);
                    break;
                case 2:
                    failedMessage = "登录超时";
                    loginFailed(failedMessage, listener);
                    break;
                // Results 3, 4 and 5 (connect failure, IOException, SmackException) share one
                // message.
                case 3:
                case 4:
                case 5:
                    failedMessage = "无法连接到服务器，请检查你的网络或稍后重试";
                    loginFailed(failedMessage, listener);
                    break;
                case 6:
                    sLogger.d("#######loginSuccess####");
                    // The status becomes STATE_LOGINED before onSuccess, so the callback already
                    // sees the logged-in state.
                    CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_LOGINED);
                    MessageService.enableDeliverReceiptPacket();
                    CMIMHelper.getCmAccountManager().getCurrentAccount();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理登录失败回调
     *
     * @param e
     * @param type
     * @param listener
     */
    private void handleLoginException(Exception e, int type, CMChatListener.OnCMListener listener) {
        if (e != null) {
            e.printStackTrace();
        }
        sLogger.w("dealException,disconnect");
        // The connection is torn down before the result is reported, so the listener hears of the
        // failure only after disconnect returns.
        XMPPConnectionManager.getInstance().disconnect(null);
        handleLoginResult(type, listener);
    }

    /**
     * 登录失败
     *
     *
     * @param message the message
     */
    private void loginFailed(final String message, final CMChatListener.OnCMListener listener) {
        // Resetting to STATE_NONE matters because doLogin silently returns while the status is
        // STATE_LOGINING.
        CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_NONE);
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    /**
     * 登录验证
     *
     * @param userName
     * @param password
     * @param buffer
     * @return
     */
    private boolean checkCredentials(String userName, String password, StringBuffer buffer) {
        // The checks stop at the first failure and only that text is appended, so an empty name
        // with an empty password reports only the empty-name text; the buffer is left untouched on
        // success.
        String tips = "";

        if (TextUtils.isEmpty(userName)) {
            tips = "用户名不能为空！";
        } else if (TextUtils.isEmpty(password)) {
            tips = "密码不能为空！";
        } else {
            // check username
            if (!SdkUtils.checkUserName(userName)) {
                tips = userName + "," + "用户名不合法，请重新输入";
            } else {
                // check password
                boolean flagPassword = SdkUtils.checkPassWord(password, false);
                if (!flagPassword) {
                    tips = "密码不合法，请重新输入";
                } else {
                    return true;
                }
            }
        }
        buffer.append(tips);
        return false;
    }

    /**
     * 开始xmpp登录
     */
    synchronized final void startXMPPLogin(final CMChatListener.OnCMListener listener) {
        // Each call starts a new login thread; the lock covers only starting it, not the login
        // itself.
        sLogger.d("doXMPPLogin");
        new XMPPLoginThread(this, listener).start();
    }

    /**
     * 登陆xmpp
     *
     * @param listener the listener
     */
    final synchronized void loginXMPP(final CMChatListener.OnCMListener listener) {
        try {
            sLogger.d("xmpp begin to connect, waiting 3min later will timeout");
            // The status is set to STATE_LOGINING before connecting, which makes any doLogin
            // during this attempt return early.
            CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_LOGINING);
            connectXMPPServer();
            XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
            sLogger.d(CMChatGlobalStorage.getInstance().getLoginStatus() + "");
            // If the status reads STATE_NONE once the connect step is over, the attempt is
            // abandoned with result 3, after disconnecting if the connection is up; a non-null but
            // unconnected connection falls through to the checks below.
            if (CMChatGlobalStorage.getInstance().getLoginStatus() == EnumLoginStatus.STATE_NONE) {
                if (connection == null) {
                    sLogger.e("LoginStatus is statenone, xmpp connect failue ，connection == null");
                    handleLoginResult(3, listener);
                    return;
                }
                if (connection.isConnected()) {
                    sLogger.e("LoginStatus is statenone, xmpp already connected, disconnect it");
                    XMPPConnectionManager.getInstance().disconnect(null);
                    handleLoginResult(3, listener);
                    return;
                }
            }
            // A connection that is still null here is reported as a timeout (result 2).
            if (null == connection) {
                sLogger.e("xmpp connect failue ，connection == null");
                handleLoginResult(2, listener);
                return;
            }
            sLogger.w("XMPP start to login======,host:" + CMChatConfig.ServerConfig.getIM_HOST() + ",user:"
                    + SdkUtils.getStringWithAppkey(CMChatGlobalStorage.getInstance().getLoginUserName()));
            boolean authenticated = connection.isAuthenticated();
            sLogger.w("authenticated:" + authenticated);
            // Login runs only on an unauthenticated connection; the user name sent is the stored
            // name passed through getStringWithAppkey.
            if (!authenticated) {
                sLogger.w("connection synchronized login");
                connection.login(SdkUtils.getStringWithAppkey(CMChatGlobalStorage.getInstance().getLoginUserName()),
                        CMChatGlobalStorage.getInstance().getLoginPassWord());
            }
            sLogger.d("connection.connect() success");
            sLogger.d("connectionID: " + connection.getConnectionID());
            sLogger.d("serviceName: " + connection.getServiceName());
            CMChatConfig.ServerConfig.xmppServiceName = connection.getServiceName();
            // The conference service name is derived from the bound service name; for example
            // "host" becomes "group.host".
            CMChatConfig.ServerConfig.xmppConferenceServiceName = "group." + CMChatConfig.ServerConfig.xmppServiceName;
            SdkUtils.myJid = connection.getUser();
            sLogger.w("me:" + SdkUtils.getAddressFromString(SdkUtils.myJid, false));

            // The stored login name is replaced with the address derived from the JID the server
            // actually bound.
            CMChatGlobalStorage.getInstance()
                    .setLoginUserName(SdkUtils.getAddressFromString(SdkUtils.myJid, false));
            handleLoginResult(6, listener);
            sLogger.w("XMPP connect ok---done");
            return;
        } catch (SaslException e) {
            sLogger.e("xmpp connect failue ，SaslException, wrong username or password");
            handleLoginException(e, 1, listener);
            return;
        } catch (IOException e) {
            sLogger.e("xmpp connect failue ，IOException");
            handleLoginException(e, 4, listener);
            return;
        } catch (XMPPException e) {
            sLogger.e("xmpp connect failue ，XMPPException,saslError not authorized");
            handleLoginException(e, 1, listener);
            return;
        } catch (SmackException.ConnectionException e1) {
            sLogger.e("xmpp connect failue ，ConnectionException");
            handleLoginException(e1, 3, listener);
        } catch (SmackException e) {
            sLogger.e("xmpp connect failue ，SmackException");
            handleLoginException(e, 5, listener);
        }
        // Reached only after ConnectionException or SmackException; clearing the cached port makes
        // the next doLogin fetch a port again through GetPortTask.
        SDKSharedPreferences.deletePort();
    }

    /**
     * 连接xmpp服务器
     *
     * @return true, if successful
     */
    private synchronized boolean connectXMPPServer() throws SmackException, IOException, XMPPException {
        // Builds the connection lazily from the configured host and port, and returns without
        // reconnecting when it is already connected.
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        if (connection == null) {
            sLogger.e("connection is null ,init it");
            XMPPConnectionManager.getInstance().init(CMChatConfig.ServerConfig.getIM_HOST(),
                    CMChatConfig.ServerConfig.getImPort());
            connection = XMPPConnectionManager.getInstance().getConnection();
        }
        if (connection == null) {
            sLogger.e("inited ,however connection still be null");
            return false;
        }

        if (connection.isConnected()) {
            return true;
        }
        sLogger.w("use port:" + CMChatConfig.ServerConfig.getImPort()
                + ",init done and connection.connect() begin");
        // Exceptions from connect propagate to loginXMPP, whose catches turn them into result
        // codes.
        connection.connect();
        return true;
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    public static Login getInstance() {
        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (Login.class) {
                if (instance == null) {
                    instance = new Login();
                }
            }
        }
        return instance;
    }


    /**
     * 登录业务入口方法
     * 
     * @param loginName 用户名
     * @param loginPassWord 密码
     * @param listener 回调接口
     */
    public void doLogin(String loginName, String loginPassWord, final CMChatListener.OnCMListener listener) {
        StringBuffer buffer = new StringBuffer("");
        if (!checkCredentials(loginName, loginPassWord, buffer)) {
            loginFailed(buffer.toString(), listener);
            return;
        }
        // 保存用户名、密码
        loginName = loginName.toLowerCase();
        CMChatGlobalStorage.getInstance().setLoginUserName(loginName);
        CMChatGlobalStorage.getInstance().setLoginPassWord(loginPassWord);
        // An attempt already in progress makes this call return without any callback.
        if (CMChatGlobalStorage.getInstance().getLoginStatus() == EnumLoginStatus.STATE_LOGINING) {
            return;
        }
        // Three paths: reload the server config when the appkey environment needs to change, log
        // in directly when a port is cached, or fetch a port first. -1 is the default that stands
        // for no cached port.
        if (SdkUtils.isAppkeyEnvironmentNeedChange()) {
            new GetServerConfigTask(new ServerConfigCallback(this, listener)).execute(CMChatConfig.ServerConfig.getServerConfigAddress());
        } else {
            if (SDKSharedPreferences.getPort(-1) != -1) {
                startXMPPLogin(listener);
            } else {
                new GetPortTask(new PortCallback(this, listener))
                        .execute(CMChatConfig.ServerConfig.getPortAdapterAddress());
            }
        }
    }
}
