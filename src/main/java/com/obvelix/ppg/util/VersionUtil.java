/*
 * Reads the app's version name from the package manager for its own package. Returns an empty
 * string when the package is not found or has no version name.
 */
package com.obvelix.ppg.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息工具类
 */
public class VersionUtil {

    /**
     * 应用版本名（清单中的 versionName），取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
