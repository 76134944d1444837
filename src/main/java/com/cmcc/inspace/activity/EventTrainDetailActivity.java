/*
 * Shows the detail of one training item, picked by the sortName and itemName intent extras, and
 * lets a logged-in user sign up for it. onCreate binds views, wires listeners, then sends a detail
 * request whose reply comes back through one shared Handler. The same Handler also receives the
 * sign-up reply and network failures, and routes each by its message code. processData fills the
 * title, description, picture strip, sign-up button and time fields from the parsed reply. Sign-up
 * runs from a confirm dialog to the request, then processSignData, then a success dialog;
 * dataFailTag, set by whichever request was sent last, decides whether a failure shows the retry
 * panel.
 */
package com.cmcc.inspace.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.ActivityDetailResponseInfo;
import com.cmcc.inspace.bean.response.ActivitySignResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.ActivityDetailHttpRequest;
import com.cmcc.inspace.http.request.ActivitySignHttpRequest;
import com.cmcc.inspace.http.requestbean.ActivityDetailBean;
import com.cmcc.inspace.http.requestbean.SignBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTrainDetailActivity extends BaseActivity
{
    private Context context;

    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;
    private String sortName;
    private String itemName;
    private LinearLayout llOpen;
    private TextView tvEventDetail;
    private ImageView ivRight;
    private TextView tvOpen;
    private TextView tvAddress,tvTrainTime,tvStartTime,tvPeopleNumber;
    private ImageView ivVideo;
    private RecyclerView rvEventPic;
    private Button btSignUp;
    private ArrayList<String> dataList;//开课啦图像资源URL列表
    private int[] image = {R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default,
            R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default};
    private MyRecyclerAdapter myRecyclerAdapter;
    /**
     * True while the description is collapsed, so the next tap on the expander expands it; flipped
     * on every tap.
     */
    private boolean openTag=true;
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvMessage;
    private Dialog dialogConfirm;
    private Dialog dialogSucess;
    private Handler handler;
    private String tag = "EventTrainDetailActivity";
    private ActivitySignResponseInfo activitySignInfo;
    /**
     * The register status code from the detail reply is compared with this value; only a match
     * leaves the sign-up button enabled.
     */
    private String registerStatusOrNot="0";
    private TextView tvTrainTitle;
    /**
     * These are final Strings set to constants, which makes them constant variables, so the string
     * switches in processData can use them as case labels.
     */
    private final String timeStartDisplsyType="0";
    private final  String timeEndDisplsyType="1";
    private final String timeAllDisplsyType="2";
    private final String subTitletype="10";
    private ImageView ivGuidePic;
    private ActivityDetailResponseInfo activityTrainDetailInfo;
    private LinearLayout llFail;
    /**
     * True while the last request sent was a detail load (initial or retry), false after a sign-up
     * request; only when true does a failure reveal the retry panel.
     */
    private boolean dataFailTag;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Filled from the detail reply's title and appended to the share dialog's title.
     */
    private String eventTitle ="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evevt_train_detail);
        context = this;
        // Order matters: initClick attaches listeners to views found by initView, and initData
        // needs the handler and progress dialog that initView creates.
        initView();
        initClick();
        initData();
    }

    private void initView()
    {
        // getStringExtra returns null when an extra is absent; these values go unchecked into the
        // detail request, the sign-up request and the share parameters.
        sortName = getIntent().getStringExtra("sortName");
        itemName = getIntent().getStringExtra("itemName");
        textViewTitleName = (TextView) this.findViewById(R.id.textview_titlename);
        textViewTitleName.setText("培训报名");
        imageViewTitleBack = (ImageView) this.findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);
 
        llOpen = (LinearLayout) findViewById(R.id.ll_open);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvEventDetail = (TextView) findViewById(R.id.tv_event_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTrainTitle = (TextView) findViewById(R.id.tv_train_title);

        //课程相关时间
        tvTrainTime = (TextView) findViewById(R.id.tv_train_time);/*报名时间*/
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);/*授课时间*/
        tvPeopleNumber = (TextView) findViewById(R.id.tv_people_number);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        ivGuidePic = (ImageView) findViewById(R.id.iv_guide_pic);
        rvEventPic = (RecyclerView) findViewById(R.id.rv_event_pic);
        btSignUp = (Button) findViewById(R.id.bt_sign_up);

        //RecyclerView横向布局展示图片
        rvEventPic.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEventPic.setLayoutManager(manager);
        myRecyclerAdapter = new MyRecyclerAdapter();
        rvEventPic.setAdapter(myRecyclerAdapter);
        progressDialogUtil = new ProgressDialogUtil(this);
        // A Handler built with no Looper binds to the creating thread, the main thread here, so
        // handleMessage may touch views directly.
        handler= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Every message is logged with obj cast to String, whatever its code.
                LogUtils.e(tag+"的数据",(String)msg.obj);
                switch (msg.what)
                {
                    // Code 13 carries the detail reply, code 27 the sign-up reply; each handler
                    // path dismisses the progress dialog after processing.
                    case 13:
                        processData((String)msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    case 27:
                        processSignData((String)msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    //网络读取失败
                    case 9998:
                        progressDialogUtil.dismiss();
                        // The retry panel appears only when the failed request was a detail load,
                        // so a failed sign-up just shows the toast.
                        if (dataFailTag) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(EventTrainDetailActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * An error reply only produces the helper's error toast; a reply that parses shows the success
     * dialog with the server's message text, and the button state changes later, in that dialog.
     */
    private void processSignData(String message) {
        if (!ParseResonseUtil.isResponseCorrect(message)) {
            ParseResonseUtil.toastProcessError(message, context);
            return;
        }
        if (!"".equals(message)&&message!=null) {
            activitySignInfo = GsonUtils.json2Bean(message, ActivitySignResponseInfo.class);
            if (activitySignInfo == null) {
                ToastUtils.show(EventTrainDetailActivity.this,"网络不可用");
                return;
            }
            // A reply that arrives after the screen is left shows no dialog on its gone window.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            showDialogSuccess(activitySignInfo.getMessage());
        }
    }

    private void initClick()
    {
        // Retry repeats initData's detail request, reading the login token again, and keeps
        // dataFailTag true so another failure brings the panel back.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataFailTag = true;
                llFail.setVisibility(View.GONE);
                progressDialogUtil.show();
                ActivityDetailHttpRequest trainDetailHttpRequest = new ActivityDetailHttpRequest(new ActivityDetailBean(sortName, itemName, SharedPreferencesUitls.getString(context, "login_token", "")), handler);
                trainDetailHttpRequest.doRequest();
            }
        });
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a detail reply has been parsed, since the video URL comes
                // from it.
                if (activityTrainDetailInfo == null) {
                    return;
                }
                Intent intent = new Intent(EventTrainDetailActivity.this, WebviewActivity.class);
                intent.putExtra("url", activityTrainDetailInfo.getVideoUrl());
                startActivity(intent);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The shared link is the native share URL with page, itemName and sortName
            	// attached as GET parameters; the dialog title is a fixed prefix plus eventTitle.
            	HashMap<String, String> hashMap = new HashMap<String, String>();
    			hashMap.put("page", "trainDetail");
    			hashMap.put("itemName", itemName);
				hashMap.put("sortName", sortName);
    			ShareDialog.show(context, OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, hashMap), "开课啦！"+eventTitle,"点击参加>>>", R.mipmap.img_icon);
            }
        });
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 5-line collapsed limit must stay equal to the line-count threshold in
                // processData, which decides whether this expander is shown at all.
                if (openTag) {
                    tvEventDetail.setMaxLines(100);
                    tvOpen.setText("收起");
                    openTag = false;
                }
                else {
                    tvEventDetail.setMaxLines(5);
                    tvOpen.setText("展开");
                    openTag = true;
                }
            }
        });
        btSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A user who is not logged in is sent to the login screen and no sign-up request
            	// is made; they must tap the button again after returning.
            	if (GlobalParamsUtil.getIslogin(EventTrainDetailActivity.this)) {
            		showDialogConfirm();
                }
                else {
                	Intent intent = new Intent(EventTrainDetailActivity.this,LoginActivity.class);
                	startActivity(intent);
                }
            }
        });

        imageViewTitleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void showDialogConfirm() {
        // A new dialog is built on every tap; tvOk and tvMessage are fields shared with the
        // success dialog, so each show rebinds them to the current dialog's views.
        dialogConfirm = new Dialog(this, R.style.center_dialog);
        dialogConfirm.setContentView(R.layout.dialog_confirm_and_cancel);
        tvOk = (TextView) dialogConfirm.findViewById(R.id.tv_ok);
        tvCancel = (TextView) dialogConfirm.findViewById(R.id.tv_cancel);
        tvMessage = (TextView) dialogConfirm.findViewById(R.id.tv_message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm.dismiss();
                progressDialogUtil.show();
                // Marks the pending request as a sign-up, so a network failure toasts without
                // revealing the detail retry panel.
                dataFailTag = false;
                // The token is read at tap time, so a login completed after the screen opened is
                // used.
                ActivitySignHttpRequest activitySignHttpRequest = new ActivitySignHttpRequest(new SignBean(SharedPreferencesUitls.getString(context, "login_token", ""),itemName), handler);
                activitySignHttpRequest.doRequest();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogConfirm.dismiss();
            }
        });
        dialogConfirm.show();
    }

    /**
     * The sign-up button switches to its signed-up text and is disabled only when OK in this
     * dialog is tapped.
     */
    private void showDialogSuccess(String message) {
        dialogSucess = new Dialog(this, R.style.center_dialog);
        dialogSucess.setContentView(R.layout.dialog_confirm);
        tvMessage = (TextView) dialogSucess.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvOk = (TextView) dialogSucess.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSucess.dismiss();
                btSignUp.setText("您已报名");
                btSignUp.setEnabled(false);
            }
        });
        dialogSucess.show();
    }

    /**
     * dataFailTag is set before the request so an early failure shows the retry panel.
     */
    private void initData()
    {
        dataFailTag = true;
        progressDialogUtil.show();
        ActivityDetailHttpRequest trainDetailHttpRequest = new ActivityDetailHttpRequest(new ActivityDetailBean(sortName,itemName, SharedPreferencesUitls.getString(context, "login_token", "")), handler);
        trainDetailHttpRequest.doRequest();
        // dataList is still null here, so the adapter reports zero items until processData fills
        // it.
        myRecyclerAdapter.notifyDataSetChanged();
    }

    private void processData(String message)
    {
        // On an error reply the retry panel is shown only for detail loads, matching the
        // network-failure path in the handler.
        if (!ParseResonseUtil.isResponseCorrect(message)) {
            ParseResonseUtil.toastProcessError(message, context);
            progressDialogUtil.dismiss();
            if (dataFailTag) {
                llFail.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (!"".equals(message)&&message!=null) {
            activityTrainDetailInfo = GsonUtils.json2Bean(message, ActivityDetailResponseInfo.class);
            if (activityTrainDetailInfo == null) {
                ToastUtils.show(EventTrainDetailActivity.this, "网络不可用");
                return;
            }
            // The list reference is replaced and then notifyDataSetChanged makes the strip re-read
            // the count and rebind every image.
            dataList = activityTrainDetailInfo.getInstructionResUrl();
            myRecyclerAdapter.notifyDataSetChanged();
            // An empty list hides the strip entirely instead of leaving a blank horizontal area.
            if (dataList.size()==0)
            {
                rvEventPic.setVisibility(View.GONE);
            }

            //指南图片
            ImageLoader.getInstance().displayImage(activityTrainDetailInfo.getFullImgUrl(), ivGuidePic, Constants.DISPLAY_IMAGE_OPTIONS);

            //课程标题
            tvTrainTitle.setText(activityTrainDetailInfo.getTitle());
            eventTitle = activityTrainDetailInfo.getTitle();
            //课程描述
            tvEventDetail.setText(activityTrainDetailInfo.getDescription());
            // 5 matches the collapsed limit set by the expander, so it only appears when the text
            // would be cut. The line count is read once the new text has been laid out.
            tvEventDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (tvEventDetail.getLineCount() > 5)
                    {
                        llOpen.setVisibility(View.VISIBLE);
                    }
                }
            });

            // For example, a status code of "0" shows the server's text on an enabled button,
            // while any other code such as "1" shows its text on a disabled button.
            if (registerStatusOrNot.equals(activityTrainDetailInfo.getRegisterStatus().getCode())) {
                btSignUp.setText(activityTrainDetailInfo.getRegisterStatus().getMsg());
                btSignUp.setEnabled(true);
            }
            else {
                btSignUp.setText(activityTrainDetailInfo.getRegisterStatus().getMsg());
                btSignUp.setEnabled(false);
            }

            //报名时间显示
            switch (activityTrainDetailInfo.getDateDispType()) {
                case timeStartDisplsyType:
                    tvTrainTime.setText("报名开始时间："+activityTrainDetailInfo.getBeginTime());
                    break;
                case timeEndDisplsyType:
                    tvTrainTime.setText("报名结束时间："+activityTrainDetailInfo.getEndTime());
                    break;
                case timeAllDisplsyType:
                    if ("待定".equals(activityTrainDetailInfo.getBeginTime())) {
                        tvTrainTime.setText("报名时间："+activityTrainDetailInfo.getBeginTime());
                    }else {

                    	tvTrainTime.setText("报名时间："+activityTrainDetailInfo.getBeginTime()+"-"+activityTrainDetailInfo.getEndTime());
					}
                    break;
                default:
                    break;
            }
            //是type为10时，才显示地点、时间和总人数信息
            switch (activityTrainDetailInfo.getSubTitleDispType()) {
                case subTitletype:
                    tvAddress.append(activityTrainDetailInfo.getLocation());
                    tvStartTime.append(activityTrainDetailInfo.getTeachTime());
                    tvPeopleNumber.append(activityTrainDetailInfo.getTotalNumber()+"人");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The progress dialog is dismissed here so it does not outlive the screen's window.
        progressDialogUtil.dismiss();
    }

    /**
     * Reads the activity's dataList on every call, so swapping the list and notifying is enough to
     * refresh it; it reports zero items while the list is null.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder>
    {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview,parent,false);
            MyViewHolder myViewHolder=new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            // Each cell loads the URL at its position through the shared ImageLoader with the
            // app-wide display options, so recycled holders get reloaded.
            ImageLoader.getInstance().displayImage((String)dataList.get(position), holder.imageview, Constants.DISPLAY_IMAGE_OPTIONS);
        }

        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        /**
         * Caches the cell's ImageView lookup so binding does not search the view tree each time.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView imageview;

            public MyViewHolder(View view)
            {
                super(view);
                imageview = (ImageView) view.findViewById(R.id.imageview);
            }
        }
    }
}
