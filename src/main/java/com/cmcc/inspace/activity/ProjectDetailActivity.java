/*
 * Shows one crowdfunding project's details in a header above a comment list, and runs a two-step
 * investment flow. Every HTTP request here passes the single handler built in initView, and
 * handleMessage routes each response by msg.what to the detail, comment, invest-commit or
 * invest-confirm parser. initHeaderView must therefore run before onResume's detail request.
 * Pull-down reloads the detail and then, through isNeedRefreshComment, the first comment page,
 * while pull-up appends the next page. Investing first fetches a commit response holding limits
 * and a token, shows an amount picker, then sends a confirm request with that token and the chosen
 * amount.
 */
package com.cmcc.inspace.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CrowdFundDetailResponseInfo;
import com.cmcc.inspace.bean.response.InvestCommitResponseInfo;
import com.cmcc.inspace.bean.response.InvestConfirmResponseInfo;
import com.cmcc.inspace.bean.response.MyComments;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.CrowdFundDetailHttpRequest;
import com.cmcc.inspace.http.request.CrowdfundDeleteCommentHttpRequest;
import com.cmcc.inspace.http.request.CrowdfundGetCommentsHttpRequest;
import com.cmcc.inspace.http.request.CrowdfundPostCommentHttpRequest;
import com.cmcc.inspace.http.request.InvestCommitHttpRequest;
import com.cmcc.inspace.http.request.InvestConfirmHttpRequest;
import com.cmcc.inspace.http.requestbean.CrowdFundDetailBean;
import com.cmcc.inspace.http.requestbean.DeleteCommentBean;
import com.cmcc.inspace.http.requestbean.GetCommentsBean;
import com.cmcc.inspace.http.requestbean.InvestCommitBean;
import com.cmcc.inspace.http.requestbean.InvestConfirmBean;
import com.cmcc.inspace.http.requestbean.PostCommentBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.CenterTextView;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 众筹详情页
 */
public class ProjectDetailActivity extends BaseCommenteEditActivity {
    private ImageView ivGuidePic;
    private TextView tvProjectCategory, tvProductProcess;
    private TextView tvProductName;
    private TextView tvProductCategory;
    private TextView tvInnovateName;
    private TextView tvSpeedProcess;
    private TextView tvMoneyChouji;
    private TextView tvTargetMoney;
    private TextView tvEndTime;
    private TextView tvInvestorCount;
    private TextView tvLeftDay;
    private LinearLayout llInvestInstruct;

    private TextView tvContentDetail, tvDetail;

    private ProgressBar pbPrcess;

    private LinearLayout llOpen, llOpenDetail;
    private TextView tvOpen,tvCrowdfundingOk, tvOpenDetail,tvUnitSupport;
    /**
     * openTag and openDetailTag are true when the next click on their panel should expand the
     * text; each click flips them.
     */
    private boolean openTag = true, openDetailTag = true, investTag = true;

    private LinearLayout llCancelInvest, llFail;
    private Button btInvest;


    /**
     * Replaced on every detail response that parses; processData reads button state, figures and
     * texts from it.
     */
    private CrowdFundDetailResponseInfo crowdFundDetailInfo;//数据

    /**
     * itemName identifies the project in every request and the share link; it comes from intent
     * extras, or from the launching Uri's query when the extra is null or empty.
     */
    private String itemName, itemLabel;//跳转带来的

    private ProgressDialogUtil progressDialogUtil;

    private Handler handler;

    private Dialog dialogInvestCommit, dialogInvestConfirm;

    private TextView tvOk, tvCancel, tvMessageTwo;

    private ImageView ivMinus, ivPlus;

    private TextView tvInvestAmount;

    private TextView tvConfirmOk, tvCheckAsset, tvSurplusAssets, tvConfirmMessage;

    /**
     * Filled by investCommitData; showDialogInvest reads its limits and message, and the confirm
     * request sends its invest token.
     */
    private InvestCommitResponseInfo investCommitInfo;

    private InvestConfirmResponseInfo investConfirmInfo;

    /**
     * Current value of the amount picker, changed in steps of 100 and sent as a string in the
     * confirm request.
     */
    private int investAmount;

    /**
     * isRefresh decides whether a comment page replaces the list (true) or is appended (false).
     * dataFailTag is set before a detail load whose failure should show the retry panel, and
     * cleared after a detail parses.
     */
    private boolean isRefresh, dataFailTag;//是否请求失败

    /**
     * Read by the invest button; refreshed in initView and again on every onResume, so it picks up
     * a login made in LoginActivity.
     */
    private boolean islogin;

    private String tag = "ProjectDetailActivity";

    /**
     * These three values are matched against getButtonState() in processData; any other value is
     * handled like the disabled case.
     */
    private final int buttonStateEnable = 0;//按钮可点击
    private final int buttonStateDisabale = 1;//按钮不可点击
    private final int buttonStateComplete = 2;//按钮显示成功
    /**
     * True only between a pull-down and the next successful detail parse, which then reloads the
     * first comment page and clears it.
     */
    private boolean isNeedRefreshComment = false;



    /**
     * Remembered by deleteComment so the delete response, code 47, knows which item to remove from
     * the adapter.
     */
    private MyComments.CommentsListBean deletedCommentListBean = new MyComments.CommentsListBean();
    /**
     * The comment being answered; replyOthers sends its author's user id as the reply target.
     */
    private MyComments.CommentsListBean replyCommentListBean = new MyComments.CommentsListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void shareOnClick() {
        // The share link is URL_NATIVE_SHARE with page, itemName and itemLabel attached as GET
        // parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "crowdfundDetail");
        map.put("itemName", itemName);
        map.put("itemLabel", itemLabel);
        String url = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, map);
        ShareDialog.show(this, url, "众筹项目求关注！", itemLabel + "项目众筹-和创空间", R.mipmap.img_icon);

    }

    /**
     * 回复评论
     */
    @Override
    public void onReplyCommentClick(int position) {
        // A logged-out user is sent to the login screen and no reply state is changed.
        if (!GlobalParamsUtil.getIslogin(mContext)) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            isRefresh = false;//回复新评论不能为下拉刷新
            isReplyOthers = true;
            mInputView.requestFocus();
            // The chosen comment is kept so replyOthers can send its author's id, and its user
            // name fills the input hint.
            replyCommentListBean = inspaceCommentAdapter.getItem(position);
            mInputMgr.showSoftInput(mInputView, InputMethodManager.SHOW_FORCED);
            mInputView.setHint("回复" + replyCommentListBean.getCommentUser().getUserName() + ":");//回复评论窗口
        }
    }

    /**
     * 点击评论的更多按钮
     */
    @Override
    public void onMoreBtnClick(int position) {
        // Hands both the position and the item itself to the base class's clickCommentItem.
        clickCommentItem(position, inspaceCommentAdapter.getItem(position));
    }

    @Override
    protected void initHeaderView() {
        // initView must run first because initClick attaches listeners to the views it finds.
        // initData then arms dataFailTag and shows the progress dialog for the first detail load.
        initView();
        initClick();
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the detail is requested here. The comment reload follows from processData once the
        // detail succeeds, because isNeedRefreshComment is now set.
        isRefresh = true;
        isNeedRefreshComment = true;
        new CrowdFundDetailHttpRequest(new CrowdFundDetailBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), itemName), handler).doRequest();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // An empty startId asks for the first page. Otherwise the last loaded comment's commitId
        // is the cursor: with 20 items shown, item 19's id is sent with a page size of 20.
        String startId = "";

        if(inspaceCommentAdapter.getCount() > 0) {
            startId = inspaceCommentAdapter.getItem(inspaceCommentAdapter.getCount() - 1).getCommitId();
        }
        new CrowdfundGetCommentsHttpRequest(new GetCommentsBean(itemName, startId, "20"), handler).doRequest();
    }

    @Override
    protected void postComment(String edit_text) {
        // A top-level comment sends an empty reply-target id; the token and avatar come from
        // preferences, defaulting to empty.
        new CrowdfundPostCommentHttpRequest(new PostCommentBean(itemName, SharedPreferencesUitls.getString(mContext, "login_token", ""), SharedPreferencesUitls.getString(mContext, "avater", ""), "", edit_text), handler).doRequest();
    }

    @Override
    protected void replyOthers(String edit_text) {
        // Same request as postComment, but it targets the user of the comment chosen in
        // onReplyCommentClick.
        new CrowdfundPostCommentHttpRequest(new PostCommentBean(itemName, SharedPreferencesUitls.getString(mContext, "login_token", ""), SharedPreferencesUitls.getString(mContext, "avater", ""), replyCommentListBean.getCommentUser().getUserId(), edit_text), handler).doRequest();
    }

    @Override
    protected void deleteComment(MyComments.CommentsListBean commentListBean) {
        // Stored before the request is sent, so the response handler removes exactly this item.
        deletedCommentListBean = commentListBean;
        new CrowdfundDeleteCommentHttpRequest(new DeleteCommentBean(itemName, commentListBean.getCommitId(), SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
    }

    private void initView() {
        itemName = getIntent().getStringExtra("itemName");
        itemLabel = getIntent().getStringExtra("itemLabel");

        // Fallback for launches through a Uri: the itemName and itemLabel query parameters replace
        // missing extras. Without a Uri, both stay as the extras gave them.
        if (itemName == null || "".equals(itemName)) {
            Intent intent = getIntent();
            String action = intent.getScheme();
            Uri uri = intent.getData();
            if (uri != null) {
                itemName = uri.getQueryParameter("itemName");
                itemLabel = uri.getQueryParameter("itemLabel");

            }
        }



        islogin = GlobalParamsUtil.getIslogin(this);
        tvUnitSupport = (TextView) headerViewFinder.findViewById(R.id.tv_unit_support);
        tvCrowdfundingOk = (TextView) headerViewFinder.findViewById(R.id.tv_crowdfunding_ok);
        tvInnovateName = (TextView) headerViewFinder.findViewById(R.id.tv_innovate_name);
        // The label from the launch shows at once; processData later overwrites it with the
        // project name, or hides the view if that name is empty.
        tvInnovateName.setText(itemLabel);

        ivGuidePic = (ImageView) headerViewFinder.findViewById(R.id.iv_guide_pic);

        tvProjectCategory = (TextView) headerViewFinder.findViewById(R.id.tv_project_category);
        tvContentDetail = (TextView) headerViewFinder.findViewById(R.id.tv_content_detail);
        tvDetail = (TextView) headerViewFinder.findViewById(R.id.tv_detail);

        tvProductName = (TextView) headerViewFinder.findViewById(R.id.tv_product_name);
        tvProductCategory = (TextView) headerViewFinder.findViewById(R.id.tv_product_category);
        tvProductProcess = (TextView) headerViewFinder.findViewById(R.id.tv_product_process);

        tvMoneyChouji = (TextView) headerViewFinder.findViewById(R.id.tv_money_chouji);
        tvEndTime = (TextView) headerViewFinder.findViewById(R.id.tv_end_time);

        tvSpeedProcess = (TextView) headerViewFinder.findViewById(R.id.tv_speed_process);
        tvTargetMoney = (TextView) headerViewFinder.findViewById(R.id.tv_target_money);
        tvInvestorCount = (TextView) headerViewFinder.findViewById(R.id.tv_investor_count);
        tvLeftDay = (TextView) headerViewFinder.findViewById(R.id.tv_left_day);

        pbPrcess = (ProgressBar) headerViewFinder.findViewById(R.id.pb_prcess);

        llCancelInvest = (LinearLayout) headerViewFinder.findViewById(R.id.ll_cancel_invest);

        llInvestInstruct = (LinearLayout) headerViewFinder.findViewById(R.id.ll_invest_instruct);
        llOpen = (LinearLayout) headerViewFinder.findViewById(R.id.ll_open);
        llOpenDetail = (LinearLayout) headerViewFinder.findViewById(R.id.ll_open_detail);
        llFail = (LinearLayout) headerViewFinder.findViewById(R.id.ll_fail);
        tvOpen = (TextView) headerViewFinder.findViewById(R.id.tv_open);
        tvOpenDetail = (TextView) headerViewFinder.findViewById(R.id.tv_open_detail);

        btInvest = (Button) headerViewFinder.findViewById(R.id.bt_invest);


        progressDialogUtil = new ProgressDialogUtil(this);

        // Created on the thread running initView, so responses are handled on that thread's looper
        // where views can be updated. The response parsers also run here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is logged as a String, so each what code handled below is expected
                // to carry the response body as a String.
                LogUtils.e(tag + "的数据", (String) msg.obj);
                switch (msg.what) {
                    // Codes 45, 46 and 47 are the comment page, post and delete responses; none of
                    // them dismisses the progress dialog.
                    case 45:
                        processCommentData((String) msg.obj);
                        break;
                    case 46:
                        parsePostCommentData((String) msg.obj);
                        break;
                    case 47:
                        if (ParseResonseUtil.isResponseCorrect((String) msg.obj)) {
                            Toast.makeText(mContext, "删除评论成功", Toast.LENGTH_SHORT).show();
                            inspaceCommentAdapter.removeItem(deletedCommentListBean);
                        } else {
                            ParseResonseUtil.toastProcessError((String) msg.obj, mContext);
                        }
                        break;
                    // Code 21 is the detail response; the progress dialog is dismissed after it is
                    // parsed, whatever the outcome.
                    case 21:
                        processData((String) msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    case 22:
                        // Code 22 is the invest-commit response; the invest button becomes
                        // clickable again before parsing, whether or not the picker opens.
                        btInvest.setClickable(true);
                        investCommitData((String) msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    case 23:
                        investConfirmData((String) msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    // Code 9998 resets every waiting state in one place: it stops the dialog and
                    // refresh, shows the retry panel only if dataFailTag is armed, re-enables
                    // investing and toasts msg.obj. An empty list also stops further pull-up
                    // loads.
                    case 9998:
                        progressDialogUtil.dismiss();
                        endRefresh();
                        if (dataFailTag) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        btInvest.setClickable(true);
                        Toast.makeText(ProjectDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        if (inspaceCommentAdapter.getCount() == 0) {
                            mRefreshLayout.setHasMoreData(false);
                        }
                        break;
                    default:
                        break;
                }

            }


        };
    }

    private void processCommentData(String response) {
        // The pull indicator is stopped first so it also ends when the response is an error.
        endRefresh();
        boolean isCorrect = ParseResonseUtil.isResponseCorrect(response);
        if (isCorrect) {
            // Pull-down reaches here with isRefresh true, set in processData, so the page replaces
            // the list; pull-up leaves it false so the page is appended.
            if (isRefresh) {
                //刷新
                updateList(parseCommentJson(response));
            } else {
                //加载
                addList(parseCommentJson(response));
            }
        } else {
            ParseResonseUtil.toastProcessError(response, mContext);
        }
    }

    private void processFailData(String response) {
        // Toasts the server's error message when the body parses as an ErrorResponse, otherwise a
        // network-unavailable text.
        ErrorResponse errorResponse = GsonUtils.json2Bean(response, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(ProjectDetailActivity.this, "网络不可用");
        } else {
            ToastUtils.show(ProjectDetailActivity.this, errorResponse.getErrorMessage());
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if it is still showing when the activity is destroyed.
        progressDialogUtil.dismiss();
    }

    private void investConfirmData(String data) {

        // An error body is toasted and nothing else changes; the dialog was already dismissed by
        // the caller's branch.
        if (!ParseResonseUtil.isResponseCorrect(data)) {
            ParseResonseUtil.toastProcessError(data, mContext);
            return;
        }

        if (!"".equals(data) && data != null) {
            investConfirmInfo = GsonUtils.json2Bean(data, InvestConfirmResponseInfo.class);

            if (investConfirmInfo == null) {
                ToastUtils.show(ProjectDetailActivity.this, "网络不可用");
            } else {

                dialogInvestConfirm = new Dialog(ProjectDetailActivity.this, R.style.center_dialog);
                dialogInvestConfirm.setContentView(R.layout.dialog_invest_sucess);

                tvConfirmOk = (TextView) dialogInvestConfirm.findViewById(R.id.tv_confirm_ok);
                tvCheckAsset = (TextView) dialogInvestConfirm.findViewById(R.id.tv_check_asset);
                tvSurplusAssets = (TextView) dialogInvestConfirm.findViewById(R.id.tv_surplus_assets);
                tvConfirmMessage = (TextView) dialogInvestConfirm.findViewById(R.id.tv_confirm_message);

                // The remaining balance is shown and saved as "assets", so the next amount picker
                // starts from the updated balance.
                tvSurplusAssets.setText("" + investConfirmInfo.getCurrentMoney());

                SharedPreferencesUitls.saveString(this, "assets", "" + investConfirmInfo.getCurrentMoney());

                tvConfirmMessage.setText(investConfirmInfo.getShowMsg());

                // The invest button is swapped for the completed panel at once, before the detail
                // reload triggered by OK.
                btInvest.setVisibility(View.GONE);
                llCancelInvest.setVisibility(View.VISIBLE);

                tvConfirmOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInvestConfirm.dismiss();

                        // OK reloads the detail so button state, totals and progress reflect the
                        // new investment.
                        new CrowdFundDetailHttpRequest(new CrowdFundDetailBean(SharedPreferencesUitls.getString(ProjectDetailActivity.this.mContext, "login_token", ""), itemName), handler).doRequest();

                    }
                });

                tvCheckAsset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInvestConfirm.dismiss();
                        // Check-asset opens the bill screen; the detail is reloaded by onResume
                        // when the user comes back.
                        Intent intent = new Intent(ProjectDetailActivity.this, MyWealthBillActivity.class);
                        startActivity(intent);
                    }
                });

                dialogInvestConfirm.show();
            }
        }
    }

    private void investCommitData(String data) {

        // An error body is toasted and no picker opens; the button was already made clickable
        // again in case 22.
        if (!ParseResonseUtil.isResponseCorrect(data)) {
            ParseResonseUtil.toastProcessError(data, mContext);
            return;
        }

        if (!"".equals(data) && data != null) {
            investCommitInfo = GsonUtils.json2Bean(data, InvestCommitResponseInfo.class);

            if (investCommitInfo == null) {
                ToastUtils.show(ProjectDetailActivity.this, "网络不可用");
            } else {
                showDialogInvest();
            }
        }
    }

    private void showDialogInvest() {
        // A new dialog is built for each commit response, so the picker always starts from fresh
        // limits and balance.
        dialogInvestCommit = new Dialog(ProjectDetailActivity.this, R.style.center_dialog);
        dialogInvestCommit.setContentView(R.layout.dialog_invest);

        tvOk = (TextView) dialogInvestCommit.findViewById(R.id.tv_ok);
        tvCancel = (TextView) dialogInvestCommit.findViewById(R.id.tv_cancel);
        ivMinus = (ImageView) dialogInvestCommit.findViewById(R.id.iv_minus);
        ivPlus = (ImageView) dialogInvestCommit.findViewById(R.id.iv_plus);

        tvInvestAmount = (TextView) dialogInvestCommit.findViewById(R.id.tv_amount);

        // Plus starts disabled because the default amount below is already at its cap: either the
        // maximum or the balance rounded down to 100.
        ivPlus.setEnabled(false);

        tvMessageTwo = (CenterTextView) dialogInvestCommit.findViewById(R.id.tv_message_two);
        tvMessageTwo.setText(investCommitInfo.getShowMsg());


        final int investMin = investCommitInfo.getMinInvestAmount();
        final int investMax = investCommitInfo.getMaxInvestAmount();

        // The balance is the "assets" preference, defaulting to "0", and is updated by
        // investConfirmData after each investment.
        final int myAsset = Integer.parseInt(SharedPreferencesUitls.getString(ProjectDetailActivity.this.mContext, "assets", "0"));

        // Examples: with a maximum of 5000 and a balance of 8000 the amount is 5000. With a
        // balance of 3450, integer division gives 3450 / 100 * 100 = 3400, and a balance of 50
        // gives 0.
        if (myAsset >= investMax) {
            tvInvestAmount.setText("" + investCommitInfo.getMaxInvestAmount());
            investAmount = investMax;
        } else {
            //先默认整除100
            investAmount = myAsset / 100 * 100;
            tvInvestAmount.setText("" + investAmount);
        }

        // Minus is disabled when one more step would go below the minimum, so the user cannot
        // step further down from there.
        if (investAmount - 100 < investMin) {
            // Example with investMin 1000: an amount of 1000 disables minus, while 1100 enables
            // it, and one press then brings it to 1000.
            ivMinus.setEnabled(false);
        } else {
            ivMinus.setEnabled(true);
        }

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press lowers the amount by exactly 100. Minus is disabled once another
                // step would take the amount below investMin.
                investAmount = investAmount - 100;
                tvInvestAmount.setText("" + investAmount);

                // Plus is always re-enabled after a minus press, since lowering the amount leaves
                // room below the cap again.
                if (investAmount - 100 < investMin) {
                    ivMinus.setEnabled(false);
                    ivPlus.setEnabled(true);
                } else {
                    ivMinus.setEnabled(true);
                    ivPlus.setEnabled(true);
                }


            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stays enabled only while the new amount is not the maximum and another 100
                // still fits the balance. With max 5000, balance 3450 and amount 3300, a press
                // gives 3400, and since 3500 > 3450 plus is disabled.
                investAmount = investAmount + 100;
                tvInvestAmount.setText("" + investAmount);
                if (investAmount != investMax && (investAmount + 100) <= myAsset) {
                    ivMinus.setEnabled(true);
                    ivPlus.setEnabled(true);
                } else {
                    ivPlus.setEnabled(false);
                    ivMinus.setEnabled(true);
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker closes and the confirm request carries the commit token and the
                // amount as a string; its response arrives as code 23.
                progressDialogUtil.show();
                dialogInvestCommit.dismiss();
                new InvestConfirmHttpRequest(new InvestConfirmBean(SharedPreferencesUitls.getString(ProjectDetailActivity.this.mContext, "login_token", ""), itemName, investCommitInfo.getInvestToken(), "" + investAmount), handler).doRequest();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the picker; no request is sent and the commit token is not
                // used.
                dialogInvestCommit.dismiss();
                btInvest.setClickable(true);
            }
        });

        dialogInvestCommit.show();
    }



    private void processErrorResponse() {
        // Applies the same resets as the 9998 branch except the toast, for detail responses the
        // server reports as incorrect.
        btInvest.setClickable(true);
        progressDialogUtil.dismiss();
        endRefresh();
        if (dataFailTag) {
            llFail.setVisibility(View.VISIBLE);
        }
        if(inspaceCommentAdapter.getCount() == 0)
            mRefreshLayout.setHasMoreData(false);
    }
    private void processData(String data) {
        if (!ParseResonseUtil.isResponseCorrect(data)) {
            ParseResonseUtil.toastProcessError(data, mContext);
            processErrorResponse();
            return;
        }

        if (!"".equals(data) && data != null) {
            crowdFundDetailInfo = GsonUtils.json2Bean(data, CrowdFundDetailResponseInfo.class);
            if (crowdFundDetailInfo == null) {
                ToastUtils.show(ProjectDetailActivity.this, "网络不可用");
            } else {
                // Clearing dataFailTag means a later failure does not show the retry panel until a
                // retry click arms it again.
                dataFailTag = false;
                llFail.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(crowdFundDetailInfo.getProjectLogoUrl(), ivGuidePic, Constants.DISPLAY_IMAGE_OPTIONS);

                setCrowdfundText(tvProductName, crowdFundDetailInfo.getIndustryName());
                setCrowdfundText(tvProductCategory, crowdFundDetailInfo.getSortName());
                setCrowdfundText(tvProductProcess, crowdFundDetailInfo.getPhaseName());
                setCrowdfundText(tvInnovateName, crowdFundDetailInfo.getProjectName());

                // Raised money and investor count go through fomatLongString, and the target
                // through formatValueStringToWanInt.
                tvMoneyChouji.setText(FormatValueStringUtil.fomatLongString(crowdFundDetailInfo.getRaiseMoneyStr()));

                tvEndTime.setText("截止时间：" + crowdFundDetailInfo.getEndTimeStr());
                tvUnitSupport.setText("支持单位：" + crowdFundDetailInfo.getSupportNum() + "个");

                tvSpeedProcess.setText(crowdFundDetailInfo.getProgress() + "%");
                // The bar takes the progress cast to int, so a value of 45.7 shows as 45.7% in the
                // text but fills the bar to 45.
                pbPrcess.setProgress((int) crowdFundDetailInfo.getProgress());

                tvTargetMoney.setText(FormatValueStringUtil.formatValueStringToWanInt(crowdFundDetailInfo.getTargetMoneyStr()));
                tvInvestorCount.setText(FormatValueStringUtil.fomatLongString("" + crowdFundDetailInfo.getInvestNum()));
                tvLeftDay.setText(crowdFundDetailInfo.getRemainDays() + "");

                tvContentDetail.setText(crowdFundDetailInfo.getProjectInfo());
                tvDetail.setText(crowdFundDetailInfo.getProjectDesc());

                // The server-sent state picks the layout: 0 shows an enabled button, 1 a disabled
                // one, 2 hides the button and shows the completed panel with the button name, and
                // any other value is treated as disabled.
                switch (crowdFundDetailInfo.getButtonState()) {
                    case buttonStateEnable:
                        llCancelInvest.setVisibility(View.GONE);
                        btInvest.setVisibility(View.VISIBLE);
                        btInvest.setEnabled(true);
                        btInvest.setText(crowdFundDetailInfo.getButtonName());
                        break;
                    case buttonStateDisabale:
                        llCancelInvest.setVisibility(View.GONE);
                        btInvest.setVisibility(View.VISIBLE);
                        btInvest.setEnabled(false);
                        btInvest.setText(crowdFundDetailInfo.getButtonName());
                        break;
                    case buttonStateComplete:
                        llCancelInvest.setVisibility(View.VISIBLE);
                        btInvest.setVisibility(View.GONE);
                        tvCrowdfundingOk.setText(crowdFundDetailInfo.getButtonName());
                        break;
                    default:
                        llCancelInvest.setVisibility(View.GONE);
                        btInvest.setVisibility(View.VISIBLE);
                        btInvest.setEnabled(false);
                        btInvest.setText(crowdFundDetailInfo.getButtonName());
                        break;
                }

                // Comments reload only after a pull-down, and only once the detail has succeeded;
                // isRefresh makes the first page, empty startId with size 20, replace the list.
                if(isNeedRefreshComment){
                    isRefresh = true;
                    new CrowdfundGetCommentsHttpRequest(new GetCommentsBean(itemName, "" , "20"), handler).doRequest();
                    isNeedRefreshComment = false;
                }
            }
        }
    }

    private void setCrowdfundText(TextView textView, String text) {
        // Empty or null fields hide their view. A field filled on a later reload is shown again.
        if (text != null && !"".equals(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    private void initClick() {

        // Retry arms dataFailTag so that a second failure shows the panel again, and shows the
        // dialog that the detail response dismisses.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataFailTag = true;
                progressDialogUtil.show();
                new CrowdFundDetailHttpRequest(new CrowdFundDetailBean(SharedPreferencesUitls.getString(ProjectDetailActivity.this.mContext, "login_token", ""), itemName), handler).doRequest();
            }
        });


        llInvestInstruct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The investment rules open in WebviewActivity with the rules URL and a title from
                // resources.
                Intent intent = new Intent(ProjectDetailActivity.this, WebviewActivity.class);
                intent.putExtra("url", HttpConstants.URL_EVENT_RULES);
                intent.putExtra("title_name", getResources().getString(R.string.invest_instruction_text));
                startActivity(intent);
            }
        });

        btInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to LoginActivity; onResume updates islogin when they
                // return.
                if (islogin) {
                    progressDialogUtil.show();
                    // The button is made unclickable to block duplicate commit requests; case 22
                    // and case 9998 make it clickable again.
                    btInvest.setClickable(false);

                    new InvestCommitHttpRequest(new InvestCommitBean(SharedPreferencesUitls.getString(ProjectDetailActivity.this.mContext, "login_token", ""), itemName), handler).doRequest();
                } else {
                    Intent intent = new Intent(ProjectDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expanding allows up to 100 lines and collapsing returns to 5; the label text
                // switches to match.
                if (openTag) {
                    tvContentDetail.setMaxLines(100);
                    tvOpen.setText("收起");
                    openTag = false;
                } else {
                    tvContentDetail.setMaxLines(5);
                    tvOpen.setText("展开");
                    openTag = true;
                }
            }
        });

        llOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (openDetailTag) {
                    tvDetail.setMaxLines(100);
                    tvOpenDetail.setText("收起");
                    openDetailTag = false;
                } else {
                    tvDetail.setMaxLines(5);
                    tvOpenDetail.setText("展开");
                    openDetailTag = true;
                }
            }
        });
    }

    private void initData() {
        // The first detail request is sent by onResume. Arming dataFailTag here makes that request
        // show the retry panel if it fails, and the dialog shown here is dismissed by case 21 or
        // 9998.
        dataFailTag = true;
        progressDialogUtil.show();
    }

    @Override
    protected String getTitleName() {
        return "众筹详情";
    }

    @Override
    protected int getHeaderViewId() {
        return R.layout.header_crowdfund_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen refreshes the login state and reloads the detail, for example
        // after logging in or after the bill screen. Clearing isNeedRefreshComment keeps this
        // reload from also reloading comments.
        islogin = GlobalParamsUtil.getIslogin(this);
        new CrowdFundDetailHttpRequest(new CrowdFundDetailBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), itemName), handler).doRequest();
        isNeedRefreshComment = false;
    }
}
