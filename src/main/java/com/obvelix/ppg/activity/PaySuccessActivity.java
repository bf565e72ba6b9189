/*
 * Confirms a successful payment and shows the consignee of the first order in the PayInfoVo from
 * the launching intent. findViewById only binds the views. setListener reads the intent and fills
 * in name and phone. It also builds an address whose region names are resolved from the
 * application-wide province tree, then attaches one shared click handler to both buttons. Both
 * buttons leave this screen, going either to order management or to home.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.PayInfoVo;

public class PaySuccessActivity extends BaseActivity {

	private Button bt_see_order;
	private Button bt_back_home;
	private TextView tv_receiver_name;
	private TextView tv_receiver_phone;
	private TextView tv_receiver_address;
	private PayInfoVo payInfoVo;

	@Override
	public void findViewById() {
		
		bt_see_order = (Button) findViewById(R.id.bt_see_order);
		bt_back_home = (Button) findViewById(R.id.bt_back_home);
		tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
		tv_receiver_phone = (TextView) findViewById(R.id.tv_receiver_phone);
		tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);

	}

	@Override
	public void inflateLayout() {
		setContentView(mainInflater.inflate(R.layout.layout_pay_success, null));
		setHeaderTitle(R.string.pay_success);
	}

	@Override
	public void setListener() {
		// Only the first order's consignee is shown, so the order list must hold at least one
		// order; setListener also needs the views bound by findViewById.
		payInfoVo = (PayInfoVo) getIntent().getSerializableExtra("payInfoVo");
		tv_receiver_name.setText(payInfoVo.getOrderList().get(0).getConsigneeName());
		tv_receiver_phone.setText(payInfoVo.getOrderList().get(0).getMobile());
		
		String provence = null;
		String city = null;
		String area = null;
		Integer provenceId = payInfoVo.getOrderList().get(0).getConsigneeStateId();
		Integer cityId = payInfoVo.getOrderList().get(0).getConsigneeCityId();
		Integer areaId = payInfoVo.getOrderList().get(0).getConsigneeAreaId();
		// Walks provinces, then that province's cities, then their districts, matching the stored
		// ids. A name stays null when no id matches at its level, and deeper levels are then not
		// searched. There is no early exit, so the last entry sharing an id wins.
		for(int i = 0;i < MyAppliaction.provinceList.size();i++) {
			if(provenceId.equals(MyAppliaction.provinceList.get(i).getProvinceId())) {
				provence = MyAppliaction.provinceList.get(i).getName();
				for(int j = 0;j < MyAppliaction.provinceList.get(i).getCity().size();j++) {
					if(cityId.equals(MyAppliaction.provinceList.get(i).getCity().get(j).getCityId())) {
						city = MyAppliaction.provinceList.get(i).getCity().get(j).getName();
						for(int k = 0;k < MyAppliaction.provinceList.get(i).getCity().get(j).getDistrict().size();k++) {
							if(areaId.equals(MyAppliaction.provinceList.get(i).getCity().get(j).getDistrict().get(k).getDistrictId())) {
								area = MyAppliaction.provinceList.get(i).getCity().get(j).getDistrict().get(k).getName();
								
							}
						}
					}
				}
			}
		}
		// Unmatched levels become empty strings, so the address reads, for example, province plus
		// street only and never contains "null".
		provence = TextUtils.isEmpty(provence) ? "" : provence;
		city = TextUtils.isEmpty(city) ? "" : city;
		area = TextUtils.isEmpty(area) ? "" : area;
		
		tv_receiver_address.setText(provence + city + area + payInfoVo.getOrderList().get(0).getConsigneeAddress());
		bt_back_home.setOnClickListener(onClickListener);
		bt_see_order.setOnClickListener(onClickListener);
	}

	/**
	 * Initialized together with the object, so it already exists when setListener attaches it to
	 * both buttons.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// CLEAR_TOP brings back an existing instance of the target screen and drops everything
			// above it; finish() below also removes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			switch (v.getId()) {
			case R.id.bt_see_order:
				intent.setAction("Action_Order_Management");
				// Passes currentItem 1 to the order-management screen.
				intent.putExtra("currentItem", 1);
				break;
			case R.id.bt_back_home:
				intent.setAction("Action_Home");
				break;

			default:
				break;
			}
			startActivity(intent);
			finish();
		}
	};

	@Override
	public void getDataFromServer() {
		
	}

}
