/*
 * Home screen whose six buttons each map to an action string. A click first sends a GET request
 * and starts the matching screen only if the response code is RESPONSE_SUCCEED. The header back
 * button is relabeled as logout. It opens a confirmation dialog, and confirming clears the login
 * flag and opens the login screen. Leaving the app takes two back presses within 2 seconds: isExit
 * is set by the first press and reset by mHandler.
 */
package com.obvelix.ppg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.SharedPreUtil;
import com.obvelix.ppg.widget.CustomDialog;

import org.apache.http.Header;

public class HomeActivity extends BaseActivity {

	private Button bt_add_order;
	private Button bt_order_management;
	private Button bt_my_attention;
	private CustomDialog dialog;
	private Button bt_products_purchased;
	private Button bt_choice_goods;

	@Override
	public void findViewById() {
		setHeaderTitle(R.string.home);
		bt_add_order = (Button) findViewById(R.id.bt_add_order);
		bt_order_management = (Button) findViewById(R.id.bt_order_management);
		bt_my_attention = (Button) findViewById(R.id.bt_my_attention);
		bt_products_purchased=(Button) findViewById(R.id.bt_products_purchased);
		bt_choice_goods=(Button) findViewById(R.id.bt_choice_goods);
		bt_recharge=(Button) findViewById(R.id.bt_recharge);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh Intent is made per click, and the switch sets its action from the clicked
			// button's id.
			Intent intent = new Intent();// 创建Intent对象
			switch (v.getId()) {
			case R.id.bt_add_order:
				intent.setAction("Action_Add_Order");
				break;
			case R.id.bt_order_management:
				intent.setAction("Action_Order_Management");
				break;
			case R.id.bt_my_attention:
				intent.setAction("Action_My_Attention");
				break;
			case R.id.bt_products_purchased:
				intent.setAction("Action_Products_Purchased");
				break;
			case R.id.bt_choice_goods:
				intent.setAction("Action_Product_Choice");
				break;
			case R.id.bt_recharge:
				intent.setAction("Action_Recharge_H5");
				break;
			default:
				break;
			}
			// 请求成功后才跳转对应界面
			BaseRequestParams requestParams = new BaseRequestParams();
			// The request carries empty params, and its body is ignored; only responseCode decides
			// whether navigation happens.
			HttpUtil.get(HomeActivity.this,"https://mobile-seller.shop.example/product/booking/list",requestParams,
					new BaseTextHttpResponseHandler(HomeActivity.this) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							if(responseCode==PPGConstant.RESPONSE_SUCCEED){
								// The intent built before the request is captured by the callback
								// and started only on a successful code.
								HomeActivity.this.startActivity(intent);
							}
						}
					}
			);
		}
	};
	private Button bt_recharge;

	@Override
	public void setListener() {
		bt_add_order.setOnClickListener(clickListener);
		bt_order_management.setOnClickListener(clickListener);
		bt_my_attention.setOnClickListener(clickListener);
		bt_products_purchased.setOnClickListener(clickListener);
		bt_choice_goods.setOnClickListener(clickListener);
		bt_recharge.setOnClickListener(clickListener);
		
		// The header back button becomes logout. Its click goes to this activity's onClick, not to
		// clickListener.
		bt_header_back.setText("退出登录");
		bt_header_back.setOnClickListener(this);
	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.activity_home, null));

	}

	@Override
	public void getDataFromServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_header_back:
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder
					.setTitle("提示")
					.setMessage("确定退出登录吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Clears the stored login flag before the login screen opens.
									SharedPreUtil.getInstance().putBoolean("login", false);
									Intent intent = new Intent("Action_Login");
									// CLEAR_TOP removes activities above the login screen if it is
									// already in the task.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									dialog.dismiss();
								}
							});
			dialog = customBuilder.create();
			dialog.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 退出
	 */

	private boolean isExit;
	/**
	 * Receives the delayed message and closes the double-press window by resetting isExit.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				// Opens a 2000 ms window; a second back press inside it exits.
				mHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);// 系统Home Menu
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				// Brings the launcher forward, then ends this process.
				android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The back key never reaches super, so the default back handling does not run on either
		// press.
		return false;
	}
}
