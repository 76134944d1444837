/*
 * Shows a swipeable gallery of image URLs with a dot row and a page counter that follow the
 * selected page. Unlike a plain int extra, the start position arrives as a decimal string, which
 * the detail screen sends as "0", "1" or "2". initData reads both extras before initView builds
 * the pager, draws the dots, installs the page-change listener and jumps to the start page.
 * onSaveInstanceState writes currentPosition under the key that initView reads back after a
 * recreate.
 */
package com.cmcc.inspace.activity;

import android.content.Intent;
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

public class ImagerPagerDisActivity extends BaseActivity {
    
    private HackyViewPager pager;
    private TextView indicator;
    
    private ArrayList<String> urls;
    private int currentPosition;
    
    private LinearLayout llIndicator;
    
    /**
     * Field-level list of dots in page order, so index i is the dot for page i; the listener reads
     * it to repaint.
     */
    private ArrayList<ImageView> imageViewsList = new ArrayList<ImageView>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);


			// The order matters: initView uses urls and currentPosition, so initData must fill
			// them first.
			initData();
			initView(savedInstanceState);

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", currentPosition);
    }
    
    private void initData(){
        Intent intent = getIntent();
        // The extra must be a decimal string. If it is missing, getStringExtra gives null and
        // Integer.parseInt throws NumberFormatException, as it also does for non-numeric text.
        this.currentPosition = Integer.parseInt(intent.getStringExtra("position"));
        this.urls = intent.getStringArrayListExtra("urls");
    }
    
    private void initView(Bundle savedInstanceState){
        pager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        llIndicator = (LinearLayout) this.findViewById(R.id.ll_indicator);
        
        
        // A null URL list gives zero pages, so the dot loop below adds nothing.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(adapter);
        
        //ADD ALL THE POINTS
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
        // The counter starts at 1. When the start page is not 0, the setCurrentItem call at the
        // end fires onPageSelected and corrects it; a start of "2" with 3 URLs ends as 3 of 3.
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

                // The dots were already recolored, so re-adding the same views in list order only
                // rebuilds the container's children and keeps their order.
                llIndicator.removeAllViews();

                // 将图片添加到视图里面
                for (int i = 0; i < imageViewsList.size(); i++) {
                    llIndicator.addView(imageViewsList.get(i));
                }
                //GET THE VALUE OF INDICATOR(ACTIVITY)
                String indicator_text = getString(R.string.viewpager_indicator , arg0 + 1, pager.getAdapter().getCount());
                // arg0 is zero-based, so the counter shows arg0 + 1.
                indicator.setText(indicator_text);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { 
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        
        // A saved position replaces the parsed extra after a recreate. Because this comes after
        // the listener is set, the jump repaints the dots and counter.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition");
        }
        pager.setCurrentItem(currentPosition);
    }

    /**
     * Creates one ImageDetailFragment per URL on demand. The state adapter may destroy off-screen
     * pages and rebuild them through getItem.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        
        private ArrayList<String> imageUrls;
        
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }
        
        @Override
        public Fragment getItem(int position) {
            String url = imageUrls.get(position);
            return ImageDetailFragment.newInstance(url);
        }
        
    }
    

    
}
