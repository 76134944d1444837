/*
 * Shows a demand ranking screen with three tabs (all, big proposition, small proposition), each
 * backed by its own MyDemandListFragment keyed by a sort name string. initData creates the all
 * fragment and makes it current. The other two are created on their first click. Each click passes
 * the tab's sort name, cached fragment field and an arguments bundle to showCurrentFragment, which
 * hides the current fragment, adds or shows the target and records it as both the cached and the
 * current fragment. initView must run before initData because it sets fragmentManager.
 */
package com.cmcc.inspace.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.fragment.MyDemandListFragment;

/**
 * 需求榜单 activity
 */

public class MyDemandListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;

    private TextView tvAll;
    private TextView tvBigProposition;
    private TextView tvSmallProposition;

    private FragmentManager fragmentManager;
    /**
     * Big and small stay null until their tab is first clicked; showCurrentFragment then stores
     * the new instance so later clicks reuse it instead of adding another.
     */
    private MyDemandListFragment myDemandListAll, myDemandListBig, myDemandListSmall;
    /**
     * showCurrentFragment hides this before showing another, so it must always name the fragment
     * actually on screen.
     */
    private MyDemandListFragment currentDemandListFragment;
    /**
     * Each sort name is both the "sort_name" argument a fragment gets and its fragment tag; the
     * small list uses "1" and the big list "2".
     */
    private final String allDemandListSortname = "0";
    private final String bigDemandListSortname = "2";
    private final String smallDemandListSortname = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_demand_list);
        initView();
        initClick();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {

        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);

        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("需求榜单");

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvBigProposition = (TextView) findViewById(R.id.tv_big_proposition);
        tvSmallProposition = (TextView) findViewById(R.id.tv_small_proposition);

        fragmentManager = getFragmentManager();

        // Clears all three tabs so only the all tab appears selected at start, matching the
        // fragment initData shows.
        selectorStatus();
        tvAll.setSelected(true);
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {

        imageViewTitleBack.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvBigProposition.setOnClickListener(this);
        tvSmallProposition.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //默认显示全部
        myDemandListAll = new MyDemandListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort_name", allDemandListSortname);
        myDemandListAll.setArguments(bundle);
        // The "all" fragment is added here and recorded as current, so currentDemandListFragment
        // is non-null before any tab can be clicked.
        // Fragments restored after the activity is recreated are removed first, so only this one stays.
        FragmentTransaction transaction = removeRestoredFragments(fragmentManager, allDemandListSortname, bigDemandListSortname, smallDemandListSortname);
        transaction.add(R.id.fl_my_demand_list, myDemandListAll, allDemandListSortname).show(myDemandListAll).commit();
        currentDemandListFragment = myDemandListAll;

    }

    @Override
    public void onClick(View view) {
        // Every tab case repeats the same steps, and the cached field it passes may still be null
        // on the first click for that tab.
        switch (view.getId()) {
            case R.id.imageview_titleback:
                finish();
                break;
            case R.id.tv_all:
                //选中“全部”
                selectorStatus();
                tvAll.setSelected(true);
                Bundle bundle = new Bundle();
                bundle.putString("sort_name", allDemandListSortname);
                showCurrentFragment(allDemandListSortname, myDemandListAll, bundle);
                break;
            case R.id.tv_big_proposition:
                //大命题
                selectorStatus();
                tvBigProposition.setSelected(true);
                Bundle bundle1 = new Bundle();
                bundle1.putString("sort_name", bigDemandListSortname);
                showCurrentFragment(bigDemandListSortname, myDemandListBig, bundle1);
                break;
            case R.id.tv_small_proposition:
                //小命题
                selectorStatus();
                tvSmallProposition.setSelected(true);
                Bundle bundle2 = new Bundle();
                bundle2.putString("sort_name", smallDemandListSortname);
                showCurrentFragment(smallDemandListSortname, myDemandListSmall, bundle2);
                break;
            default:
                break;
        }
    }

    /**
     * 显示当前需要显示的fragment
     *
     * @param type               需求列表的分类
     * @param demandListFragment 该分类对应的fragment，未创建时为null
     * @param bundle             新建fragment时使用的参数
     */
    private void showCurrentFragment(String type, MyDemandListFragment demandListFragment, Bundle bundle) {

        // A missing target is created with the bundle and added under the type tag, hiding the
        // current fragment if there is one; an existing target is only shown after the current one
        // is hidden. Example: the first click on big proposition while all is showing takes the
        // second branch, adds a fragment tagged "2" and hides the all fragment; later clicks on it
        // take the third branch and create nothing.
        if (demandListFragment == null && currentDemandListFragment == null) {
            //两个变量都为null，则新建fragment
            demandListFragment = new MyDemandListFragment();
            demandListFragment.setArguments(bundle);
            fragmentManager.beginTransaction().add(R.id.fl_my_demand_list, demandListFragment, type).show(demandListFragment).commit();
        } else if (demandListFragment == null && currentDemandListFragment != null) {
            //先判断需求为空，则新建fragment，隐藏当前已经存在的fragment
            demandListFragment = new MyDemandListFragment();
            demandListFragment.setArguments(bundle);
            fragmentManager.beginTransaction().hide(currentDemandListFragment).add(R.id.fl_my_demand_list, demandListFragment, type).show(demandListFragment).commit();
        } else if (demandListFragment != null && currentDemandListFragment != null) {
            //需求fragment不为null，当前已显示fragment不为null，则隐藏当前已显示的fargment，显示需求fragment
            fragmentManager.beginTransaction().hide(currentDemandListFragment).show(demandListFragment).commit();
        }

        //设置需求列表对应的值
        switch (type) {
            // String case labels compile because the sort name fields are final and set from
            // literals, which makes them constants.
            case allDemandListSortname:
                myDemandListAll = demandListFragment;
                break;
            case bigDemandListSortname:
                myDemandListBig = demandListFragment;
                break;
            case smallDemandListSortname:
                myDemandListSmall = demandListFragment;
                break;
        }
        //最后设置当前显示的fragment
        currentDemandListFragment = demandListFragment;
    }

    /**
     * 设置默认选中状态
     */
    public void selectorStatus() {
        tvAll.setSelected(false);
        tvBigProposition.setSelected(false);
        tvSmallProposition.setSelected(false);
    }

}
