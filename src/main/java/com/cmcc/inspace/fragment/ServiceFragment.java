/*
 * Builds a scrollable home screen with a banner carousel, a grid of quick-entry links, recent
 * events, space listings, rolling notices, project count grids (nationwide and for the user's
 * company) and a sign-in button. Each section is filled by an HTTP request that reports back
 * through the shared handler. The handler's message code picks a parser, and each parser updates
 * its adapter or views and writes the raw JSON to a local text cache. On first creation
 * initCacheData replays those cached replies through the same parsers, so old content shows before
 * the network answers. onResume re-reads login and sign state, and a pull-down refresh re-sends
 * most requests, while the start-page image is saved to external storage on a background thread.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.EnterWindActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.activity.MainActivity;
import com.cmcc.inspace.activity.MyRichListActivity;
import com.cmcc.inspace.activity.WebviewActivity;
import com.cmcc.inspace.adapters.EventRecyleViewAdpater;
import com.cmcc.inspace.adapters.MainPageGridStatAdpater;
import com.cmcc.inspace.adapters.XspaceGridViewAdapter;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.ActivityListResponseInfo;
import com.cmcc.inspace.bean.response.AnnounceMentResponseInfo;
import com.cmcc.inspace.bean.response.BannersResponseInfo;
import com.cmcc.inspace.bean.response.ChaungkeSpaceGuideResponseInfo;
import com.cmcc.inspace.bean.response.ContentEntriesResponseInfo;
import com.cmcc.inspace.bean.response.NoticeAnnounceResponseInfo;
import com.cmcc.inspace.bean.response.ProjectNumResponseInfo;
import com.cmcc.inspace.bean.response.ShareSuccessResponseInfo;
import com.cmcc.inspace.bean.response.StartPageResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.gallery.AdGallery;
import com.cmcc.inspace.gallery.AdGalleryHelper;
import com.cmcc.inspace.gallery.Advertisement;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.ActivityListHttpRequest;
import com.cmcc.inspace.http.request.ChuangKeSpaceGuideHttpRequest;
import com.cmcc.inspace.http.request.GetNoticeAnnounceRequest;
import com.cmcc.inspace.http.request.GetProjectNumHttpRequest;
import com.cmcc.inspace.http.request.GetProjectNumtotalHttpRequest;
import com.cmcc.inspace.http.request.GetStartPageHttpRequest;
import com.cmcc.inspace.http.request.InviteAndShareHttpRequest;
import com.cmcc.inspace.http.request.ServiceAnnouncementHttpRequest;
import com.cmcc.inspace.http.request.ServiceBannersHttpRequest;
import com.cmcc.inspace.http.request.ServiceContentEntriesHttpRequest;
import com.cmcc.inspace.http.request.SignHttpRequest;
import com.cmcc.inspace.http.requestbean.ActivityListBean;
import com.cmcc.inspace.http.requestbean.GetProjectNumBean;
import com.cmcc.inspace.http.requestbean.GetProjectNumtotalBean;
import com.cmcc.inspace.http.requestbean.InviteAndShareBean;
import com.cmcc.inspace.http.requestbean.ServiceBannersAndContentEntriesBean;
import com.cmcc.inspace.http.requestbean.TokenBean;
import com.cmcc.inspace.util.DiskFileUtil;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.StartPagePreference;
import com.cmcc.inspace.util.SystemUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.LineGridView;
import com.cmcc.inspace.widget.NoScrollGridView;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root view is built once and kept in the view field, so every field below lives as long as
 * the fragment instance rather than as long as one displayed view.
 */
public class ServiceFragment extends Fragment {

    private View view;
    private View viewContent;

    private TextView tvMoreEvent;//活动列表
    private LinearLayout llRank;//排行榜
    private LinearLayout llSign;//签到
    private LinearLayout llNoticeAnnounce;//公告
    /**
     * Receives every network reply. msg.obj is cast to String before the switch, so any sender
     * must post the JSON text (or null) as the message object.
     */
    private Handler handler;
    /**
     * Receives only the start-page image download. Its msg.obj is treated as an InputStream and
     * handed to processSavePic.
     */
    private Handler handlerBitmap;
    private ServiceAnnouncementHttpRequest serviceAnnouncementHttpRequest;
    private ViewFlipper viewFlipper;
    private String rankNumber = "0";//签到排名
    private String rankPercentage = "0";//排名百分比
    private ImageView imageviewTitleback;
    /**
     * Starts true, so a logged-in user sees an active sign button until a check reply says
     * otherwise. It is forced to false after a successful sign.
     */
    private boolean isAbleSign = true;
    private TextView tvSign;
    private ImageView ivSet;
    private TextView textviewTitlename;
    /**
     * Handed to AdGalleryHelper each time the banner gallery is rebuilt in realizeFunc.
     */
    private int bannerTime = 5000;
    /**
     * 进入项目加速
     */
    private LinearLayout llEnterWind;
    private MyLineGridviewAdapter adapter;
    /**
     * 快选
     */
    private LineGridView lgvFastSelect;
    /**
     * Backs MyLineGridviewAdapter. It is filled in place by entriesProcessData so the adapter
     * keeps reading the same list object.
     */
    private ArrayList<ContentEntriesResponseInfo.ContentEntriesBean> entriesDataList;
    /**
     * Holds the banners currently shown. processData replaces the reference with the reply's list,
     * and positions here must line up with lunboUrls for the banner click handler to pick the
     * right banner.
     */
    private List<BannersResponseInfo.HeadBannersBean> banneDataList;
    /**
     * Collects the image URL of each shown banner and is rebuilt on every banner reply.
     */
    private ArrayList<String> imgId;

    private RecyclerView recyclerViewEnvets;
    /**
     * 活动
     */
    private EventRecyleViewAdpater eventRecyleViewAdpater;
    private RecyclerView recyclerViewXspace;
    private XspaceGridViewAdapter xspaceGridViewAdapter;
    private ConvenientBanner convenientBanner;//轮播图


    private TextView tvMoreStat;//更多排行数据
    private TextView tvCompanyProject;//本公司项目
    private TextView tvtotalCompanyProject;//本公司总和项目
    private NoScrollGridView noScrollGridViewNation;//国内所有项目gridview
    private NoScrollGridView noScrollGridViewCompany;

    private NoScrollGridView noScrolltotalGridViewNation;//国内所有项目gridview
    private NoScrollGridView noScrolltotalGridViewCompany;

    private MainPageGridStatAdpater mainPageGridStatAdpaterNation;//国内数据gridview数据填充

    private MainPageGridStatAdpater mainPageGridStatAdpaterCompany;

    private MainPageGridStatAdpater mainPagetotalGridStatAdpaterNation;//国内总和数据gridview数据填充
    private MainPageGridStatAdpater mainPagetotalGridStatAdpaterCompany;//公司总和项目gridview数据填充
    private RelativeLayout adContainer;
    private AdGallery adGallery;
    /**
     * One Advertisement per shown banner, in the same order as banneDataList, built with only the
     * image URL filled in.
     */
    private Advertisement[] lunboUrls;
    private String tag = "ServiceFragment—首页";
    private LinearLayout llnowProject;
    private LinearLayout lltotalProject;
    /**
     * 两个数据切换
     */
    private TextView tvNow;
    private TextView tvTotal;
    private Context mContext;
    private boolean islogin;
    private String entriesResult;
    private ScrollView myScrollView;
    private PullToRefreshScrollView pullrefresh;
    /**
     * Passed as the request type to OkHttpUtil.loadImage when the start-page image is fetched.
     */
    private final int typeGetImage = -1;
    /**
     * Records whether the notice row has been made visible, so processViewFlipperData changes
     * visibility only on the first non-empty reply or when the list turns empty.
     */
    private boolean isAnnounceShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance, so the init steps, cache replay and
        // first requests run a single time. The order matters: initView creates the views,
        // adapters and handler that the cache parsers and the requests in initData rely on.
        if (view == null) {
            initView();
            initClick();
            initCacheData();
            initData();
        }
        // A reused view may still be attached to the container from an earlier onCreateView.
        // Android allows a view only one parent, so it is detached first; adding it again while
        // attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        convenientBanner.startTurning(2000);
        // rankNumber comes back from preferences, where announceProcessData stored the last
        // firstParam value, so it survives recreation. It falls back to "0" when nothing was
        // stored.
        rankNumber = SharedPreferencesUitls.getString(mContext, "rankNumber", "0");
        islogin = GlobalParamsUtil.getIslogin(mContext);
        setIsSign(islogin, isAbleSign);
        // The company rows are shown only when logged in. Their headings join the stored company
        // name with a fixed suffix, e.g. a stored name X gives X followed by the cumulative or
        // current-period label.
        if (!islogin) {
            tvCompanyProject.setVisibility(View.GONE);
            tvtotalCompanyProject.setVisibility(View.GONE);
            noScrollGridViewCompany.setVisibility(View.GONE);
            noScrolltotalGridViewCompany.setVisibility(View.GONE);

        } else {
            tvCompanyProject.setVisibility(View.VISIBLE);
            tvtotalCompanyProject.setVisibility(View.VISIBLE);
            noScrollGridViewCompany.setVisibility(View.VISIBLE);
            noScrolltotalGridViewCompany.setVisibility(View.VISIBLE);
            tvtotalCompanyProject.setText(SharedPreferencesUitls.getString(mContext, "company", "") + "的累计项目");
            tvCompanyProject.setText(SharedPreferencesUitls.getString(mContext, "company", "") + "的当期项目");
        }


        // The announcement request is built again and sent on every resume for a logged-in user,
        // replacing any instance kept from initData.
        if (islogin) {
            serviceAnnouncementHttpRequest = new ServiceAnnouncementHttpRequest(new TokenBean(SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
            serviceAnnouncementHttpRequest.doRequest();
        }
        /** 判断是否签到*/
        if (islogin && !"0".equals(SharedPreferencesUitls.getString(mContext, "character", "0"))) {
            // Sent only to logged-in users whose stored character is not "0", the same users the
            // sign button lets through. For everyone else no check is made, so isAbleSign keeps
            // whatever value it last had.
            new SignHttpRequest(new TokenBean(SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
        }
        // Both project count requests go out even when logged out. The company is then the empty
        // default, and the company grids stay hidden by the branch above.
        new GetProjectNumHttpRequest(new GetProjectNumBean(SharedPreferencesUitls.getString(mContext, "company", ""), 0), handler).doRequest();
        new GetProjectNumtotalHttpRequest(new GetProjectNumtotalBean(SharedPreferencesUitls.getString(mContext, "company", ""), 1), handler).doRequest();

    }

    private void initView() {
        islogin = GlobalParamsUtil.getIslogin(mContext);
        // The outer layout holds the title bar and the pull-to-refresh wrapper. The item layout is
        // the scrollable body and is put inside the refreshable ScrollView below.
        view = View.inflate(mContext, R.layout.fragment_service, null);
        viewContent = View.inflate(mContext, R.layout.fragment_service_item, null);
        textviewTitlename = (TextView) view.findViewById(R.id.textview_titlename);
        textviewTitlename.setText("和创空间");
        ivSet = (ImageView) view.findViewById(R.id.iv_set);
        //推拉刷新
        pullrefresh = (PullToRefreshScrollView) view.findViewById(R.id.pullrefresh);
        tvSign = (TextView) view.findViewById(R.id.tv_sign);
        pullrefresh.setPullRefreshEnabled(true);
        myScrollView = pullrefresh.getRefreshableView();
        // The body is attached before the remaining findViewById calls, so lookups on view can
        // reach widgets from either layout; findViewById searches the whole attached tree.
        myScrollView.addView(viewContent);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        recyclerViewXspace = (RecyclerView) view.findViewById(R.id.space_grid_view);
        adContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
        llSign = (LinearLayout) view.findViewById(R.id.ll_sign);
        lgvFastSelect = (LineGridView) view.findViewById(R.id.lgv_fast_select);
        imageviewTitleback = (ImageView) view.findViewById(R.id.imageview_titleback);
        llRank = (LinearLayout) view.findViewById(R.id.ll_rank);
        llNoticeAnnounce = (LinearLayout) view.findViewById(R.id.ll_notice_announce);
        tvMoreEvent = (TextView) view.findViewById(R.id.tv_more_events);
        recyclerViewEnvets = (RecyclerView) view.findViewById(R.id.rv_recent_events);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);

        entriesDataList = new ArrayList<ContentEntriesResponseInfo.ContentEntriesBean>();
        banneDataList = new ArrayList<BannersResponseInfo.HeadBannersBean>();
        imgId = new ArrayList<String>();
        // The quick-entry adapter reads entriesDataList directly, so the list must exist before
        // setAdapter and may only be changed in place afterwards.
        adapter = new MyLineGridviewAdapter();
        lgvFastSelect.setAdapter(adapter);

        eventRecyleViewAdpater = new EventRecyleViewAdpater(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//can change---- horizontal & vertical
        recyclerViewEnvets.setItemAnimator(new DefaultItemAnimator());
        recyclerViewEnvets.setLayoutManager(linearLayoutManager);
        recyclerViewEnvets.setAdapter(eventRecyleViewAdpater);
        // Nested scrolling is turned off on both horizontal lists so they do not take part in the
        // vertical scrolling of the enclosing pull-to-refresh ScrollView.
        recyclerViewEnvets.setNestedScrollingEnabled(false);
        xspaceGridViewAdapter = new XspaceGridViewAdapter(mContext);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);//can change---- horizontal & vertical
        recyclerViewXspace.setItemAnimator(new DefaultItemAnimator());
        recyclerViewXspace.setLayoutManager(linearLayoutManager2);
        recyclerViewXspace.setAdapter(xspaceGridViewAdapter);
        recyclerViewXspace.setNestedScrollingEnabled(false);


        tvCompanyProject = (TextView) view.findViewById(R.id.tv_company_project);
        tvtotalCompanyProject = (TextView) view.findViewById(R.id.total_tv_company_project);
        tvMoreStat = (TextView) view.findViewById(R.id.tv_more_stat);
        llEnterWind = (LinearLayout) view.findViewById(R.id.ll_enter_wind);
        noScrollGridViewNation = (NoScrollGridView) view.findViewById(R.id.grid_view_nation_stat);
        noScrollGridViewCompany = (NoScrollGridView) view.findViewById(R.id.grid_view_company_stat);//公司项目

        noScrolltotalGridViewNation = (NoScrollGridView) view.findViewById(R.id.total_grid_view_nation_stat);//国家总项目
        noScrolltotalGridViewCompany = (NoScrollGridView) view.findViewById(R.id.total_grid_view_company_stat);//公司总项目


        mainPageGridStatAdpaterCompany = new MainPageGridStatAdpater(mContext);

        mainPageGridStatAdpaterNation = new MainPageGridStatAdpater(mContext);


        mainPagetotalGridStatAdpaterNation = new MainPageGridStatAdpater(mContext);
        mainPagetotalGridStatAdpaterCompany = new MainPageGridStatAdpater(mContext);
//设置适配器

        noScrollGridViewNation.setAdapter(mainPageGridStatAdpaterNation);
        noScrollGridViewCompany.setAdapter(mainPageGridStatAdpaterCompany);

        noScrolltotalGridViewNation.setAdapter(mainPagetotalGridStatAdpaterNation);
        noScrolltotalGridViewCompany.setAdapter(mainPagetotalGridStatAdpaterCompany);

        //机客最新两个数据
        llnowProject = (LinearLayout) view.findViewById(R.id.nowproject);
        lltotalProject = (LinearLayout) view.findViewById(R.id.totalproject);
        tvNow = (TextView) view.findViewById(R.id.currentdata);
        tvTotal = (TextView) view.findViewById(R.id.totaldata);

        // Created here, before initData sends any request, because every request is handed this
        // handler. A Handler built with no Looper binds to the current thread's looper, and
        // fragment setup runs on the main thread, so replies reach the views on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int type = msg.what;
                // Every message is logged and cast to String first, whatever its code. A
                // non-String obj would throw ClassCastException here, before the switch is
                // reached.
                LogUtils.e(tag, (String) msg.obj);
                String json = (String) msg.obj;
                switch (type) {

                    // The reply carries a result field. "1" enables signing, "0" disables it, and
                    // any other value leaves isAbleSign unchanged. The button is redrawn whenever
                    // parsing succeeds; a JSON error only prints a stack trace.
                    case 29://是否签到
                        LogUtils.e(tag + "是否签到", (String) msg.obj);
                        try {
                            String result = new JSONObject(json).getString("result");
                            if ("1".equals(result)) {//能签到
                                isAbleSign = true;
                            } else if ("0".equals(result)) {//不能签到
                                isAbleSign = false;
                            }
                            setIsSign(islogin, isAbleSign);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // After a successful sign the flag is set to false locally instead of waiting
                    // for a new check, so the button shows the signed state at once and stays
                    // unclickable.
                    case 28://签到成功
                        signProcessData(json);

                        //手动刷新是否签到
                        isAbleSign = false;
                        setIsSign(islogin, isAbleSign);
                        break;
                    case 6:
                        announceProcessData(json);
                        break;
                    case 7:
                        entriesProcessData(json);
                        break;

                    case 9:
                        processRecentEvent(json);
                        break;
                    case 57:
                        processSpaceGuide(json);
                        break;
                    case 5://获取广告轮播
                        LogUtils.e(tag + "轮播图", (String) msg.obj);
                        processData(json);
                        break;
                    case 65:
                        processViewFlipperData((String) msg.obj);
                        break;
                    case 58:
                        processNumStat(json);
                        break;
                    case 67:
                        processtotalNumStat(json);
                        break;
                    case 66:
                        processStartPage((String) msg.obj);
                        break;
                    // Besides the banner and entry parsers, this case also ends the pull-down
                    // spinner. It also redraws the sign button from the current flags.
                    case 9998://刷新完成
                        setIsSign(islogin, isAbleSign);
                        pullrefresh.onPullDownRefreshComplete();
                        break;

                }
            }
        };


        // The object is the stream from the image download. Decoding and writing are left to
        // processSavePic, which runs them off the main thread.
        handlerBitmap = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                InputStream inputStream = (InputStream) msg.obj;
                processSavePic(inputStream);
            }
        };
    }

    private void initClick() {
        //刷新
        pullrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull re-sends the content and count requests, but not the sign check, the
                // announcement request or the start-page request. The spinner is ended by the
                // banner or entry parsers or by code 9998.
                new ServiceBannersHttpRequest(new ServiceBannersAndContentEntriesBean(Constants.picDensity), handler).doRequest();
                new ServiceContentEntriesHttpRequest(null, handler).doRequest();
                new ActivityListHttpRequest(new ActivityListBean("hotActivities", "1", "10"), handler).doRequest();
                new ChuangKeSpaceGuideHttpRequest(null, handler).doRequest();
                new GetProjectNumHttpRequest(new GetProjectNumBean(SharedPreferencesUitls.getString(mContext, "company", ""), 0), handler).doRequest();
                new GetProjectNumtotalHttpRequest(new GetProjectNumtotalBean(SharedPreferencesUitls.getString(mContext, "company", ""), 1), handler).doRequest();
                new GetNoticeAnnounceRequest(null, handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        tvMoreEvent.setOnClickListener(new View.OnClickListener() {//活动列表
            @Override
            public void onClick(View v) {
                // The host is cast to MainActivity to switch to tab 2 and reset the current
                // position to 0. The catch keeps a different host, or a failing call, from
                // crashing the tap.
                try {
                    ((MainActivity) getActivity()).goToTab(2);
                    MyApplication.getInstance().setCurrPoi(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        llRank.setOnClickListener(new View.OnClickListener() {//排行榜
            @Override
            public void onClick(View v) {
                // Both the login flag and a non-empty stored token are needed. If either is
                // missing the user goes to login instead of the ranking list.
                if (!islogin || TextUtils.isEmpty(SharedPreferencesUitls.getString(mContext, "login_token", ""))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    Intent intent = new Intent(mContext, MyRichListActivity.class);
                    startActivity(intent);
                }

            }
        });
        llSign.setOnClickListener(new View.OnClickListener() {//签到
            @Override
            public void onClick(View v) {
                // Logged-out users go to login. Logged-in users with character "0" get a toast and
                // no request. Everyone else sends one request with the token and the fixed value
                // "110".
                if (islogin) {
                    if ("0".equals(SharedPreferencesUitls.getString(mContext, "character", "0"))) {
                        ToastUtils.show(mContext, "您不是移动员工");
                        return;
                    } else {//员工可以签到
                        new InviteAndShareHttpRequest(new InviteAndShareBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), "110"), handler).doRequest();
                        // The button is disabled right after sending, so a second tap cannot send
                        // a duplicate request. It becomes clickable again only when setIsSign says
                        // so, for example on a resume while signing is still allowed.
                        llSign.setClickable(false);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
            }
        });
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.show(mContext, HttpConstants.URL_NATIVE_SHARE, "和创空间", "百万创业支持，梦想照进现实", R.mipmap.img_icon);
            }
        });
        lgvFastSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Entries with isNeedLogin "YES" send a logged-out user to login first. Otherwise
                // a non-empty redirectNative wins and opens that activity class inside this app's
                // package. webViewUrl is used only when redirectNative is empty, and an entry with
                // neither does nothing.
                if (entriesDataList.get(i).getIsNeedLogin() != null && "YES".equals(entriesDataList.get(i).getIsNeedLogin()) && !islogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (entriesDataList.get(i).getRedirectNative() != null && !"".equals(entriesDataList.get(i).getRedirectNative())) {
                    Intent intent = new Intent();
                    intent.setClassName("com.cmcc.inspace", entriesDataList.get(i).getRedirectNative());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(entriesDataList.get(i).getWebViewUrl())) {//跳转到webview显示h5
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    // With isNeedUserInfo "YES", the page URL gets user info attached through
                    // OkHttpUtil. shareUrl is built from the bare webViewUrl plus only a nickname
                    // parameter set to the guest label.
                    if (entriesDataList.get(i).getIsNeedUserInfo() != null && !"".equals(entriesDataList.get(i).getIsNeedUserInfo()) && "YES".equals(entriesDataList.get(i).getIsNeedUserInfo())) {//需要附带用户信息
                        intent.putExtra("url", OkHttpUtil.attachHttpUserInfoUrl(entriesDataList.get(i).getWebViewUrl(), mContext));
                        intent.putExtra("shareUrl", OkHttpUtil.attachHttpGetParam(entriesDataList.get(i).getWebViewUrl(), "nickname", "游客"));
                    } else {
                        intent.putExtra("url", entriesDataList.get(i).getWebViewUrl());
                    }
                    intent.putExtra("title_name", entriesDataList.get(i).getWebViewTitle());
                    startActivity(intent);
                }

            }
        });
        tvMoreStat.setOnClickListener(new View.OnClickListener() {//跳转到进入项目加速activity
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });
        llEnterWind.setOnClickListener(new View.OnClickListener() {//跳转到进入项目加速activity
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });

//        国内数据
        noScrollGridViewNation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });
//        国内总共数据
        noScrolltotalGridViewNation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });
//        本公司总数据
        noScrolltotalGridViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });
//        本公司
        noScrollGridViewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, EnterWindActivity.class));
            }
        });
//        机客页签
        tvTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs swap which project block is visible and mirror each other's
                // styling. The chosen tab gets the solid background and white text; the other gets
                // the outlined background and the main color.
                lltotalProject.setVisibility(View.VISIBLE);
                llnowProject.setVisibility(View.GONE);
                tvTotal.setBackgroundResource(R.drawable.shape_rectangle_solid_blue_right);
                tvTotal.setTextColor(getResources().getColor(R.color.white));
                tvNow.setTextColor(getResources().getColor(R.color.main_color));
                tvNow.setBackgroundResource(R.drawable.shape_rectangle_blue_left);

            }
        });
        tvNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltotalProject.setVisibility(View.GONE);
                llnowProject.setVisibility(View.VISIBLE);
                tvNow.setBackgroundResource(R.drawable.shape_rectangle_solid_blue_left);
                tvNow.setTextColor(getResources().getColor(R.color.white));
                tvTotal.setBackgroundResource(R.drawable.shape_rectangle_blue_right);
                tvTotal.setTextColor(getResources().getColor(R.color.main_color));

            }
        });

    }

    /**
     * 加载缓存
     */
    private void initCacheData() {
        // Each cached reply is replayed only if ParseResonseUtil accepts it, so an empty default
        // or a stored error leaves that section blank until the network reply arrives. The parsers
        // write the same text back under the same key.
        String entriesResult = LocalCacheTextUitls.getString(mContext, "entries_result", "");
        if (ParseResonseUtil.isResponseCorrect(entriesResult)) {
            entriesProcessData(entriesResult);
        }
        String bannerResult = LocalCacheTextUitls.getString(mContext, "cache_banner_result", "");
        if (ParseResonseUtil.isResponseCorrect(bannerResult)) {
            processData(bannerResult);
        }
        String eventResult = LocalCacheTextUitls.getString(mContext, "cache_event_list_hotActivities", "");
        if (ParseResonseUtil.isResponseCorrect(eventResult)) {
            processRecentEvent(eventResult);
        }
        String spaceGuideResult = LocalCacheTextUitls.getString(mContext, "cache_chuangke_space_result", "");
        if (ParseResonseUtil.isResponseCorrect(spaceGuideResult)) {
            processSpaceGuide(spaceGuideResult);
        }
        String announceResult = LocalCacheTextUitls.getString(mContext, "cache_notice", "");
        if (ParseResonseUtil.isResponseCorrect(announceResult)) {
            processViewFlipperData(announceResult);
        }
        String cachDta = LocalCacheTextUitls.getString(mContext, "cache_current_data", "");
        if (ParseResonseUtil.isResponseCorrect(cachDta)) {
            processNumStat(cachDta);
        }
        String cachetotalData = LocalCacheTextUitls.getString(mContext, "cache_total_data", "");
        if (ParseResonseUtil.isResponseCorrect(cachetotalData)) {
            processtotalNumStat(cachetotalData);
        }
    }

    /**
     * Sends every first-load request. Replies come back through handler and overwrite whatever
     * initCacheData drew.
     */
    private void initData() {
        //轮播图
        new ServiceBannersHttpRequest(new ServiceBannersAndContentEntriesBean(Constants.picDensity), handler).doRequest();
//        快选内容接口请求
        new ServiceContentEntriesHttpRequest(null, handler).doRequest();
        // The null check stops initData from building a second announcement request if one already
        // exists. onResume, which runs after this, sends its own regardless.
        if (islogin && serviceAnnouncementHttpRequest == null) {
            serviceAnnouncementHttpRequest = new ServiceAnnouncementHttpRequest(new TokenBean(SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
            serviceAnnouncementHttpRequest.doRequest();
        }
        // The flipper starts cycling here, before any notice is added. processViewFlipperData
        // fills it later, from the cache or from the network.
        initViewFlipper();
        new ActivityListHttpRequest(new ActivityListBean("hotActivities", "1", "10"), handler).doRequest();//首页最近活动
        new ChuangKeSpaceGuideHttpRequest(null, handler).doRequest();
        new GetNoticeAnnounceRequest(null, handler).doRequest();
        // Only initData asks for the start page, so the start-page image is checked once per
        // fragment creation.
        new GetStartPageHttpRequest(null, handler).doRequest();//开机广告页接口请求
        new GetProjectNumHttpRequest(new GetProjectNumBean(SharedPreferencesUitls.getString(mContext, "company", ""), 0), handler).doRequest();
        new GetProjectNumtotalHttpRequest(new GetProjectNumtotalBean(SharedPreferencesUitls.getString(mContext, "company", ""), 1), handler).doRequest();
    }

    /**
     * Decoding and file writing both block, so they run on a new plain Thread. That thread touches
     * no views, only preferences and storage.
     */
    private void processSavePic(final InputStream inputStream) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (inputStream != null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        //bitmap是要保存的图片
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        // The file name comes from the bean saved in preferences. processStartPage
                        // stores that bean before starting the download, so the name matches the
                        // image being fetched.
                        StartPageResponseInfo.StartPageBean beanSaved = StartPagePreference.getInstance(mContext).getStartupAdPage();
                        File dirPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/START/");
                        if (!dirPath.exists()) {
                            dirPath.mkdir();
                        }
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/START/" + DiskFileUtil.getImgName(beanSaved.getImageUrl());
                        File file = new File(path);
                        // An existing file with the same name is left untouched, so fetching the
                        // same URL again writes nothing. A stream that fails to decode also writes
                        // nothing.
                        if (bitmap != null && !file.exists()) {
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                // PNG is lossless, so the quality value of 100 does not change the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//进行压缩
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(tag, e.getMessage());
                    } finally {
                        // The input stream is closed on every path, whether the save succeeded,
                        // was skipped or threw.
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            LogUtils.e(tag, e.getMessage());
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Only a reply with a non-null startPage is acted on. A null json or a failed parse keeps the
     * stored start page as it is.
     */
    private void processStartPage(String json) {
        if (json != null) {
            StartPageResponseInfo startPageResponseInfo = GsonUtils.json2Bean(json, StartPageResponseInfo.class);
            if (startPageResponseInfo != null && startPageResponseInfo.getStartPage() != null) {//需要展示开机广告页
//                未保存之前进行比较 如果需要更新则保存 若相等则不需要保存
                StartPageResponseInfo.StartPageBean beanSaved = StartPagePreference.getInstance(mContext).getStartupAdPage();
                // Equal update times mean the stored page is current, so neither preferences nor
                // the image file are touched. For example, stored time T and reply time T returns
                // here; reply time T2 saves the new bean, then downloads its image if it has a
                // URL.
                if (beanSaved != null) {
                    if (beanSaved.getUpdateTime() == startPageResponseInfo.getStartPage().getUpdateTime()) {//无需保存
                        return;
                    }
                }
                // Saving must come before loadImage, because processSavePic later reads this saved
                // bean to name the file.
                StartPagePreference.getInstance(mContext).saveStartupAdPage(startPageResponseInfo.getStartPage());
                if (!TextUtils.isEmpty(startPageResponseInfo.getStartPage().getImageUrl())) {
                    OkHttpUtil.loadImage(startPageResponseInfo.getStartPage().getImageUrl(), typeGetImage, handlerBitmap);
                }

            }
        }
    }

    /**
     * 填充viewflipper数据
     *
     * @param announceMentResponseInfo 通告数据
     */
    private void fillViewFlipper(NoticeAnnounceResponseInfo announceMentResponseInfo) {
        // One row layout is inflated per announcement and appended, so the flipper cycles through
        // the notices in list order. Callers clear the old rows first so notices are not doubled.
        for (NoticeAnnounceResponseInfo.AnnouncementListBean bean : announceMentResponseInfo.getAnnouncementList()) {
            RelativeLayout viewContent = (RelativeLayout) View.inflate(mContext, R.layout.service_flipper, null);
            TextView tvText = (TextView) viewContent.findViewById(R.id.tv_content);
            tvText.setText(bean.getContent());
            viewFlipper.addView(viewContent);
        }
    }

    /**
     * 初始化viewfilpper
     */
    private void initViewFlipper() {
        // Auto-start plus an explicit startFlipping makes the flipper advance every 3000 ms with
        // the up-sliding animations, even before it has children.
        viewFlipper.setAutoStart(true);
        viewFlipper.setInAnimation(mContext, R.anim.flipper_put_up_in);
        viewFlipper.setOutAnimation(mContext, R.anim.flipper_put_up_out);
        viewFlipper.setFlipInterval(3000);//滚动间隔时间
        //开启viewFlipper滚动
        viewFlipper.startFlipping();
    }


    /**
     * 处理viewFilpper参数
     *
     * @param json
     */
    private void processViewFlipperData(String json) {
        // A non-null reply with at least one notice rebuilds the flipper, and the first such reply
        // also reveals the notice row. A null parse or an empty list hides the row and resets
        // isAnnounceShow, so the next non-empty reply shows it again.
        NoticeAnnounceResponseInfo announceMentResponseInfo = GsonUtils.json2Bean(json, NoticeAnnounceResponseInfo.class);
        if (announceMentResponseInfo != null && !announceMentResponseInfo.getAnnouncementList().isEmpty()) {
            if (!isAnnounceShow) {
                llNoticeAnnounce.setVisibility(View.VISIBLE);
                viewFlipper.removeAllViews();
                fillViewFlipper(announceMentResponseInfo);
                isAnnounceShow = true;
            } else {
                viewFlipper.removeAllViews();
                fillViewFlipper(announceMentResponseInfo);

            }
        } else {
            llNoticeAnnounce.setVisibility(View.GONE);
            isAnnounceShow = false;
        }
        // The raw text is cached whatever the outcome. initCacheData replays it at the next
        // creation only if ParseResonseUtil accepts it.
        LocalCacheTextUitls.saveString(mContext, "cache_notice", json);
    }

    /**
     * 机客累计数据
     *
     * @param json
     */
    private void processtotalNumStat(String json) {
        // No response check runs before parsing. An empty nationwide or company list leaves that
        // grid's earlier contents in place rather than clearing them.
        ProjectNumResponseInfo projectNumResponseInfo = GsonUtils.json2Bean(json, ProjectNumResponseInfo.class);
        if (projectNumResponseInfo != null) {
            if (!projectNumResponseInfo.getAllProjectNumList().isEmpty()) {
                mainPagetotalGridStatAdpaterNation.updateListViewData(projectNumResponseInfo.getAllProjectNumList());
            }
            if (!projectNumResponseInfo.getOurProjectNumList().isEmpty()) {
                mainPagetotalGridStatAdpaterCompany.updateListViewData(projectNumResponseInfo.getOurProjectNumList());
            }
        }

        // Cached whether or not either grid changed, under the key initCacheData replays into this
        // method.
        LocalCacheTextUitls.saveString(mContext, "cache_total_data", json);


    }

    /**
     * 机客最新项目
     *
     * @param json
     */
    private void processNumStat(String json) {
        // Same rules as processtotalNumStat, but this feeds the current-period grids and the
        // current-data cache key.
        ProjectNumResponseInfo projectNumResponseInfo = GsonUtils.json2Bean(json, ProjectNumResponseInfo.class);
        if (projectNumResponseInfo != null) {
            if (!projectNumResponseInfo.getAllProjectNumList().isEmpty()) {
                mainPageGridStatAdpaterNation.updateListViewData(projectNumResponseInfo.getAllProjectNumList());
            }
            if (!projectNumResponseInfo.getOurProjectNumList().isEmpty()) {
                mainPageGridStatAdpaterCompany.updateListViewData(projectNumResponseInfo.getOurProjectNumList());
            }
        }
        LocalCacheTextUitls.saveString(mContext, "cache_current_data", json);

    }

    /**
     * An error reply is shown as a toast and nothing is cached, so the last good reply stays both
     * on screen and in the cache.
     */
    private void processRecentEvent(String json) {
        if (!ParseResonseUtil.isResponseCorrect(json)) {
            ParseResonseUtil.toastProcessError(json, mContext);
            return;
        }
        ActivityListResponseInfo activityListResponseInfo = GsonUtils.json2Bean(json, ActivityListResponseInfo.class);
        if (activityListResponseInfo == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        // Keeps only the first three activities. Stepping i back after each remove keeps the index
        // on the shifted element. With five items, i = 3 removes the fourth; i returns to 3 with
        // four items and removes the new fourth; the size is then 3 and the loop ends.
        for (int i = 0; i < activityListResponseInfo.getActivities().size(); i++) {
            if (i >= 3) {
                activityListResponseInfo.getActivities().remove(i);
                i--;
            }
        }
        eventRecyleViewAdpater.updateListViewData(activityListResponseInfo.getActivities());
        LocalCacheTextUitls.saveString(mContext, "cache_event_list_hotActivities", json);
    }

    /**
     * Follows the same check, toast and cache rules as processRecentEvent, but passes the whole
     * space list on without trimming.
     */
    private void processSpaceGuide(String json) {
        if (!ParseResonseUtil.isResponseCorrect(json)) {
            ParseResonseUtil.toastProcessError(json, mContext);
            return;
        }
        ChaungkeSpaceGuideResponseInfo chaungkeSpaceGuideResponseInfo = GsonUtils.json2Bean(json, ChaungkeSpaceGuideResponseInfo.class);
        if (chaungkeSpaceGuideResponseInfo == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        xspaceGridViewAdapter.updateListViewData(chaungkeSpaceGuideResponseInfo.getSpaceList());
        LocalCacheTextUitls.saveString(mContext, "cache_chuangke_space_result", json);
    }

    private void processFailMsg(String json) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(json, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        if (errorResponse.errorMessage != null && !"".equals(errorResponse.errorMessage)) {
            Toast.makeText(mContext, errorResponse.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first argument is the login state. Logged out always shows an active sign button. Logged
     * in shows the signed icon and text with the button disabled when isAbleSign is false, and the
     * active state otherwise.
     */
    private void setIsSign(boolean isSign, boolean isAbleSign) {
        if (!isSign) {
            llSign.setClickable(true);
            imageviewTitleback.setImageResource(R.drawable.img_sign);
            tvSign.setText("签到");
        } else {
            if (!isAbleSign) {
                llSign.setClickable(false);
                imageviewTitleback.setImageResource(R.drawable.img_sign_true);
                tvSign.setText("已签到");
            } else {
                llSign.setClickable(true);
                imageviewTitleback.setImageResource(R.drawable.img_sign);
                tvSign.setText("签到");
            }
        }
    }

    /**
     * 签到成功
     *
     * @param json
     */
    private void signProcessData(String json) {
        // Both amounts are turned into strings by concatenation. The current total is stored as
        // "assets", and the increment is formatted into a long toast.
        ShareSuccessResponseInfo shareSuccessResponseInfo = GsonUtils.json2Bean(json, ShareSuccessResponseInfo.class);
        if (shareSuccessResponseInfo == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        String income = shareSuccessResponseInfo.getIncomeMoney() + "";
        String money = shareSuccessResponseInfo.getCurrentMoney() + "";
        SharedPreferencesUitls.saveString(mContext, "assets", money);
        ToastUtils.show(mContext, "您的和米增加" + FormatValueStringUtil.fomatLongString(income), Toast.LENGTH_LONG);
    }

    /**
     * Only firstParam is used from the reply. It becomes rankNumber and is stored in preferences
     * so onResume can read it back after recreation.
     */
    private void announceProcessData(String json) {
        if (!ParseResonseUtil.isResponseCorrect(json)) {
            ParseResonseUtil.toastProcessError(json, mContext);
            return;
        }
        if (json != null && !"".equals(json)) {
            AnnounceMentResponseInfo announceMentResponseInfo = GsonUtils.json2Bean(json, AnnounceMentResponseInfo.class);
            if (announceMentResponseInfo == null) {
                ToastUtils.show(mContext, "网络不可用");
                return;
            }
            rankNumber = announceMentResponseInfo.getFirstParam();
            SharedPreferencesUitls.saveString(mContext, "rankNumber", rankNumber);

        }
    }

    /**
     * An error reply ends the pull-down spinner here, as processData does, in addition to showing
     * the error toast.
     */
    private void entriesProcessData(String json) {
        if (!ParseResonseUtil.isResponseCorrect(json)) {
            ParseResonseUtil.toastProcessError(json, mContext);
            pullrefresh.onPullDownRefreshComplete();
            return;
        }
        if (json != null && !"".equals(json)) {
            ContentEntriesResponseInfo contentEntriesResponseInfo = GsonUtils.json2Bean(json, ContentEntriesResponseInfo.class);
            if (contentEntriesResponseInfo == null) {
                ToastUtils.show(mContext, "网络不可用");
                return;
            }
            // The list is refilled in place rather than replaced, because MyLineGridviewAdapter
            // reads this exact list. Filtering runs before notifyDataSetChanged, so removed
            // entries never reach the grid.
            entriesDataList.clear();
            entriesDataList.addAll(contentEntriesResponseInfo.getContentEntries());
            filterEntryData();
            adapter.notifyDataSetChanged();
            // The reply is cached only after it parsed and was applied, so a failed reply never
            // replaces a good cached one.
            LocalCacheTextUitls.saveString(mContext, "entries_result", json);
        }
    }

    private void processData(String json) {
        if (!ParseResonseUtil.isResponseCorrect(json)) {
            ParseResonseUtil.toastProcessError(json, mContext);
            pullrefresh.onPullDownRefreshComplete();
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            BannersResponseInfo bannersResponseInfo = GsonUtils.json2Bean(json, BannersResponseInfo.class);
            if (bannersResponseInfo == null) {
                ToastUtils.show(mContext, "网络不可用");
                return;
            }
            // An empty banner list removes and hides the carousel, ends the spinner and returns
            // without caching. An earlier cached banner reply, if any, stays stored.
            if (bannersResponseInfo.getHeadBanners().size() == 0) {
                pullrefresh.onPullDownRefreshComplete();
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
                return;
            }
            // The old list is emptied, then the field points at the reply's own list, so
            // filterBannerData edits that reply list directly.
            banneDataList.clear();
            imgId.clear();
            banneDataList = bannersResponseInfo.getHeadBanners();
            filterBannerData();
            // The array is sized after filtering, so index i in lunboUrls and in banneDataList
            // names the same banner, which the click listener in realizeFunc depends on. For
            // example, four banners with one unavailable in-app link give a three-slot array.
            lunboUrls = new Advertisement[banneDataList.size()];
            for (int i = 0; i < banneDataList.size(); ++i) {
                imgId.add(banneDataList.get(i).getResUrl());
//将图片地址填充到lunboUrls
                Advertisement lunboUrl1 = new Advertisement(banneDataList.get(i).getResUrl(), "", "");
                lunboUrls[i] = lunboUrl1;
            }
            // The spinner is ended and the reply cached only after the carousel is built.
            realizeFunc(lunboUrls);

            pullrefresh.onPullDownRefreshComplete();
            LocalCacheTextUitls.saveString(mContext, "cache_banner_result", json);
        } else {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 实现轮播图
     *
     * @param lunboUrls
     */
    public void realizeFunc(final Advertisement[] lunboUrls) {
        // Each call builds a fresh gallery helper and swaps its layout into adContainer, dropping
        // any earlier gallery.
        AdGalleryHelper helper = new AdGalleryHelper(mContext, lunboUrls, bannerTime, true);
        adContainer.removeAllViews();
        adContainer.addView(helper.getLayout());
        adContainer.setVisibility(View.VISIBLE);
        adGallery = helper.getAdGallery();

        adGallery.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
            @Override
            public void setItemClick(int position) {
                // position indexes banneDataList, which matches the array the gallery was built
                // from. Banners that need login send a logged-out user to login. An in-app link
                // opens that activity class in this app's package; otherwise a non-empty
                // redirectUrl opens the web view with its title. A banner with neither does
                // nothing.
                if (banneDataList.get(position).getIsNeedLogin() != null && "YES".equals(banneDataList.get(position).getIsNeedLogin()) && !islogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (banneDataList.get(position).getInAppLink() != null && !"".equals(banneDataList.get(position).getInAppLink())) {

                    Intent intent = new Intent();
                    intent.setClassName("com.cmcc.inspace", banneDataList.get(position).getInAppLink());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(banneDataList.get(position).getRedirectUrl())) {
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("title_name", banneDataList.get(position).getRedirectTitle());
                    // Same user-info rule as the quick-entry grid: user info goes on url, and only
                    // the nickname parameter goes on shareUrl.
                    if (banneDataList.get(position).getIsNeedUserInfo() != null && !"".equals(banneDataList.get(position).getIsNeedUserInfo()) && "YES".equals(banneDataList.get(position).getIsNeedUserInfo())) {//需要附带用户信息
                        intent.putExtra("url", OkHttpUtil.attachHttpUserInfoUrl(banneDataList.get(position).getRedirectUrl(), mContext));
                        intent.putExtra("shareUrl", OkHttpUtil.attachHttpGetParam(banneDataList.get(position).getRedirectUrl(), "nickname", "游客"));
                    } else {//不需要附带用户信息
                        intent.putExtra("url", banneDataList.get(position).getRedirectUrl());
                    }
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Drops entries whose native target is not an activity SystemUtils reports as available, and
     * any native entry with the fixed latest-news label. Entries without redirectNative are never
     * removed. The i-- after each remove stops the next element from being skipped.
     */
    private void filterEntryData() {
        if (entriesDataList == null) {
            return;
        }
        for (int i = 0; i < entriesDataList.size(); i++) {
            ContentEntriesResponseInfo.ContentEntriesBean bean = entriesDataList.get(i);
            if (bean.getRedirectNative() != null && !"".equals(bean.getRedirectNative())) {//是本地静态页面
                if (!SystemUtils.isActivityAlive(mContext, bean.getRedirectNative()) || "最新动态".equals(bean.getContentEntryLabel())) {
                    entriesDataList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Applies the same availability rule to banners through inAppLink, without the label
     * exception, so the carousel links only to activities SystemUtils accepts.
     */
    private void filterBannerData() {
        if (banneDataList == null) {
            return;
        }
        for (int i = 0; i < banneDataList.size(); i++) {
            BannersResponseInfo.HeadBannersBean bean = banneDataList.get(i);
            if (bean.getInAppLink() != null && !"".equals(bean.getInAppLink())) {//是本地静态页面
                if (!SystemUtils.isActivityAlive(mContext, bean.getInAppLink())) {
                    banneDataList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Grid adapter over entriesDataList. getCount reads the list size on every call, so changing
     * the list in place and calling notifyDataSetChanged is all a refresh needs.
     */
    class MyLineGridviewAdapter extends BaseAdapter {
        public int getCount() {
            return entriesDataList.size();
        }

        public Object getItem(int i) {
            // Returns the position itself rather than the entry; the click handler reads
            // entriesDataList by position instead.
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh from the layout. Its image loads through the shared
            // ImageLoader with the app's display options, and its label and info come from the
            // entry at position i.
            View convertView = View.inflate(mContext, R.layout.item_content_entries, null);
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_home_page_pic);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_home_page_title);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_home_page_content);
            ImageLoader.getInstance().displayImage(entriesDataList.get(i).getResUrl(), ivPic, Constants.DISPLAY_IMAGE_OPTIONS);
            tvTitle.setText(entriesDataList.get(i).getContentEntryLabel());
            tvContent.setText(entriesDataList.get(i).getContentEntryInfo());
            return convertView;
        }

    }

}
