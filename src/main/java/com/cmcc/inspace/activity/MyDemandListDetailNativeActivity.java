/*
 * Shows the detail page of one proposition, identified by the itemId and itemLabel intent extras.
 * onCreate binds the views, attaches the click listeners and then sends the detail request, whose
 * result comes back as a Message to handler. A success code fills every field through processData
 * and viewAssignment; an error or exception code reveals llFail and shows a toast. Tapping llFail
 * re-sends the same request. Three collapsible text blocks keep their expanded or collapsed state
 * in boolean flags, and the share icon builds a share URL from the same id and label.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.MyDemandListDetailResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.MyDemandListDetailNativeRequest;
import com.cmcc.inspace.http.requestbean.MyDemandListDetailNativeBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;

import java.util.HashMap;

/**
 * 原生命题详情页
 */

public class MyDemandListDetailNativeActivity extends BaseActivity {

    /**
     * The activity itself, kept for the progress dialog, toasts and the share dialog.
     */
    private Context context;

    /**
     * Shown before each request, and dismissed in handleMessage for every message and again in
     * onDestroy.
     */
    private ProgressDialogUtil progressDialogUtil;

    /**
     * initView sets both from the intent and never leaves them null, so later string
     * concatenations never produce the text "null".
     */
    private String itemId, itemLabel;// 命题ID
    /**
     * Built in initData from URL_MYDEMAND_LIST_DETAIL plus itemId and only logged; the request
     * gets itemId through its bean.
     */
    private String url;// 请求的url
    private String tag = "MyDemandListDetailNativeActivity";
    private MyDemandListDetailResponseInfo myDemandListDetailInfo;// 解析的数据类
    /**
     * Compared with getStatement() from the response to pick the contact block and the success
     * layout. A statement matching neither string shows no contact block.
     */
    private String bigProposition = "大命题";// 大命题
    private String smallProposition = "小命题";// 小命题
    private LinearLayout llBigProposition, llSmallProposition, llDabang, llCropStatus, llOpen, llDescripOpen, llIndicatorOpen;// 大命题布局,小命题布局
    private LinearLayout llFail, llPrompt;
    private TextView textViewTitleName, tvBigContact, tvBigPhoneNumber, tvBigEmail, tvContact, tvPhoneNumber, tvEmail; // 标题
    private TextView tvDetailTitle, tvFabangUnit, tvDabangTime, tvDemandType, tvDemandField, tvDemandLimite, tvDemandVolidity, tvBigPropositionBonus; // 命题详情
    private TextView tvDevelopmentMoney, tvSmallPropositionBonus, tvRewardPeople, tvBackground, tvShow, tvIndicator; // 命题详情
    private TextView tvDemandStatus, tvCrop, tvOpen, tvDescripOpen, tvIndicatorOpen; // 打榜状态
    /**
     * true means the matching text is collapsed to 5 lines and its button reads 展开; false means
     * expanded to 100 lines and reads 收起.
     */
    private boolean openTag = true, openDescripTag = true, openIndicatorTag = true;// 展开，展开命题阐述，展开验收指标true开，false合
    private ImageView imageViewTitleBack, ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because every findViewById there needs this layout inflated.
        setContentView(R.layout.activity_my_demand_list_detail_native);
        context = this;
        // Order matters: initClick attaches listeners to views bound in initView. initData goes
        // last because its reply writes into those views.
        initView();
        initClick();
        initData();
    }

    private void initView() {
        itemId = getIntent().getStringExtra("itemId");
        itemLabel = getIntent().getStringExtra("itemLabel");
        // A missing extra would otherwise become the literal "null" in the share title and share
        // parameters.
        if (itemId == null) {
            itemId = "";
        }
        if (itemLabel == null) {
            itemLabel = "";
        }
        progressDialogUtil = new ProgressDialogUtil(context);

        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("需求详情");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        // The right title icon is turned into the share button, and initClick gives it its
        // handler.
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.img_share);
        tvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);
        tvFabangUnit = (TextView) findViewById(R.id.tv_fabang_unit);
        tvDabangTime = (TextView) findViewById(R.id.tv_dabang_time);
        tvDemandType = (TextView) findViewById(R.id.tv_demand_type);
        tvDemandField = (TextView) findViewById(R.id.tv_demand_field);
        tvDemandLimite = (TextView) findViewById(R.id.tv_demand_limite);
        tvDemandVolidity = (TextView) findViewById(R.id.tv_demand_volidity);
        tvBigPropositionBonus = (TextView) findViewById(R.id.tv_big_proposition_bonus);
        tvDevelopmentMoney = (TextView) findViewById(R.id.tv_development_money);
        tvSmallPropositionBonus = (TextView) findViewById(R.id.tv_small_proposition_bonus);
        tvBigContact = (TextView) findViewById(R.id.tv_big_contact);
        tvBigPhoneNumber = (TextView) findViewById(R.id.tv_big_phone_number);
        tvBigEmail = (TextView) findViewById(R.id.tv_big_email);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvRewardPeople = (TextView) findViewById(R.id.tv_reward_people);
        tvBackground = (TextView) findViewById(R.id.tv_background);
        tvShow = (TextView) findViewById(R.id.tv_show);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        tvCrop = (TextView) findViewById(R.id.tv_crop);
        tvDemandStatus = (TextView) findViewById(R.id.tv_demand_status);
        llBigProposition = (LinearLayout) findViewById(R.id.ll_big_proposition);
        llSmallProposition = (LinearLayout) findViewById(R.id.ll_mall_proposition);
        llDabang = (LinearLayout) findViewById(R.id.ll_dabang);
        llCropStatus = (LinearLayout) findViewById(R.id.ll_crop_status);
        llOpen = (LinearLayout) findViewById(R.id.ll_open);
        llDescripOpen = (LinearLayout) findViewById(R.id.ll_descrip_open);
        llIndicatorOpen = (LinearLayout) findViewById(R.id.ll_indicator_open);
        llPrompt = (LinearLayout) findViewById(R.id.ll_prompt);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvDescripOpen = (TextView) findViewById(R.id.tv_descrip_open);
        tvIndicatorOpen = (TextView) findViewById(R.id.tv_indicator_open);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the background text between 5 lines and 100 lines. Example: first tap
                // with openTag true sets 100 lines, shows 收起 and stores false; the next tap
                // restores 5 lines and 展开.
                if (openTag) {
                    tvBackground.setMaxLines(100);
                    tvOpen.setText("收起");
                    openTag = false;
                } else {
                    tvBackground.setMaxLines(5);
                    tvOpen.setText("展开");
                    openTag = true;
                }
            }
        });
        llDescripOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as llOpen, applied to the statement text tvShow with its own flag.
                if (openDescripTag) {
                    tvShow.setMaxLines(100);
                    tvDescripOpen.setText("收起");
                    openDescripTag = false;
                } else {
                    tvShow.setMaxLines(5);
                    tvDescripOpen.setText("展开");
                    openDescripTag = true;
                }
            }
        });
        llIndicatorOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle again, for the acceptance indicator text tvIndicator.
                if (openIndicatorTag) {
                    tvIndicator.setMaxLines(100);
                    tvIndicatorOpen.setText("收起");
                    openIndicatorTag = false;
                } else {
                    tvIndicator.setMaxLines(5);
                    tvIndicatorOpen.setText("展开");
                    openIndicatorTag = true;
                }
            }
        });

        llFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry path: a new request object is built with the same itemId and handler, so
                // its reply is processed exactly like the first load.
                progressDialogUtil.show();
                new MyDemandListDetailNativeRequest(new MyDemandListDetailNativeBean(itemId), handler).doRequest();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link carries a fixed page name plus itemId and itemLabel. The dialog
                // title is 命题名称- followed by the label, e.g. label "X" gives "命题名称-X".
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "demandListDetail");
                params.put("itemId", itemId);
                params.put("itemLabel", itemLabel);
                String url =  OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE,params);
                ShareDialog.show(context, url , "命题名称-"+itemLabel, "更多新领域，等待你开拓>>>",R.mipmap.img_icon);
            }
        });
    }

    private void initData() {
        // Dismissed in handleMessage whatever message code arrives.
        progressDialogUtil.show();
        url = HttpConstants.URL_MYDEMAND_LIST_DETAIL + itemId;
        LogUtils.e("大小命题url", url);
        // The request runs with this activity's handler; its reply reaches handleMessage.
        new MyDemandListDetailNativeRequest(new MyDemandListDetailNativeBean(itemId), handler).doRequest();
    }

    /**
     * Created with no Looper argument during activity construction, so it is bound to the main
     * thread's looper and may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Casts msg.obj to String for every message, so each what code must carry a String
            // payload.
            LogUtils.e(tag + "数据", (String) msg.obj);
            // Dismissing before the switch closes the dialog even for a what code with no case,
            // which changes nothing else.
            progressDialogUtil.dismiss();
            switch (msg.what) {
                // 49 fills the page; 9999 parses an error body; 9998 shows the payload text
                // directly. Both failure cases make llFail visible so the user can retry.
                case 49: // 成功
                    processData((String) msg.obj);
                    break;
                case 9999: // 错误数据
                    llFail.setVisibility(View.VISIBLE);
                    processFailData((String) msg.obj);
                    break;
                case 9998: // 异常
                    llFail.setVisibility(View.VISIBLE);
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 处理数据
    private void processData(String msg) {

        // A null or empty body is ignored: no toast, and llFail keeps its current visibility.
        if (!"".equals(msg) && msg != null) {
            myDemandListDetailInfo = GsonUtils.json2Bean(msg,
                    MyDemandListDetailResponseInfo.class);
            // If parsing yields null, a generic toast is shown and all views keep their previous
            // contents.
            if (myDemandListDetailInfo == null) {
                ToastUtils.show(context, "网络不可用");
                return;
            }
            // Hides the retry panel, which an earlier failure may have revealed before this
            // successful retry.
            llFail.setVisibility(View.GONE);
            viewAssignment();
        }
    }

    private void viewAssignment() {

        // Only the block whose label equals the statement is made visible and filled; this method
        // never hides either block.
        if (bigProposition.equals(myDemandListDetailInfo.getStatement())) {
            llBigProposition.setVisibility(View.VISIBLE);
            tvBigContact.setText(myDemandListDetailInfo.getLinkMan());
            tvBigPhoneNumber.setText(myDemandListDetailInfo.getLinkPhone());
            tvBigEmail.setText(myDemandListDetailInfo.getEmail());
        } else if (smallProposition.equals(myDemandListDetailInfo.getStatement())) {
            llSmallProposition.setVisibility(View.VISIBLE);
            tvContact.setText(myDemandListDetailInfo.getLinkMan());
            tvPhoneNumber.setText(myDemandListDetailInfo.getLinkPhone());
            tvEmail.setText(myDemandListDetailInfo.getEmail());
        }
        // The title comes from the intent label, not from the response.
        tvDetailTitle.setText(itemLabel);
        tvFabangUnit.setText(myDemandListDetailInfo.getCompany());
        tvDabangTime.setText(myDemandListDetailInfo.getReleaseTime());
        tvDemandType.setText(myDemandListDetailInfo.getStatement());
        tvDemandField.setText(myDemandListDetailInfo.getIndustryValue());
        tvDemandLimite.setText(myDemandListDetailInfo.getRTime());
        tvDemandVolidity.setText(myDemandListDetailInfo.getValidity());
        // The same bonus value goes into both the big and the small proposition bonus fields.
        tvBigPropositionBonus.setText(myDemandListDetailInfo.getBonus());
        tvDevelopmentMoney.setText(myDemandListDetailInfo.getFunding());
        tvSmallPropositionBonus.setText(myDemandListDetailInfo.getBonus());
        tvRewardPeople.setText(myDemandListDetailInfo.getOfferingMan());
        // The gray label prefix and the server text are joined into one HTML string. Html.fromHtml
        // therefore treats markup inside the background text as formatting.
        tvBackground.setText(Html.fromHtml("<html>" + "<body><font color=#333333>" +
                "提出背景：" + "</font>" + myDemandListDetailInfo.getBackground() + "</body>"
                + "</html>"));
        // The expand button is only shown when the text exceeds 5 lines; this method never hides
        // it again.
        if (tvBackground.getLineCount() > 5) {
            llOpen.setVisibility(View.VISIBLE);
        }
        tvShow.setText(Html.fromHtml("<html>" + "<body><font color=#333333>" + "命题阐述：" +
                "</font>" + myDemandListDetailInfo.getRDesc() + "</body>" + "</html>"));
        if (tvShow.getLineCount() > 5) {
            llDescripOpen.setVisibility(View.VISIBLE);
        }
        tvIndicator.setText(Html.fromHtml("<html>" + "<body><font color=#333333>" + "验收指标：" +
                "</font>" + myDemandListDetailInfo.getStandard() + "</body>" + "</html>"));
        if (tvIndicator.getLineCount() > 5) {
            llIndicatorOpen.setVisibility(View.VISIBLE);
        }
        // Appending "" turns the status into a String, so the switch matches text. Example: status
        // 500 becomes "500".
        switch (myDemandListDetailInfo.getStatus() + ""){ //  判断打榜状态
            case "200" :
                // Cases 200, 300, 400 and 600 all show the entry count and the team list. An empty
                // team string gets the 暂无团队打榜 placeholder.
                tvDemandStatus.setText("他们正在打榜(打榜次数"+myDemandListDetailInfo.getDaBangTimes() + "次)：");
                if (TextUtils.isEmpty(myDemandListDetailInfo.getTeams())){
                    tvCrop.setText("暂无团队打榜");
                }else {
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                }
                break;
            case "300" :
                tvDemandStatus.setText("他们正在打榜(打榜次数"+myDemandListDetailInfo.getDaBangTimes() + "次)：");
                if (TextUtils.isEmpty(myDemandListDetailInfo.getTeams())){
                    tvCrop.setText("暂无团队打榜");
                }else {
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                }
                break;
            case "400" :
                tvDemandStatus.setText("他们正在打榜(打榜次数"+myDemandListDetailInfo.getDaBangTimes() + "次)：");
                if (TextUtils.isEmpty(myDemandListDetailInfo.getTeams())){
                    tvCrop.setText("暂无团队打榜");
                }else {
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                }
                break;
            case "500" :
                // Cases 500, 700 and 900 show the success text. A big proposition also lists the
                // teams; a small one hides the team row. If the statement matches neither, the
                // status views stay untouched.
                if (bigProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功：");
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                } else if (smallProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功");
                    llCropStatus.setVisibility(View.GONE);
                }
                break;
            case "600" :
                tvDemandStatus.setText("他们正在打榜(打榜次数"+myDemandListDetailInfo.getDaBangTimes() + "次)：");
                if (TextUtils.isEmpty(myDemandListDetailInfo.getTeams())){
                    tvCrop.setText("暂无团队打榜");
                }else {
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                }
                break;
            case "700" :
                if (bigProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功：");
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                } else if (smallProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功");
                    llCropStatus.setVisibility(View.GONE);
                }
                break;
            case "800" :
                // Cases 800 and 1000, and any unlisted value through default, hide the whole entry
                // section.
                llDabang.setVisibility(View.GONE);
                break;
            case "900" : // 大命题显示团队，小命题隐藏团队栏
                if (bigProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功：");
                    tvCrop.setText(myDemandListDetailInfo.getTeams());
                } else if (smallProposition.equals(myDemandListDetailInfo.getStatement())) {
                    tvDemandStatus.setText("恭喜打榜成功");
                    llCropStatus.setVisibility(View.GONE);
                }
                break;
            case "1000" :
                llDabang.setVisibility(View.GONE);
                break;
            default:
                llDabang.setVisibility(View.GONE);
                break;
        }
    }

    // 处理错误数据
    private void processFailData(String msg) {
        // The error body is parsed the same way as a success body; null from the parser falls back
        // to the generic toast.
        ErrorResponse errorResponse = GsonUtils.json2Bean(msg, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMessage = errorResponse.getErrorMessage();
        // Shows the server's own error text.
        ToastUtils.show(context, errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay attached to the window of a destroyed activity
        // when a request is still pending.
        progressDialogUtil.dismiss();
    }
}
