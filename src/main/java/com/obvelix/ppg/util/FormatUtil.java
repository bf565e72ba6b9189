/*
 * Turns dates and numbers into display strings. Dates use year-month-day by default or a pattern
 * the caller gives, and numbers always get two decimals. The date methods are synchronized because
 * the default SimpleDateFormat is one shared instance, and that class is not safe for concurrent
 * use.
 */
package com.obvelix.ppg.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: FormatUtil
 * @Descritpion: 用于转换与格式化操作的工具类 
 */
@SuppressLint("SimpleDateFormat")
public class FormatUtil {

    public final static String DATA_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    public final static String DATA_FORMAT_YMD = "yyyy-MM-dd";
	
    /**
     * Shared by the two date methods that take no pattern.
     */
    private static DateFormat simpleDateFormat = new SimpleDateFormat(
            DATA_FORMAT_YMD);
    
    /**
     * The pattern 0.00 keeps at least one integer digit and exactly two decimals, so 3.14159 gives
     * 3.14 and 0.5 gives 0.50.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    
    
    public synchronized static String dateToString(Date date) {
        return simpleDateFormat.format(date);
    }
    
    /**
     * Builds a new formatter on each call, so a custom pattern never touches the shared default.
     */
    public synchronized static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
    
    /**
     * time is milliseconds since the epoch.
     */
    public synchronized static String dateToString(long time) {
        return simpleDateFormat.format(new Date(time));
    }
    
    public synchronized static String dateToString(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }
    
    /**
     * 
     * @Description: 将double转化为字符串（格式化）
     * @param dv
     * @return String
     */
    public static String formatDouble(double dv){
        return decimalFormat.format(dv);
    }
    
    /**
     * 
     * @Description: 将字符串转化为字符串类型（格式化）
     * @param sv
     * @return String 解析失败时返回空字符串
     */
    public static String formatDouble(String sv) {
        Double value;
        // Starts empty, so an unparsable string such as abc returns an empty string.
        String ret = "";
        try {
            value = Double.parseDouble(sv);
            ret = decimalFormat.format(value);
        }
        catch (IllegalArgumentException e) {
            Log.i("ppg", "string parse double exception. ");
        }
        return ret;
    }
    
    
    
}
