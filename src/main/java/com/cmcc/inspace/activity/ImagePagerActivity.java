/*
 * Shows a swipeable gallery of image URLs taken from the launching Intent, with one
 * ImageDetailFragment per page, a row of dot icons and a text counter that follow the selected
 * page. initView reads the extras, builds the adapter, draws one dot per page, then installs a
 * page-change listener that repaints the dots and rewrites the counter. It finishes by jumping to
 * the start page, and after a recreate the saved position replaces the Intent one.
 * onSaveInstanceState stores currentPosition under the same key that initView reads back.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.fragment.ImageDetailFragment;
import com.cmcc.inspace.project.HackyViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {
    
    private HackyViewPager pager;
    private TextView indicator;
    
    ArrayList<String> urls;
    int currentPosition;
    private LinearLayout llIndicator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        
        initView(savedInstanceState);
        initData();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", currentPosition);
    }
    
    private void initView(Bundle savedInstanceState){
        pager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        llIndicator = (LinearLayout) this.findViewById(R.id.ll_indicator);
        
        // Final so the anonymous listener can reach it; dots are added in page order, so index i
        // is always the dot for page i.
        final ArrayList<ImageView> imageViewsList = new ArrayList<ImageView>();
        
        // Defaults to page 0 when the extra is absent. A null URL list gives the adapter zero
        // pages, so no dots are drawn.
        currentPosition = getIntent().getIntExtra("position", 0);
        urls = getIntent().getStringArrayListExtra("urls");
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(adapter);
        
        for(int i =0;i<pager.getAdapter().getCount();i++){
              ImageView iv = new ImageView(this);  
                iv.setPadding(5, 5, 5, 5);
                //设置为选中的图标
                if(currentPosition==i){
                    iv.setImageResource(R.drawable.img_page_indicator_focused);
                }else{
                    //设置为未选中的图标
                    iv.setImageResource(R.drawable.img_page_indicator);
                }
                imageViewsList.add(iv);
                //将图片添加到视图中 
                llIndicator.addView(iv);
            }
            
        //GET THE VALUE OF INDICATOR(ACTIVITY)
        String indicator_text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        // The counter starts at 1 whatever the start page is. A non-zero start page makes the
        // setCurrentItem call below fire onPageSelected, which rewrites it; for example, starting
        // at index 2 of 5 ends as 3 of 5.
        indicator.setText(indicator_text);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //选中移动的图片
                for (int i = 0; i < imageViewsList.size(); i++) {
                    // 获得了选中图片对象
                    imageViewsList.get(arg0).setImageResource(R.drawable.img_page_indicator_focused);
                    if (arg0 != i) {
                        // 把其他的小圆点设置为未选中
                        imageViewsList.get(i).setImageResource(R.drawable.img_page_indicator);
                    }
                }

                // The dots were recolored in place, so clearing and re-adding the same views in
                // list order keeps the row's order and only rebuilds the container's children.
                llIndicator.removeAllViews();

                // 将图片添加到视图里面
                for (int i = 0; i < imageViewsList.size(); i++) {
                    llIndicator.addView(imageViewsList.get(i));
                }
                //GET THE VALUE OF INDICATOR(ACTIVITY)
                String indicator_text = getString(R.string.viewpager_indicator , arg0 + 1, pager.getAdapter().getCount());
                // arg0 is zero-based, so the counter shows arg0 + 1; index 0 of 3 pages reads as 1
                // of 3.
                indicator.setText(indicator_text);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { 
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        // This runs after the listener is set, so the jump fires onPageSelected and repaints the
        // dots and counter. A restored position wins over the extra, although the dots were first
        // drawn from the extra.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
        pager.setCurrentItem(currentPosition);
        
    }
    
    private void initData(){
        
    }
    
    /**
     * Creates pages on demand from the URL list. FragmentStatePagerAdapter may drop off-screen
     * fragments and rebuild them through getItem.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        
        private ArrayList<String> imageUrls;
        
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero pages, so getItem is never asked for a position.
            return imageUrls == null ? 0 : imageUrls.size();
        }
        
        @Override
        public Fragment getItem(int position) {
            String url = imageUrls.get(position);
            return ImageDetailFragment.newInstance(url);
        }
        
    }
    
}
