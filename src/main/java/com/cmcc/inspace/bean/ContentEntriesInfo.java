package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 创新空间页面上部分内容轮播　MainAcitivity-->创新空间-->中间滑动栏
 * @File: ContentEntriesInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class ContentEntriesInfo {
	
	/**
	 * Null until filled; check before iterating.
	 */
	public ArrayList<Details> contentEntries;
	/**
	 * A non-static inner class, so each entry holds a reference to the outer object.
	 */
	public class Details {
		public String resUrl;
		/**
		 * "0" means no native jump; any other value asks for native navigation.
		 */
		public String redirectNative;
		public String picUrl;
		public String contentEntryName;
		public String webViewTitle;
		public String webViewUrl;
		public String contentEntryLabel;
		public String id;
		public String contentEntryInfo;
		/**
		 * Login and user-info requirements arrive as strings, not booleans.
		 */
		public String isNeedUserInfo;
		public String isNeedLogin;
	}
	/*                  "redirectNative":"0",
                        "picUrl": "商家banner图片URL",
                        "contentEntryName":"入口名称",
                "webViewTitle" :"网页标题", 
                "webViewUrl" : "网页URL",
                "contentEntryLabel":"入口标签",
                "contentEntryInfo": "标准化入口跳转的标志", 
                id:"入口id"
                isNeedLogin:
                isNeedUserInfo:
                "redirectNative": "非0表示 您可能想要有跳转原生逻辑",
                picUrl: 入口图片地址
                contentEntryName: 入口名称    
                webViewTitle:内嵌网页标题
                webViewUrl:跳转地址
                */
}
