/*
 * Shows the personal-center tab. Each time it resumes, it reads the login flag, role and cached
 * profile values from shared preferences, fills in the header, asset figures and avatar, and, when
 * logged in, sends a user-info request. The Handler built in initData during onCreate receives the
 * HTTP replies and dispatches them by message code. A user-info reply rewrites the cached asset
 * keys and redraws the logged-in view; a shop-token reply opens the order page; a failure reply
 * shows a toast. All rows share one onClick, which sends logged-out users to the login screen and
 * everyone else to the matching screen or a prompt dialog.
 */
package com.cmcc.inspace.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.HemiShopActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.activity.MyGradeActivity;
import com.cmcc.inspace.activity.MyInvestedProjectActivity;
import com.cmcc.inspace.activity.MyWealthBillActivity;
import com.cmcc.inspace.activity.SettingActivity;
import com.cmcc.inspace.activity.TeamWealthActivity;
import com.cmcc.inspace.activity.WebviewActivity;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.LoginResponseInfo;
import com.cmcc.inspace.bean.response.HemiShopHttpResponseInfo;
import com.cmcc.inspace.bean.response.LoginHttpResponseInfo;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.dialog.InviteDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.GetHemiShopTokenHttpRequest;
import com.cmcc.inspace.http.request.GetRelateUserInfoHttpRequest;
import com.cmcc.inspace.http.requestbean.GetHemiShopTokenBean;
import com.cmcc.inspace.http.requestbean.TokenBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.CircleImageView;

import java.util.HashMap;

/**
 * 个人中心
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view, inflated once and kept for the fragment's lifetime, so the widget fields below
     * stay bound to the same views across onCreateView calls.
     */
    private View mineView;

    private Context context;
    /**
     * Re-read in onResume, so onClick acts on the login state as of the last resume.
     */
    private boolean isLogin;
    private LoginResponseInfo loginResponseInfo;

    private ImageView imageViewBack, ivStar;
    private TextView textViewTitle;

    private int noticeNum;
    private String identify;
    private String personalAsset;
    /**
     * Parsed from the "teamAssets" preference by setTeamAssetView. onClick branches on it: 0 or
     * more opens the team wealth screen, exactly -1 shows the join-team dialog, and below -1 shows
     * a toast.
     */
    private double teamAsset;
    private ProgressDialogUtil progressDialogUtil;

    private LinearLayout linearLayoutLogin, llEventRegular;
    private CircleImageView imageViewHead;
    private TextView textviewMinename;
    private TextView textViewMyPhone;
    private TextView textViewMyCorp;
    private TextView textViewMyAsset;
    private TextView textViewTeamAsset;
    private RelativeLayout rlMyProject;
    private RelativeLayout rlMyAsset;
    private RelativeLayout rlTeamAsset;
    private RelativeLayout rlSetting;
    private RelativeLayout rlMyGrade;
    private RelativeLayout rlInvestedPro;
    private Button btInviteFriend;
    private TextView tvRedDot;

    private View viewDividerMyProject, viewDividerMyAsset;
    private View viewDividerMyFeed;
    private View viewDividerMyComent;

    private HemiShopHttpResponseInfo userHemiShopInfo;

    private Dialog dialog;
    private final String tag = "MineFragment";
    private final String defaultInfo = "--";

    /**
     * Created in initData with no Looper argument, so it is bound to the thread running onCreate
     * (the main thread). The request classes deliver their replies here.
     */
    private Handler handler;
    private TextView tvCommentRedDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, because that method and the view helpers all read context and
        // handler.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener wiring happen only on the first call; later calls skip to the
        // detach step and return the same tree.
        if (mineView == null) {

            mineView = inflater.inflate(R.layout.fragment_mine, container, false);

            //找到子控件
            imageViewBack = (ImageView) mineView.findViewById(R.id.imageview_titleback);
            // INVISIBLE rather than GONE, so the back arrow still takes up its space in the title
            // bar.
            imageViewBack.setVisibility(View.INVISIBLE);
            ivStar = (ImageView) mineView.findViewById(R.id.iv_star);
            textViewTitle = (TextView) mineView.findViewById(R.id.textview_titlename);
            textViewTitle.setText("个人中心");
            linearLayoutLogin = (LinearLayout) mineView.findViewById(R.id.linearlayout_login);
            llEventRegular = (LinearLayout) mineView.findViewById(R.id.linearlayout_regular);
            btInviteFriend = (Button) mineView.findViewById(R.id.bt_invite_friend);
            imageViewHead = (CircleImageView) mineView.findViewById(R.id.iv_mine_head);
            textviewMinename = (TextView) mineView.findViewById(R.id.textview_mine_name);
            textViewMyPhone = (TextView) mineView.findViewById(R.id.textview_mine_phone);
            textViewMyCorp = (TextView) mineView.findViewById(R.id.textview_mine_corporation);
            textViewMyAsset = (TextView) mineView.findViewById(R.id.tv_my_asset_num);
            textViewTeamAsset = (TextView) mineView.findViewById(R.id.tv_team_asset_num);
            rlMyProject = (RelativeLayout) mineView.findViewById(R.id.rl_my_project);
            rlMyAsset = (RelativeLayout) mineView.findViewById(R.id.rl_my_assets);
            rlTeamAsset = (RelativeLayout) mineView.findViewById(R.id.rl_team_assets);
            rlSetting = (RelativeLayout) mineView.findViewById(R.id.rl_setting);

            rlMyGrade = (RelativeLayout) mineView.findViewById(R.id.rl_my_grade);
            rlInvestedPro = (RelativeLayout) mineView.findViewById(R.id.rl_my_invest_project);


            viewDividerMyProject = mineView.findViewById(R.id.view_divider_my_project);
            viewDividerMyAsset = mineView.findViewById(R.id.view_divider_my_asset);
            viewDividerMyFeed = mineView.findViewById(R.id.view_divider_my_feed);
            tvRedDot = (TextView) mineView.findViewById(R.id.tv_red_dot);

            //添加事件
            linearLayoutLogin.setOnClickListener(this);
            llEventRegular.setOnClickListener(this);
            btInviteFriend.setOnClickListener(this);
            rlMyProject.setOnClickListener(this);
            rlMyAsset.setOnClickListener(this);
            rlTeamAsset.setOnClickListener(this);
            rlSetting.setOnClickListener(this);
            rlMyGrade.setOnClickListener(this);
            rlInvestedPro.setOnClickListener(this);


        }

        //缓存的rootView需要判断是否已经被加过parent, 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mineView.getParent();
        if (parent != null) {
            parent.removeView(mineView);
        }
        return mineView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示内容
        isLogin = GlobalParamsUtil.getIslogin(context);
        // Role falls back to "1" when none is stored, so identify is never null for the equals
        // check below.
        identify = SharedPreferencesUitls.getString(context, "character", "1");
        if (isLogin) {
            try {
                // The request is sent only with a non-empty token. If the flag says logged in but
                // the token is empty, neither loginView nor notLoginView runs, and the widgets
                // keep whatever they showed before.
                if (!TextUtils.isEmpty(SharedPreferencesUitls.getString(context, "login_token", ""))) {
                    loginView();
                    // Cached values are drawn first. The reply then comes back as code 41 through
                    // processNewUserinfo, which saves the fresh asset values and calls loginView a
                    // second time.
                    new GetRelateUserInfoHttpRequest(new TokenBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            notLoginView();
        }

        // A judge ("3") sees neither the project row nor the team assets row; everyone else sees
        // both, again after a judge logged out.
        if (!identify.equals("3")) {
            teamateView();
        } else {
            notTeamateView();
        }

        redDotView();

    }

    /**
     * Driven only by the "isUserNeedUpdate" preference flag. INVISIBLE keeps the dot's slot in the
     * layout.
     */
    private void redDotView() {
        if (SharedPreferencesUitls.getBoolean(context, "isUserNeedUpdate", false)) {
            tvRedDot.setVisibility(View.VISIBLE);
        } else {
            tvRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asset numbers are hidden rather than replaced with the "--" placeholder used for the text
     * fields.
     */
    private void notLoginView() {
        textviewMinename.setText(defaultInfo);
        textViewMyPhone.setText("手机号码：" + defaultInfo);
        textViewMyCorp.setText("所在公司：" + defaultInfo);
        textViewMyAsset.setVisibility(View.INVISIBLE);
        textViewTeamAsset.setVisibility(View.INVISIBLE);
        setUserHead();
    }

    /**
     * Name and phone go through the masking helpers, while the company is shown as stored. Called
     * from onResume and again after a successful user-info reply.
     */
    private void loginView() {
        textviewMinename.setText(FormatValueStringUtil.userNameSecurity(SharedPreferencesUitls.getString(context, "nameLabel", "")));
        textViewMyPhone.setText("手机号码：" + FormatValueStringUtil.phoneSecurity(SharedPreferencesUitls.getString(context, "phone", "")));
        textViewMyCorp.setText("所在公司：" + SharedPreferencesUitls.getString(context, "company", ""));
        setPersonalAssetView();
        setTeamAssetView();
        setUserHead();
    }

    /**
     * The stored avatar string is only checked for being empty; the image shown is always a
     * bundled drawable. With no avatar or when logged out, a judge ("3") gets the judge head and
     * the star, and anyone else gets the plain head and no star. When logged in with an avatar,
     * everyone gets the login default head, and only a judge gets the star.
     */
    private void setUserHead() {
        if ("".equals(SharedPreferencesUitls.getString(context, "avater", "")) || !isLogin) {
            if (SharedPreferencesUitls.getString(context, "character", "1").equals("3")) {
                imageViewHead.setImageResource(R.drawable.img_head_judge);
                ivStar.setVisibility(View.VISIBLE);
            } else {
                imageViewHead.setImageResource(R.drawable.img_head);
                ivStar.setVisibility(View.GONE);
            }
        } else {
            imageViewHead.setImageResource(R.drawable.user_login_default);
            if (SharedPreferencesUitls.getString(context, "character", "1").equals("3")) {
                ivStar.setVisibility(View.VISIBLE);
            } else {
                ivStar.setVisibility(View.GONE);
            }
        }
    }

    private void setPersonalAssetView() {
        // Defaults to "0", so a logged-in user with nothing cached sees the formatted zero, not a
        // hidden field.
        personalAsset = SharedPreferencesUitls.getString(context, "assets", "0");
        textViewMyAsset.setVisibility(View.VISIBLE);
        textViewMyAsset.setText("" + FormatValueStringUtil.fomatLongString(personalAsset));
    }

    private void setTeamAssetView() {
        // The default "-1" means no cached team value. A stored string that is not numeric makes
        // parseDouble throw: inside onResume that lands in its catch, but from processNewUserinfo
        // it is not caught. This line also sets the teamAsset field that onClick reads.
        teamAsset = Double.parseDouble(SharedPreferencesUitls.getString(context, "teamAssets", "-1"));
        // Example: "-1" or "-2" hides the figure; "1234.5" shows it formatted by
        // fomatDoubleString.
        if (teamAsset < 0) {
            textViewTeamAsset.setVisibility(View.INVISIBLE);
        } else {
            textViewTeamAsset.setVisibility(View.VISIBLE);
            textViewTeamAsset.setText(FormatValueStringUtil.fomatDoubleString(teamAsset));
        }
    }

    /**
     * Hides only the project divider; teamateView turns both dividers back on.
     */
    private void notTeamateView() {
        rlMyProject.setVisibility(View.GONE);
        viewDividerMyProject.setVisibility(View.GONE);
        rlTeamAsset.setVisibility(View.GONE);
    }

    private void teamateView() {
        rlMyProject.setVisibility(View.VISIBLE);
        rlTeamAsset.setVisibility(View.VISIBLE);
        viewDividerMyProject.setVisibility(View.VISIBLE);
        viewDividerMyAsset.setVisibility(View.VISIBLE);
    }

    private void initView() {
    }

    private void initView(LayoutInflater inflater) {


    }



    private void initData() {
        // Taken in onCreate, when the fragment is attached. Every preference read, toast and
        // dialog in this class uses this activity context.
        context = getActivity();
        isLogin = GlobalParamsUtil.getIslogin(context);
        progressDialogUtil = new ProgressDialogUtil(context);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is cast to String for logging, so each sender has to put a String,
                // or null, in obj.
                LogUtils.e("个人中心数据", (String) msg.obj);
                // Runs before the switch, so the progress dialog is dismissed for every message
                // code, including codes the switch does not handle.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    //个人资料
                    case 41:
                        processNewUserinfo((String) msg.obj);
                        break;
                    //HEMI商城
                    case 51:
                        processData((String) msg.obj);
                        break;
                    //失败
                    case 9999:
                        processFailMsg((String) msg.obj);
                        break;
                    //网络不可用
                    case 9998:
                        Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * 请求HEMI数据
     */
    private void getUserHemiInfo() {
        // The reply comes back as code 51 and goes to processData. The dialog is closed by the
        // dismiss call at the top of the handler.
        progressDialogUtil.show();
        if (!TextUtils.isEmpty(SharedPreferencesUitls.getString(context, "login_token", ""))) {
            new GetHemiShopTokenHttpRequest(new GetHemiShopTokenBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
        }
    }

    /**
     * 请求失败处理
     */
    private void processFailMsg(String msgBody) {
        // A body that does not parse gives the generic network toast. A parsed error with a null
        // or empty message shows nothing.
        ErrorResponse errorResponse = GsonUtils.json2Bean(msgBody, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
        } else {
            if (errorResponse.errorMessage != null && !"".equals(errorResponse.errorMessage)) {
                Toast.makeText(context, errorResponse.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 处理HEMI数据
     */
    private void processData(String msgBody) {
        // The first parse only tests whether the body is valid; the second keeps the result. Each
        // check that fails drops through to the network toast at the end.
        if (!TextUtils.isEmpty(msgBody) && GsonUtils.json2Bean(msgBody, HemiShopHttpResponseInfo.class) != null) {
            userHemiShopInfo = GsonUtils.json2Bean(msgBody, HemiShopHttpResponseInfo.class);
            if (!TextUtils.isEmpty(userHemiShopInfo.getInfo().getShopMainUrl())) {
                // Both the session id and the platform id have to be present; if either is empty,
                // no page opens.
                if (!TextUtils.isEmpty(userHemiShopInfo.getInfo().getUsessionid()) && !TextUtils.isEmpty(userHemiShopInfo.getInfo().getPlatformid())) {
                    HashMap<String, String> httpGetParamsMap = new HashMap<>();
                    httpGetParamsMap.put("usessionid", userHemiShopInfo.getInfo().getUsessionid());
                    httpGetParamsMap.put("platformid", userHemiShopInfo.getInfo().getPlatformid());
                    Intent intent = new Intent(getActivity(), HemiShopActivity.class);
                    // The target is shopMainUrl plus "/site/order/myOrder", with the two ids added
                    // as GET parameters by attachHttpGetParams. HashMap gives no fixed order, so
                    // the order of the two parameters may vary.
                    intent.putExtra("url", OkHttpUtil.attachHttpGetParams(userHemiShopInfo.getInfo().getShopMainUrl() + "/site/order/myOrder", httpGetParamsMap));
                    intent.putExtra("title_name", "我的订单");
                    startActivity(intent);
                    // Returns so that the fallback toast below is skipped on success.
                    return;
                }
            }
        }
        Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理个人信息
     */
    private void processNewUserinfo(String msgBody) {
        // An error body is reported through the shared toast helper, and the cached values and
        // view are left unchanged.
        if (!ParseResonseUtil.isResponseCorrect(msgBody)) {
            ParseResonseUtil.toastProcessError(msgBody, context);
            return;
        } else {
            LoginHttpResponseInfo responseInfo = GsonUtils.json2Bean(msgBody, LoginHttpResponseInfo.class);
            // A body that parses to null is ignored without any message.
            if (responseInfo != null) {
                // These keys feed setPersonalAssetView and setTeamAssetView, which loginView runs
                // now. "teamAssets" must parse as a double there.
                SharedPreferencesUitls.saveString(context, "assets", responseInfo.getInfo().getAssets());
                SharedPreferencesUitls.saveString(context, "unreadMessages", responseInfo.getInfo().getNumOfUnreadNotices());
                SharedPreferencesUitls.saveString(context, "teamAssets", responseInfo.getInfo().getTeamAssets());
                loginView();
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Works whether or not the user is logged in.
            case R.id.bt_invite_friend://邀请朋友
                InviteDialog.show(getActivity(), HttpConstants.URL_SHARE_APP, "双创空间", "百万创业支持，梦想照进现实", R.mipmap.img_icon);
                break;

            case R.id.linearlayout_login://登录当前界面
                // When logged in, tapping the header does nothing.
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                }
                break;

            case R.id.rl_my_project:
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                } else {
                    // Logged-in users always get the create-project prompt; no project lookup is
                    // made here.
                    showJoinProject();
                }
                break;

            case R.id.rl_my_assets:
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                } else {
                    gotoActivity(null, MyWealthBillActivity.class);
                }
                break;

            case R.id.rl_team_assets:
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                } else {
                    // Worked cases: 0 opens the team wealth screen, -1 shows the join dialog, and
                    // -3 shows the toast. A value strictly between -1 and 0, such as -0.5, matches
                    // none of the three branches, so nothing happens.
                    if (teamAsset >= 0) {   //已创建团队，已经加入团队
                        gotoActivity(null, TeamWealthActivity.class);
                    } else if (teamAsset == -1) {   //没有创建团队，没有加入团队
                        showJoinTeam();
                    } else if (teamAsset < -1) {
                        Toast.makeText(context, "您的团队还没有资产", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_setting:
                // Settings opens without any login check.
                gotoActivity(null, SettingActivity.class);
                break;

            case R.id.linearlayout_regular: //活动规则
                // The event rules page opens for logged-out users too, with the title taken from a
                // string resource.
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("title_name", getResources().getString(R.string.evevt_rules_text));
                intent.putExtra("url", HttpConstants.URL_EVENT_RULES);
                startActivity(intent);
                break;
            case R.id.rl_my_grade:
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                    // return and break have the same effect here, since nothing follows the
                    // switch.
                    return;
                } else {
                    startActivity(new Intent(getActivity(), MyGradeActivity.class));
                }
                break;

            case R.id.rl_my_invest_project:
                if (!isLogin) {
                    gotoActivity(null, LoginActivity.class);
                    return;
                } else {
                    startActivity(new Intent(getActivity(), MyInvestedProjectActivity.class));
                }
                break;
        }
    }

    /**
     * 项目弹出框
     */
    private void showJoinProject() {
        // On confirm, the fixed portal login address is handed to whatever app handles a VIEW
        // intent. If no app can handle it, the exception is swallowed and nothing is shown.
        DialogChatReference dialogChatReference = new DialogChatReference(context, new DialogChatReference.OnComfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("http://203.0.113.11:9002/portal/account/login");
                intent.setData(contentUrl);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        },"您暂时还没有创建任何项目","取消","去创建");
        dialogChatReference.show();

    }

    /**
     * 团队弹出框
     */
    private void showJoinTeam() {
        // Same confirm behavior as the project dialog, pointing at the same portal address; only
        // the message and button texts differ.
        DialogChatReference dialogChatReference = new DialogChatReference(context, new DialogChatReference.OnComfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("http://203.0.113.11:9002/portal/account/login");
                intent.setData(contentUrl);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            }
        },"您暂时还没有加入任何团队","取消","去加入");
        dialogChatReference.show();

    }

    /**
     * 根据情况跳转到XX页面
     */
    private void gotoActivity(Intent intent, Class<?> Activity) {
        // The intent parameter is replaced by a new explicit intent for the given class, so no
        // extras reach the target. Every caller here passes null.
        intent = new Intent(context, Activity);
        startActivity(intent);
    }

    protected BroadcastReceiver mInitConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
