/*
 * Supplies the parallel arrays that describe the bottom tabs: labels, normal icons, highlighted
 * icons and fragment classes. With isEnterprise true each array has three entries and leaves out
 * the discover tab; otherwise each has four, with discover third. The same index therefore lines
 * up across all four methods, and each call returns a new array.
 */
package com.cmcc.inspace.bean;

import com.cmcc.inspace.R;
import com.cmcc.inspace.fragment.DiscoverFragment;
import com.cmcc.inspace.fragment.MineFragment;
import com.cmcc.inspace.fragment.ProjectFragment;
import com.cmcc.inspace.fragment.ServiceFragment;

public class TabBean {
	/**
	 * Shared static counts with five slots, all zero until written.
	 */
	public static int[] tabMessageAccount = new int[5];

	public static String[] getTabsTxt(boolean isEnterprise){
		return isEnterprise?new String[]{"首页","众筹","我的"}:new String[]{"首页","众筹","发现","我的"};
	}

	public static int[] getTabsImg(boolean isEnterprise){
		return isEnterprise?new int[]{R.drawable.img_service,R.drawable.img_project,R.drawable.img_mine}:
				new int[]{R.drawable.img_service,R.drawable.img_project,R.drawable.img_tab_discover_nm,R.drawable.img_mine};
	}

	public static int[] getTabsImgLight(boolean isEnterprise){
		return isEnterprise?new int[]{R.drawable.img_service_light,R.drawable.img_project_light,R.drawable.img_mine_light}:
				new int[]{R.drawable.img_service_light,R.drawable.img_project_light,R.drawable.img_tab_discover_pre,R.drawable.img_mine_light};
	}
	public static Class[] getFragments(boolean isEnterprise){
		return isEnterprise?new Class[]{ServiceFragment.class,ProjectFragment.class,MineFragment.class}:
				new Class[]{ServiceFragment.class,ProjectFragment.class,DiscoverFragment.class,MineFragment.class};
	}
}
