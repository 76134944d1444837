/*
 * Shows a wealth bill screen with an income tab and a spending tab, each backed by its own
 * WealthIncomeFragment inside R.id.fl_wealth_bill. onCreate runs initView, then initClick, then
 * initData, and initData shows the income tab by default. A tab click clears both tab highlights,
 * marks the tapped one, and passes a Bundle holding the type and userId to showCurrentFragment.
 * showCurrentFragment creates a tab's fragment on its first visit and later only swaps visibility,
 * tracking the visible one in currentWealthFragment. The title bar's extra button opens
 * ToMakeHeMiActivity when the user is logged in and LoginActivity otherwise.
 */
package com.cmcc.inspace.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.fragment.WealthIncomeFragment;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;

/**
 * 我的资产
 */
public class MyWealthBillActivity extends BaseActivity {

    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;
    private TextView tvSet;

    private TextView tvIncome;
    private TextView tvSpend;

    private String userId;

    private FragmentManager fragmentManager;

    private WealthIncomeFragment wealthIncomeFragment;
    private WealthIncomeFragment wealthOutcomFragment;
    private WealthIncomeFragment currentWealthFragment;

    /**
     * Never reassigned in the shown code, so the tapped tab is always set to selected (true).
     */
    private boolean isSelectTag = true;
    /**
     * Both type strings are final and initialized with literals, which makes them constants the
     * switch in showCurrentFragment can use as case labels; each also serves as the fragment's
     * tag.
     */
    private final String typeIncome = "1";
    private final String typeOutcome = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_bill);

        initView();
        initClick();
        initData();
    }

    /**
     * 显示当前要显示的Fragment
     */
    private void showCurrentFragment(String type, WealthIncomeFragment fragment, Bundle args) {

        // This is the very first show: no tab fragment exists and nothing is visible yet, so
        // nothing needs hiding.
        if (fragment == null && currentWealthFragment == null) {
            fragment = new WealthIncomeFragment();
            fragment.setArguments(args);
            // Fragments restored after the activity is recreated are removed first, so only this one stays.
            FragmentTransaction transaction = removeRestoredFragments(fragmentManager, typeIncome, typeOutcome);
            transaction.add(R.id.fl_wealth_bill, fragment, type).show(fragment).commit();

        } else if (fragment == null && currentWealthFragment != null) {

            // Another tab is visible but this tab has never been opened. The visible one is
            // hidden, not removed, so its state survives; the new fragment is added under its type
            // tag.
            fragment = new WealthIncomeFragment();
            fragment.setArguments(args);
            fragmentManager.beginTransaction().hide(currentWealthFragment).add(R.id.fl_wealth_bill, fragment, type).show(fragment).commit();
        } else if (fragment != null && currentWealthFragment != null) {
            // Both fragments already exist, so this only toggles visibility. Tapping the tab that
            // is already showing hides and then re-shows the same fragment, leaving it visible.
            fragmentManager.beginTransaction().hide(currentWealthFragment).show(fragment).commit();
        }

        // Keeps the fragment in its tab's field so the next click on that tab reuses it. Example:
        // income creates A and stores it. Spending creates B and hides A. Tapping income again
        // passes A and takes the visibility-only branch.
        switch (type) {

            case typeIncome:
                wealthIncomeFragment = fragment;
                break;
            case typeOutcome:
                wealthOutcomFragment = fragment;
                break;

        }

        // The next switch hides whatever is recorded here.
        currentWealthFragment = fragment;

    }

    private void initView() {

        // Must be set before initData calls showCurrentFragment, which is why initView runs first
        // in onCreate.
        fragmentManager = getFragmentManager();

        userId = SharedPreferencesUitls.getString(this, "userId", "");
        // 初始化标题栏
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("资产明细");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        tvSet = (TextView) findViewById(R.id.tv_set);
        tvSet.setVisibility(View.VISIBLE);
        tvSet.setText("赚和米");
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvSpend = (TextView) findViewById(R.id.tv_spend);
        // Matches the highlight to the income tab that initData shows by default.
        selectorStatus();
        tvIncome.setSelected(isSelectTag);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs are cleared first so only one ever looks selected.
                selectorStatus();
                tvIncome.setSelected(isSelectTag);

                Bundle bundle = new Bundle();
                bundle.putString("type", typeIncome);
                bundle.putString("userId", userId);
                showCurrentFragment(typeIncome, wealthIncomeFragment, bundle);
            }
        });
        tvSpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorStatus();
                tvSpend.setSelected(isSelectTag);

                Bundle bundle = new Bundle();
                bundle.putString("type", typeOutcome);
                bundle.putString("userId", userId);
                showCurrentFragment(typeOutcome, wealthOutcomFragment, bundle);
            }
        });
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalParamsUtil.getIslogin(MyWealthBillActivity.this)) {
                    Intent intent = new Intent(MyWealthBillActivity.this, ToMakeHeMiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyWealthBillActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {

        //默认显示
        Bundle bundle = new Bundle();
        bundle.putString("type", typeIncome);
        bundle.putString("userId", userId);
        // At this point both wealthIncomeFragment and currentWealthFragment are still null, so the
        // first branch of showCurrentFragment adds the income fragment.
        showCurrentFragment(typeIncome, wealthIncomeFragment, bundle);
    }

    public void selectorStatus() {
        tvIncome.setSelected(false);
        tvSpend.setSelected(false);
    }
}
