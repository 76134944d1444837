/*
 * Renders a list of comments, one row each, with the commenter's avatar, name, formatted time and
 * text. If a comment is a reply, its text is prefixed with the reply word, the replied-to user's
 * name and a full-width colon. A tap on the comment area sends logged-out users to LoginActivity.
 * Otherwise it calls the registered listener's reply callback with the row position. The "more"
 * button always goes to the listener's onMoreBtnClick when a listener is set.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.MyComments;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.viewholders.InspaceCommentViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class InspaceCommentAdapter extends InspaceCommonAdapter<MyComments.CommentsListBean, InspaceCommentViewHolder> {

    private boolean mIsInProgress;
    private String mColon = "：";
    private String mReplyText = "回复";
    /**
     * Stays null until setCommentItemClickListener is called. While null, taps on the comment by a
     * logged-in user and taps on the more button do nothing.
     */
    private OnCommentItemClickListener mCommentItemListener;
    public InspaceCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected InspaceCommentViewHolder createViewHolder() {

        return new InspaceCommentViewHolder();
    }

    public void setCommentItemClickListener(OnCommentItemClickListener listener) {
        this.mCommentItemListener = listener;
    }

    @Override
    protected void setItemData(final int position, InspaceCommentViewHolder holder, View convertView) {
        MyComments.CommentsListBean comment = getItem(position);
        renderCommentText(holder.contentTextView, comment);
        // Both this call and the next line read comment.getCommentUser(), so every comment bean
        // must carry a non-null comment user.
        setCommentCreator(holder.userHeaderImageView, comment);
        holder.userNameTextView.setText(comment.getCommentUser().getUserName());
        holder.publishTimeTextView.setText(TimeUtils.format(comment.getCommitTime()));
        // The extra image is hidden for every comment row; no branch here ever shows it.
        holder.mImg.setVisibility(View.GONE);
        // A new listener is attached on each bind, so the final position it captures is the row
        // currently being bound.
        holder.mCommentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The login state is checked at tap time, not at bind time, so a user who logs in
                // later reaches the reply callback without a rebind.
                if(!GlobalParamsUtil.getIslogin(mContext)){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else if (mCommentItemListener != null) {
                    mCommentItemListener.onReplyCommentClick(position);
                }

            }
        });

        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCommentItemListener != null) {
                    mCommentItemListener.onMoreBtnClick(position);
                }
            }
        });
        LogUtils.d("reply","");
    }

    private void setCommentCreator(ImageView imageView, MyComments.CommentsListBean comment) {
        ImageLoader.getInstance().displayImage(comment.getCommentUser().getUserIconUrl(), imageView, Constants.DISPLAY_IMAGE_OPTIONS);
    }

    /**
     * Builds the shown text as prefix plus content. For example, a reply to user "X" with content
     * "ok" shows "回复X：ok", while a top-level comment shows just "ok".
     */
    private void renderCommentText(TextView textView, MyComments.CommentsListBean comment) {
        String commentPrefix = prepareCommentPrefix(comment);
        String fullCommentText = commentPrefix + comment.getCommentContent();
        textView.setText(fullCommentText);
    }

    /**
     * 准备评论中关联相关人
     */
    private List<String> prepareRelativeUsers(MyComments.CommentsListBean comment) {
        List<String> relativeUserList = new ArrayList<>();
        if (isReplyCommemt(comment)) {
            relativeUserList.add(comment.getReplyUserName());
        }
        return relativeUserList;
    }

    /**
     * 准备评论前缀
     */
    private String prepareCommentPrefix(MyComments.CommentsListBean comment) {
        // The prefix depends only on isReplyCommemt, so a null or empty reply user name gives an
        // empty prefix.
        if (isReplyCommemt(comment)) {
            return mReplyText + comment.getReplyUserName() + mColon;
        }
        return "";
    }
    /**
     * 是否是回复评论
     */
    private boolean isReplyCommemt(MyComments.CommentsListBean comment) {
        // A comment counts as a reply exactly when its reply user name is neither null nor empty,
        // as TextUtils.isEmpty treats both the same.
        return !TextUtils.isEmpty(comment.getReplyUserName());
    }


    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnCommentItemClickListener {
        public void onReplyCommentClick(int position);

        public void onMoreBtnClick(int position);
    }
}
