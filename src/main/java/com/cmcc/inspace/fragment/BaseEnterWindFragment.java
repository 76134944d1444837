package com.cmcc.inspace.fragment;

import android.app.Fragment;

/**
 * A tab of EnterWindActivity, shown through the framework FragmentManager. setTimeSlot passes the
 * chosen period: 0 for the current one, 1 for the running total.
 */
public abstract class BaseEnterWindFragment extends Fragment {

    public abstract void setTimeSlot(int timeSlot);
}
