/*
 * Validates sign-up input, then registers a chat account either directly or through an SMS
 * verification code, and reports results through OnCMListener callbacks. The public entry points
 * check the input and the network, then resolveServerAndRegister picks a route: refresh the server
 * configuration, fetch the port, or, with a cached port, start a worker thread. That thread either
 * requests a verification form (phone given) or registers directly (phone null). Worker threads
 * and async-task listeners receive this singleton and report back through mHandler on the main
 * looper, while createListener, codeListener and form carry state between calls.
 * createAccountWithCode reads form, so it must follow a code request that filled it.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener.OnCMListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.GetPortTask;
import com.selrilin.sdk.utils.asyncTask.GetServerConfigTask;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.ConnectionException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 注册管理类
 *
 */
public class Register {
    /**
     * Created lazily by getInstance and cleared by destory; this one instance holds the listeners
     * and form for the sign-up in progress.
     */
    private static Register sInstance;

    public static final MyLogger sLogger = MyLogger.getLogger("Register");

    /**
     * Never assigned in this class, so it stays null until other code fills it;
     * createAccountWithCode refuses to run while it is null.
     */
    RegisterForm form;
    /**
     * Cached by connectXMPPServer from the connection manager on each attempt.
     */
    XMPPConnection connection = null;

    /**
     * Package-private, so the same-package thread and listener classes that are handed this
     * instance can read them. createListener serves the direct and code-request flows;
     * codeListener serves registration with a code.
     */
    OnCMListener createListener = null;
    OnCMListener codeListener = null;
    /**
     * Built together with the instance, so the account manager's application context must be
     * available on the first getInstance call; messages posted here are handled on the main
     * thread.
     */
    Handler mHandler = new RegisterHandler(this, CMIMHelper.getCmAccountManager()
            .getApplicationContext().getMainLooper());

    private Register() {

    }

    /**
     * 异常处理
     * 
     * @param e
     * @param what
     */
    final void handleRegisterException(Exception e, int what) {
        String errorMessage = null;
        // A null exception only logs the failure, and no message is sent to the handler.
        if (e != null) {
            // 是Exception
            e.printStackTrace();
            errorMessage = e.getMessage();
            Message message = new Message();
            message.what = what;
            // Stays the empty string when the exception carries no message text.
            message.obj = "";
            if (errorMessage != null) {
                // Codes are matched as substrings in this order and the first hit wins. For
                // example, text containing 1004 yields the phone-already-registered message, while
                // text containing both 1002 and 1005 yields the wrong-code message.
                if (errorMessage.indexOf("1002") != -1)// 验证码错误
                    message.obj = "验证码不正确，请重新输入！";
                else if (errorMessage.indexOf("1003") != -1)
                    // 用户名无效
                    message.obj = "该用户名无效！";
                else if (errorMessage.indexOf("1004") != -1)
                    // 电话号已注册
                    message.obj = "该手机号已被注册！";
                else if (errorMessage.indexOf("1005") != -1)
                    // 用户已经存在
                    message.obj = "该用户已存在！";
                else
                    // 其他情况
                    message.obj = "用户注册失败！";
            }
            // Hands the message, tagged with the caller's what code, to the main-looper handler.
            mHandler.sendMessage(message);
            e.printStackTrace();
        }
        sLogger.d("createAccount()方法失败 ");
    }

    /**
     * 创建直接注册的线程
     * 
     * @param userName
     * @param nickName
     * @param passWord
     * @param listener
     */
    final void startRegistrationThread(final String userName,
            final String nickName, final String passWord,
            final OnCMListener listener) {
        // Runs direct registration off the calling thread and gives the thread this instance so it
        // can report back.
        new RegisterThread(
                this, nickName, userName, passWord).start();
    }

    /**
     * 配置中心
     * 
     * @param userName
     * @param nickName
     * @param telephone
     * @param passWord
     * @param listener
     */
    private void resolveServerAndRegister(final String userName,
            final String nickName, final String telephone,
            final String passWord, final OnCMListener listener) {
        // 强制更换AppKey环境,重新请求服务器参数
        if (SdkUtils.isAppkeyEnvironmentNeedChange()) {
            // 获取服务器配置
            GetServerConfigTask getServerConfigTask = new GetServerConfigTask(new RegisterServerConfigListener(this,
                    telephone, userName, nickName, passWord, listener));
            // A forced AppKey environment change always refetches the server configuration first;
            // the listener receives every argument, including telephone and the callback.
            getServerConfigTask.execute(CMChatConfig.ServerConfig
                    .getServerConfigAddress());
        } else {
            // 缓存中获得端口不为-1时
            if (SDKSharedPreferences.getPort(-1) != -1) {
                // 如果是获取验证码
                if (telephone != null) {
                    // A cached port (anything but the -1 default) lets the flow skip the port
                    // request. A non-null telephone means the code-request flow from
                    // getConfigurationForm; a null one means the direct flow from createAccount.
                    doGetConfigurationForm(userName, nickName, telephone,
                            passWord, listener);
                } else {
                    // 不是获取验证码
                    startRegistrationThread(userName, nickName, passWord,
                            listener);
                }

            } else {
                // 缓存中端口不存在时
                requestPortThenRegister(userName, nickName, telephone,
                        passWord, listener);
            }
        }
    }

    /**
     * 启动注册任务
     * 
     * @param userName
     * @param nickName
     * @param telephone
     * @param passWord
     * @param code
     */
    private void startRegistrationTask(String userName, String nickName,
            String telephone, String passWord, String code) {
        // Builds the registration-with-code thread from the stored form data and the entered code.
        new RegisterWithCodeThread(this, nickName, telephone, userName, passWord, code).start();
    }

    /**
     * 验证注册输入数据
     * 
     * @param userName
     * @param nickName
     * @param telephone
     * @param passWord
     * @param acknowledgePassWord
     * @param listener
     * @return
     */
    private boolean validateRegistration(String userName, String nickName,
            String telephone, String passWord, String acknowledgePassWord,
            OnCMListener listener) {
        // Without a listener there is no way to report a reason, so validation fails silently.
        if (listener == null) {
            return false;
        }
        // 验证注册输入数据
        String errorMsg = "";
        // Receives the single credential error text written by validateCredentials.
        StringBuffer errorMsgBf = new StringBuffer(errorMsg);
        // Checks stop at the first failure, in this order: credentials, nickname, phone, matching
        // passwords. passWord is non-null by the time equals runs, because validateCredentials
        // rejects null and empty passwords.
        if (!validateCredentials(userName, passWord, errorMsgBf)) {
            listener.onFailed(errorMsgBf.toString());
            return false;
        } else if (!SdkUtils.checkNickName(nickName)) {
            listener.onFailed("昵称不合法，请重新输入");
            return false;
        } else if (!SdkUtils.isMobileNO(telephone)) {
            listener.onFailed("手机号输入不合法, 请重新输入");
            return false;
        } else if (!passWord.equals(acknowledgePassWord)) {
            // 两次密码输不一样
            listener.onFailed("两次输入的密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 异常处理
     * 
     * @param e
     */
    private void logConnectionError(Exception e) {
        // A null exception is ignored.
        if (e != null) {
            e.printStackTrace();
            sLogger.d("Before  Register,ConnectionServer Error "
                    + " Exception " + " Message:" + e.getMessage());
        }
    }

    /**
     * 请求端口号然后注册
     * 
     * @param userName
     * @param nickName
     * @param telephone
     * @param passWord
     * @param listener
     */
    private void requestPortThenRegister(final String userName,
            final String nickName, final String telephone,
            final String passWord, final OnCMListener listener) {
        // 获取server端口任务
        GetPortTask getPortTask = new GetPortTask(new RegisterPortListener(this, telephone, userName,
                nickName, passWord, listener));
        // 执行Port请求
        getPortTask.execute(CMChatConfig.ServerConfig.getPortAdapterAddress());
    }

    /**
     * 用户名密码校验
     * 
     * @param errorMsgBf
     */
    private boolean validateCredentials(String userName, String password,
            StringBuffer errorMsgBf) {
        // Check for a valid name.
        boolean cancel = false;
        // Appends at most one message: the user name is checked before the password, and emptiness
        // before format. For example, an empty name with an empty password appends only the
        // empty-name message.
        String errorString = null;
        if (userName == null || userName.length() == 0) {
            errorString = "用户名不能为空！";
            cancel = true;
        } else if (!SdkUtils.checkUserName(userName)) {
            errorString = "用户名不合法，请重新输入";
            cancel = true;
        }
        if (cancel) {
            errorMsgBf.append(errorString);
            return false;
        }
        // Check for a valid password.
        cancel = false;
        errorString = null;
        // TextUtils.isEmpty treats both null and the empty string as empty.
        if (TextUtils.isEmpty(password)) {
            cancel = true;
            errorString = "密码不能为空！";
        } else if (!SdkUtils.checkPassWord(password)) {
            cancel = true;
            errorString = "密码不合法，请重新输入";
        }
        if (cancel) {
            errorMsgBf.append(errorString);
            return false;
        }
        return true;
    }

    /**
     * 验证输入的注册或修改密码的数据
     * 
     * @param userName
     *            用户名
     * @param nickName
     *            昵称
     * @param password
     *            密码
     * @param acknowledgePassword
     *            重复密码
     * @return
     */
    private boolean validateAccountInput(String userName, String nickName,
            String password, String acknowledgePassword, OnCMListener listener) {
        // 如果不设置listener直接退出
        if (listener == null) {
            // Without a listener there is nobody to tell why, so input is rejected silently.
            return false;
        }
        String errorMsg = "";
        StringBuffer errorMsgBf = new StringBuffer(errorMsg);
        // Same checks as validateRegistration without the phone number, used by the direct flow.
        if (!validateCredentials(userName, password, errorMsgBf)) {
            listener.onFailed(errorMsgBf.toString());
            return false;
        } else if (!SdkUtils.checkNickName(nickName)) {
            listener.onFailed("昵称不合法，请重新输入");
            return false;
        } else if (!password.equals(acknowledgePassword)) {
            // 两次密码输不一样
            listener.onFailed("两次输入的密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    public static Register getInstance() {
        // Locks on the class on every call, so concurrent first calls build only one instance.
        synchronized (Register.class) {
            if (sInstance == null) {
                sInstance = new Register();
            }
        }
        return sInstance;
    }

    /**
     * 连接XMPP
     * 
     * @return
     */
    public synchronized boolean connectXMPPServer() {
        // The instance lock keeps two connect attempts from racing on the shared connection.
        try {
            connection = XMPPConnectionManager.getInstance().getConnection();
            // if client no connection, first do connect server
            if (connection != null) {
                // An already connected link is reused, and the cached service names are left as
                // they are.
                if (connection.isConnected()) {
                    return true;
                }
                sLogger.d("start  connect XMPPServer");
                connection.connect();
                sLogger.d("connect success ");
                sLogger.d(" serviceName: " + connection.getServiceName());
                // The service name is recorded after connecting, and the group chat service name
                // is derived from it; for example, service example.org gives group.example.org.
                CMChatConfig.ServerConfig.xmppServiceName = connection.getServiceName();
                CMChatConfig.ServerConfig.xmppConferenceServiceName = "group."
                        + CMChatConfig.ServerConfig.xmppServiceName;
                return true;
            } else {
                // 首先进行XMPP连接初始化
                XMPPConnectionManager.getInstance().init(
                        CMChatConfig.ServerConfig.getIM_HOST(),
                        CMChatConfig.ServerConfig.getImPort());
                // 连接XMPP服务器
                connection = XMPPConnectionManager.getInstance().getConnection();
                // No connection existed, so the manager was first initialised with the configured
                // host and port; the connection fetched after that is connected the same way.
                sLogger.d("start  connect XMPPServer");
                connection.connect();
                sLogger.d("connect success ");
                sLogger.d(" serviceName: " + connection.getServiceName());
                CMChatConfig.ServerConfig.xmppServiceName = connection.getServiceName();
                CMChatConfig.ServerConfig.xmppConferenceServiceName = "group."
                        + CMChatConfig.ServerConfig.xmppServiceName;
                return true;
            }
        } catch (IOException e) {
            sLogger.d("xmpp connect failue ，IOException");
            this.logConnectionError(e);
            // IOException and XMPPException return at once and keep the cached port.
            return false;
        } catch (XMPPException e) {
            sLogger.d("xmpp connect failue ，XMPPException");
            this.logConnectionError(e);
            return false;
        } catch (ConnectionException e) {
            // ConnectionException has to be caught before its parent SmackException; these two
            // cases fall through to the port deletion below.
            sLogger.e("xmpp connect failue ，ConnectionException");
            this.logConnectionError(e);
        } catch (SmackException e) {
            sLogger.d("xmpp connect failue ，SmackException");
            this.logConnectionError(e);
        }
        // Only the ConnectionException and SmackException paths reach this line, and they drop the
        // cached port before reporting failure.
        SDKSharedPreferences.deletePort();
        // 缓存端口号清零
        return false;
    }

    /**
     * 校验输入后直接注册账号（无需验证码）
     * 
     * 
     */
    public void createAccount(String userName, String nickName,
            String password, String ackPassword, OnCMListener listener) {
        // 验证注册数据合法性，如果合法直接注册
        if (!validateAccountInput(userName, nickName, password, ackPassword,
                listener)) {
            // Validation has already sent the failure reason to the listener.
            return;
        }
        // Kept on the singleton so later stages of the flow can reach it; each new call replaces
        // it.
        this.createListener = listener;
        // 检查网络是否联通
        if (!NetworkUtil.isNetworkConnected(CMIMHelper.getCmAccountManager()
                .getApplicationContext())) {
            // With no network, no server call is attempted.
            createListener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
            return;
        } else {
            // 请求服务器配置
            resolveServerAndRegister(userName, nickName, null, ackPassword,
                    listener);
        }

    }

    /**
     * 使用验证码注册
     * 
     * @param code
     */
    public void createAccountWithCode(String code, OnCMListener listener) {
        // form must have been filled by an earlier code request; otherwise the caller is told to
        // request a code first.
        if (this.form == null) {
            listener.onFailed("请先获取验证码");
            return;
        }
        // Checks the format only, before any thread is started.
        if (!SdkUtils.checkVerificationCode(code)) {
            listener.onFailed("验证码为4位的数字，请重新输入");
            return;
        }
        this.codeListener = listener;
        // Registration reuses the names, phone and password captured when the code was requested,
        // not fresh input.
        startRegistrationTask(form.getUserName(), form.getNickName(),
                form.getPhoneNumber(), form.getPassWord(), code);
    }

    /**
     * release Register instance
     */
    public void destory() {
        // The next getInstance builds a new instance with a fresh handler, no form and no
        // listeners.
        sInstance = null;
    }

    /**
     * 获取配置表单
     * 
     * @param userName
     * @param nickName
     * @param phoneNumber
     * @param passWord
     */
    public void doGetConfigurationForm(final String userName,
            final String nickName, final String phoneNumber,
            final String passWord, final OnCMListener listener) {
        // Runs the verification-code request off the calling thread and gives the thread this
        // instance for reporting.
        new ConfigurationFormThread(this, nickName, phoneNumber, userName, passWord)
                .start();
    }

    // 数据验证
    public void doRegisterDataValidation(String userName, String nickName,
            String phone, String password, String ackPassword,
            OnCMListener listener) {
        // Validation only, with no network or server step; success is reported straight away.
        if (!validateRegistration(userName, nickName, phone, password, ackPassword,
                listener)) {
            // 失败原因已通过listener返回
            return;
        }
        listener.onSuccess();
    }

    /**
     * 校验注册数据后获取配置表单（验证码）
     * 
     * @param userName
     * @param nickName
     * @param phone
     * @param password
     * @param ackPassword
     */
    public void getConfigurationForm(String userName, String nickName,
            String phone, String password, String ackPassword,
            OnCMListener listener) {

        // 验证注册数据合法性
        if (!validateRegistration(userName, nickName, phone, password, ackPassword,
                listener)) {
            // 失败原因已通过listener返回
            return;
        }
        this.createListener = listener;
        // 检查网络是否联通
        if (!NetworkUtil.isNetworkConnected(CMIMHelper.getCmAccountManager()
                .getApplicationContext())) {
            createListener.onFailed("连接服务器失败，请检查你的网络或稍后重试");
            return;
        } else {
            // Same as createAccount, but with the full validation including the phone; the
            // non-null phone steers resolveServerAndRegister to the code-request route.
            resolveServerAndRegister(userName, nickName, phone, ackPassword,
                    listener);
        }
    }

}
