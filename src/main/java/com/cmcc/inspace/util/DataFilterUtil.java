/*
 * Appends to newList each item of oldListt whose primary key does not appear in curFundList,
 * leaving both source lists unchanged; for example old keys 1, 2, 3 against current key 2 append 1
 * and 3.
 */
package com.cmcc.inspace.util;

import com.cmcc.inspace.bean.response.CrowdFundListResponseInfo.RaiseListBean;

import java.util.ArrayList;

public class DataFilterUtil {
    public static void crowFundingDataFilte(ArrayList<RaiseListBean> oldListt, ArrayList<RaiseListBean> newList,
            ArrayList<RaiseListBean> curFundList) {
        // Returns without touching newList when oldListt is null or empty or either other list is
        // null.
        if (oldListt == null || oldListt.size() == 0 || curFundList == null || newList == null)
            return;

        for (int i = 0; i < oldListt.size(); i++) {
            if (!isContainsCrowdFundDetail(oldListt.get(i), curFundList)) {
                newList.add(oldListt.get(i));
            }
        }

    }

    /**
     * 检测众筹list是否包含某条信息。true表示包含，false表示不包含
     *
     * @param item
     * @param dataList
     * @return
     */
    private static boolean isContainsCrowdFundDetail(RaiseListBean item,
                                                     ArrayList<RaiseListBean> dataList) {
        boolean isContains = false;
        // A null item counts as absent, so the caller appends it.
        if (item == null || dataList == null) {
            return isContains;
        }
        for (int j = dataList.size() - 1; j >= 0; j--) {

            if (item.getPrimaryKey()==(dataList.get(j).getPrimaryKey())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }
}
