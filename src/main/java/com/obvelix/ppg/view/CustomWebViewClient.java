/*
 * Keeps every link inside the WebView and ties UIUtil's progress dialog to page loads: shown when
 * a page starts, closed when it finishes or fails. A load error also starts the activity
 * registered for the Action_Recharge_Error action.
 */
package com.obvelix.ppg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvelix.ppg.util.UIUtil;

/**
 * 充值页面 WebViewClient：链接在本 WebView 内打开，加载时显示等待框，加载失败跳转充值失败页
 */
public class CustomWebViewClient extends WebViewClient {

	private Context context;

	public CustomWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here stops the system from handing it to another
		// app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		UIUtil.preShow(context);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		UIUtil.dismissProgressDialog(context);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.d("ppg", "页面加载失败: " + errorCode + " " + description + " " + failingUrl);
		UIUtil.dismissProgressDialog(context);
		Intent intent = new Intent("Action_Recharge_Error");
		// Starting an activity this way needs the context to be an Activity, because no new-task
		// flag is set.
		context.startActivity(intent);
	}
}
