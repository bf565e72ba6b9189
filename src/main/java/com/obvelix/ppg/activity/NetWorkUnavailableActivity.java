/*
 * Error screen that sets a request-error title and its layout; it has no views to look up, no
 * listeners and no server data.
 */
package com.obvelix.ppg.activity;

import com.obvelix.ppg.R;

/**
 * 网络连接错误界面
 */
public class NetWorkUnavailableActivity extends BaseActivity {

	@Override
	public void findViewById() {
	}

	@Override
	public void setListener() {

	}

	@Override
	public void inflateLayout() {
		setHeaderTitle(R.string.request_error);
		setContentView(mainInflater.inflate(
				R.layout.activity_network_unavailable, null));
	}

	@Override
	public void getDataFromServer() {
		
	}

}
