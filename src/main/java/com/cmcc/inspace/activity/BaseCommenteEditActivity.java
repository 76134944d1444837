/*
 * Abstract comment screen. onCreate inflates the subclass header, calls initHeaderView, and then
 * builds the input bar and the pull-to-refresh list that takes that header. Subclasses supply the
 * title, the header and the post, reply, share and delete actions, while this class validates and
 * escapes input and chooses between post and reply through isReplyOthers. It also provides helpers
 * that fill, page and edit the adapter. Tapping a comment opens a bottom sheet that offers copy,
 * plus a confirmed delete for the signed-in author, and a layout listener resets reply mode when
 * the keyboard closes on empty input.
 */
package com.cmcc.inspace.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.adapters.InspaceCommentAdapter;
import com.cmcc.inspace.bean.response.MyComments;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.umeng.common.ui.dialogs.ConfirmDialog;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.utils.ResFinder;
import com.umeng.utils.ToastMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的评论页面:
 * <p/>
 * a. 支持由子类提供的自定义headView;
 * b. 页面下方为评论输入框和发送按钮;
 * <p/>
 * 排版保留layout文件中效果，数据显示由子类实现。
 */
public abstract class BaseCommenteEditActivity extends BaseActivity
        implements InspaceCommentAdapter.OnCommentItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnLayoutChangeListener {
    protected ImageView imageViewTitleBack;
    protected TextView textViewTitleName;
    protected ImageView ivRight;
    protected InspaceCommentAdapter inspaceCommentAdapter;
    /**
     * Paging rule: a page of exactly 20 items means more may follow.
     */
    protected final int defaultPageSize = 20;
    protected View rootView;
    protected View headerView;                      // 评论页面的头部布局
    protected ViewFinder headerViewFinder;
    protected View mSendBtn;
    protected ListView mCommentListView;
    protected EditText mInputView;
    protected InputMethodManager mInputMgr;
    // 上拉刷新和下拉读取类
    protected PullToRefreshListView mRefreshLayout;
    /**
     * Set to this activity in onCreate; this field is separate from BaseActivity's private field
     * of the same name.
     */
    protected Context mContext;
    /**
     * The send button reads this to call replyOthers instead of postComment; it is reset to false
     * after every send and when the keyboard closes on empty input.
     */
    protected boolean isReplyOthers = false;//判断回复别人还是回复动态
    protected int screenHeight = 0;//屏幕高度
    /**
     * A layout jump larger than this counts as the keyboard opening or closing.
     */
    protected int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * 对于通用页面，需要能够动态获取头布局的id；
     */
    protected abstract int getHeaderViewId();

    /**
     * Called once in onCreate to set the title text.
     */
    protected abstract String getTitleName();

    /**
     * 初始化头部布局
     */
    protected abstract void initHeaderView();

    /**
     * Post a comment.
     */
    protected abstract void postComment(String response);

    /**
     * reply Others.
     */
    protected abstract void replyOthers(String response);

    protected abstract void shareOnClick();

    /**
     * Delete a comment.
     */
    protected abstract void deleteComment(MyComments.CommentsListBean comment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_comment);
        mContext = this;

        // Initialised with this activity before the ResFinder string lookups used later in this
        // class.
        ResFinder.initContext(mContext);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // A third of the screen height, e.g. 1920 px gives 640 px.
        keyHeight = screenHeight / 3;

        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText(getTitleName());
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);//分享按钮图标

        rootView = findViewById(R.id.umeng_comm_feed_detail_root);

        //返回
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not stay up after the screen closes.
                SoftKeyUtil.hideSoftKey(mContext, v);
                finish();
            }
        });
        //分享
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareOnClick();
            }
        });

        // Inflated with no parent; initRefreshLayout adds it as the list's first header.
        headerView = View.inflate(mContext, getHeaderViewId(), null);
        headerView.setTag(this);
        headerViewFinder = new ViewFinder(headerView);

        // Runs before the header is added to the list, so subclasses fill it through
        // headerViewFinder.
        initHeaderView();
        // 评论
        initCommentWidgets();
        initRefreshLayout(headerView);

    }

    /**
     * 初始化评论布局。
     */
    protected void initCommentWidgets() {

        mInputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mSendBtn = findViewById(R.id.umeng_simplify_send_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A signed-out user is sent to LoginActivity, and the typed text stays in the box.
                if (!GlobalParamsUtil.getIslogin(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    String content = mInputView.getText().toString().trim();
                    // Trimmed text must pass checkCommentData; on failure the input is kept so the
                    // user can edit it.
                    if (!checkCommentData(content)) { // Check the content of comment
                        return;
                    }
                    // '&', '+' and '%' have meanings in form-encoded text: parameter separator,
                    // space and escape prefix. Comments and replies alike get full-width
                    // lookalikes, so "a+b&c" is sent as "a＋b＆c".
                    content = content.replace("&", "＆").replace("+", "＋").replace("%", "％");
                    if (!isReplyOthers) {//发表评论
                        postComment(content);
                    } else {//回复别人
                        replyOthers(content);
                    }

                    // Reply mode lasts for one send only and is cleared whatever the subclass does
                    // with the text.
                    isReplyOthers = false;
                    clearCommentData();
                }
            }
        });

        mInputView = (EditText) findViewById(R.id.umeng_comm_reply_comment);
        mInputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns, and warns again on each edit past 300 characters; nothing is
                // cut, so checkCommentData is what blocks sending.
                if (s.length() > 300) {
                    ToastMsg.showShortMsgByResName("umeng_comm_comment_text_overflow");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 下拉刷新"刷新组件"
     */
    private void initRefreshLayout(View header) {
        mRefreshLayout = (PullToRefreshListView) findViewById(R.id.umeng_comm_feed_refresh_layout);
        mRefreshLayout.setPullRefreshEnabled(true);
        // Pulling up at the bottom is off; more items load when the list is scrolled to its end
        // instead.
        mRefreshLayout.setPullLoadEnabled(false);
        mRefreshLayout.setScrollLoadEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);

        // Returning false after hiding the keyboard lets the touch reach the view as usual.
        header.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInputMgr.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                }
                return false;
            }
        });

        mCommentListView = mRefreshLayout.getRefreshableView();
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInputMgr.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                }
                return false;
            }
        });
        inspaceCommentAdapter = new InspaceCommentAdapter(mContext);
        inspaceCommentAdapter.setCommentItemClickListener(this);

        // The adapter starts with an empty list until a subclass calls updateList or addList.
        List<MyComments.CommentsListBean> commentList = new ArrayList<>();

        inspaceCommentAdapter.updateListViewData(commentList);

        // The header is added before setAdapter, which older Android versions require, and it is
        // not selectable.
        mCommentListView.addHeaderView(header, null, false);
        mCommentListView.setAdapter(inspaceCommentAdapter);
        mCommentListView.setDivider(new ColorDrawable(Color.GRAY));
        mCommentListView.setDividerHeight(1);
    }

    protected boolean checkCommentData(String content) {
        // Content arrives trimmed, so "   " becomes empty and is rejected here.
        if (TextUtils.isEmpty(content)) {
            ToastMsg.showShortMsgByResName("umeng_comm_content_invalid");
            return false;
        } else if (content.length() > 300) {
            ToastMsg.showShortMsgByResName("umeng_comm_comment_text_overflow");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 填充列表
     */
    protected void updateList(List<MyComments.CommentsListBean> dataList) {
        // A null list is ignored, leaving both the shown items and the has-more flag as they were.
        if (dataList == null) {
            return;
        }
        inspaceCommentAdapter.updateListViewData(dataList);
        // Replaces the list; 20 items keep loading enabled, while 13 mark the end.
        mRefreshLayout.setHasMoreData(dataList.size() == defaultPageSize);
    }

    protected void postSucessComments(MyComments.CommentsListBean comment) {
        // New comments go to the top of the list, not the end.
        inspaceCommentAdapter.addToFirst(comment);
    }

    protected void postDeleteComments(MyComments.CommentsListBean comment) {
        inspaceCommentAdapter.removeItem(comment);
    }

    protected void parsePostCommentData(String response) {
        // Error responses are shown through ParseResonseUtil and stop here.
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            return;
        }
        if (!"".equals(response) && response != null) {
            Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
            //String to MyComments.CommentsListBean
            MyComments.CommentsListBean comment = GsonUtils.json2Bean(response, MyComments.CommentsListBean.class);
            inspaceCommentAdapter.addToFirst(comment);
        }

    }

    protected List parseCommentJson(String response) {
        List<MyComments.CommentsListBean> myCommentList = new ArrayList<MyComments.CommentsListBean>();
        // An empty response gives an empty list; otherwise the result is whatever getCommentsList
        // returns.
        if (!"".equals(response) && response != null) {
            MyComments myComments = GsonUtils.json2Bean(response, MyComments.class);
            myCommentList = myComments.getCommentsList();
        }
        return myCommentList;
    }

    protected void addList(List<MyComments.CommentsListBean> comment) {
        if (comment == null) {
            return;
        }
        inspaceCommentAdapter.addData(comment);
        // Appends a page; 20 new items keep loading on, while fewer mark the end.
        mRefreshLayout.setHasMoreData(comment.size() == defaultPageSize);
    }

    protected void clearCommentData() {
        // 清理评论
        mInputView.setText("");
        // Hides the keyboard and restores the default hint, which a reply may have changed.
        mInputMgr.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
        mInputView.setHint("输入评论");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity so onLayoutChange can watch the root view for keyboard jumps.
        rootView.addOnLayoutChangeListener(this);
    }

    /**
     * 设置刷新结束
     */
    protected void endRefresh() {
        // Both completions are called because either gesture may have started the refresh.
        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }

    protected void clickCommentItem(int position, MyComments.CommentsListBean comment) {//评论列表点击
        // 已登录且是自己的评论时可删除，否则只显示拷贝
        if (GlobalParamsUtil.getIslogin(mContext) && comment.getCommentUser().getUserId().equals(SharedPreferencesUitls.getString(mContext, "userId", ""))) {
            showSelectDialog(position, comment, true);
        } else {
            showSelectDialog(position, comment, false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Show a dialog for deleting or copying a comment.
    private void showSelectDialog(final int position, final MyComments.CommentsListBean comment, final boolean delete) {
        // A bottom sheet dialog with three actions: report/delete, copy and cancel.
        final Dialog selectDialog = new Dialog(mContext, R.style.action_dialog_fullscreen);

        selectDialog.setContentView(R.layout.comm_comment_action_dialog);

        selectDialog.setCanceledOnTouchOutside(true); // outside cancel and keep inside dialog

        // Obtain the window object of a dialog.
        final Window window = selectDialog.getWindow();
        // Full width and content height, anchored to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set the alignment mode of a dialog.
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        window.setWindowAnimations(R.style.dialogWindowAnim); // Add the animation of a dialog.

        TextView report = (TextView) selectDialog.findViewById(R.id.umeng_comm_report_comment_tv);
        TextView copy = (TextView) selectDialog.findViewById(R.id.umeng_comm_reply_comment_tv);

        // 判断是否登录以及是否是为当前用户的评论来决定dialog的显示与否
        if (delete) {
            // In delete mode the report slot is reused as the delete action.
            report.setText(ResFinder.getString("umeng_comm_delete_feed_tips"));
        } else {
            report.setVisibility(View.GONE);
            // With report hidden, copy becomes the only item and takes the single-item rounded
            // background.
            copy.setBackgroundResource(R.drawable.umeng_comm_more_radius_only_one);
        }

        report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();

                String tip = delete ? ResFinder.getString("umeng_comm_delete_comment") : ResFinder
                        .getString("umeng_comm_confirm_spam");

                showConfirmDialog(comment, tip, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button deletes only in delete mode; in other cases it does
                        // nothing.
                        if (delete) {
                            deleteComment(comment);
                        }
                    }
                });
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                copyToClipboard(comment);
                Toast.makeText(mContext, "拷贝成功", Toast.LENGTH_SHORT).show();
            }

        });

        selectDialog.findViewById(R.id.umeng_comm_cancel_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });

        selectDialog.show();
    }

    protected void showConfirmDialog(MyComments.CommentsListBean comment, String tip,
                                     DialogInterface.OnClickListener confirm) {
        ConfirmDialog.showDialog(mContext, tip, confirm);
    }

    @SuppressLint("NewApi")
    protected void copyToClipboard(MyComments.CommentsListBean comment) {
        // ClipData needs API 11 (Honeycomb); older devices use the legacy text clipboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The clip carries only the comment text, under the label "feed_text".
            ClipData clip = ClipData.newPlainText("feed_text",
                    comment.getCommentContent());
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);

        } else {

            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            clipboard.setText(comment.getCommentContent());
        }
    }

    /**
     * 监听软件盘弹起状态改变，键盘收起且输入框为空时重置回复状态和提示
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With keyHeight 640, a bottom that shrinks from 1900 to 1100 (800 > 640) is the keyboard
        // opening and needs no action. Growing from 1100 to 1900 is the keyboard closing. A zero
        // bottom means no layout yet, so it is skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // Reply mode and its hint are kept if the user has typed anything.
            if (mInputView.length() == 0) {
                //清空EditText
                isReplyOthers = false;
                mInputView.setHint("输入评论");
            }
        }
    }
}
