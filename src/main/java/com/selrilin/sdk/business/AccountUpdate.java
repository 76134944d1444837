/*
 * Starts account-profile changes for the logged-in user: requesting a verification code for a new
 * phone number, changing the nickname and changing the phone number. Each public method first
 * stores its callback in the shared listener field and checks its input. A failed check goes
 * straight to listener.onFailed, and valid input hands the work to a new worker thread. Failures
 * reported as exceptions go through notifyError into mHandler, which runs on the main looper.
 * sendInstructionMessage lets the shown code tell a list of friends about a change in one packet
 * sent through the shared XMPP connection.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.text.TextUtils;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.InstructionMessage;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.address.packet.MultipleAddresses;

/**
 * 用户信息修改类
 */
public final class AccountUpdate {
    /** 注册失败 */
    public static final int REGISTER_FAILED    = 1;
    /** 注册成功 */
    public static final int REGISTER_SUCCESS   = 2;
    public static final MyLogger sLogger = MyLogger.getLogger("update");

    private static AccountUpdate instance;
    /**
     * Fallback failure text used by notifyError when the exception message is empty or matches
     * none of its known codes; it is public, static and not final, so other code can replace it.
     */
    public static  String        ERROR_UPDATE = "修改失败";
    XMPPConnection               connection   = null;
    /**
     * Shared by all operations: each public method overwrites it before validating, so whatever
     * reads it later sees the callback of the most recent public call.
     */
    CMChatListener.OnCMListener listener     = null;

    /**
     * Must already hold a number before updatePhoneNumWithVerificationCode goes on; that method
     * sends this field, not a parameter, as the new number.
     */
    String  phoneNumber = null;
    /**
     * Bound to the application's main looper, so messages sent from worker threads are handled on
     * the main thread; building the singleton therefore needs CMIMHelper's account manager to
     * already return a context.
     */
    Handler mHandler    = new UpdateHandler(this, CMIMHelper.getCmAccountManager().getApplicationContext().getMainLooper());

    private AccountUpdate() {
    }

    /**
     * 发送指令消息
     *
     * @param type   the type
     * @param body   the body
     * @param action the action
     */
    private void sendInstructionMessage(InstructionMessage.Type type, String body, List<String> action) {
        // A null or empty friend list means nobody to notify, so nothing is sent.
        if (null == action) {
            return ;
        }
        if (action.isEmpty()) {
            return ;
        }
        try {
            XMPPConnection  connection      = XMPPConnectionManager.getInstance().getConnection();
            // The packet is addressed to the server's service name and the real recipients go in a
            // bcc multiple-addresses extension, so one send reaches every listed user; for example
            // ["a","b"] adds two bcc entries built from their JIDs.
            org.jivesoftware.smack.packet.Message message         = new Message(connection.getServiceName());
            MultipleAddresses             bcc = new MultipleAddresses();
            for (String userName : action) {
                bcc.addAddress("bcc", SdkUtils.getJidFromUserName(userName), null, null, false, null);
            }
            message.addExtension(bcc);
            InstructionMessage instructionMessage = new InstructionMessage(body);
            // type is assigned through the class rather than the new instance, and this happens
            // before the packet is sent.
            InstructionMessage.type = type;
            message.addExtension(instructionMessage);

            connection.sendPacket(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notify error.
     *
     * @param e the e
     */
    private void notifyError(Exception e) {
        // A null exception is ignored, so no failure message is posted.
        if (e == null) {
            return ;
        }
        e.printStackTrace();
        String  message = e.getMessage();
        android.os.Message msg     = android.os.Message.obtain();
        msg.what = REGISTER_FAILED;
        if (!TextUtils.isEmpty(message)) {
            // The exception text is searched for a code. A message containing "1004" yields the
            // number-already-registered text, "1002" yields the wrong-code text, and anything else
            // yields ERROR_UPDATE. Every case is posted with what REGISTER_FAILED.
            if (message.indexOf("1004") != -1) {
                msg.obj = "该手机号已被注册！";
            } else if (message.indexOf("1002") != -1) {
                msg.obj = "验证码不正确，请重新输入！";
            } else {
                msg.obj = ERROR_UPDATE;
            }
        } else {
            msg.obj = ERROR_UPDATE;
        }
        // Handing the message to mHandler moves the failure report onto the main looper.
        mHandler.sendMessage(msg);
    }

    /**
     * Request verification code.
     *
     * @param mobileNO the mobile n o
     */
    private void requestVerificationCode(String mobileNO) {
        // Runs on its own thread, so the public caller returns at once and hears the result later.
        new VerificationCodeThread(this, mobileNO).start();
    }

    /**
     * Update nick name async.
     *
     * @param nickName the nick name
     * @param action   the action
     */
    private void updateNickNameAsync(String nickName, List<String> action) {
        new UpdateNickNameThread(this, nickName, action).start();
    }


    private void updatePhoneNumberAsync(String phoneNumber, List<String> action, String verifycationCode) {
        // The thread constructor takes the code before the friend list, which is the reverse of
        // this method's parameter order.
        new UpdatePhoneNumberThread(this, phoneNumber, verifycationCode, action).start();
    }

    /**
     * Gets the single instance of AccountUpdate.
     *
     * @return single instance of AccountUpdate
     */
    public static AccountUpdate getInstance() {
        // Locks on the class for every call; the first call builds the instance, and with it the
        // main-looper handler.
        synchronized (AccountUpdate.class) {
            if (instance == null) {
                instance = new AccountUpdate();
            }
        }
        return instance;
    }

    /**
     * 获取修改手机号验证码
     *
     * @param newMobileNO the new mobile n o
     * @param listener    the listener
     */
    public void getUpdatePhoneNumberVerificationCode(String newMobileNO, CMChatListener.OnCMListener listener) {
        // A null callback throws at once; every other bad input is reported through onFailed
        // instead.
        if (listener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        this.listener = listener;
        if (!SdkUtils.isMobileNO(newMobileNO)) {
            if (this.listener != null) {
                this.listener.onFailed("手机号输入不合法, 请重新输入");
            }
            return;
        }
        // Reached only when the number passes SdkUtils.isMobileNO; the request itself runs on a
        // worker thread.
        requestVerificationCode(newMobileNO);
    }

    /**
     * 修改用户昵称
     *
     * @param nickName the nick name
     * @param action   需要通知的好友
     * @param listener the listener
     */
    public void updateNickName(String nickName, List<String> action, CMChatListener.OnCMListener listener) {
        if (listener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        this.listener = listener;

        // 检查昵称的合法性
        if (!SdkUtils.checkNickName(nickName)) {
            if (this.listener != null) {
                this.listener.onFailed("昵称不合法，请重新输入");
            }
            return;
        }
        // A null friend list becomes an empty list, so the name check below always gets a list.
        if (action == null) {
            action = new ArrayList<String>();
        }
        if (!SdkUtils.checkUserNameList(action)) {
            if (this.listener != null) {
                this.listener.onFailed("含有不合法的用户名");
            }
            return;
        }
        updateNickNameAsync(nickName, action);
    }

    /**
     * 修改手机号
     *
     * @param action           需要通知的好友
     * @param verificationCode the verification code
     * @param listener         the listener
     */
    public void updatePhoneNumWithVerificationCode(List<String> action, String verificationCode, CMChatListener.OnCMListener listener) {
        if (listener == null) {
            throw new NullPointerException("回调接口不能为null");
        }
        this.listener = listener;
        // Checks run in this order: stored number present, stored number format, code present,
        // code format, friend names. The first one that fails reports through onFailed and
        // returns.
        if (phoneNumber == null) {
            if (this.listener != null) {
                this.listener.onFailed("请先获取验证码");
            }
            return;
        }

        // 检查手机号的合法性
        if (!SdkUtils.isMobileNO(phoneNumber)) {
            if (this.listener != null) {
                this.listener.onFailed("手机号输入不合法, 请重新输入");
            }
            return;
        }
        // 检查验证码的合法性
        if (TextUtils.isEmpty(verificationCode)) {
            if (this.listener != null) {
                this.listener.onFailed("请输入验证码");
            }
            return;
        }
        if (!SdkUtils.checkVerificationCode(verificationCode)) {
            if (this.listener != null) {
                this.listener.onFailed("验证码为4位的数字，请重新输入");
            }
            return;
        }
        if (action == null) {
            action = new ArrayList<String>();
        }
        if (!SdkUtils.checkUserNameList(action)) {
            if (this.listener != null) {
                this.listener.onFailed("含有不合法的用户名");
            }
            return;
        }
        // Sends the stored phoneNumber field together with the caller's code and the checked
        // friend list.
        updatePhoneNumberAsync(phoneNumber, action, verificationCode);
    }
}
