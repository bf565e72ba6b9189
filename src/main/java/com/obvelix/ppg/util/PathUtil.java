/*
 * Picks a storage root: the external storage directory when its state is mounted, otherwise the
 * app's cache directory from the given context.
 */
package com.obvelix.ppg.util;

import android.content.Context;
import android.os.Environment;

/**
 * 格式化路径的工具类
 * */
public class PathUtil {

    /**
     * 获取存储路径：sd卡存在时为外部存储根目录，否则为应用缓存目录
     * 
     * @return：指定外部存储路径的字符串
     */
    public static String getExternalStoragePath(Context activity) {

        // The empty default is always replaced by one of the two branches below.
        String cachePath = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (sdCardExist) {

            cachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath(); // 获取根目录
        }

        else {

            cachePath = activity.getCacheDir().getAbsolutePath();

        }

        return cachePath;
    }
}
