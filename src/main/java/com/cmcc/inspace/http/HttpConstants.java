/*
 * Gathers the static constants the app's HTTP layer uses to identify requests: integer request
 * type codes, string tags, endpoint URLs, expected status codes and the error texts shown to
 * users. Most endpoint URLs are final strings built from the non-final URL_BASE or URL_BASE_HTML
 * during class initialization. The static block runs selectServer before those URLs are built, so
 * each URL captures whatever host selectServer left in place. Java runs static initializers in
 * source order, so the block must stay between the base-URL fields and the first derived URL. The
 * nested HttpResponse enum pairs HTTP status codes with display messages that mirror the numeric
 * CODE_ constants.
 */
package com.cmcc.inspace.http;

/**
 * Every member is static, so each field is shared across the whole process. URL_BASE,
 * URL_BASE_HTML and URL_HEMI_SHOP_MAIN are the only static fields that are not final.
 */
public class HttpConstants {
    /**
     * 服务器测试版本
     */
    public static final boolean isTestOrDev = false;
    /*
     *http请求类型
     */
    public static final int TYPE_GET_MESSAGE_CODE = 0;
    /**
     * The request type codes run from 0 through 77 with no gaps or repeats. A new request type
     * needs an unused value, and the two failure codes further down sit well outside this range.
     */
    public static final int TYPE_VEIFY_MESSAGE_CODE = 1;
    public static final int TYPE_VEIFY_MESSAGE_LOGIN_CODE = 2;
    /**
     * Many type codes match a TAG_ and URL_ pair further down by name, for example TYPE_LOGIN with
     * TAG_LOGIN and URL_LOGIN. The numbers themselves never appear in any URL.
     */
    public static final int TYPE_LOGIN = 3;
    public static final int TYPE_GET_PERSONAL_SET = 4;
    public static final int TYPE_SERVICE_BANNERS = 5;
    public static final int TYPE_ANNOUNCEMENT = 6;
    public static final int TYPE_CONTENT_ENTRIES = 7;
    public static final int TYPE_CONTENT_ENTRIES_SORTS = 8;
    public static final int TYPE_EVENT_LIST = 9;
    public static final int TYPE_CONTENT_ENTRIES_DETAIL = 10;
    public static final int TYPE_INNOVATE_LIST = 11;
    public static final int TYPE_GET_TEAM_LIST = 12;
    public static final int TYPE_EVENT_DETAIL = 13;
    public static final int TYPE_INNOVATE_DETAIL = 14;
    public static final int TYPE_CHECK_UPDATE = 15;
    public static final int TYPE_GET_TEAM_DETAIL = 16;
    public static final int TYPE_GET_CAPTAIN = 17;
    public static final int TYPE_GET_MEMBERS = 18;
    public static final int TYPE_CROWDFUND_GUIDE = 19;
    public static final int TYPE_CROWDFUND_LIST = 20;
    public static final int TYPE_CROWDFUND_DETAIL = 21;
    public static final int TYPE_INVEST_COMMIT = 22;
    public static final int TYPE_INVEST_CONFIRM = 23;
    public static final int TYPE_MY_RICH_LIST = 24;
    public static final int TYPE_WEALTH_BILL = 25;
    public static final int TYPE_SET_PASSWORD = 26;
    public static final int TYPE_ACTIVITY_SIGN = 27;
    public static final int TYPE_SHARE_FRIENDS = 28;
    public static final int TYPE_SIGN = 29;
    public static final int TYPE_NOTIFY_LITTLELC_REGISTER = 30;
    public static final int TYPE_GET_HEXIAOCHUANG = 31;
    public static final int TYPE_MY_NOTICE = 32;
    public static final int TYPE_MY_DEMAND_LIST = 33;
    public static final int TYPE_GET_DOWNLOADTOKEN = 34;
    public static final int TYPE_GET_INSTALL = 35;
    public static final int TYPE_FORCE_UPDATE = 36;
    public static final int TYPE_SEARCH_LIST = 37;
    public static final int TYPE_MY_NOTICE_LIST = 38;
    public static final int TYPE_MY_NOTICE_DELETE = 39;
    public static final int TYPE_MY_NOTICE_READ = 40;
    public static final int TYPE_GET_USER_INFO = 41;
    public static final int TYPE_TO_MAKE_HEMI = 42;
    public static final int TYPE_INPUT_INVITE_CODE = 43;
    public static final int TYPE_INVITE_FRIENDS = 44;
    public static final int TYPE_GET_CROWDFUND_COMMENTS = 45;
    public static final int TYPE_POST_CROWDFUND_COMMENTS = 46;
    public static final int TYPE_DELETE_CROWDFUND_COMMENTS = 47;
    public static final int TYPE_MY_GRADE = 48;
    public static final int TYPE_MYDEMAND_LIST_DETAIL = 49;
    public static final int TYPE_INVESTED_PROJECT = 50;
    public static final int TYPE_GET_HEMI_TOKEN = 51;
    public static final int TYPE_GET_ECHO = 52;
    public static final int TYPE_GET_TEAM_COMMENTS = 53;
    public static final int TYPE_POST_TEAM_COMMENTS = 54;
    public static final int TYPE_DELETE_TEAM_COMMENTS = 55;
    public static final int TYPE_TEAM_GUIDE = 56;
    public static final int TYPE_CHUANGKE_SPACE_GUIDE = 57;
    public static final int TYPE_PROJECT_DATA_NUM = 58;
    public static final int TYPE_COMPANY_PROJECT_STATE_NUM = 59;
    public static final int TYPE_NATION_PROJECT_STAT = 60;
    public static final int TYPE_COMPANY_STATE_PROJECT_LIST = 61;
    public static final int TYPE_COMPANY_START_UP = 62;
    public static final int TYPE_START_UP_RANK = 63;
    public static final int TYPE_INDEX_DESC = 64;
    public static final int TYPE_GET_NOTICE_ANNOUNCETMENT = 65;
    public static final int TYPE_GET_START_PAGE = 66;
    public static final int TYPE_PROJECT_TOTAL_DATA_NUM = 67;
    public static final int TYPE_INCUBATOR_ACHIEVE_LIST = 68;
    public static final int TYPE_INCUBATOR_ACHIEVE_SEARCH_LIST = 69;
    public static final int TYPE_INCUBATOR_ACHIEVE_DETAIL = 70;
    public static final int TYPE_DISCOVER_VIEWPAGER_POLICY = 71;
    public static final int TYPE_DISCOVER_SEARCH_POLICY = 72;
    public static final int TYPE_DISCOVER_SEARCH_EVENT = 73;
    public static final int TYPE_GET_PROJECT_NUMBER_INCUBATOR = 74;
    //众创空间动态消息列表
    public static final int TYPE_CHUANGKE_SPACE_DYMANIC_INFO_LIST = 75;
    //众创空间动态消息详情
    public static final int TYPE_CHUANGKE_SPACE_DETAIL = 76;
    //获取用户隐私条款
    public static final int TYPE_GET_USER_PRIVACY = 77;

    /**
     * TYPE_HTTP_FAIL (9999) and TYPE_NET_ERROR (9998) sit far above the request codes 0 to 77, so
     * a failure code cannot collide with a request type.
     */
    public static final int TYPE_HTTP_FAIL = 9999;
    public static final int TYPE_NET_ERROR = 9998;
    /*
     *http返回的错误码
     */
    public static final int CODE_CORRECT = 1000;
    /**
     * The codes from 200 to 500 are standard HTTP statuses and repeat the values in the
     * HttpResponse enum at the end. CODE_CORRECT (1000) and CODE_OTHER_LOGIN (1015) lie outside
     * the HTTP range and have no enum entry.
     */
    public static final int CODE_RETURN_SUCESS = 200;
    public static final int CODE_CREATE_SUCESS = 201;
    public static final int CODE_DELET_SUCESS = 204;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_SERVER_ERRORS = 500;
    public static final int CODE_OTHER_LOGIN = 1015;   //账号在其他设备登录
    /*
    * 网络和服务器错误信息
    */
    public static final String MESSAGE_NET_ERROR = "网络不可用";
    /**
     * MESSAGE_NET_ERROR and MESSAGE_SERVER_ERROR hold identical text, so the user sees one message
     * in both cases. Code that needs to tell the two apart must check the type or status code, not
     * the string.
     */
    public static final String MESSAGE_SERVER_ERROR = "网络不可用";
    /*
    * 服务器数据错误
    */
    public static final String SERVER_DATA_ERROR = "服务器数据异常";
    /*
    * 服务器没有数据，显示空界面
    */
    public static final String SERVER_NO_DATA = "没有数据";

    public static final int PAGE = 1;
    public static final int PER_PAGE = 2;


    ///////////////////////URL/////////////////////
    public static String URL_BASE = "https://portal.example/api/rest";
    /**
     * URL_BASE_HTML is the root for the web-page links such as URL_SHARE_APP, and URL_BASE is the
     * root for the REST endpoints. Both are non-final so that selectServer can replace them before
     * the derived URLs are built.
     */
    public static String URL_BASE_HTML = "https://portal.example";
    /**
     * selectServer never changes this shop host, so it stays the same whichever server is chosen.
     * No URL in this class is built from it.
     */
    public static String URL_HEMI_SHOP_MAIN = "https://mall-service.example";
    /**
     * 选择服务器
     */
    public static void selectServer() {
        // isTestOrDev is the compile-time constant false, so as written this branch is skipped and
        // URL_BASE and URL_BASE_HTML keep the hosts assigned above.
        if (isTestOrDev) {
            // Only URL_BASE and URL_BASE_HTML are switched. Calling selectServer after class
            // initialization changes these two fields but not the final URLs already built from
            // them.
            URL_BASE = "https://staging.example/api/rest";   //测试服务器地址
            URL_BASE_HTML = "https://staging.example";       //测试网络h5地址
        }
    }

    // 在拼接下面的URL之前先选择服务器
    static {
        // This call runs after the three base fields are assigned and before URL_GET_MESSAGE_CODE
        // and every later derived URL are built. If the block moved below them, those URLs would
        // keep the hosts from before selection.
        selectServer();
    }

    /*
   * 普通参数值关键字
   */
    public static final String KEY_VALUE_CROWDFUNDINGS = "crowdfundings";
    /**
     * The four KEY_VALUE_ strings are bare lowercase words with no slash or suffix, so they are
     * not paths and are never joined to URL_BASE.
     */
    public static final String KEY_VALUE_ACHIEVEMENTS = "achievements";
    public static final String KEY_VALUE_TEAMS = "teams";
    public static final String KEY_VALUE_ACTIVITIES = "activities";
    public static final String KEY_CONTENT_ENTRIES_SORTS = "content_entry_name";


    //获取验证码
    public static final String TAG_GET_MESSAGE_CODE = "tag_get_message_code";
    /**
     * URL_BASE is not final, so this concatenation is not a compile-time constant. It is evaluated
     * once during class initialization, after selectServer, and the result never changes even if
     * URL_BASE is reassigned later. The same holds for every URL built from URL_BASE or
     * URL_BASE_HTML.
     */
    public static final String URL_GET_MESSAGE_CODE = URL_BASE + "/users/authcode/send.json";
    //验证验证码
    public static final String TAG_VERIFY_MESSAGE_CODE = "tag_verify_message_code";
    public static final String URL_VERIFY_MESSAGE_CODE = URL_BASE + "/users/authcode/verify.json";
    //验证验证码（登录）
    public static final String TAG_VERIFY_MESSAGE_LOGIN_CODE = "tag_verify_message_login_code";
    public static final String URL_VERIFY_MESSAGE_LOGIN_CODE = URL_BASE + "/users/authcode/login.json";
    /**
     * The ENC endpoint uses a separate loginhash path for the same flow as the URL directly above.
     * The caller chooses which one to use; this class only declares both.
     */
    public static final String URL_VERIFY_MESSAGE_LOGIN_CODE_ENC = URL_BASE + "/users/authcode/loginhash.json";
    //登录
    public static final String TAG_LOGIN = "tag_login";
    public static final String URL_LOGIN = URL_BASE + "/users/login.json";
    /**
     * Login also has a plain endpoint and a loginhash endpoint, but only one TAG_LOGIN and one
     * TYPE_LOGIN are declared for the pair.
     */
    public static final String URL_LOGIN_ENC = URL_BASE + "/users/loginhash.json";
    //设置密码
    public static final String TAG_SET_PASSWORD = "tag_set_password";
    public static final String URL_SET_PASSWORD = URL_BASE + "/users/pwd/authcode/setting.json";
    //获取个人设置部分信息
    public static final String TAG_GET_PERSONAL_SET = "tag_get_personal_set";
    /**
     * This URL ends with a slash and has no .json suffix, so the caller must append the remaining
     * path segment before sending. URL_GET_HEXIAOCHUANG and URL_MY_DEMAND_LIST_DETAIL follow the
     * same pattern.
     */
    public static final String URL_GET_PERSONAL_SET = URL_BASE + "/setting/";
    //获取团队部分信息
    public static final String TAG_GET_TEAM_LIST = "tag_team_list";
    public static final String TAG_GET_TEAM_DETAIL = "tag_get_team_detail";
    public static final String URL_SERVICE_TEAM = URL_BASE + "/teams/teamsFirstList.json";
    public static final String URL_SERVICE_TEAM_DETAIL = URL_BASE + "/teams/teamsDetail.json";
    //通道数据请求
    public static final String TAG_SERVICE_BANNERS = "tag_service_banners";
    public static final String URL_SERVICE_BANNERS = URL_BASE + "/service/head_banners.json";
    //广播连接
    public static final String TAG_ANNOUNCEMENT = "tag_announcement";
    public static final String URL_ANNOUNCEMENT = URL_BASE + "/service/announcement.json";
    //“创空间”活动大赛请求
    public static final String TAG_CONTENT_ENTRIES = "tag_content_entrie";
    public static final String URL_CONTENT_ENTRIES = URL_BASE + "/service/content_entries.json";
    //版本更新请求
    public static final String TAG_FORCE_UPDATE = "tag_force_update";
    public static final String URL_FORCE_UPDATE = URL_BASE + "/apps/version.json";
    //团队队长
    public static final String TAG_GET_CAPTAIN = "tag_get_captain";
    public static final String URL_GET_CAPTAIN = URL_BASE + "/teams/captains.json";
    //队员
    public static final String TAG_GET_MEMBERS = "tag_get_members";
    public static final String URL_GET_MEMBERS = URL_BASE + "/teams/members.json";
    //产品分类详情
    public static final String TAG_CONTENT_ENTRIES_SORTS = "tag_content_entrie_sorts";
    public static final String URL_CONTENT_ENTRIES_SORTS = URL_BASE + "/service/content_entries/sorts.json";
    //通知小C上线注册
    public static final String TAG_NOTIFY_LITTLELC_REGISTER = "tag_notify_littlelc_register";
    /**
     * Unlike most REST endpoints here, this path has no .json suffix and is used exactly as
     * written.
     */
    public static final String URL_NOTIFY_LITTLELC_REGISTER = URL_BASE + "/chating/selrilin/register";
    //获取用户信息
    public static final String TAG_GET_USER_INFO = "tag_get_user_info";
    public static final String URL_GET_USER_INFO = URL_BASE + "/users/info.json";
    //创空间内容详情
    public static final String TAG_CONTENT_ENTRIES_DETAIL = "tag_content_entries_details";
    /**
     * This URL is named URL_CONTENT_ENTRIES_SORTS_DETAIL while its tag is
     * TAG_CONTENT_ENTRIES_DETAIL, and it has no .json suffix. When tracing this request, search by
     * path rather than by a matching name.
     */
    public static final String URL_CONTENT_ENTRIES_SORTS_DETAIL = URL_BASE + "/service/content_entries/sorts/items";
    //活动大赛列表
    public static final String TAG_EVENT_LIST = "tag_event_list";
    public static final String URL_EVENT_LIST = URL_BASE + "/activity/sorts.json";
    //众筹指引
    public static final String TAG_CROWDFUND_GUIDE = "tag_funding_guide";
    public static final String URL_CROWDFUND_GUIDE = URL_BASE + "/service/funding/sorts.json";
    //众筹列表
    public static final String TAG_CROWDFUND_LIST = "tag_crowdfunding_list";
    public static final String URL_CROWDFUND_LIST = URL_BASE + "/raise/list/listRaiseProject.json";
    //众筹详情
    public static final String TAG_CROWDFUND_DETAIL = "tag_crowdfunding_detail";
    public static final String URL_CROWDFUND_DETAIL = URL_BASE + "/raise/list/detailRaise.json";
    //预投资
    public static final String TAG_INVEST_COMMIT = "tag_invest_commit";
    public static final String URL_INVEST_COMMIT = URL_BASE + "/raise/invest/commit.json";
    //确认投资
    public static final String TAG_INVEST_CONFIRM = "tag_invest_confirm";
    public static final String URL_INVEST_CONFIRM = URL_BASE + "/raise/invest/confirm.json";
    //创新成果列表
    public static final String TAG_INNOVATE_LIST = "tag_service_achievements";
    /**
     * The tag text is tag_service_achievements, not a string derived from the constant name, so
     * logs or lookups keyed by the string will not contain innovate.
     */
    public static final String URL_INNOVATE_LIST = URL_BASE + "/inno/list/listCategory.json";
    //财富账单
    public static final String TAG_WEALTH_BILL = "tag_wealth_bill";
    public static final String URL_WEALTH_BILL = URL_BASE + "/raise/list/listEntry.json";
    //活动大赛详情
    public static final String TAG_EVENT_DETAIL = "tag_event_dtail";
    public static final String URL_EVENT_DETAIL = URL_BASE + "/activity/item.json";
    //创新成果详情
    public static final String TAG_INNOVATE_DETAIL = "tag_innovate_dtail";
    public static final String URL_INNOVATE_DETAIL = URL_BASE + "/inno/list/detailInno.json";
    //富翁榜请求
    public static final String TAG_MY_RICH_LIST = "tag_my_rich_list";
    public static final String URL_MY_RICH_LIST = URL_BASE + "/raise/rank/raiseRank.json";
    //活动报名
    public static final String TAG_ACTIVTTY_SIGN = "tag_activity_sign";
    /**
     * These two fields are spelled ACTIVTTY while the type code is TYPE_ACTIVITY_SIGN, so
     * searching for one spelling will not find the other.
     */
    public static final String URL_ACTIVTTY_SIGN = URL_BASE + "/train/signup.json";
    //增加金额
    public static final String TAG_SHARE_FRIENDS = "tag_share_friends";
    public static final String URL_SHARE_FRIENDS = URL_BASE + "/raise/add/increaseMoney.json";
    //报名检察
    public static final String TAG_SIGN = "tag_sign";
    public static final String URL_SIGN = URL_BASE + "/raise/signup/check.json";
    //获取哔哔小创ID
    public static final String TAG_GET_HEXIAOCHUANG = "tag_get_hexiaochuang";
    public static final String URL_GET_HEXIAOCHUANG = URL_BASE + "/chating/customer_service/";
    //分享app
    public static final String URL_SHARE_APP = URL_BASE_HTML + "/app/invites.html";
    //规则
    public static final String URL_EVENT_RULES = URL_BASE_HTML + "/app/assets.html";
    //合米商城用户协议
    public static final String URL_HEMI_SHOP_REGULAR = URL_BASE_HTML + "/app/hemi.html";
    //团队交流
    public static final String URL_NATIVE_SHARE = URL_BASE_HTML + "/app/teams.html";
    //商城是否需要登录取得的token和passport
    public static final String URL_IS_NEED_QUAN = URL_BASE_HTML + "/assets/checkquanzi.txt";
    //消息
    public static final String TAG_MY_NOTICE = "tag_my_notice";
    /**
     * URL_MY_NOTICE has no .json suffix and a different path from URL_MY_NOTICE_LIST below
     * (user/messages versus messages), so the two are separate endpoints.
     */
    public static final String URL_MY_NOTICE = URL_BASE + "/user/messages";
    //消息列表
    public static final String TAG_MY_NOTICE_LIST = "tag_my_notice_list";
    public static final String URL_MY_NOTICE_LIST = URL_BASE + "/messages/messagelist.json";
    //消息删除
    public static final String TAG_MY_NOTICE_DELETE = "tag_my_notice_delete";
    public static final String URL_MY_NOTICE_DELETE = URL_BASE + "/messages/delete.json";
    //消息阅读
    public static final String TAG_MY_NOTICE_READ = "tag_my_notice_read";
    public static final String URL_MY_NOTICE_READ = URL_BASE + "/messages/read.json";
    //我的需求
    public static final String TAG_MY_DEMAND_LIST = "tag_my_demand_list";
    public static final String URL_MY_DEMAND_LIST = URL_BASE + "/requirement/getList.json";
    /**
     * URL_MY_DEMAND_LIST_DETAIL ends in a slash for an appended segment and has no tag of its own.
     * The tagged detail request uses URL_MYDEMAND_LIST_DETAIL two lines down, which is a different
     * path.
     */
    public static final String URL_MY_DEMAND_LIST_DETAIL = URL_BASE + "/service/demandsList/";
    public static final String TAG_MYDEMAND_LIST_DETAIL = "tag_mydemand_list_detail";
    public static final String URL_MYDEMAND_LIST_DETAIL = URL_BASE + "/requirement/getList/detailRequirement.json";
    //众筹搜索列表
    public static final String TAG_SEARCH_LIST = "tag_search_list";
    /**
     * The tag and type are named SEARCH_LIST, but the URL name adds PROJECT, and the path searches
     * raise projects.
     */
    public static final String URL_PROJECT_SEARCH_LIST = URL_BASE + "/raise/list/searchRaiseProject.json";
    //去制造合米
    public static final String TAG_TO_MAKE_HEMI = "tag_to_make_hemi";
    public static final String URL_TO_MAKE_HEMI_LIST = URL_BASE + "/users/taskList.json";
    //用户填入邀请码
    public static final String TAG_INPUT_INVITE_CODE = "tag_input_invite_code";
    public static final String URL_INPUT_INVITE_CODE = URL_BASE + "/users/invite/inputcode.json";
    //邀请好友
    public static final String TAG_INVITE_FRIENDS = "tag_invite_friends";
    public static final String URL_INVITE_FRIENDS = URL_BASE + "/users/invite/info.json";
    //获取众筹评论
    public static final String TAG_GET_CROWDFUND_COMMENTS = "tag_get_crowdfund_comments";
    public static final String URL_GET_CROWDFUND_COMMENTS = URL_BASE + "/comment/raise/list.json";
    //发表众筹评论
    public static final String TAG_POST_CROWDFUND_COMMENTS = "tag_post_crowdfund_comments";
    public static final String URL_POST_CROWDFUND_COMMENTS = URL_BASE + "/comment/raise/postcomment.json";
    //删除众筹评论
    public static final String TAG_DELETE_CROWDFUND_COMMENTS = "tag_delete_crowdfund_comments";
    public static final String URL_DELETE_CROWDFUND_COMMENTS = URL_BASE + "/comment/raise/deletecomment.json";
    //获取我的等级
    public static final String TAG_MY_GRADE = "tag_my_grade";
    public static final String URL_MY_GRADE = URL_BASE + "/users/userLevel.json";
    //获取我投资的项目
    public static final String TAG_INVESTED_PROJECT = "tag_invested_crowdfund";
    public static final String URL_INVESTED_PROJECT = URL_BASE + "/raise/list/listMyInvestProject.json";
    //获得合米商城token
    public static final String TAG_GET_HEMI_TOKEN = "tag_get_hemi_token";
    public static final String URL_GET_HEMI_TOKEN = URL_BASE + "/users/shopToken.json";
    //众创空间指引
    public static final String TAG_CHAUNGKE_SPACE_GUIDE = "tag_chaungke_space_guide";
    public static final String URL_CHUANGKE_SPACE_GUIDE = URL_BASE + "/service/xspace_list.json";
    //众创空间动态消息列表
    public static final String TAG_GET_CHUANGKE_SPACE_DYNAMIC_INFO = "tag_get_chuangke_space_list";
    /**
     * URL_CHUANGKE_SPACE_LIST and URL_CHUANGKE_SPACE_DETAIL are relative paths with no host.
     * URL_GET_DYNAMIC_INFO_LIST and its detail counterpart already include URL_BASE. A caller
     * using the relative form must add a base itself.
     */
    public static final String URL_CHUANGKE_SPACE_LIST = "/spaceDynamic/spaceDynamicList";
    public static final String URL_GET_DYNAMIC_INFO_LIST = URL_BASE + "/spaceDynamic/spaceDynamicList";
    //众创空间动态消息详情
    public static final String TAG_GET_CHUANGKE_SPACE_DETAIL = "tag_get_chuangke_space_detail";
    public static final String URL_CHUANGKE_SPACE_DETAIL = "/spaceDynamic/spaceDynamicDetail";
    public static final String URL_GET_DYNAMIC_INFO_DETAIL = URL_BASE + "//spaceDynamic/spaceDynamicDetail";
    //数据中心项目数量基本
    public static final String TAG_PROJECT_DATA_NUM = "tag_project_data_num";
    public static final String URL_PROJECT_DATA_NUM = URL_BASE + "/data/projectNum.json";
    //获取全国项目在各个阶段的占比
    public static final String TAG_COMPANY_PROJECT_STATE_NUM = "tag_company_project_state_num";
    public static final String URL_COMAPNY_PROJECT_STATE_NUM = URL_BASE + "/data/spon/projectStateNum.json";
    //全国 数据列表
    public static final String TAG_NATION_PROJECT_STAT = "tag_nation_project_stat";
    public static final String URL_NATION_PROJECT_STAT = URL_BASE + "/data/spon/nationStat.json";
    //大众创业状况的项目列表
    public static final String TAG_COMPANY_STATE_PROJECT_LIST = "tag_company_state_project_list";
    public static final String URL_COMPANY_STATE_PROJECT_LIST = URL_BASE + "/data/spon/projectList.json";
    //获取大众创业首页指数
    public static final String TAG_COMPANY_START_UP = "tag_company_start_up";
    public static final String URL_COMPANY_START_UP = URL_BASE + "/data/spon/startupIndex.json";
    //获取企业创客排行榜列表
    public static final String TAG_START_UP_RANK = "tag_start_up_rank";
    public static final String URL_START_UP_RANK_LIST = URL_BASE + "/data/spon/startupRank.json";
    //获取首页最后几个数据
    public static final String TAG_INDEX_DESC = "tag_index_desc";
    public static final String URL_INDEX_DESC = URL_BASE + "/data/spon/indexDesc.json";
    //获取广播
    public static final String TAG_GET_NOTICE_ANNOUNCEMENT = "tag_get_notice_announce";
    public static final String URL_GET_NOTICE_ANNOUNCE = URL_BASE + "/service/announcementList.json";
    //获取认可证书页，时间
    public static final String TAG_GET_START_PAGE = "tag_get_start_page";
    public static final String URL_GET_START_PAGE = URL_BASE + "/service/startPage.json";
/*孵化成果相关接口*/
    /**
     * 孵化项目成果列表
     */
    public static final String TAG_GET_INCUBATORACHIEVE_LIST = "tag_get_incubatorachieve_list";
    /**
     * The incubator, discover and periods endpoints below share one pattern: a TAG_ string and a
     * URL_ built from URL_BASE, with matching TYPE_ codes 68 to 74 in the same order.
     */
    public static final String URL_GET_INCUBATOR_ACHIEVE_LIST = URL_BASE + "/apiHatchAchv/getList.json";
    /**
     * 孵化项目成果列表查询列表
     */
    public static final String TAG_GET_INCUBATORACHIEVE_SEARCH_LIST = "tag_get_incubatorachieve_search_list";
    public static final String URL_GET_INCUBATORACHIEVE_SEARCH_LIST = URL_BASE + "/apiHatchAchv/searchList.json";
    /**
     * 孵化项目成果详情
     */
    public static final String TAG_GET_INCUBATORACHIEVE_DETAIL = "tag_get_incubatorachieve_detail";
    public static final String URL_GET_INCUBATORACHIEVE_DETAIL = URL_BASE + "/apiHatchAchv/getDetail.json";
    /*发现模块接口*/
    /**
     * 发现模块政策列表
     */
    public static final String TAG_GET_DISCOVER_VIEWPAGER_POLICY = "tag_get_discoverviewpager_policy";
    public static final String URL_GET_DISCOVER_VIEWPAGER_POLICY_LIST = URL_BASE + "/policy/getList.json";
    /**
     * 发现政策查询
     */
    public static final String TAG_GET_DISCOVER_SEARCH_POLICY_LIST = "tag_get_discover_search_policy_list";
    public static final String URL_GET_DISCOVER_SEARCH_POLICY_LIST = URL_BASE + "/policy/getListByName.json";
    /**
     * 发现搜索活动
     */
    public static final String TAG_GET_DISCOVER_SEARCH_EVENT_LIST = "tag_get_discover_search_event_list";
    public static final String URL_GET_DISCOVER_SEARCH_EVENT_LIST = URL_BASE + "/activity/search.json";
    /*高新技术企业期数申请，发布数据接口*/
    /**
     * 孵化项目数据的几个数据接口
     */
    public static final String TAG_GET_PROJECT_NUM_INCUBATOR = "tag_get_project_num_incubator";
    public static final String URL_GET_PROJECT_NUM_INCUBATOR = URL_BASE + "/apiHatchAchv/periods.json";
    /*
   * 登录二维码相关接口
   */
    //扫码获取ECHO
    public static final String TAG_GET_ECHO = "tag_get_echo";
    /**
     * This endpoint sits under a test path segment but is still built from URL_BASE, so the host
     * selectServer chooses applies to it too.
     */
    public static final String URL_GET_ECHO = URL_BASE + "/test/echo.json";
    /**
     * 获取用户隐私条款
     */
    public static final String TAG_GET_USER_PRIVACY = "tag_get_user_privacy";
    /**
     * This URL ends with a question mark, so the caller appends query parameters directly without
     * adding another separator.
     */
    public static final String URL_GET_USER_PRIVACY = URL_BASE + "/apps/getPrivatePolicy?";
    //获取团队讨论列表
    public static final String TAG_GET_TEAM_COMMENTS = "tag_get_team_comments";
    public static final String URL_GET_TEAM_COMMENTS = URL_BASE + "/comment/team/list.json";
    //发表团队评论
    public static final String TAG_POST_TEAM_COMMENTS = "tag_post_team_comments";
    public static final String URL_POST_TEAM_COMMENTS = URL_BASE + "/comment/team/postcomment.json";
    //删除团队评论
    public static final String TAG_DELETE_TEAM_COMMENTS = "tag_delete_team_comments";
    public static final String URL_DELETE_TEAM_COMMENTS = URL_BASE + "/comment/team/deletecomment.json";
    //团队指引
    public static final String TAG_TEAM_GUIDE = "tag_team_guide";
    /**
     * Like URL_GET_PROJECT_NUM_INCUBATOR, this uses a periods.json path, but under teams instead
     * of apiHatchAchv, so the two are distinct endpoints.
     */
    public static final String URL_TEAM_GUIDE = URL_BASE + "/teams/periods.json";

    /*
    * 商城相关URL
    * */
    /*主页*/
    public static final String URL_SHOP_MAIN_PRODUCT = "/site/user/login";
    /**
     * These shop paths are relative and carry no host. None of them is joined to
     * URL_HEMI_SHOP_MAIN or any other base in this class, so the caller must supply the host.
     */
    public static final String ULR_SHOP_SOUYE = "/site/shangmeng/product/main.html";
    public static final String URL_PRODUCT_DETAIL = "/site/shangmeng/product/detail.html";
    public static final String URL_SHOP_ERROR = "/site/exception/error";
    public static final String URL_SHOP_MY_ORDER = "/site/order/myOrder";

    //app更新
    public static final String TAG_CHECK_UPDATE = "tag_check_update";
    /**
     * These three tags match by name the type codes TYPE_CHECK_UPDATE (15), TYPE_GET_DOWNLOADTOKEN
     * (34) and TYPE_GET_INSTALL (35). None has a URL_ constant of the same name.
     */
    public static final String TAG_GET_DOWNLOADTOKEN = "tag_get_downloadtoken";
    public static final String TAG_GET_INSTALL = "tag_get_install";
    /**
     * The identifier contains a full-width underscore, not the ASCII one. Java accepts it as part
     * of an identifier, but every reference must use the same character or it will not compile.
     */
    public static final String URL_BASE＿FIR = "https://api.fir.im/apps";
    /**
     * The FIR URLs are absolute and built from URL_BASE＿FIR rather than URL_BASE, so selectServer
     * never affects them. That base is a final string literal, so this concatenation is a
     * compile-time constant and is inlined wherever it is used.
     */
    public static final String URL_FIR_VERSION = URL_BASE＿FIR + "/latest/YOUR_FIR_APP_ID";
    public static final String URL_FIR_GET_DOWNLOAD_TOKEN = URL_BASE＿FIR + "/YOUR_FIR_APP_ID/download_token";
    public static final String URL_GET_INSTALL = "https://download.fir.im/apps/YOUR_FIR_APP_ID/install";
    public static final String URL_UPDATE_APP = "https://fir.im/YOUR_FIR_SHORT_ID";



    /*----------网络请求状态接口代码----------*/
    //定义枚举类
    public enum HttpResponse {
        /**
         * Each entry's code equals the CODE_ constant for the same status, from 200 to 500. There
         * are seven entries, none for 1000 or 1015, and no lookup-by-code method, so a caller
         * would have to scan values() to find one.
         */
        HTTP_RETURN_SUCCESS(200, "成功"),
        HTTP_CREATE_SUCCESS(201, "创建成功"),
        HTTP_DELET_SUCESS(204, "删除成功"),
        HTTP_BAD_REQUEST(400, "缺少必选参数"),
        HTTP_UNAUTHORIZED(401, "未授权的请求"),
        HTTP_NOT_FOUND(404, "请求的资源不存在"),
        HTTP_SERVER_ERRORS(500, "服务器内部错误");
        /**
         * code and message are public and not final. Each enum constant is a single shared
         * instance, so any caller can overwrite them and every later use of that constant sees the
         * change.
         */
        public int code;
        public String message;

        /**
         * Runs once per entry when the enum initializes. It stores the two arguments unchanged and
         * does not validate either one.
         */
        HttpResponse(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

}
