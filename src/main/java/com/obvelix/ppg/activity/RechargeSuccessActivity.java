/*
 * Only inflates the recharge success layout. Every other lifecycle hook is empty, so the screen
 * has no interaction.
 */
package com.obvelix.ppg.activity;

import com.obvelix.ppg.R;

public class RechargeSuccessActivity extends BaseActivity {

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.activity_recharge_success, null));
	}

	@Override
	public void setListener() {

	}

	@Override
	public void findViewById() {

	}
}
