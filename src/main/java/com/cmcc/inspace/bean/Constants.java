/*
 * Collects the app's shared constants. These include SharedPreferences keys and key prefixes,
 * broadcast actions, status and type codes, page identifiers, screen titles, and one shared
 * image-loading configuration. Most codes are Strings, so callers must compare them with equals. A
 * few fields are non-final statics that any code can reassign and that act as app-wide shared
 * state: picDensity, the isNeedRefreshHemiShop and isChangeUser flags, versionName, appSign,
 * applicationContext and DES_KEY.
 */
package com.cmcc.inspace.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.inspace.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 
 * @Description:提供项目中的常量信息
 * @File: Constants.java
 * 
 * 
 */

public class Constants {
	
	/**
	 * 生产环境安全密钥
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	public static final String SQLITE_KEY = "YOUR_SQLITE_KEY";
	public static final String LITTLE_KEY = "000000";
	public static final String LOGIN_KEY = "11111111";
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String API_SECRET = "YOUR_API_SECRET";
	public static final String FIRM_API_TOKEN = "YOUR_FIRM_API_TOKEN";
	public static final String AOI_APPID = "YOUR_AOI_APPID" ;

	public static final String FIRM_APP_ID = "YOUR_FIRM_APP_ID";

	/**
	 * 火米分享签到等重要接口标记签别，以便和默认空字符串加已区分
	 */
	public static final String SIGN_FALSE = "0";

	public static final String SIGN_TRUE = "1";

	/**
	 * 微信分享时区分分享方式
	 */

	public static final String WX_INVITE = "120";

	/**
	 * WX_SHARE ("130") equals ADD_SHARE, and WX_INVITE ("120") equals ADD_INVITE_FRIENDS. A check
	 * against one of these constants therefore also matches its twin.
	 */
	public static final String WX_SHARE = "130";

	/**
	 * 用来记录每次安装只显示一次小提示的标记
	 */
	public static final String SP_IS_LITTLE_REGISTER = "isLittleRegister";

	/**
	 * 点击通知或者小通知回到主界面需要发出broadcast去改变主Activity的界面
	 */
	public static final String INTENT_ACTION_NOTIFY_MAIN = "com.cmcc.inspect.main";

	/**
	 * A receiver matches only an IntentFilter action string that is identical character for
	 * character. Each action here must be registered and sent with exactly this literal.
	 */
	public static final String INTENT_ACTION_ACCOUNT_CONFLICT = "com.cmcc.inspace.account.conflict";

	/**
	 * 缓存首页数据时用到的素材
	 */
	public static final String SP_BANNER_RESULT = "cache_banner_result";
	/**
	 * This key and the other cache_ keys name SharedPreferences entries that hold cached page
	 * results.
	 */
	public static final String SP_CURRENT_DATA = "cache_current_data";
	public static final String SP_TOTAL_DATA = "cache_total_data";
	public static final String SP_ENTRIES_RESULT = "entries_result";

	/**
	 * Notice types run from "1" to "4" as strings, so "1".equals(type) selects team notices.
	 */
	public static final String NOTICE_TYPE_TEAM = "1";
	public static final String NOTICE_TYPE_ASSET = "2";
	public static final String NOTICE_TYPE_PROJECT = "3";
	public static final String NOTICE_TYPE_SYSTEM = "4";

	public static final String SP_NOTICE_RESULT = "cache_notice";
	/**
	 * Boolean-like preference values are saved as the strings "YES" and "NO". For example,
	 * BackGroundService stores STRING_TRUE under SP_IS_LITTLE_REGISTER.
	 */
	public static final String STRING_TRUE = "YES";
	public static final String STRING_FALSE = "NO";
	/**
	 * 缓存创客空间时要用到的素材
	 */
	public static final String SP_CHUANGKE_SPACE_RESULT = "cache_chuangke_space_result";
	public static final String SP_INNOVATE_RESULT = "cache_innovate_result";
	public static final String SP_EVENT_RESULT = "cache_event_result";
	public static final String SP_CHUANGKE_SPACE_DYNAMIC_INFO_LIST = "cache_chuangke_space_list";
	/**
	 * 缓存主线团队时要用到的素材
	 */
	public static final String SP_TEAM_RESULT = "cache_team_result";
	public static final String SP_TEAM_GUIDE_RESULT = "cache_team_guide_result";

	public static final String PIC_START_PAGE_PATH = "/START/";
	public static final String PIC_720 = "2x";
	public static final String PIC_1080 = "3x";
	/**
	 * This field is mutable and starts at "3x". Assigning PIC_720 switches it to "2x" for every
	 * reader.
	 */
	public static String picDensity = PIC_1080;

	/**
	 * 主线众筹和全部众筹时缓存或者加载时需要用到的值
	 */
	public static final String SP_PROJECT_RESULT = "cache_project_result";
	/**
	 * This is a prefix. A page number is appended to it, for example "cache_project_list_" + 2
	 * gives "cache_project_list_2". Each page therefore gets its own entry.
	 */
	public static final String SP_PROJECT_LIST_RESULT = "cache_project_list_";// +页面
	/**
	 * This uses the same prefix scheme as the project list: the page number is appended.
	 */
	public static final String SP_EVENT_LIST_RESULT = "cache_event_list_";

	public static final int EXPECT_FUND_ITEM = 1;
	public static final String EXPECT_FUND = "7月4日众筹正式上线";

	/**
	 * 团队队长时是用到的数据和发帖的判断与权限
	 */
	public static final String IDENTITY_NOT_CHINAMOBIEL = "0";
	public static final String IDENTITY_PERSONNAL = "1";
	/**
	 * IDENTITY_STAFF is an int, while the other identity codes are Strings ("0", "1", "3", "4").
	 * Matching it against a String code needs a conversion such as String.valueOf(IDENTITY_STAFF).
	 */
	public static final int IDENTITY_STAFF = 2;
	public static final String IDENTITY_JUDGE = "3";
	public static final String IDENTITY_TEAM = "4";

	public static final String TITLE_ALREADY_INVEST_PROJECT = "已投项目";

	/**
	 * 我的资产标题
	 */
	public static final String ACTIVITY_MY_GRADE = "我的等级";

	public static final String ACTIVITY_MY_WEALTH = "我的资产";

	public static final String ACTIVITY_MY_DEMAND_LIST = "需求榜单";
	public static final String ACTIVITY_MY_DEMAND_DETAIL = "需求详情";

	public static final String ACTIVITY_TEAM_WEALTH = "团队资产";
	public static final String ACTIVITY_TEAM_DETAIL = "团队详情";

	public static final String ACTIVITY_WEALTH_BILL = "资产明细";
	public static final String ACTIVITY_PROJECT_DETAIL = "众筹详情";

	public static final String ACTIVITY_ALREADY_INVEST_PROJECT = "已投项目";

	public static final String ACTIVITY_MY_RICH_LIST = "财富排行榜";

	public static final String ACTIVITY_TEAM_LIST = "入驻团队";

	public static final String ACTIVITY_INNOVATE = "创新成果";

	public static final String ACTIVITY_INCUBATOR_ACHIEVE = "孵化成果";

	public static final String ACTIVITY_TEAM = "精选活动";

	public static final String ACTIVITY_CHUANGKE_SPACE = "创客空间";

	/**
	 * 项目进展页面左侧按钮文字
	 */
	public static final String PROPOSITION_OVERDUE = "600";
	/**
	 * Each project progress code is a string ("200" to "800"), so a server code must be compared
	 * with equals, for example REVIEW_NOW.equals(code) for "400".
	 */
	public static final String REVIEW_NOW = "400";
	public static final String DABANG_NOW = "200";
	public static final String DABANG_SUCCESS = "500";
	public static final String DABANG_STOP = "300";
	public static final String DABANG_FAIL = "800";

	/**
	 * The incubation codes continue the same string scheme with "700", "900" and "1000".
	 */
	public static final String INCUBATION_SUCCESS = "900";
	public static final String INCUBATION_NOW = "700";
	public static final String INCUBATION_FAIL = "1000";

	/**
	 * 项目进展页面届时页面右侧项目状态中状态码
	 */
	public static final String TEAM_STATUS_ENTER = "9";
	/**
	 * Team status codes run from "9" to "12" as strings.
	 */
	public static final String TEAM_STATUS_REVIEWING = "10";
	public static final String TEAM_STATUS_REVIEW_FAIL = "11";
	public static final String TEAM_STATUS_INCUBATION = "12";

	/**
	 * 判断栏目下队长是否为空
	 */
	public static final String SP_CACHE_TEAM_CAPTAIN = "cache_team_captain";
	/**
	 * 判断栏目下成员是否为空
	 */
	public static final String SP_CACHE_TEAM_MEMBERS = "cache_team_members";
	/**
	 * 缓存孵化成果列表
	 */
	public static final String SP_CACHE_INCUBATOR_LIST = "cache_incubator_achieve_list";

	/**
	 * 缓存政策列表
	 */
	public static final String SP_CACHE_POLICY_LIST = "cache_policy_list";

	public static final String SP_EMAIL = "email";
	public static final String SP_PHONE = "phone";
	public static final String SP_COMPANY = "company";
	public static final String SP_CHARACTER = "character";
	/**
	 * 方法 是否需要隐藏全圈
	 */
	public static final String SP_IS_NEED_HIDE_QUAN = "isNeedHideQuan";

	/**
	 * 做了判断再切换到火米商城的标记，在为YES的时候切换后设置回到NO
	 */
	public static boolean isNeedRefreshHemiShop = false;

	/**
	 * 切换用户的标记两个作用，（1）在用户切换时使mainActivity获取到切换后的用户名（2）在手势注册界面取到相应的值向服务器发出请求改变账号
	 * ,不是同一个人的话点击返回到登录页面
	 */
	public static boolean isChangeUser = false;

	/* 基本参数 versionName对应现在的版本信息 */
	public static String versionName = "";
	/**
	 * This is a primitive int, so it reads 0 until it is assigned.
	 */
	public static int appSign;

	/**
	 * SharedPreferences边存边取的名字，for循环取时需要用到
	 */
	public static final String SP_VERSION_NAME = "appVersionName";
	/**
	 * These keys name SharedPreferences entries that are written and read one by one.
	 */
	public static final String SP_NAME_LABEL = "nameLabel";
	public static final String SP_USER_NAME = "userName";
	public static final String SP_AVATAR = "avater";
	public static final String SP_SHARE_TYPE = "shareType";
	public static final String SP_IS_FIRST_USER_LOGIN = "isFirstLogin";
	public static final String SP_IS_USER_NEED_UPDATE = "isUserNeedUpdate";
	public static final String SP_RAMOM_SALT = "saltRandom";
	public static final String SP_GESTURE_MAXNUMBER = "cache_gesture_max_number";
	public static final String SP_LOGIN_ACCOUNT = "lacct";
	public static final String SP_PASSWORD = "pword";
	public static final String SP_TOKEN = "login_token";
	public static final String SP_USER_INVITE = "inviteCode";
	public static final String SP_USER_ID = "userId";
	public static final String SP_TEAM_ASSETS = "teamAssets";
	public static final String SP_ASSETS = "assets";
	public static final String SP_RANK = "rankNumber";
	public static final String SP_UNREADMESSAGES = "unreadMessages";
	public static final String SP_TRYTIME_CURRENT_DATE = "cache_gesture_try_date";
	public static final String SP_MY_GRADE_DATA = "myGradeData";
	/**
	 * This is a prefix; a suffix is appended to build each list's key, as with
	 * SP_PROJECT_LIST_RESULT.
	 */
	public static final String SP_MY_DEMAND_LIST_RESULT = "cache_my_demand_list_";
	public static final String SP_CHAT_NAME = "chatName";
	public static final String SP_MY_HEMI_TASK = "cache_my_hemi_tasks";
	public static final String SP_MY_HEMI_SHOP_REGULAR = "my_hemi_shop_regular";
	/** 更新下载状态，升级状态使用，不要随便改变 */
	public static final int DOWNLOAD_YES = 1;
	public static final String JSON_ERROR_MESSAGE = "网络不可用";

	/**
	 * This is static and stays null until assigned, so any use before assignment fails.
	 */
	public static Context applicationContext;

	/**
	 * 界面常量定义
	 */
	public static final String PAGE_DEMANDLIST_DETAIL = "demandListDetail";
	/**
	 * These page identifiers are plain strings that name a target screen.
	 */
	public static final String PAGE_TEAM_DETAIL = "teamDetail";
	public static final String PAGE_CROWDFUND_DETAIL = "crowdfundDetail";
	public static final String PAGE_INNOVATE_DATAIL = "innovateDetail";
	public static final String PAGE_EVENT_DETAIL = "eventDetail";
	public static final String PAGE_TRAIN_DETAIL = "trainDetail";
	public static final String PAGE_INCUBAROR_ACHIEVE_DETAIL = "incubatorAchieveDetail";
	public static final String PAGE_POLICY = "discoverPolicyDetail";
	public static final String PAGE_WEB_VIEW = "webView";
	public static final String PAGE_HEMI_SHOP = "hemiShop";

	/**
	 * TO_ codes "0" to "5" each select a destination screen. For example, "2" selects event
	 * detail.
	 */
	public static final String TO_MAIN_ACTIVITY = "0";
	public static final String TO_DEMAND_DETAIL_ACTIVITY = "1";
	public static final String TO_EVENT_DETAIL_ACTIVITY = "2";
	public static final String TO_TRAIN_DETAIL_ACTIVITY = "3";
	public static final String TO_CROWD_DETAIL_ACTIVITY = "4";
	public static final String TO_WEBVIEW_ACTIVITY = "5";

	public static final String CHAT_FROM_USER_NAME = "chat_from_user_name";
	public static final String CHAT_FROM_ID = "chat_from_id";
	public static final String TITLE_NAME = "title_name";

	/**
	 * RecentEnentsActivity==
	 */
	public static final String RECENT_ENENTS = "hotActivities";

	/**
	 * This is non-final, so any code can replace it at run time.
	 */
	public static String DES_KEY = "YOUR_DES_KEY";

	public static final String TITLE_ABOUT_US = "关于我们";

	public static final String TITLE_PROJECT_FRAGMENT = "全部众筹";

	public static final String APP_WEBVIEW_CACHE = "webview/cache/";

	/**
	 * The HEMI_ codes "0" to "4" distinguish the ways of earning, from inviting friends to signing
	 * in.
	 */
	public static final String HEMI_INVITE_FRIENDS = "0";
	public static final String HEMI_INPUT_INVITE_CODE = "1";
	public static final String HEMI_SHARE = "2";
	public static final String HEMI_TOPIC_FATIE = "3";
	public static final String HEMI_SIGN = "4";

	public static final String EVENT_ID_SHARE_TIME_LINE = "kINS_TRACE_EVENT_ID_Timeline";
	public static final String EVENT_ID_SHARE_FRIEDNS = "kINS_TRACE_EVENT_ID_Session";

	public static final String TRACE_LABEL_ENVENT = "event";
	/**
	 * The ADD_ codes are string action codes: invite "120", invited "121", sign "110", share
	 * "130", post "160".
	 */
	public static final String ADD_INVITE_FRIENDS = "120";
	public static final String ADD_BE_INVITED = "121";
	public static final String ADD_SHARE = "130";
	public static final String ADD_SIGN = "110";
	public static final String ADD_FATIE = "160";

	public static final int COMMENT_MAX_SIZE = 300;

	/**
	 * One shared set of image options. It shows the same default drawable while loading, for an
	 * empty URI and on failure, and caches in memory and on disk. RGB_565 uses 2 bytes per pixel
	 * instead of 4, so a 100×100 image takes 20,000 bytes rather than 40,000.
	 */
	public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.img_loading_default)
			.showImageOnFail(R.drawable.img_loading_default)
			.showImageOnLoading(R.drawable.img_loading_default)
			.cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	// 设备展示不同颜色需要的背景图
	public static final int[] CHILD_FIELD_DRAWABLE = new int[] {
		R.drawable.img_rectengle_orange_child_field,
		R.drawable.img_rectengle_green_child_field,
		R.drawable.img_rectengle_blue_child_field };
		
	public static final String CURRENCY = "和米";
	public static final String UNIT = "";
	
	public static final int CHATTYPE_RECEIVE = 0;
	/**
	 * This evaluates to 1, so the two chat types occupy the consecutive values 0 and 1.
	 */
	public static final int CHATTYPE_SEND = CHATTYPE_RECEIVE + 1;
}
