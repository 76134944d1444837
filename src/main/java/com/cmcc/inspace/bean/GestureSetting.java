package com.cmcc.inspace.bean;

/**
 * The gesture lock setting: the pattern drawn (empty when none is set) and whether the path is
 * shown while drawing ("1" = show).
 */
public class GestureSetting {
    private String gesture;
    private String showPath;

    public GestureSetting(String gesture, String showPath) {
        this.gesture = gesture;
        this.showPath = showPath;
    }

    public String getGesture() {
        return gesture;
    }

    public String getShowPath() {
        return showPath;
    }
}
