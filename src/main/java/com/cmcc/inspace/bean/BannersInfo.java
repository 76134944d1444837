package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 首页广告轮播图所用Bean
 * @File: BannersInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class BannersInfo {

	public ArrayList<Banner> headBanners;

	public class Banner {
		public String id;
		public String resUrl;
		public String redirectUrl;

		/**
		 * Used as the navigation bar title when the banner opens an outer link.
		 */
		public String redirectTitle;
		/* 外链跳转导航栏标题 */

		public String inAppLink;
		/* 0:首页，1:详情页，2:外链，3:内嵌网页，4:其他 */

		public LinkParam inAppLinkParams;

		/**
		 * isNeedLogin and isNeedUserInfo are the strings "1" (yes) or "0" (no).
		 */
		public String isNeedLogin;

		public String isNeedUserInfo;

		/**
		 * Nested two levels deep as inner classes.
		 */
		public class LinkParam {
			public String sortName;

			public String itemName;
		}

	}

	/*
	 * 备注: 1.inAppLink 和 inAppLinkParams 当inAppLink=0时inAppLinkParams内容则为空，
	 * 当inAppLink>0时inAppLinkParams内容根据逻辑取值，原则上itemName 和 sortName 都不为空 ； 2.inAppLinkParams同样会有多个字段为空的情况。
	 * 
	 * "id": "1", "resUrl": "图片地址", "redirectUrl": "跳转地址" "redirectTitle":外链跳转导航栏标题
	 * inAppLink：0:首页，1:详情页，2:外链，3:内嵌网页，4:其他 inAppLinkParams: { sortName:非空 类型
	 * itemName:非空 id } isNeedLogin：1是0否 isNeedUserInfo：1是0否
	 */

}
