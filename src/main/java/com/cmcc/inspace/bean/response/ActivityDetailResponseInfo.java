/*
 * Holds one activity or training detail reply, with getters only. The two display-type codes tell
 * the screen which of the other fields to use: dateDispType picks between beginTime and endTime,
 * and subTitleDispType decides whether location, teachTime and totalNumber appear. registerStatus
 * is a nested part whose code and msg give the registration state.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;

/**
 * 接口返回实体类
 * 活动详情、培训详情
 */
public class ActivityDetailResponseInfo extends ErrorHttpResponseInfo {
    private String title;
    private String fullImgUrl;
    private String note;
    private String description;
    /**
     * Several URLs can come back, kept in reply order.
     */
    private ArrayList<String> instructionResUrl;
    /**
     * "0" begin time only, "1" end time only, "2" both
     */
    private String dateDispType;
    /**
     * Both times are the server's text; nothing here parses them.
     */
    private String beginTime;
    private String endTime;
    /**
     * "10" shows location, teach time and number of places
     */
    private String subTitleDispType;
    private String location;
    private String teachTime;
    private String totalNumber;
    private String videoUrl;
    private RegisterStatusBean registerStatus;

    public String getTitle() {
        return title;
    }

    public String getFullImgUrl() {
        return fullImgUrl;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getInstructionResUrl() {
        return instructionResUrl;
    }

    public String getDateDispType() {
        return dateDispType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSubTitleDispType() {
        return subTitleDispType;
    }

    public String getLocation() {
        return location;
    }

    public String getTeachTime() {
        return teachTime;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public RegisterStatusBean getRegisterStatus() {
        return registerStatus;
    }

    /**
     * Nested type for the reply's registerStatus part; registration is open only when its code is
     * "0", and msg carries the text that goes with it.
     */
    public static class RegisterStatusBean {
        /**
         * "0" = registration open
         */
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
