/*
 * Shows the result of a payment that did not fully succeed, built only from the PayInfoVo passed
 * in the launching intent. findViewById both binds the views and fills them: it numbers the
 * server's response messages and splits order numbers into succeeded and failed groups.
 * setListener then wires the OK button, so it must run after bt_ok is bound. getDataFromServer
 * does nothing because all data arrives with the intent.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.entity.PayInfoItemVo;
import com.obvelix.ppg.entity.PayInfoVo;

import java.util.ArrayList;
import java.util.List;

public class PayFailedActivity extends BaseActivity {

	private TextView tv_error_info;
	private TextView tv_success_order_number;
	private TextView tv_fail_order_number;
	private View view_pay_order_numbers;
	private View view_pay_success;
	private View view_pay_fail;
	private Button bt_ok;
	private PayInfoVo payInfoVo;
	private List<String> failOrderNumbers = new ArrayList<String>();
	private List<String> successOrderNumbers = new ArrayList<String>();
	
	@Override
	public void findViewById() {
		payInfoVo = (PayInfoVo) getIntent().getSerializableExtra("payInfoVo");
		tv_error_info = (TextView) findViewById(R.id.tv_error_info);
		tv_success_order_number = (TextView) findViewById(R.id.tv_success_order_number);
		tv_fail_order_number = (TextView) findViewById(R.id.tv_fail_order_number);
		view_pay_success = findViewById(R.id.view_pay_success);
		view_pay_order_numbers = findViewById(R.id.view_pay_order_numbers);
		view_pay_fail = findViewById(R.id.view_pay_fail);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		
		// Without this extra, every view keeps its layout defaults, because all of the filling
		// below is skipped.
		if(payInfoVo != null) {
			List<String> messageList = payInfoVo.getResponseMsgList();
			StringBuffer sb = new StringBuffer();
			int number = 0;
			for(String str : messageList) {
				// Messages are numbered from 1, so a list of "a" and "b" becomes "1、a\n2、b\n".
				sb.append((++number) + "、" + str + "\n");
			}
			tv_error_info.setText(sb.toString());
			for(PayInfoItemVo itemVo : payInfoVo.getOrderList()) {
				// Orders with status "R" are listed as succeeded and orders with "C" as failed;
				// any other status appears in neither list.
				if("R".equals(itemVo.getOrderStatus())) {
					successOrderNumbers.add(itemVo.getOrderNumber());
				} else if("C".equals(itemVo.getOrderStatus())) {
					failOrderNumbers.add(itemVo.getOrderNumber());
				}
			}
			// Starts as null rather than empty, so with no failed orders it stays null and the
			// failure block below is hidden. For example, one "C" order numbered 88 gives "88\n".
			String failStr = null;
			for(String str : failOrderNumbers) {
				failStr = (failStr == null ? "" : failStr) + str + "\n";
			}
			tv_fail_order_number.setText(failStr);
			String successStr = null;
			for(String str : successOrderNumbers) {
				successStr = (successStr == null ? "" : successStr) + str + "\n";
			}
			// The order-number block is shown when at least one of the two groups is non-empty;
			// each sub-block is then shown only for its own group.
			view_pay_order_numbers.setVisibility(!TextUtils.isEmpty(failStr) || !TextUtils.isEmpty(successStr) ? View.VISIBLE : View.GONE);
			view_pay_success.setVisibility(!TextUtils.isEmpty(successStr) ? View.VISIBLE : View.GONE);
			tv_success_order_number.setText(successStr);
			view_pay_fail.setVisibility(!TextUtils.isEmpty(failStr) ? View.VISIBLE : View.GONE);
			tv_fail_order_number.setText(failStr);
		}
		
	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.layout_pay_error, null));
		setHeaderTitle(R.string.pay_fail);
	}

	@Override
	public void setListener() {
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent("Action_Order_Management");
				// Clears any activities above the order-management screen if it is already in the
				// stack, and finish() closes this screen so Back does not return to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void getDataFromServer() {
		
		
	}

}
