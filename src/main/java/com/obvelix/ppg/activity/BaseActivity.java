/*
 * Common base for the app's screens: it sets up a shared header and content container, registers
 * for EventBus events and connectivity broadcasts, then calls four abstract hooks in a fixed order
 * for the subclass to build its UI and load data. A hidden settings button appears while neither
 * mobile nor Wi-Fi is connected. Registrations made in onCreate are undone in onDestroy.
 */
package com.obvelix.ppg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.UIUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	protected ViewGroup main_container;
	protected LayoutInflater mainInflater;
	protected View view_header;
	protected Button bt_header_back;
	protected TextView tv_header_title;
	private ConnectionReceiver connectionReceiver;
	private Button bt_go_setting;
	protected Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hook for work that must happen before the base layout is set; empty by default.
		setContentViewBefore();
		// The int overload is not overridden, so this replaces the window content; later
		// View-based calls only append into main_container and need it looked up first.
		setContentView(R.layout.activity_base);
		mainInflater = getLayoutInflater();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		main_container = (ViewGroup) findViewById(R.id.main_container);
		view_header = findViewById(R.id.layout_header);
		bt_header_back = (Button) findViewById(R.id.bt_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		bt_go_setting = (Button) findViewById(R.id.bt_go_setting);
		bt_go_setting.setOnClickListener(onClickListener);
		bt_header_back.setText("");
		bt_header_back.setOnClickListener(this);

		// Registration must precede the subclass hooks so events posted while they run reach this
		// instance.
		EventBus.getDefault().register(this);

		connectionReceiver = new ConnectionReceiver();
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter);
		toast = new Toast(this);

		// Subclasses depend on this order: views must exist before lookups, lookups before
		// listeners, and listeners before the first request.
		inflateLayout();
		findViewById();
		setListener();
		getDataFromServer();
	}

	public void setContentViewBefore() {
	}

	@Override
	public void setContentView(View view) {
		// Appends rather than replaces, so several calls stack views in main_container, and each
		// gets the shared background.
		main_container.addView(view);
		view.setBackgroundResource(R.drawable.bg);
	}

	public void showNetError() {
		bt_go_setting.setVisibility(View.VISIBLE);
	}

	public void dismissNetError() {
		bt_go_setting.setVisibility(View.GONE);
	}

	/**
	 * 在此方法中完成 setContentView() 操作,其内部不能调用 findViewById()
	 */
	public abstract void inflateLayout();

	/**
	 * 在此方法中完成 findViewById() 操作
	 */
	public abstract void findViewById();

	/**
	 * 在此方法中完成 控件 监听
	 */
	public abstract void setListener();

	/**
	 * 在此方法中完成该页面的对网络数据的加载
	 */
	public abstract void getDataFromServer();

	public void setHeaderTitle(int resid) {
		tv_header_title.setText(resid);
	}

	public void setHeaderTitle(String text) {
		tv_header_title.setText(text);
	}

	public void setHeaderBackVisibility(int visibility) {
		bt_header_back.setVisibility(visibility);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not only on destroy, so HttpUtil's cancel call is given this
		// activity each time the screen leaves the foreground.
		HttpUtil.cancleReuest(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(connectionReceiver);
		UIUtil.onDestroy();
		toast.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_header_back:
			finish();
			break;
		}
	}

	/**
	 * Gives every subclass at least one onEventMainThread method for EventBus to find when
	 * register is called in onCreate; subclasses add typed overloads.
	 */
	public void onEventMainThread(Object object) {

	}

	class ConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectMgr
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 设备可能没有移动网络或 WIFI 模块
				boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
				boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
				// The error button shows only when both networks are down; either one being
				// connected hides it.
				if (!mobConnected && !wifiConnected) {
					showNetError();
				} else {
					dismissNetError();
				}
			}
		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_go_setting:
				// 打开无线网络设置页面
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivityForResult(intent, PPGConstant.GO_SETTING);
				break;
			}
		}
	};

}
