/*
 * Static helpers for the chat SDK that build and parse XMPP addresses, validate user input and
 * query the device. Addresses are built by appending "#" plus CMChatConfig.appKey and "@" plus a
 * configured service name, and parsed back by cutting at "@", "/" and "#", mostly through
 * getStringWithoutAppkey. Validators work in one of three ways: they return a boolean, throw with
 * a message, or, in checkRegisterDataWithPhone, report through a listener before handing the data
 * to Register. addListeners needs a live connection in XMPPConnectionManager, so it must run after
 * login. Shared state is limited to public static fields.
 */
package com.selrilin.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.Register;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.manager.CMIMHelper;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

public class SdkUtils {

    public static final MyLogger sLogger = MyLogger.getLogger("SdkUtils");
    public static final String MTC_DATA_DIRECTORY = "mtc_data_directory";
    public static final String MTC_DATA_DIRECTORY_KEY = MTC_DATA_DIRECTORY + "_key";
    public static final String MTC_DATA_DIRECTORY_EXTERNAL = "external";
    public static final String MTC_DATA_DIRECTORY_DATA = "data";

    public static String myJid;
    public static String myPhone;

    /**
     * Uses the root of external storage when it is mounted, otherwise the app's private files
     * directory; the result is an absolute path either way.
     */
    public static String getDataDir(Context context) {
        String dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();

        } else {
            dir = context.getFilesDir().getAbsolutePath();
        }
        return dir;
    }

    /**
     * 将消息guid还原为时间戳
     */
    public static String restoreGuidToTime(long guid){
        // Drops the low 18 bits of the guid and adds a fixed constant; for example guid 262144 (1
        // << 18) gives 1 + 1361753741828 = "1361753741829".
        return String.valueOf((guid >> 18) + 1361753741828L);
    }

    public static String getJidFromUserName(String username){
        // Null or empty names give null rather than a JID.
        if (username == null || username.isEmpty()){
            return null;
        } else if(username.contains("@"+ CMChatConfig.ServerConfig.xmppServiceName)){
            return username;
        } else {
            // For example, with appKey "123456ab" and service name "svc", "user1" becomes
            // "user1#123456ab@svc".
            return username + "#" + CMChatConfig.appKey +
                    "@" +CMChatConfig.ServerConfig.xmppServiceName;

        }
    }

    /**
     * A null jid throws here, unlike getJidFromUserName. Group ids get the conference service
     * name; other ids fall through to getJidFromUserName.
     */
    public static String getJidWithServiceName(String jid,boolean isGroup){
        if (jid.contains("@"+ CMChatConfig.ServerConfig.xmppServiceName)){
            return jid;
        }else if (isGroup){
            return jid + "#" + CMChatConfig.appKey + "@"
                    + CMChatConfig.ServerConfig.xmppConferenceServiceName;
        }
        return getJidFromUserName(jid);
    }

    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The system may return null here, and that case is reported as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        // True only when a process named exactly as this package has FOREGROUND importance; a
        // foreground service or a visible-but-not-focused state does not count.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkAppKey(String appKey){
        // The key is trimmed first, then must be exactly six digits followed by two ASCII letters,
        // e.g. "123456ab"; a null key throws.
        return appKey.trim().matches("^\\d{6}[a-zA-Z]{2}$");
    }

    public static boolean isAppkeyEnvironmentNeedChange() {
        String orgAppkey = SDKSharedPreferences.getString(
                "cmcc-appkey",
                "");
        if (TextUtils.isEmpty(orgAppkey)) {
            return true;
        }
        if (orgAppkey.charAt(0) != CMChatConfig.appKey
                .charAt(0)) {
        }
        return true;
    }

    /**
     * Takes the part before the first "@" and strips the appkey after "#"; for example
     * "user1#123456ab@svc/res" gives "user1". Ids without "@" are returned untouched, even if they
     * contain "#". A null id throws.
     */
    public static String getUserNameFromUserId(String userId) {
        if (userId.contains("@"))
            return getStringWithoutAppkey(userId.substring(0, userId.indexOf("@")));
        else
            return userId;
    }

    public static String getAddressFromString(String rawString, boolean isGroup) {
        if (rawString == null)
            return null;
        // Conference addresses are recognised by the conference service name appearing anywhere in
        // the string.
        if (rawString.contains(CMChatConfig.ServerConfig.xmppConferenceServiceName)) {
            if (isGroup) {
                // For a group, the room name is what precedes the first "@", without its appkey.
                String normalString = rawString.split("@")[0];
                return getStringWithoutAppkey(normalString);
            } else {

                if (!rawString.contains("/")) {
                    // Member addresses inside a room are expected as room@service/member; without
                    // "/" the sender cannot be found and "unknown" is returned.
                    return "unknown";
                }
                rawString.replace("@" + CMChatConfig.ServerConfig.xmppServiceName, "");
                rawString.replace("@" + CMChatConfig.ServerConfig.xmppServiceName + "/Smack", "");
                // Returns everything after the first "/", e.g. "room@conf/user1" gives "user1".
                return rawString.substring(rawString.indexOf("/") + 1,
                        rawString.length());
            }
        } else {
            // Ordinary addresses keep what precedes "@" plus the service name, with the appkey
            // removed; split takes its argument as a regular expression.
            return getStringWithoutAppkey(rawString.split("@" + CMChatConfig.ServerConfig.xmppServiceName)[0]);
        }
    }

    public static String getId_NickFromString(String rawString) {
        // Returns the resource after the first "/", or null when there is none.
        int index = rawString.indexOf("/");
        if (index != -1) {
            return rawString.substring(index + 1,
                    rawString.length());
        }

        return null;
    }

    /**
     * Prefers the nickname and falls back to the sender or member id when the nickname is null or
     * empty; any other object type gives "".
     */
    public static String getShowName(Object message) {
        if (message instanceof CMMessage) {
            if (TextUtils.isEmpty(((CMMessage) message).getFromNick())) {
                return ((CMMessage) message).getFrom();
            } else {

                return ((CMMessage) message).getFromNick();
            }
        } else if (message instanceof CMMember) {
            if (TextUtils.isEmpty(((CMMember) message).getMemberNick())) {
                return ((CMMember) message).getMemberId();
            } else {
                return ((CMMember) message).getMemberNick();
            }
        }
        return "";
    }

    public static boolean checkNickName(String nickName) {
        // Accepts 1 to 50 characters of any kind.
        if (TextUtils.isEmpty(nickName) || nickName.length() == 0
                || nickName.length() > 50) {
            return false;
        }
        return true;
    }

    /**
     * 检查用户名是否合法
     */
    public static boolean checkUserName(String userName) {
        if (userName == null) return false;
        // Because matches() tests the whole string, this means 1 to 50 ASCII letters, digits or
        // underscores.
        final String userNameRegex = "[0-9A-Za-z_]{1,50}$";
        return userName.matches(userNameRegex);
    }

    /**
     * 检查用户名列表是否合法
     */
    public static boolean checkUserNameList(List<String> userNameList) {
        if (userNameList == null) return false;
        // Fails on the first bad name; an empty list passes.
        for (String username : userNameList) {
            boolean isRightUsername = checkUserName(username);
            if (!isRightUsername) return false;
        }
        return true;
    }

    /**
     * 检查密码是否合法
     */
    public static boolean checkPassWord(String passWord) {
        // Length must be 6 to 32; every character must then be an ASCII letter, a digit or one
        // listed by isSpecialChar, so spaces and non-ASCII letters are rejected.
        if (TextUtils.isEmpty(passWord) || passWord.length() < 6) {
            return false;
        } else if (passWord.length() > 32) {
            return false;
        } else {
            //密码可以是字母、数字或特殊字符
            try {
                char[] array = passWord.toCharArray();
                for (char c : array) {
                    if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
                        continue;
                    } else if ((c >= '0') && (c <= '9')) {
                        continue;
                    } else if (isSpecialChar(c)) {
                        continue;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * 检查密码是否合法，isForModify为true时还检查长度
     */
    public static boolean checkPassWord(String passWord, boolean isForModify) {
        if (TextUtils.isEmpty(passWord)) {
            return false;
        } else if (isForModify && (passWord.length() < 6 || passWord.length() > 32)) {
            return false;
        } else {
            //密码可以是字母、数字或特殊字符
            try {
                char[] array = passWord.toCharArray();
                for (char c : array) {
                    if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
                        continue;
                    } else if ((c >= '0') && (c <= '9')) {
                        continue;
                    } else if (isSpecialChar(c)) {
                        continue;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
    }


    public static boolean checkVerificationCode(String verificationCode) {
        if (TextUtils.isEmpty(verificationCode)) {
            return false;
        }
        final String verificationCodeReg = "[0-9]{4}$";
        // With matches() this requires exactly four ASCII digits.
        return verificationCode.matches(verificationCodeReg);
    }


    public static <T> List<T> listUnique(List<T> list) {
        if (list == null) {
            return list;
        }
        // LinkedHashSet keeps the first occurrence of each element in its original order, e.g. [a,
        // b, a, c] becomes [a, b, c]; equality follows the elements' equals and hashCode. A new
        // list is returned, and null input gives null.
        LinkedHashSet<T> set = new LinkedHashSet<T>(list);
        List<T> listNew = new ArrayList<T>(set);
        return listNew;
    }

    private static boolean isSpecialChar(char c) {
        // A character counts as special if it appears anywhere in this string, including the
        // backslash, quotes and parentheses.
        String specialCharList = "(`~!@#$%^&*()-=_+[]{}|\\;:'\",./<>?)";
        return specialCharList.contains(Character.toString(c));
    }

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // Eleven digits starting with 1.
        String MOBILE = "[1]\\d{10}";
        return mobiles.matches(MOBILE);

    }

    public static void checkRegisterDataWithPhone(HashMap<String, String> userInfoMap,
                                                  CMChatListener.OnCMListener listener) {
        // Without a listener there is nowhere to report, so the call does nothing.
        if (listener == null) {
            return;
        }

        if (userInfoMap == null) {
            listener.onFailed("参数无效!");
            return;
        }


        String userName = userInfoMap.get("userName");
        String nickName = userInfoMap.get("nickName");
        String phone = userInfoMap.get("phone");
        String passWord = userInfoMap.get("passWord");
        String confirmPassWord = userInfoMap.get("confirmPassWord");

        // Only the user name is checked here; the nickname, phone and both passwords are validated
        // by Register, which reports to the same listener.
        if (!checkUserName(userName)) {
            listener.onFailed("用户名不合法，请重新输入");
            return;
        }

        if (TextUtils.isEmpty(nickName)){
            // An empty nickname defaults to the user name before validation.
            nickName = userName;
        }
        Register.getInstance().doRegisterDataValidation(userName, nickName, phone,
                passWord, confirmPassWord, listener);
    }

    public static void addListeners(CMContactListener contactListener,
                                    CMChatListener.CMMessageReceivedCallBack messageListener) throws NullPointerException {
        // Listeners are attached to the managers of the current connection, so calling before
        // login throws instead of registering nothing.
        if (XMPPConnectionManager.getInstance().getConnection() == null) {
            throw new NullPointerException("请在登录成功后，再调用消息监听接口");
        }
        if (messageListener != null)
            CMIMHelper.getCmMessageManager().addMessageListener(messageListener);
        if (contactListener != null)
            CMIMHelper.getCmContactManager().setContactListener(contactListener);

        // The flag is set and listeners attached before sendOnlinePacket, so handlers are in place
        // when presence is announced.
        XMPPConnectionManager.getInstance().setListenerAdded(true);
        XMPPConnectionManager.getInstance().sendOnlinePacket();


    }

    /**
     * 获取本地IP地址
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are scanned in system enumeration order, and the first
            // non-loopback address of the requested family wins. Any exception, or no match, gives
            // "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase(Locale.getDefault());
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example "FE80::1%WLAN0" becomes "FE80::1"; addresses are
                                // upper-cased with the default locale first.
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static void setActivityFullScreen(Activity activity, boolean isConference) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (isConference) {
            // Sets or clears only the fullscreen bit, leaving other window flags as they were;
            // setAttributes applies the change.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attrs);
    }

    public static long getRandomAbs(long i) {
        // Math.abs(Long.MIN_VALUE) stays negative because 2^63 does not fit in a long, so that one
        // input is mapped to Long.MAX_VALUE, keeping the result non-negative.
        if (i != Long.MIN_VALUE) {
            return Math.abs(i);
        } else {
            return Long.MAX_VALUE;
        }
    }

    public static String checkGroupId(String groupId) {
        // Null or empty and whitespace-only ids get different messages; valid ids are returned as
        // given, not trimmed.
        if (groupId == null || groupId.isEmpty()) {
            throw new IllegalArgumentException("请先输入群ID");
        } else if (groupId.trim().isEmpty()) {
            throw new IllegalArgumentException("群ID不能全为空");
        }
        return groupId;
    }

    public static String checkGroupName(String groupName) {
        if (groupName == null || groupName.isEmpty()) {
            // A missing name throws NullPointerException, while an over-long one throws
            // IllegalArgumentException; the 50-character limit counts UTF-16 units.
            throw new NullPointerException("请先输入群名称");
        } else if (groupName.length() > 50) {
            throw new IllegalArgumentException("群名称过长，不能超过50个字");
        }
        return groupName;
    }

    public static String getSuffix(String path) {
        // Includes the dot, e.g. "a/b.jpg" gives ".jpg"; a path without any dot throws
        // StringIndexOutOfBoundsException because lastIndexOf returns -1.
        return path.substring(path.lastIndexOf("."), path.length());
    }

    public static String getStringWithoutAppkey(String str) {
        if (str == null)
            return null;
        if (!str.contains("#"))
            return str;
        // Cuts at the first "#", so "user1#123456ab" gives "user1".
        return str.substring(0, str.indexOf('#'));
    }

    public static String getStringWithAppkey(String str) {
        if (str == null)
            return null;
        if (str.contains("#")) {
            return str;
        } else {
            // Appends the current appkey only when no "#" is present, so a string carrying another
            // appkey is kept as is.
            return str = str + "#" + CMChatConfig.appKey;
        }
    }

    public static boolean isGifImage(String filepath) {
        FileInputStream is = null;
        byte[] b = new byte[10];
        int l = -1;
        try {
            is = new FileInputStream(filepath);
            l = is.read(b);
            // 关闭输入流
            is.close();
        } catch (Exception e) {
            return false;
        }
        // A full read of 10 bytes is required, so files shorter than 10 bytes are never reported
        // as GIF, nor are unreadable or missing files.
        if (l == b.length) {

            // Only the three ASCII signature bytes "GIF" are compared; the version bytes that
            // follow are not checked.
            if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                return true;
            }
        }
        return false;
    }

}
