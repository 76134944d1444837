/*
 * Hosts three tabbed fragments in one container: a national view, the user's company view and an
 * index query, plus a popup that picks the time slot. Fragments are created on first selection and
 * added with a tag. Later switches hide currentFragment and show the target, so each fragment
 * keeps its state. The company and index tabs need login: a refused tap records the tab in
 * clickPosition and opens login, and onResume replays that tap once a user change is flagged. The
 * popup sets timeSlot to 0 or 1 and passes it to the fragment now shown.
 */
package com.cmcc.inspace.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.fragment.BaseEnterWindFragment;
import com.cmcc.inspace.fragment.EnterIndexFragment;
import com.cmcc.inspace.fragment.MyCompanyEnterFragment;
import com.cmcc.inspace.fragment.NationEnterFragment;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.SystemUtils;

public class EnterWindActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvNation;
    private TextView tvCompany;
    private TextView tvIndex;
    /**
     * The fragment now shown. Every switch hides it, so it is set only to a fragment already added
     * to the container.
     */
    private BaseEnterWindFragment currentFragment;
    private PopupWindow popupWindow;
    private Context mContext;
    private View popupView;
    private TextView tvChooseNow;
    private TextView tvChooseTotal;
    /**
     * 0 for the current period and 1 for the cumulative one, matching the popup's two choices. It
     * is passed to the nation and company fragments when their tab is selected.
     */
    private int timeSlot =0;
    private BaseEnterWindFragment myCompanyEnterFragment;
    private BaseEnterWindFragment nationalEnterFragment;
    /**
     * Tab waiting for login: 0 none, 1 company, 2 index.
     */
    private int clickPosition=0;
    private RelativeLayout rlHeader;
    private BaseEnterWindFragment enterIndexFragment;
    private ImageView ivBack;
    private ImageView ivChooseTime;
    private FragmentManager fragmentManager;
    private TextView tvProgressbarTitle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_wind);
        mContext = this;
        tvNation = ((TextView) findViewById(R.id.tv_nation));
        tvCompany = ((TextView) findViewById(R.id.tv_company));
        tvIndex = ((TextView) findViewById(R.id.tv_index));
        rlHeader = ((RelativeLayout) findViewById(R.id.relativelayout_header));
        ivBack = ((ImageView) findViewById(R.id.imageview_titleback));
        tvProgressbarTitle = ((TextView) findViewById(R.id.progressbar_title));
        ivChooseTime = ((ImageView) findViewById(R.id.iv_choose_time));

        tvNation.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvIndex.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivChooseTime.setOnClickListener(this);

        // Nation starts selected, matching the fragment added below.
        tvNation.setSelected(true);
        popupView = getLayoutInflater().inflate(R.layout.enter_popup, null);
        tvChooseNow = ((TextView) popupView.findViewById(R.id.tv_choose_now));
        tvChooseTotal = ((TextView) popupView.findViewById(R.id.tv_choose_total));
        // The popup starts on the current-period choice, matching timeSlot 0.
        tvChooseNow.setSelected(true);
        tvChooseTotal.setSelected(false);
        // Focusable popup. A background drawable is set so that outside touches can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        tvChooseNow.setOnClickListener(this);
        tvChooseTotal.setOnClickListener(this);
        fragmentManager = getFragmentManager();
        nationalEnterFragment = new NationEnterFragment();
        currentFragment = nationalEnterFragment;

        // Nation is the first currentFragment. Every later tab switch hides whatever is current
        // and shows the target.
        // Fragments restored after the activity is recreated are removed first, so only the new ones stay.
        FragmentTransaction transaction = removeRestoredFragments(fragmentManager, "nation", "company", "index");
        transaction.add(R.id.fl_enter_content,nationalEnterFragment,"nation").show(nationalEnterFragment).commit();

    }

    @Override public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_nation://入住
                if (nationalEnterFragment==null) {
                    nationalEnterFragment = new NationEnterFragment();
                    fragmentManager.beginTransaction().add(R.id.fl_enter_content,nationalEnterFragment,"nation").hide(currentFragment).show(nationalEnterFragment).commit();
                }else {
                    fragmentManager.beginTransaction().hide(currentFragment).show(nationalEnterFragment).commit();
                }
                currentFragment= nationalEnterFragment;
                tvNation.setSelected(true);
                tvIndex.setSelected(false);
                tvCompany.setSelected(false);
                // The newly shown fragment is given the slot, which may have changed while it was
                // hidden.
                currentFragment.setTimeSlot(timeSlot);
                break;
            case R.id.tv_company://我的企业入住
                // A refused tap opens login and remembers this tab, and onResume selects the tab
                // after a user change is flagged.
                if (!checkLogin()) {
                    clickPosition=1;
                    return;
                }
                if (myCompanyEnterFragment==null) {
                    myCompanyEnterFragment = new MyCompanyEnterFragment();
                    fragmentManager.beginTransaction().add(R.id.fl_enter_content,myCompanyEnterFragment,"company").hide(currentFragment).show(myCompanyEnterFragment).commit();
                }else {
                    fragmentManager.beginTransaction().hide(currentFragment).show(myCompanyEnterFragment).commit();
                }
                currentFragment = myCompanyEnterFragment;
                tvCompany.setSelected(true);
                tvNation.setSelected(false);
                tvIndex.setSelected(false);
                currentFragment.setTimeSlot(timeSlot);

                break;
            case R.id.tv_index://指数查询
                if (!checkLogin()) {
                    clickPosition=2;
                    return;
                }
                if (enterIndexFragment==null) {
                    enterIndexFragment = new EnterIndexFragment();
                    fragmentManager.beginTransaction().add(R.id.fl_enter_content,enterIndexFragment,"index").hide(currentFragment).show(enterIndexFragment).commit();
                }else {
                    fragmentManager.beginTransaction().hide(currentFragment).show(enterIndexFragment).commit();
                }
                // Unlike the other two tabs, this branch does not pass timeSlot to the fragment.
                currentFragment = enterIndexFragment;
                tvIndex.setSelected(true);
                tvNation.setSelected(false);
                tvCompany.setSelected(false);
                break;
            case R.id.iv_choose_time://选择时间
                // A tap while the popup is already open does nothing more.
                if (popupWindow.isShowing()) {
                    return;
                }
                int[] pos = calculatePopWindowPos(rlHeader,popupView);

                popupWindow.showAtLocation(popupView,Gravity.TOP | Gravity.START,pos[0],pos[1]);
                break;
            case R.id.tv_choose_now:
                // Choosing the slot already in effect only closes the popup. A change updates both
                // choices, the title and the current fragment.
                if (timeSlot!=0) {
                    timeSlot=0;
                    tvChooseNow.setSelected(true);
                    tvChooseTotal.setSelected(false);
                    tvProgressbarTitle.setText("当期");
                    currentFragment.setTimeSlot(timeSlot);
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_choose_total:
                if (timeSlot!=1) {
                    timeSlot=1;
                    tvChooseNow.setSelected(false);
                    tvChooseTotal.setSelected(true);
                    tvProgressbarTitle.setText("累计");
                    currentFragment.setTimeSlot(timeSlot);
                }
                popupWindow.dismiss();
                break;
            case R.id.imageview_titleback:
                finish();
                break;

        }
    }

    /**
     * Acts only when a user change is flagged and a tab is pending. It replays the tap through
     * onClick, which checks login again, then clears both values. If no tab is pending,
     * Constants.isChangeUser stays set.
     */
    @Override protected void onResume() {
        super.onResume();
        if (Constants.isChangeUser){
            if (clickPosition!=0) {
                if (clickPosition==1) {
                    onClick(tvCompany);
                }else {
                    onClick(tvIndex);
                }
                clickPosition = 0;
                Constants.isChangeUser = false;
            }
        }
    }

    /**
     * Opens the login screen as a side effect whenever it returns false.
     */
    private boolean checkLogin() {
        boolean islogin = GlobalParamsUtil.getIslogin(mContext);
        if (!islogin){
            startActivity(new Intent(mContext,LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Centers the popup horizontally on the screen and places it 10 px below the anchor's bottom
     * edge. measure(0,0) measures the content without constraints, because the popup view has not
     * been laid out. Example: a screen 1080 wide, a popup 300 wide, and an anchor with top 200 and
     * height 120 give x 390 and y 330.
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        SystemUtils.getScreenHeight(this);
        final int screenWidth = SystemUtils.getScreenWidth(this);
        contentView.measure(0,0);
        // 计算contentView的高宽
        contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        windowPos[0] = (screenWidth - windowWidth)/2;
        windowPos[1] = anchorLoc[1] + anchorHeight+10;

        return windowPos;
    }

}
