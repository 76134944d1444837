package com.cmcc.inspace.makerspace;

import java.util.ArrayList;

/**
 * 创客空间动态列表: one page of items and the total count.
 */
public class ListResponse {

    private int count;
    private ArrayList<ListResponseBean> spaceDynamics;

    public int getCount() {
        return count;
    }

    public ArrayList<ListResponseBean> getSpaceDynamics() {
        return spaceDynamics;
    }
}
