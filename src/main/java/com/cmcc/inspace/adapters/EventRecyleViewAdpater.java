/*
 * Binds event cards in a RecyclerView, loading each image and title. Tapping the image opens the
 * event detail screen, or the login screen for a user who is not logged in.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.EventDetailActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.ActivityListResponseInfo;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.viewholders.EventRecycleViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventRecyleViewAdpater extends RecyleViewCommonAdapter<ActivityListResponseInfo.ActivitiesBean, EventRecycleViewHolder> {
    public EventRecyleViewAdpater(Context context) {
        super(context);
    }

    @Override
    public EventRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event_entries, parent, false);
        return new EventRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventRecycleViewHolder holder, final int position) {
        // The image loader fetches and caches asynchronously with the shared display options.
        ImageLoader.getInstance().displayImage(mDataSet.get(position).getFullImgUrl(), holder.ivEventIcon, Constants.DISPLAY_IMAGE_OPTIONS);
        holder.tvEventConent.setText(mDataSet.get(position).getTitle());
        // Only the image is clickable, and a new listener is set on each bind. It reads the data
        // by the position captured at bind time.
        holder.ivEventIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent event = new Intent(mContext, EventDetailActivity.class);
                // The time range is sent as "begin至end".
                event.putExtra("time", mDataSet.get(position).getBeginTime() + "至" + mDataSet.get(position).getEndTime());
                event.putExtra("itemLabel", mDataSet.get(position).getTitle());
                event.putExtra("itemAddr", mDataSet.get(position).getLocation());
                event.putExtra("sortName", "hotActivities");
                // The event id is sent as a string under "itemName".
                event.putExtra("itemName", mDataSet.get(position).getActivityId() + "");
                // A user who is not logged in gets a bare login intent, and the detail extras
                // above are discarded.
                if (!GlobalParamsUtil.getIslogin(mContext))
                    event = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count comes from the shared base adapter's data count.
        return getCount();
    }
}
