/*
 * Shows a team's detail page as the header of a commentable list. It reads itemName and itemLabel
 * from the launching Intent, requests the team detail and fills the header views, and handles
 * posting, replying, deleting and paging comments through the hooks it overrides. Every HTTP
 * request is given the one Handler built in initView, which switches on msg.what and passes the
 * response string to the matching method. initHeaderView runs initView before initClick and
 * initData because the views, adapter and handler those two use are created there. The isRefresh
 * flag decides whether a comments response replaces the list or is appended to it.
 */
package com.cmcc.inspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.MyComments;
import com.cmcc.inspace.bean.response.TeamDetailResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.GetTeamDetailHttpRequest;
import com.cmcc.inspace.http.request.TeamDeleteCommentHttpRequest;
import com.cmcc.inspace.http.request.TeamGetCommentsHttpRequest;
import com.cmcc.inspace.http.request.TeamPostCommentHttpRequest;
import com.cmcc.inspace.http.requestbean.DeleteCommentBean;
import com.cmcc.inspace.http.requestbean.GetCommentsBean;
import com.cmcc.inspace.http.requestbean.GetTeamDetailBean;
import com.cmcc.inspace.http.requestbean.PostCommentBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses members it does not declare, such as headerViewFinder, mInputView, mInputMgr,
 * inspaceCommentAdapter and imageViewTitleBack, and fills in the header layout, title and comment
 * actions.
 */
public class TeamDetailActivity extends BaseCommenteEditActivity{
        private TextView tvTeamName, tvMemberGroup, tvCompany, tvTeamBacground, tvAchieveName;
        private ImageView ivTeam;
        private RecyclerView rvTeamPic;
        private String teamTitle;
        private String itemName;
         private LinearLayout ivChatTalk;
        private TeamIntroduceMyRecyclerAdapter myRecyclerAdapter;
        private TeamDetailResponseInfo teamDetailInfo;
        private ProgressDialogUtil progressDialogUtil;
        /**
         * instructionResUrl is replaced by the list from each detail response, and the thumbnail
         * adapter reads this field directly, so each replacement must be followed by
         * notifyDataSetChanged.
         */
        private ArrayList<String> instructionResUrl, achievementResUrl;
        /**
         * Holds just the team's main image URL, so the full-screen pager opened from the team
         * image shows that one picture.
         */
        private ArrayList<String> teamHeaderList;
        /**
         * Receives every network response for this screen; it is created in initView, so requests
         * must not be built before that runs.
         */
        private Handler handler;
        private LinearLayout llOpen,llFail;
        /**
         * True while the background text is collapsed to 5 lines; the llOpen click flips it
         * together with the max line count and the button label.
         */
        private boolean openTag = true;
        private TextView tvOpen;
        private int[] image={
                R.drawable.img_loading_default,R.drawable.img_loading_default,
                R.drawable.img_loading_default,R.drawable.img_loading_default,
                R.drawable.img_loading_default,R.drawable.img_loading_default,
                R.drawable.img_loading_default,R.drawable.img_loading_default,
                R.drawable.img_loading_default,R.drawable.img_loading_default};
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void replyOthers(String content) {
            // The reply goes to the user of replyCommentListBean, set in onReplyCommentClick.
            TeamPostCommentHttpRequest request = new TeamPostCommentHttpRequest(new PostCommentBean(itemName, SharedPreferencesUitls.getString(mContext,"login_token",""),
                    SharedPreferencesUitls.getString(mContext,"avater",""), replyCommentListBean.getCommentUser().getUserId(), content), handler);
            // The server's answer comes back on the handler as what 54 and is handled by
            // parsePostCommentData, the same path as a new top-level comment.
            request.doRequest();
        }

        @Override
        protected void shareOnClick() {
            // The share link is the native share URL with page, itemName and itemLabel attached as
            // GET parameters, so the shared page opens this same team.
            HashMap<String, String> params;
            params = new HashMap<>();
            params.put("page", "teamDetail");
            params.put("itemName", itemName);
            params.put("itemLabel", teamTitle);
            ShareDialog.show(TeamDetailActivity.this, OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, params), "这里有一群有趣的创意人", teamTitle+"-和创空间", R.mipmap.img_icon);
        }

        @Override
        protected void initHeaderView() {
            // The order matters: initClick attaches listeners to views that initView looks up, and
            // initData needs the handler and progress dialog that initView creates.
            initView();
            initClick();
            initData();
        }
    //发表评论功能
    @Override
    protected void postComment(String comment){
        // The empty fourth argument means no reply target; replyOthers passes the replied user's
        // id in that place. Token and avatar fall back to "" when they are not stored.
        TeamPostCommentHttpRequest request = new TeamPostCommentHttpRequest(new PostCommentBean(itemName, SharedPreferencesUitls.getString(mContext,"login_token",""), SharedPreferencesUitls.getString(mContext,"avater",""), "",comment), handler);
        request.doRequest();
    }

        @Override
    protected void deleteComment(MyComments.CommentsListBean commentsListBean) {
        // Remembered so handler case 55 can remove exactly this item once the server confirms; the
        // list is left unchanged until then and stays unchanged if the delete fails.
        deletedCommentListBean = commentsListBean;
        TeamDeleteCommentHttpRequest request = new TeamDeleteCommentHttpRequest(new DeleteCommentBean(itemName, commentsListBean.getCommitId(), SharedPreferencesUitls.getString(mContext,"login_token","")), handler);
        request.doRequest();
    }

    @Override
    public void onReplyCommentClick(int position) {
        // A user who is not logged in is sent to LoginActivity, and no reply state is set.
        if (!GlobalParamsUtil.getIslogin(mContext)){
            startActivity(new Intent(mContext,LoginActivity.class));
        }else{
            // Clearing isRefresh makes any comments response that arrives in this state be
            // appended; isReplyOthers marks the next send as a reply.
            isRefresh = false;
            isReplyOthers = true;
            mInputView.requestFocus();
            // The tapped comment is kept so replyOthers sends to its author and the input hint
            // shows that author's name.
            replyCommentListBean = inspaceCommentAdapter.getItem(position);
            mInputMgr.showSoftInput(mInputView, InputMethodManager.SHOW_FORCED);
            mInputView.setHint("回复" + replyCommentListBean.getCommentUser().getUserName() + ":");
        }
    }

    /**
     * Starts as an empty bean rather than null, so removeItem in case 55 always gets an object.
     */
    private MyComments.CommentsListBean deletedCommentListBean = new MyComments.CommentsListBean();//储存的是删除的评论，用于更新列表

    private MyComments.CommentsListBean replyCommentListBean =  new MyComments.CommentsListBean();//储存回复评论，用于发表回复
        @Override
        public void onMoreBtnClick(int position) {
                // Passes both the position and the comment at that position to clickCommentItem.
                clickCommentItem(position, inspaceCommentAdapter.getItem(position));
                             }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reloads the team detail and the comments. isRefresh tells processCommentData
            // to replace the list rather than append to it.
            isRefresh = true;
            isNeedRefreshComment = true;
            GetTeamDetailHttpRequest request = new GetTeamDetailHttpRequest(new GetTeamDetailBean(itemName ),handler);
            request.doRequest();
            // An empty comment id asks for the list from the start, unlike the pull-up request,
            // which passes the last loaded id; both ask for "20".
            TeamGetCommentsHttpRequest commentsRequest = new TeamGetCommentsHttpRequest(new GetCommentsBean(itemName, "", "20"),handler);
            commentsRequest.doRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            String commentId;
            // Pages by cursor: with 20 comments loaded, the id of item 19 is sent and the next
            // page follows it. An empty list sends "", the same as a first load.
            if (inspaceCommentAdapter.getCount() > 0){
                commentId = inspaceCommentAdapter.getItem(inspaceCommentAdapter.getCount() - 1).getCommitId();
            }else {
                commentId = "";
            }
            TeamGetCommentsHttpRequest request = new TeamGetCommentsHttpRequest(new GetCommentsBean(itemName,commentId , "20"),handler);
            request.doRequest();
        }

        private void initView() {

            // itemName identifies the team in every request this screen makes; itemLabel is only
            // shown in the title and used when sharing.
            itemName = getIntent().getStringExtra("itemName");

            teamTitle = getIntent().getStringExtra("itemLabel");
           tvTeamName=(TextView)headerViewFinder.findViewById(R.id.tv_team_name);
            tvTeamName.setText(teamTitle);
            tvMemberGroup = (TextView) headerViewFinder.findViewById(R.id.tv_member_group);
            tvCompany = (TextView) headerViewFinder.findViewById(R.id.tv_company);
            tvTeamBacground = (TextView) headerViewFinder.findViewById(R.id.tv_team_bacground);
            ivTeam = (ImageView) headerViewFinder.findViewById(R.id.iv_team);
            rvTeamPic = (RecyclerView) headerViewFinder.findViewById(R.id.rv_team_pic);
             ivChatTalk = (LinearLayout) headerViewFinder.findViewById(R.id.ll_chat_talk);
            llOpen= (LinearLayout) headerViewFinder.findViewById(R.id.ll_open);
            llFail= (LinearLayout) headerViewFinder.findViewById(R.id.ll_fail);
            tvOpen = (TextView) headerViewFinder.findViewById(R.id.tv_open);
            tvAchieveName= (TextView) headerViewFinder.findViewById(R.id.tv_achieve_name);

            progressDialogUtil = new ProgressDialogUtil(this);
            instructionResUrl = new ArrayList<>();
            achievementResUrl = new ArrayList<>();
            teamHeaderList = new ArrayList<>();

            myRecyclerAdapter = new TeamIntroduceMyRecyclerAdapter();
            rvTeamPic.setAdapter(myRecyclerAdapter);

            if (tvTeamBacground.getLineCount()>5){
                llOpen.setVisibility(View.VISIBLE);
            }

            // Built without a Looper argument, so it is tied to the thread that runs initView, and
            // handleMessage updates views on that thread.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Every case casts msg.obj to String: the server's response body, or for 9998
                    // the error text shown in the toast.
                    LogUtils.e("TeamDetailActivity",(String) msg.obj );
                    switch(msg.what){
                        // The progress dialog is dismissed after the response has been processed,
                        // whether or not it parsed.
                        case 16://团队详情的回应
                            processTeamDetailInfo((String)msg.obj);
                            progressDialogUtil.dismiss();
                            break;
                        case 53://评论列表的回应
                            processCommentData((String)msg.obj);
                            break;
                        case 54://发表评论的回应
                            parsePostCommentData((String)msg.obj);
                            break;
                        case 55://删除评论的回应
                            // On success the remembered deletedCommentListBean is removed from the
                            // adapter; on failure the server error is shown and the list stays as
                            // it was.
                            if (ParseResonseUtil.isResponseCorrect((String)msg.obj)){
                                Toast.makeText(mContext, "删除评论成功", Toast.LENGTH_SHORT).show();
                                inspaceCommentAdapter.removeItem(deletedCommentListBean);
                            }else{
                                ParseResonseUtil.toastProcessError((String)msg.obj, mContext);
                            }
                            break;
                        // Stops the pull indicator, hides the progress dialog and shows llFail,
                        // whose click retries the detail request.
                        case 9998://网络错误
                            endRefresh();
                            progressDialogUtil.dismiss();
                            llFail.setVisibility(View.VISIBLE);
                            Toast.makeText(TeamDetailActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };

        }

        private void initClick() {
            tvAchieveName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a detail response has been parsed there is no project to open, so the
                    // tap does nothing.
                    if (teamDetailInfo == null || teamDetailInfo.getItemDetail() == null) {
                        return;
                    }
                    Intent intent=new Intent(mContext,InnovateDetailActivity.class);
                    intent.putExtra("itemLabel",teamDetailInfo.getItemDetail().getInnoProjectName());
                    intent.putExtra("itemName",teamDetailInfo.getItemDetail().getInnoProjectId());
                    startActivity(intent);
                }
            });
            ivTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(TeamDetailActivity.this,ImagePagerActivity.class);
                    intent.putExtra("urls",teamHeaderList);
                    startActivity(intent);
                }
            });
            myRecyclerAdapter.setOnItemClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent(TeamDetailActivity.this,ImagePagerActivity.class);
                    intent.putExtra("urls",instructionResUrl);
                    // The index of the tapped thumbnail, so the pager opens on the same image out
                    // of the instructionResUrl list.
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });
            llFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying reloads only the team detail, not the comments;
                    // processTeamDetailInfo hides llFail again when it succeeds.
                    progressDialogUtil.show();
                    GetTeamDetailHttpRequest request = new GetTeamDetailHttpRequest(new GetTeamDetailBean(itemName ),handler);
                    request.doRequest();
                }
            });
            ivChatTalk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the achievement link: before the detail has loaded there is no
                    // video URL to open.
                    if (teamDetailInfo == null || teamDetailInfo.getItemDetail() == null) {
                        return;
                    }
                    // Opens the team's video URL in a web view, with the project name as its
                    // title.
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", teamDetailInfo.getItemDetail().getVideoUrl());
                    intent.putExtra("title_name", teamDetailInfo.getItemDetail().getInnoProjectName());
                    startActivity(intent);
                }
            });
            imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            llOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expands to at most 100 lines and shows the close label, or collapses back to
                    // 5 lines and shows the open label.
                    if(openTag){
                        tvTeamBacground.setMaxLines(100);
                        tvOpen.setText(R.string.close_text);
                        openTag=false;
                    }else{
                        tvTeamBacground.setMaxLines(5);
                        tvOpen.setText(R.string.open_text);
                        openTag=true;
                    }

                }
            });
        }


        private void initData() {
             //设置recycler横向显示
            LinearLayoutManager mLayoutManager
                    = new LinearLayoutManager(this);
            // Makes the instruction thumbnails scroll as one horizontal strip.
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTeamPic.setLayoutManager(mLayoutManager);
            // The dialog is dismissed by handler case 16 or 9998, whichever response comes back.
            progressDialogUtil.show();
            GetTeamDetailHttpRequest request = new GetTeamDetailHttpRequest(new GetTeamDetailBean(itemName ),handler);
            request.doRequest();
        }

        /**
         * True only after a pull-down; the pull-up and reply paths set it to false.
         */
        private boolean isRefresh;
        //处理请求到的评论数据
        private void processCommentData(String response) {
            // Called before parsing so the pull indicator stops on error as well as on success.
            endRefresh();
            if(ParseResonseUtil.isResponseCorrect(response)){

                // After a pull-down the parsed comments replace the list; otherwise they are
                // appended to the loaded ones.
                if (isRefresh){
                    updateList(parseCommentJson(response));
                }else{
                    addList(parseCommentJson(response));
                }

            }else{
                ParseResonseUtil.toastProcessError(response, mContext);
            }
        }

        private boolean isNeedRefreshComment = false;

        /**
         * Shows the activity's instructionResUrl list and keeps no copy of it, so it sees whatever
         * list that field points to.
         */
        public class TeamIntroduceMyRecyclerAdapter extends
                RecyclerView.Adapter<TeamIntroduceMyRecyclerAdapter.MyViewHolder> {
              private MyItemClickListener myItemClickListener;

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageview, parent, false);
                MyViewHolder holder = new MyViewHolder(itemView, myItemClickListener);
                return holder;
            }

            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                // Each cell loads its URL with the shared display options, and the loader fills
                // the ImageView from the item layout.
                ImageLoader.getInstance().displayImage(instructionResUrl.get(position),holder.imageview,Constants.DISPLAY_IMAGE_OPTIONS);
            }

            @Override
            public int getItemCount() {
                // A null list gives zero items, because the field is replaced by whatever list the
                // detail response carried.
                return instructionResUrl == null ? 0 : instructionResUrl.size();
            }

            /**
             * recyclerViewItem的复用
             */
            class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                private ImageView imageview;
                private MyItemClickListener myItemClickListener = null;

                public MyViewHolder(View itemView, MyItemClickListener myItemClickListener) {
                    super(itemView);
                    this.myItemClickListener = myItemClickListener;
                    // The whole cell is clickable, not just the image inside it.
                    itemView.setOnClickListener(this);
                    imageview = (ImageView) itemView.findViewById(R.id.imageview);
                }

                @Override
                public void onClick(View v) {
                    // Each holder keeps the listener it was created with, so a listener set later
                    // reaches only holders created after that.
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(itemView, getPosition());
                    }
                }
            }

            public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
                this.myItemClickListener = myItemClickListener;
            }
        }

        /**
         * Lets the activity handle thumbnail taps with the view and its adapter position.
         */
        public interface MyItemClickListener {
            public void onItemClick(View view, int postion);
        }

    private void gotoChat() {
        if (!GlobalParamsUtil.getIslogin(this)){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }else {
            String imUserId = teamDetailInfo.getItemDetail().getCaptain().getLabel();
            String imId = teamDetailInfo.getItemDetail().getCaptain().getName();
            if (imId == null || "".equals(imId)){
                return;
            }else{
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chat_from_user_name", imUserId);
                intent.putExtra("chat_from_id", imId);
                startActivity(intent);
            }
        }
    }
        /**
         * Parses the detail JSON into teamDetailInfo and fills the header. A parse result with no
         * itemDetail gets a toast but keeps the fail view as it was, while a server error shows
         * llFail.
         */
        private void processTeamDetailInfo(String response){
            endRefresh();
            if (ParseResonseUtil.isResponseCorrect(response)){
                teamDetailInfo = GsonUtils.json2Bean(response, TeamDetailResponseInfo.class);
                if(teamDetailInfo!=null&&teamDetailInfo.getItemDetail()!=null){
                    llFail.setVisibility(View.GONE);
                    // Name and id give a working link to the project; a name without an id is
                    // shown but disabled; no name shows the placeholder text, disabled.
                    if(teamDetailInfo.getItemDetail().getInnoProjectName()!=null&&!"".equals(teamDetailInfo.getItemDetail().getInnoProjectName())){
                         if(teamDetailInfo.getItemDetail().getInnoProjectId()!=null&&!"".equals(teamDetailInfo.getItemDetail().getInnoProjectId())){
                             tvAchieveName.setText(teamDetailInfo.getItemDetail().getInnoProjectName());
                         }else {
                             tvAchieveName.setText(teamDetailInfo.getItemDetail().getInnoProjectName());
                             tvAchieveName.setEnabled(false);
                         }
                    }else {
                        tvAchieveName.setText("暂无成果");
                        tvAchieveName.setEnabled(false);
                    }
                    // The video row is shown only when the URL is non-empty, which matches the
                    // guard in its click listener.
                    if(teamDetailInfo.getItemDetail().getVideoUrl()!=null&&!"".equals(teamDetailInfo.getItemDetail().getVideoUrl())){
                        ivChatTalk.setVisibility(View.VISIBLE);
                    }else{
                        ivChatTalk.setVisibility(View.GONE);
                    }
                    // Cleared first so that each refresh leaves exactly one URL in the list.
                    teamHeaderList.clear();
                    teamHeaderList.add(teamDetailInfo.getItemDetail().getMainResUrl());
                    ImageLoader.getInstance().displayImage(teamDetailInfo.getItemDetail().getMainResUrl(),ivTeam,Constants.DISPLAY_IMAGE_OPTIONS);

                    instructionResUrl=teamDetailInfo.getItemDetail().getInstructionResUrl();
                    achievementResUrl=teamDetailInfo.getItemDetail().getAchievementResUrl();
                    setTextviewMember();
                    myRecyclerAdapter.notifyDataSetChanged();

                }else {
                    ToastUtils.show(this,"网络不可用");
                }
            }else {
                // Dismisses the dialog here as well; handler case 16 dismisses it again after this
                // returns.
                ParseResonseUtil.toastProcessError(response, this);
                progressDialogUtil.dismiss();
                llFail.setVisibility(View.VISIBLE);
                return;
            }
        }

        /**
         * Fills members, address and background text from teamDetailInfo, which must already be
         * parsed and have an itemDetail.
         */
        private void setTextviewMember() {

            StringBuffer str=new StringBuffer();
            // A null member list returns before anything is set, so the address and background
            // text also stay unset.
            if(teamDetailInfo.getItemDetail().getTeamMembers()==null){
                return;
            }
            // The captain's label goes first, then each member's label, each followed by a space:
            // captain "A" with members "B" and "C" gives "A B C ".
            String captain=teamDetailInfo.getItemDetail().getCaptain().getLabel();
            tvMemberGroup.setText("");
            if(captain!=null&&!"".equals(captain)){
                tvMemberGroup.append(captain+" ");
            }
            for(int i=0;i<teamDetailInfo.getItemDetail().getTeamMembers().size();i++){
                tvMemberGroup.append(teamDetailInfo.getItemDetail().getTeamMembers().get(i).getLabel()+" ");
            }
            tvCompany.setText(teamDetailInfo.getItemDetail().getAddr());
            tvTeamBacground.setText(teamDetailInfo.getItemDetail().getInstruction());
            // Shows the expand toggle when the text runs past 5 lines; nothing here hides it
            // again.
            if( tvTeamBacground.getLineCount()>5){
                llOpen.setVisibility(View.VISIBLE);
            }


        }

        @Override
        protected int getHeaderViewId() {
            // This layout is used as the list header, and headerViewFinder looks up the views in
            // it.
            return R.layout.activity_team_detail;
        }

        @Override
        protected String getTitleName() {
            return "团队详情";
        }

    }
