/*
 * Keeps one process-wide wrapper around the preferences file named ppg, with typed getters and
 * setters whose writes commit synchronously. initSharedPreference must run before getInstance,
 * which returns null until then. Later init calls keep the first instance.
 */
package com.obvelix.ppg.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    
    private SharedPreferences msp;
    
    private static SharedPreUtil s_SharedPreUtil;
    
    /**
     * 此方法一定要在整个程序第一次初始化一次
     * @param c 
     */
    public synchronized static void initSharedPreference(Context c) {
        if (s_SharedPreUtil == null) {
            s_SharedPreUtil = new SharedPreUtil(c);
        }
    }
    
    /**
     * Private, so an instance can only be created through initSharedPreference.
     */
    private SharedPreUtil(Context c) {
        msp = c.getSharedPreferences("ppg",
                Context.MODE_APPEND);
    }
    
    /**
     * 在获取前要保证已经初始化了此类
     * @return SharedPreUtil
     */
    public synchronized static SharedPreUtil getInstance() {
        return s_SharedPreUtil;
    }
    
    
    public synchronized void putStringWithMD5(String key, String value) {
        SharedPreferences.Editor editor = msp.edit();
        // The value is hashed with MD5 and the result is passed through encryptmd5, so only the
        // transformed string is stored, and getString returns that rather than the original value.
        editor.putString(key, MD5Util.encryptmd5(MD5Util.MD5(value))); // 对密码进行加密
        editor.commit();
    }
    public synchronized void putString(String key, String value) {
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(key, value); 
        editor.commit();
    }
    
    public synchronized void putInteger(String key, Integer value){
        SharedPreferences.Editor editor = msp.edit();
        // value is unboxed here, so a null Integer throws.
        editor.putInt(key, value);
        editor.commit();
    }
    
    public synchronized String getString(String key) {
        // A missing key returns null. getInteger returns 0 and getBoolean returns false unless a
        // default is given.
        return msp.getString(key, null);
    }
    
    public synchronized int getInteger(String key){
        return msp.getInt(key, 0);
    }
    
    public synchronized void putBoolean(String key, Boolean value){
        SharedPreferences.Editor editor = msp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    public synchronized Boolean getBoolean(String key){
        return msp.getBoolean(key, false);
    }
    
    public synchronized Boolean getBoolean(String key, boolean defaultValue){
        return msp.getBoolean(key, defaultValue);
    }
}
