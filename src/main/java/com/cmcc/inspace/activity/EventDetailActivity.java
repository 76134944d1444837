/*
 * Shows the details of one hot activity, chosen by the sortName and itemName intent extras. It
 * requests the details with the stored login token, and a main-thread Handler receives the raw
 * response string. On failure the Handler shows a retry layout; on success it fills the title,
 * time, address, guide text, cover image and a horizontal strip of instruction pictures. The
 * adapter reads the activity's dataList field directly, so processData replaces that list and then
 * notifies the adapter. Tapping a picture opens a pager over the same list, the share icon builds
 * a link from the two extras and the loaded title, and the expand row switches the guide text
 * between 5 and 100 lines.
 */
package com.cmcc.inspace.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.ActivityDetailResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.ActivityDetailHttpRequest;
import com.cmcc.inspace.http.requestbean.ActivityDetailBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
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

/**
 * 热门活动详情使用
 */

public class EventDetailActivity extends BaseActivity {
    private RecyclerView rvEventPic;
    private Handler handler;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Parsed response; stays null until a successful, parseable reply arrives.
     */
    private ActivityDetailResponseInfo activityDetailInfo;
    private LinearLayout llOpen, llFail;
    private TextView textViewTitleName, tvEventDetail, tvEventTitle, tvEventTime, tvAddress, tvMemberGroup, tvOpen;
    private ImageView imageViewTitleBack, ivRight, ivGuidePic;
    /**
     * Read from the intent once and reused by the initial request, the retry click and the share
     * link.
     */
    private String sortName;
    private String itemName;
    /**
     * Starts empty so the strip shows no items before the response; processData later swaps in the
     * response's list rather than filling this one.
     */
    private ArrayList<String> dataList;
    private MyRecyclerAdapter myRecyclerAdapter;
    private int[] image = new int[]{R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default, R.drawable.img_loading_default};
    private Context context;
    /**
     * True while the guide text is collapsed, so the next click on llOpen expands it.
     */
    private boolean openTag = true; //展开
    private String tag = "EventDetailActivity";
    /**
     * Stays empty until a response is parsed, so sharing before then gives a title of just the
     * prefix "不可错过：".
     */
    private String eventTitle = "";

    /**
     * The order matters: initView creates the adapter, handler and views that initClick and
     * initData then use, and the listeners are attached before the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evevt_detail);
        this.context = this;
        initView();
        initClick();
        initData();

    }

    private void initView() {

        // getStringExtra returns null when an extra is absent, and the value is then passed on
        // unchanged to the request bean and the share parameters.
        sortName = getIntent().getStringExtra("sortName");
        itemName = getIntent().getStringExtra("itemName");

        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("热门活动");

        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);
        llOpen = (LinearLayout) findViewById(R.id.ll_open);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvEventDetail = (TextView) findViewById(R.id.tv_event_detail);
        tvEventTitle = (TextView) findViewById(R.id.tv_event_title);
        tvEventTime = (TextView) findViewById(R.id.tv_event_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivGuidePic = (ImageView) findViewById(R.id.iv_guide_pic);

        dataList = new ArrayList<String>();
        rvEventPic = (RecyclerView) findViewById(R.id.rv_event_pic);
        rvEventPic.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEventPic.setLayoutManager(linearLayoutManager);

        myRecyclerAdapter = new MyRecyclerAdapter();
        rvEventPic.setAdapter(myRecyclerAdapter);

        progressDialogUtil = new ProgressDialogUtil(this);
        // Created on the main thread without a Looper argument, so it binds to the main looper and
        // handleMessage may touch views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every message is logged after its obj is cast to String, so senders are expected
                // to put the response text or error text there.
                LogUtils.e(tag + "的数据", (String) msg.obj);
                switch (msg.what) {
                    // Code 13 carries the response body, and 9998 carries a message that is shown
                    // as the toast text.
                    case 13: //请求成功
                        processData((String) msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    case 9998: //请求失败
                        progressDialogUtil.dismiss();
                        llFail.setVisibility(View.VISIBLE);
                        Toast.makeText(EventDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    // Other codes are only logged; the progress dialog and layouts are left as
                    // they are.
                    default:
                        LogUtils.e(tag, "未知错误");
                        break;

                }

            }
        };
    }

    /**
     * First asks ParseResonseUtil whether the reply reports success; if not, it shows that error
     * and the retry layout. Otherwise it parses the reply and fills the views.
     */
    private void processData(String info) {
        if (!ParseResonseUtil.isResponseCorrect(info)) {//如果返回结果是失败的，弹出提示
            ParseResonseUtil.toastProcessError(info, context);
            progressDialogUtil.dismiss();
            llFail.setVisibility(View.VISIBLE);
            return;
        }
        if (!"".equals(info) && info != null) {
            // A null result from Gson shows a toast and returns without showing the retry layout,
            // so the screen stays blank with no retry option.
            activityDetailInfo = GsonUtils.json2Bean(info, ActivityDetailResponseInfo.class);
            if (activityDetailInfo == null) {
                ToastUtils.show(EventDetailActivity.this, "网络不可用");
                return;
            }

            // The adapter reads this field on every bind, so notifying right after the swap makes
            // it draw the new URLs.
            dataList = activityDetailInfo.getInstructionResUrl();
            myRecyclerAdapter.notifyDataSetChanged();
            // Hides the strip entirely when the activity has no instruction pictures.
            if (dataList.size() == 0) {
                rvEventPic.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(activityDetailInfo.getFullImgUrl(), ivGuidePic, Constants.DISPLAY_IMAGE_OPTIONS);
            tvEventDetail.setText(FormatValueStringUtil.fomatString(activityDetailInfo.getNote()));//活动指南

            // The threshold matches the 5 lines that the collapse branch of llOpen restores. The
            // line count is read once the new text has been laid out.
            tvEventDetail.post(new Runnable() {
                @Override
                public void run() {
                    if (tvEventDetail.getLineCount() > 5) {  //活动详情超过5行时显示展开按钮，否则不显示
                        llOpen.setVisibility(View.VISIBLE);
                    }
                }
            });

            // "0" shows only the begin time and "1" only the end time. "2" joins both, e.g. begin
            // A and end B give "活动时间：A-B". Any other value leaves the layout's text unchanged.
            switch (activityDetailInfo.getDateDispType()) {    //根据返回的时间显示类型对应显示时间
                case "0":
                    tvEventTime.setText("活动开始时间：" + activityDetailInfo.getBeginTime());
                    break;
                case "1":
                    tvEventTime.setText("活动结束时间：" + activityDetailInfo.getEndTime());
                    break;
                case "2":
                    tvEventTime.setText("活动时间：" + activityDetailInfo.getBeginTime() + "-" + activityDetailInfo.getEndTime());
                    break;
            }

            switch (activityDetailInfo.getSubTitleDispType()) {
                case "10":
                    // append keeps whatever text the layout already gives tvAddress and adds the
                    // location after it; types "10" and "11" behave the same, and other types add
                    // nothing.
                    tvAddress.append(activityDetailInfo.getLocation());
                    break;
                case "11":
                    tvAddress.append(activityDetailInfo.getLocation());
                    break;
            }
            tvEventTitle.setText(activityDetailInfo.getTitle());
            // Kept for the share dialog's title.
            eventTitle = activityDetailInfo.getTitle();
        }
    }

    private void initClick() {
        myRecyclerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Passes the whole current picture list plus the tapped index, so the pager opens
                // on the same picture.
                Intent intent = new Intent(EventDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("urls", dataList);
                intent.putExtra("position", postion);
                startActivity(intent);
            }
        });

        llFail.setOnClickListener(new View.OnClickListener() { //失败布局的点击监听
            @Override
            public void onClick(View v) { //点击时关掉失败布局然后重新加载数据
                // Hides the retry layout and sends the same request as initData; the reply comes
                // back through the same handler.
                llFail.setVisibility(View.GONE);
                progressDialogUtil.show();
                new ActivityDetailHttpRequest(new ActivityDetailBean(sortName, itemName, SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values become query parameters on the share URL, so the shared link points
                // at this same activity item.
                HashMap<String, String> param = new HashMap<>();
                param.put("page", "eventDetail");
                param.put("itemName", itemName);
                param.put("sortName", sortName);
                //调用分享
                ShareDialog.show(context, OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, param), "不可错过：" + eventTitle, "点击参加>>>", R.mipmap.img_icon);
            }
        });

        // Toggles between the expanded and collapsed states; the row is only shown when the
        // laid-out text exceeds 5 lines.
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (openTag) { //展开
                    // 100 is just a large cap, so text longer than 100 lines is still cut when
                    // expanded.
                    tvEventDetail.setMaxLines(100);
                    tvOpen.setText("收起");
                    openTag = false;
                } else {
                    tvEventDetail.setMaxLines(5);
                    tvOpen.setText("展开");
                    openTag = true;
                }

            }
        });
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog in case the request is still pending when the screen
        // closes.
        progressDialogUtil.dismiss();
    }

    /**
     * The reply is handled asynchronously by the handler. The notify below runs while dataList is
     * still the initial empty list.
     */
    private void initData() {
        progressDialogUtil.show();
        new ActivityDetailHttpRequest(new ActivityDetailBean(sortName, itemName, SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
        myRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Callback for taps on the picture strip, given the tapped item view and its adapter position.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Non-static inner class, so it can read the activity's dataList field and always sees the
     * latest list assigned by processData.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {

        private MyItemClickListener myItemClickListener;

        /**
         * Each view holder copies the listener when it is created, so it must be set before
         * holders exist; initClick does this in onCreate, before any data arrives.
         */
        public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
            this.myItemClickListener = myItemClickListener;
        }

        @Override
        public MyRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview, parent, false);
            return new MyViewHolder(v, myItemClickListener);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            ImageLoader.getInstance().displayImage(dataList.get(position), holder.imageview, Constants.DISPLAY_IMAGE_OPTIONS);
        }

        @Override
        public int getItemCount() {
            // Reports zero items when the list is null, so the strip renders nothing instead of
            // failing.
            return dataList == null ? 0 : dataList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView imageview;
            private MyItemClickListener myItemClickListener = null;

            /**
             * Stores the listener and makes the whole item view clickable; the image view is
             * looked up once here and reused on each bind.
             */
            public MyViewHolder(View itemView, MyItemClickListener myItemClickListener) {
                super(itemView);
                this.myItemClickListener = myItemClickListener;  //保存初始化传进来的点击监听
                itemView.setOnClickListener(this);  //设置item监听

                imageview = (ImageView) itemView.findViewById(R.id.imageview);
            }

            @Override
            public void onClick(View v) {

                if (myItemClickListener != null) {
                    // Reports the holder's current position, so the index matches dataList even
                    // after the list has been replaced and the strip rebound.
                    myItemClickListener.onItemClick(itemView, getPosition());
                }
            }
        }

    }
}
