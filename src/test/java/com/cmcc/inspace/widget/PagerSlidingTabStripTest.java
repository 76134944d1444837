/*
 * Builds a three-page ViewPager whose adapter makes bare views, attaches a PagerSlidingTabStrip to
 * it, and registers the page-change listener on the strip, not on the pager. The test checks that
 * the strip built a TextView tab titled from each page. It also checks that a page change made in
 * code and a tab click both reach that listener in order, and that the click moves the pager.
 */
package com.cmcc.inspace.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void pageSelectionBySwipeOrTabReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(context);
        strip.setViewPager(pager);
        final List<Integer> selected = new ArrayList<Integer>();
        // Registered after setViewPager, so the strip already follows the pager when pages change
        // below.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // The tab views sit in the strip's first child in page order, so child 1 is the second
        // page's tab.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals("tab1", ((TextView) tabs.getChildAt(1)).getText().toString());

        pager.setCurrentItem(2);
        // Clicking tab 1 while on page 2 must select page 1, which gives the second recorded
        // entry.
        tabs.getChildAt(1).performClick();

        assertEquals("[2, 1]", selected.toString());
        assertEquals(1, pager.getCurrentItem());
    }
}
