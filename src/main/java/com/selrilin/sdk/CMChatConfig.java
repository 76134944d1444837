/*
 * Global static configuration for the chat SDK. ServerConfig reads service hosts lazily from
 * SDKSharedPreferences and caches them in static fields. It then concatenates HTTP endpoint URLs
 * from those hosts and the static appKey. Calling clear() drops the cached hosts, so the next
 * getter reads preferences again. APPConfig holds the debugger and console-output flags; init in
 * XMPPConnectionManager reads the debugger flag.
 */
package com.selrilin.sdk;

import com.selrilin.sdk.constants.SDKSharedPreferences;

/**
 * 所有配置
 */

public class CMChatConfig {
	public static String appKey = "default_appKey";
	public static boolean useCMCCLogin = false;
	public static class ServerConfig {
		private static String hmsHost; // 历史记录查询服务地址
		private static String imHost; // 即时消息服务MRS地址
		private static String pafsHost; // 文件上传服务地址
		private static String openfireMrsHost;// Openfire 即时消息服务MRS地址
		public static String xmppConferenceServiceName = "";
		public static String xmppServiceName = "";
		public static final String CONFERENCE = "group.";
		private static String adapterHost;
		private static String authHost;
		/**
		 * The preference default passed in is the field itself, which is null here. While the key
		 * is absent the field stays null and preferences are read again on every call. The pafs,
		 * auth, IM and MRS getters follow the same pattern.
		 */
		private static String getHmsHost() {
			if (null == hmsHost) {
				hmsHost = SDKSharedPreferences.getString("cmcc-im-service-hms", hmsHost);
			}
			return hmsHost;
		}
		private static String getPafsHost() {
			if (null == pafsHost) {
				pafsHost = SDKSharedPreferences.getString("cmcc-im-service-pafs", pafsHost);
			}
			return pafsHost;
		}
		/**
		 * authHost is not reset here, so it keeps its value across a clear.
		 */
		public static void clear() {
			imHost = null;
			hmsHost = null;
			pafsHost = null;
			openfireMrsHost = null;
			adapterHost = null;
		}
		public static String getAUTH_HOST() {
			if (null == authHost) {
				authHost = SDKSharedPreferences.getString("cmcc-im-service-auth", authHost);
			}
			return authHost;
		}
		/**
		 * Only the in-memory field changes here. Unlike setAdapterHost, nothing is written to
		 * preferences.
		 */
		public static void setAuthHost(String host) {
			authHost = host;
		}
		/**
		 * Unlike the other hosts, this one falls back to "adapter.chat.example" when the
		 * preference key is absent.
		 */
		public static String getAdapterHost() {
			if (null == adapterHost) {
				adapterHost = SDKSharedPreferences.getString("cmcc-im-service-adapter", "adapter.chat.example");
			}
			return adapterHost;
		}
		public static void setAdapterHost(String host) {
			SDKSharedPreferences.putString("cmcc-im-service-adapter", host);
			adapterHost = host;
		}
		public static String getIM_HOST() {
			if (null == imHost) {
				imHost = SDKSharedPreferences.getString("cmcc-im-service-mrs", imHost);
			}
			return imHost;
		}
		/**
		 * The port is not cached; each call asks SDKSharedPreferences.getPort, passing 5222.
		 */
		public static int getImPort() {
			return SDKSharedPreferences.getPort(5222);
		}
		public static String getMRS_HOST() {
			if (null == openfireMrsHost) {
				openfireMrsHost = SDKSharedPreferences.getString("cmcc-openfire-service-mrs", openfireMrsHost);
			}
			return openfireMrsHost;
		}
		public static String getServerConfigAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getAdapterHost());
			if(getAdapterHost().equals("203.0.113.50")||getAdapterHost().equals("203.0.113.243")){
				sb.append(":8106");
			}
			sb.append("/imadapter/client/params?appkey=" + CMChatConfig.appKey);
			return sb.toString();
		}
		/**
		 * The port 8100 is appended for hosts ending .50 or .32. The list differs from the config
		 * address above, which checks .243 instead of .32.
		 */
		public static String getPortAdapterAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getAdapterHost());
			if(getAdapterHost().equals("203.0.113.50")||getAdapterHost().equals("203.0.113.32")){
				sb.append(":8100");
			}
			sb.append("/imadapter/client/ofport?appkey=" + CMChatConfig.appKey);
			return sb.toString();
		}
		/**
		 * Type 0 selects the chat path and 1 the group path. Any other value, such as 2 or -1,
		 * selects the received path.
		 */
		public static String getHistoryServerAddress(int _historyType) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getHmsHost());
			if (0 == _historyType)
				sb.append("/hms/manage/selectchat");
			else if (1 == _historyType)
				sb.append("/hms/manage/selectgroup");
			else
				sb.append("/hms/manage/selectreceived");
			return sb.toString();
		}
		public static String getFileServerAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getPafsHost());
			sb.append("/pafs/rest/uploadservices/uploadbynewimagetype?newimagetype=4");
			return sb.toString();
		}
		public static String getNewFileServerAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getPafsHost());
			sb.append("/pafs/rest/uploadservices/uploadfile");
			return sb.toString();
		}
		/**
		 * This uses the same two-host port 8100 rule as getPortAdapterAddress, but applies it to
		 * the pafs host.
		 */
		public static String getCommonFileServerAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getPafsHost());
			if(getPafsHost().equals("203.0.113.50")||getPafsHost().equals("203.0.113.32")){
				sb.append(":8100");
			}
			sb.append("/pafs/rest/uploadservices/uploadfile?type=0");
			return sb.toString();
		}
		public static String getBreakPointUploadFileServerAddress() {
			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getPafsHost());
			sb.append("/pafs/rest/uploadservices/breakpointupload");
			return sb.toString();
		}
		public static String getRegisterViaSMSCodeAddress() {

			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getAUTH_HOST());
			sb.append("/auth/register/reqverifycode");
			return sb.toString();
		}

		public static String getOnPreSMSCodeAddress() {

			StringBuilder sb = new StringBuilder();
			sb.append("http://" + getAUTH_HOST());
			sb.append("/auth/getverifycode");
			return sb.toString();
		}
		/**
		 * The default adapter host is swapped for "im.chat.example", and port 9090 is always
		 * added. appKey and username are concatenated into the query exactly as given.
		 */
		public static String getForgotPasswordAddress(String username) {
			StringBuilder sb = new StringBuilder();
			if(getAdapterHost().equals("adapter.chat.example")){
				sb.append("http://" + "im.chat.example");
			}else{
				sb.append("http://" + getAdapterHost());
			}
			sb.append(":9090");
			sb.append("/plugins/openservice/userv2?action=getPassword&appkey="
					+ CMChatConfig.appKey + "&username=" + username);
			return sb.toString();
		}
	}
	public static class APPConfig {
		public static final String EXTRA_STORAGE_ROOT_DIR = "/xmpp";
		/**
		 * The default is true.
		 */
		private static boolean debuggerEnabled = true;
		/**
		 * The default is false.
		 */
		private static boolean systemOutEnabled = false;
		public static boolean isDebuggerEnabled() {
			return debuggerEnabled;
		}
		public static boolean isSystemoutEnabled() {
			return systemOutEnabled;
		}
		public static void setDebuggerEnabled(boolean enabled) {
			debuggerEnabled = enabled;
		}
		public static void setSystemOutEnabled(boolean enabled) {
			systemOutEnabled = enabled;
		}
	}
}
