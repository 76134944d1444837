/*
 * Shows the detail page for one innovation item. It reads itemName and itemLabel from the
 * launching intent, requests the item's details over HTTP, and fills in the logo, category,
 * platform, introduction and a horizontal strip of thumbnails from the parsed response. onCreate
 * must run initView, initClick and initData in that order: listeners attach to views and to the
 * adapter built in initView, and the request in initData needs the handler created there. The
 * response comes back through that handler into processData. The instructionResUrl field is shared
 * by processData, the adapter and the thumbnail click listener.
 */
package com.cmcc.inspace.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cmcc.inspace.bean.response.InnovateDetailResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.InnovateDetailHttpRequest;
import com.cmcc.inspace.http.requestbean.InnovateDetailBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class InnovateDetailActivity extends BaseActivity{

    private Context context;
    private InnovateDetailResponseInfo innovateDetailInfo;
    private RecyclerView rvInnovatePic;
    private MyRecyclerAdapter myRecyclerAdapter;
    private static final String TAG = "InnovateDetailActivity";
    private String tag=TAG;
    private ArrayList<String> instructionResUrl;
    private TextView textViewTitleName;//标题
    private ImageView imageViewTitleBack;//后退
    private ImageView ivRight;//分享
    private ImageView ivInnovate,ivDownLoad;
    private TextView tvInnovateDetail, tvInnovateName, tvProjectCategory, tvTeam;
    private LinearLayout llOpen;
    private TextView tvOpen;
    /**
     * True while the introduction is collapsed, so the next tap on llOpen expands it; each tap
     * flips it.
     */
    private boolean openTag = true;
    private ProgressDialogUtil progressDialogUtil;
    private Handler handler;
    /**
     * itemName is the key sent with the detail request and the share link; itemLabel is shown as
     * the item title and used in the share text.
     */
    private String itemName;
    private String itemLabel;




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovate_detail);
        context = this;
        initView();
        initClick();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // getStringExtra returns null when the launcher did not supply the extra, so both fields
        // can be null from here on.
        itemName = getIntent().getStringExtra("itemName");
        itemLabel = getIntent().getStringExtra("itemLabel");
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("创新成果详情");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight= (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);
        ivInnovate= (ImageView) findViewById(R.id.iv_innovate);
        tvInnovateName= (TextView) findViewById(R.id.tv_innovate_namge);
        tvInnovateName.setText(itemLabel);
        ivDownLoad= (ImageView) findViewById(R.id.iv_download);
        tvProjectCategory= (TextView) findViewById(R.id.tv_project_category);
        tvTeam= (TextView) findViewById(R.id.tv_team);

        rvInnovatePic = (RecyclerView) findViewById(R.id.rv_innovate_pic);
        tvInnovateDetail= (TextView) findViewById(R.id.tv_innovate_detail);
        llOpen= (LinearLayout) findViewById(R.id.ll_open);
        tvOpen= (TextView) findViewById(R.id.tv_open);
        LinearLayoutManager mLayoutManager= new LinearLayoutManager(this);
        // Horizontal orientation makes the thumbnail strip scroll sideways.
        mLayoutManager.setOrientation( LinearLayoutManager.HORIZONTAL);
        rvInnovatePic.setLayoutManager(mLayoutManager);
        progressDialogUtil = new ProgressDialogUtil(this);
        // Starts as an empty list so the adapter reports zero items until processData replaces it
        // with the server's list.
        instructionResUrl = new ArrayList<String>();
        myRecyclerAdapter = new MyRecyclerAdapter();
        rvInnovatePic.setAdapter(myRecyclerAdapter);

        // Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
        // touch views. msg.obj is cast to String for logging on every message, so each message is
        // expected to carry a String.
        handler = new Handler() {
            @SuppressWarnings("unchecked")

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag + "的数据", (String) msg.obj);
                // Code 14 passes the response text to processData and then closes the dialog. Code
                // 9998 closes the dialog and toasts the message text. Any other code is only
                // logged, and the dialog stays open.
                switch (msg.what) {
                    case 14:
                        processData((String) msg.obj);
                        progressDialogUtil.dismiss();
                        break;
                    case 9998:
                        progressDialogUtil.dismiss();
                        Toast.makeText(InnovateDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the activity is destroyed before a response arrives.
        progressDialogUtil.dismiss();

    }

    /**
     * 处理数据
     */
    private void processData(String response) {
        // On an error response the problem is toasted and the dialog is closed here. The handler
        // also dismisses it after processData returns.
        if (!ParseResonseUtil.isResponseCorrect(response)){
            ParseResonseUtil.toastProcessError(response, context);
            progressDialogUtil.dismiss();
            return;
        }
        if ("".equals(response) || response == null) {
            return;
        }
        // If parsing yields null, the user is told the network is unavailable and the views keep
        // their empty layout values.
        innovateDetailInfo = GsonUtils.json2Bean(response, InnovateDetailResponseInfo.class);
        if(innovateDetailInfo==null){
            ToastUtils.show(this, "网络不可用");
            return;
        }
        // The adapter and the thumbnail click handler both read this field, so replacing the
        // reference and notifying the adapter is what feeds them the new list. An empty list
        // hides the thumbnail strip entirely.
        instructionResUrl=innovateDetailInfo.getBriefUrls();
        myRecyclerAdapter.notifyDataSetChanged();
        if(instructionResUrl==null||instructionResUrl.size()==0){
            rvInnovatePic.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(innovateDetailInfo.getBigLogoUrl(), ivInnovate, Constants.DISPLAY_IMAGE_OPTIONS);
        tvProjectCategory.setText(innovateDetailInfo.getTypeName());
        tvTeam.setText(innovateDetailInfo.getPlatformName());
        tvInnovateDetail.setText(innovateDetailInfo.getIntroduction());
        if(innovateDetailInfo!=null){
            // The download icon is made visible only when the flag equals 1; any other value
            // leaves it as the layout defines it.
            if(innovateDetailInfo.getIsDownloadable()==1){
                //可下载
                ivDownLoad.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        // Each holder copies the adapter's listener when it is created, so this must be set before
        // any items are bound. The list is read at tap time, so the pager gets the list
        // processData installed.
        myRecyclerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(InnovateDetailActivity.this, ImagePagerActivity.class);
                intent.putExtra("urls", instructionResUrl);
                intent.putExtra("position", postion);
                startActivity(intent);
            }
        });
        ivDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the downloadable flag to be 1 and a non-empty URL. ACTION_VIEW lets the
                // system pick an app for the URL; if none exists, the exception is swallowed and
                // the tap does nothing.
                if(innovateDetailInfo.getIsDownloadable()==1&&!"".equals(innovateDetailInfo.getDownUrl())&&innovateDetailInfo.getDownUrl()!=null){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(innovateDetailInfo.getDownUrl()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享
                HashMap<String,String>paramsMap=new HashMap<>();
                paramsMap.put("page","innovateDetail");
                // Concatenating with an empty string always yields a String, so a missing itemName
                // becomes the text "null", whereas itemLabel is put as is.
                paramsMap.put("itemName",""+itemName);
                paramsMap.put("itemLabel",itemLabel);
                // The shared link is URL_NATIVE_SHARE with page, itemName and itemLabel appended
                // as query parameters. The share description is the item label plus a fixed
                // suffix.
                ShareDialog.show(InnovateDetailActivity.this, OkHttpUtil.attachHttpGetParams(HttpConstants. URL_NATIVE_SHARE,paramsMap), "抢鲜看！双创成果展示→",itemLabel+"-和创空间", R.mipmap.img_icon);

            }
        });
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回
                finish();
            }
        });
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates the introduction between 100 lines with a collapse label and 4 lines
                // with an expand label.
                if(openTag){
                    tvInnovateDetail.setMaxLines(100);
                    tvOpen.setText("收起");
                    openTag=false;
                }else{
                    tvInnovateDetail.setMaxLines(4);
                    tvOpen.setText("展开");
                    openTag=true;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        progressDialogUtil.show();
        // The result is not returned here; it arrives later as a message on the handler built in
        // initView.
        new InnovateDetailHttpRequest(new InnovateDetailBean(itemName), handler).doRequest();

        myRecyclerAdapter.notifyDataSetChanged();

    }

    /**
     * 创建自定义的recycleViewAdapter
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {


        /**
         * Set through setOnItemClickListener and handed to every ViewHolder created afterwards.
         */
        private MyItemClickListener myItemClickListener;


        public MyRecyclerAdapter() {
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyle_long_iv, parent, false);   //获取模板布局
            MyViewHolder holder = new MyViewHolder(itemview, myItemClickListener);        //将模板实例化到holder里

            return holder;                                      //将该holder返回给适配器
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int i) {   //将元素信息填充至item视图中
            // Loads the image URL at position i from the activity's shared list into the holder's
            // image view.
            ImageLoader.getInstance().displayImage(instructionResUrl.get(i), viewHolder.imageview, Constants.DISPLAY_IMAGE_OPTIONS);

        }

        @Override
        public int getItemCount() {
            // The null guard covers a response whose brief URL list is missing, which gives an
            // empty strip instead of a crash.
            return instructionResUrl == null ? 0 : instructionResUrl.size();         //数据源有多少数据，有多少个item
        }

        public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
            this.myItemClickListener = myItemClickListener;
        }


        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {  //ViewHolder对象，用来表示一个个的观察对象，它只是个简单的对象，必须extend RecyclerView.ViewHolder,作用是将模板布局实例化
            private ImageView imageview;
            private MyItemClickListener myItemClickListener = null;

            public MyViewHolder(View view, MyItemClickListener myItemClickListener) { //通过View模板生成一个ViewHolder
                super(view);
                this.myItemClickListener = myItemClickListener;
                // The whole item view is clickable, and the holder itself handles the tap.
                view.setOnClickListener(this);
                imageview = (ImageView) view.findViewById(R.id.imageview);

            }

            @Override
            public void onClick(View v) {
                if (myItemClickListener != null) {
                    // getPosition supplies the item's index at tap time, which becomes the pager's
                    // starting position.
                    myItemClickListener.onItemClick(v, getPosition());
                }
            }
        }


    }


    /**
     * 创建自定义RecycelerView定义自己的点击回调事件 的包装接口类
     */
    public interface MyItemClickListener {
        /**
         * Callback used by the thumbnail adapter to report which thumbnail was tapped.
         */
        void onItemClick(View view, int postion);
    }


}
