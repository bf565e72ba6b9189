/*
 * Shows short toasts and manages one app-wide progress dialog, held in static fields together with
 * the page that opened it. Pages call preShow before loading, dismissProgressDialog with the same
 * context when done, and onDestroy when destroyed. Matching by context keeps one page from closing
 * another page's dialog.
 */
package com.obvelix.ppg.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示工具类：Toast 与转圈等待框
 */
public class UIUtil {

    private static ProgressDialog progressDialog;
    // 等待框所属的页面
    private static Context dialogContext;

    /**
     * Returns the toast so the caller can cancel it.
     */
    public static Toast showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * 显示转圈等待框，同一页面已在显示时不重复弹出
     */
    public static void preShow(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A second call from the same page while its dialog is up reuses that dialog, so
        // overlapping loads show only one.
        if (progressDialog != null && progressDialog.isShowing()
                && dialogContext == context) {
            return;
        }
        // Any dialog from another page, or a hidden one, is closed first, because only one dialog
        // is tracked.
        dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中，请稍候…");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        dialogContext = context;
    }

    /**
     * 关闭该页面的等待框
     */
    public static void dismissProgressDialog(Context context) {
        if (progressDialog != null && dialogContext == context) {
            dismiss();
        }
    }

    /**
     * 页面销毁时释放等待框（只释放已关闭页面的，或未在显示的）
     */
    public static void onDestroy() {
        if (progressDialog == null) {
            return;
        }
        boolean ownerGone = !(dialogContext instanceof Activity)
                || ((Activity) dialogContext).isFinishing();
        if (!progressDialog.isShowing() || ownerGone) {
            dismiss();
        }
    }

    private static void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 窗口已随页面移除
                }
            }
            // The fields are cleared even when dismiss fails, so the next preShow always builds a
            // new dialog.
            progressDialog = null;
            dialogContext = null;
        }
    }
}
