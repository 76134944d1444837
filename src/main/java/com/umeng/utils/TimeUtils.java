/*
 * Turns timestamp strings or Dates into short display text or epoch milliseconds. Strings are
 * parsed as "yyyy-MM-dd HH:mm:ss", then, on failure, with the space removed. format(Date) picks a
 * clock time for today, the YESTERDAY label, month-day earlier this year, or a two-digit-year
 * date. Day tests compare Calendar year, month and day-of-month fields in the default time zone.
 */
package com.umeng.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化类
 */

public class TimeUtils {
	/**
	 * One SimpleDateFormat per thread, because the class holds mutable state; each accessor
	 * reapplies its own pattern before handing it out.
	 */
	private static ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>();
	private static String mNormalFormatStr = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Fallback for text whose date and time have no space between them.
	 */
	private static String mExceptionFormatStr = "yyyy-MM-ddHH:mm:ss";

	public static final int ONE_YEAR_DAYS = 365;
	public static final long ONE_HOUR = 3600 * 1000;
	public static final long ONE_SECOND = 1000;
	public static final long ONE_DAY = ONE_HOUR * 24;
	public static final long ONE_MINUTE = 1000 * 60;
	public static  String MINUTE_AGO = "分钟前";
	public static  String HOUR_AGO = "小时前";
	public static  String JUST_NOW ="刚刚";
	public static  String THE_DAY_BEFORE_YESTERDAY="前天 ";
    public static  String YESTERDAY="昨天 ";
    
  

	public static  String format(String currentTimeMillis) {
		if(!TextUtils.isEmpty(currentTimeMillis)){
			try {
				// A fresh instance per call rather than the thread-local one.
				SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
				dateFormat.applyPattern(mNormalFormatStr);
				return format(dateFormat.parse(currentTimeMillis));
			}catch (Exception e){
				Date date=parseExceptionDate(currentTimeMillis);
				if(null!=date){
					return format(date);
				}
			}
		}
		// Reached for null or empty text, or when neither pattern parses; the input comes back
		// unchanged.
		return currentTimeMillis;
	}

	/**
	 * Returns null instead of throwing, so both callers can treat a miss as a plain failure.
	 */
	private static Date parseExceptionDate(String currentTimeMillis) {
		try {
			return getExceptionDataFormat().parse(currentTimeMillis);
		} catch (ParseException e1) {
			return null;
		}
	}

	public static  long getTime(String currentTimeMillis){
		if(TextUtils.isEmpty(currentTimeMillis)){
			return 0;
		}
		try {
		// Yields epoch milliseconds; if both patterns fail the result is 0, the same as for empty
		// input.
		Date parseData=getNormalDateFormat().parse(currentTimeMillis);
		return parseData.getTime();
		} catch (ParseException e) {
		Date parseData=parseExceptionDate(currentTimeMillis);
		return parseData!=null?parseData.getTime():0;
		}
	}
	
	public static  String format(Date input){
		int days = getDayWithToday(input);
		long timeGap=getTimeGap(input);
		//判断是否为今天
		if(isToday(input)){
			// Order matters: a December 31 input viewed on January 1 is caught by isYestoday
			// before the year test would send it to the two-digit-year branch.
			return (new SimpleDateFormat("HH:mm")).format(input);
		}else if(isYestoday(input)){
			return YESTERDAY;
		}
		else if(isYear(input)){
			// Same calendar year, but neither today nor yesterday: month and day only.
			return (new SimpleDateFormat("MM-dd")).format(input);
		}else{
			return (new SimpleDateFormat("yy-MM-dd")).format(input);
		}
	}
	
	/**
	 * Compares only the year field, so a later date in the current year also passes.
	 */
	private static boolean isYear(Date input){
		Date now = new Date(System.currentTimeMillis());
		if (getDateYear(input) != getDateYear(now)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 是否今天
	 * @param input
	 * @return
	 */
	private static  boolean isToday(Date input){
		// Calendar fields, not a 24-hour window: 00:10 today counts, while 23:50 the evening
		// before does not.
		Date now = new Date(System.currentTimeMillis());
		if (getDateYear(input) != getDateYear(now)) {
			return false;
		}
		if (getDateMonth(input) != getDateMonth(now)) {
			return false;
		}
		if (getDateDay(input) == getDateDay(now)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 是否昨天
	 * @param input
	 * @return
	 */
	private static boolean isYestoday(Date input){
		// Three cases: across years, only December 31 to January 1 qualifies (months 11 and 0);
		// across months, now must be day 1 and the input the last day of its month; within a
		// month, the days differ by exactly one.
		Date now = new Date(System.currentTimeMillis());
		if (getDateYear(input) != getDateYear(now)) {//不同年
			
			if((getDateYear(now)-getDateYear(input))==1){
				if((getDateMonth(now)==0)&&(getDateMonth(input)==11)&&(getDateDay(now)==1)&&(getDateDay(input)==31)){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		if (getDateMonth(input) != getDateMonth(now)) {//同年不同月
			if((getDateMonth(now)-getDateMonth(input))==1){
				// In a leap year, February 29 then March 1 qualifies, but February 28 then March 1
				// does not, because 28 is not that month's maximum.
				if((getDateDay(now)==1)&&(getDateDay(input)==getmaxday(input))){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
			
		}
		if (getDateDay(input) == (getDateDay(now)-1)) {//同年同月不同天
			return true;
		}
		return false;
	}
	
	/**
	 * Length of the input's month from getActualMaximum, e.g. 30 for April.
	 */
	private static int getmaxday(Date input) {
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(input);
	    return  cal.getActualMaximum(Calendar.DATE);
	}

	private static int getminday(Date input) {
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(input);
	    return  cal.getActualMinimum(Calendar.DATE);
	}
	
	/**
	 * Zero-based month, 0 for January through 11 for December.
	 */
	private static int getDateMonth(Date date){
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(date);
	    return cal.get(Calendar.MONTH);
	}
	
	private static int getDateYear(Date date){
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(date);
	    return cal.get(Calendar.YEAR);
	}
	
	private static int getDateDay(Date date){
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(date);
	    return cal.get(Calendar.DATE);
	}

	private static long getTimeGap(Date input) {
		return System.currentTimeMillis() - input.getTime();
	}

	private static String getTodaysDateString(long timeGap) {
		if(timeGap< ONE_MINUTE){
			return JUST_NOW;
		}else if(timeGap> ONE_HOUR){
		return  timeGap/ONE_HOUR+HOUR_AGO;	
		}
		return  timeGap/ONE_MINUTE+MINUTE_AGO;
	}

	private static int getDayWithToday(Date input) {
		Calendar todayCalendar = Calendar.getInstance();
		int todayDayOfYear = todayCalendar.get(Calendar.DAY_OF_YEAR);
		int todayYear = todayCalendar.get(Calendar.YEAR);
		todayCalendar.setTime(input);
		int dateYear = todayCalendar.get(Calendar.YEAR);
		return todayDayOfYear - todayCalendar.get(Calendar.DAY_OF_YEAR)
				+ (todayYear - dateYear) * ONE_YEAR_DAYS;
	}

	private static String getSimpleTimeStr(Date input) {
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		dateFormat.applyPattern("HH:mm");
		return dateFormat.format(input);
	}

	private static String getSimpleDateStr(Date input) {
		SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		if (getYearGap(input) > 0) {
			dateFormat.applyPattern("yyyy-MM-dd");
		} else {
			dateFormat.applyPattern("MM-dd HH:mm");
		}
		return dateFormat.format(input);
	}

	private static int getYearGap(Date input) {
		Calendar todayCalendar = Calendar.getInstance();
		int todayYear = todayCalendar.get(Calendar.YEAR);
		todayCalendar.setTime(input);
		int dateYear = todayCalendar.get(Calendar.YEAR);
		return todayYear - dateYear;
	}
	

	/**
	 * Creates this thread's instance on first use; later calls on the same thread get it back.
	 */
	private static  SimpleDateFormat getDateFormat(){
		SimpleDateFormat dateFormat=mThreadLocal.get();
		if(dateFormat==null){
			dateFormat=new SimpleDateFormat();
			mThreadLocal.set(dateFormat);
		}
		return dateFormat;
	}

	/**
	 * The pattern is reset on every fetch, because the same per-thread instance may still hold the
	 * fallback pattern.
	 */
	private static  SimpleDateFormat getNormalDateFormat(){
		SimpleDateFormat dateFormat=getDateFormat();
		dateFormat.applyPattern(mNormalFormatStr);
		return dateFormat;
	}
	
	
	private static  SimpleDateFormat getExceptionDataFormat(){
		SimpleDateFormat dateFormat=getDateFormat();
		dateFormat.applyPattern(mExceptionFormatStr);
		return dateFormat;
	}
}
