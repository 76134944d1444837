/*
 * Builds a topic screen around a pull-to-refresh list. The view is inflated once in onCreateView,
 * cached, and detached from any old parent before each return. The back arrow is hidden and the
 * title set, and the list's refresh and load flags are configured in initView. Paging is keyed on
 * mNextPageUrl.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

public class TopicListFragment extends Fragment{
    private Context mContext;
    private View fragmentView;
    private PullToRefreshListView pullRefreshListView;
    private ListView topicListView;

    private ImageView imageViewBack;
    private TextView textViewTitle;

    /**
     * Empty means no next page; loadMoreData acts only when this is non-null and non-empty.
     */
    private String mNextPageUrl = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored at attach time, before onCreateView, so initView has a context to inflate with.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the same view.
        if(fragmentView == null) {
            initView();
        }
        // A View can have only one parent, so it is removed from the previous container first.
        ViewGroup parent = (ViewGroup)fragmentView.getParent();
        if (parent != null){
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        fragmentView = View.inflate(mContext, R.layout.fragment_topic_list, null);

        imageViewBack = (ImageView) fragmentView.findViewById(R.id.imageview_titleback);
        // INVISIBLE rather than GONE keeps the arrow's space, so the title stays where it would be
        // with the arrow shown.
        imageViewBack.setVisibility(View.INVISIBLE);
        textViewTitle = (TextView) fragmentView.findViewById(R.id.textview_titlename);
        textViewTitle.setText("话题");

        pullRefreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.lv_topic);
        pullRefreshListView.setPullRefreshEnabled(true);
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        // The inner ListView that the pull widget wraps, kept for direct use.
        topicListView = pullRefreshListView.getRefreshableView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadMoreData(){
        if(mNextPageUrl != null && !"".equals(mNextPageUrl)) {

        }
    }

    private void loadDataFromServer(){

    }

    private void loadDataFromDB(){

    }
}
