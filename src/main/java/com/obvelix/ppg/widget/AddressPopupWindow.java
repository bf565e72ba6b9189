/*
 * A cascading province, city and district picker over the region tree loaded into
 * MyAppliaction.provinceList. Three NameAdapter lists show names only, while provinceList,
 * cityList and districtList hold the matching objects, so a selected row index maps straight to a
 * region. Picking a province reloads the cities and selects the first; picking a city reloads the
 * districts and selects the first, so the three selections stay consistent. Confirm reads the
 * three selected indices, closes the popup and passes the names to the listener.
 */
package com.obvelix.ppg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.BaseWrapperAdapter;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.CityVo;
import com.obvelix.ppg.entity.DistrictVo;
import com.obvelix.ppg.entity.ProvinceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择弹出窗口，数据来自 MyAppliaction.provinceList
 * 选省 -> 列出市，选市 -> 列出区，确定后把省市区名称交给监听器
 */
public class AddressPopupWindow extends PopupWindow {

	/**
	 * 地址确认监听
	 */
	public interface AddressConfirmedListener {
		/**
		 * @param currentProviceName 省名
		 * @param currentCityName 市名
		 * @param currentDistrictName 区名（该市没有区时为空串）
		 */
		void onAddressConfirmed(String currentProviceName,
				String currentCityName, String currentDistrictName);
	}

	private Activity context;
	private View mMenuView;
	private NameAdapter provinceAdapter;
	private NameAdapter cityAdapter;
	private NameAdapter districtAdapter;

	/**
	 * Province names are fixed at construction; a list assigned to MyAppliaction.provinceList
	 * afterwards is not seen.
	 */
	private List<ProvinceVo> provinceList;
	/**
	 * Always the current province's own city list or an empty list, never null, so loops and size
	 * checks need no null test.
	 */
	private List<CityVo> cityList = new ArrayList<CityVo>();
	private List<DistrictVo> districtList = new ArrayList<DistrictVo>();

	/**
	 * Optional; confirm still closes the popup when it is null.
	 */
	private AddressConfirmedListener addressConfirmedListener;

	public void setAddressConfirmedListener(
			AddressConfirmedListener addressConfirmedListener) {
		this.addressConfirmedListener = addressConfirmedListener;
	}

	public AddressPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_address, null);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xffffffff));

		// 关闭时恢复页面透明度
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});

		// Using an empty list instead of null keeps the picker usable with every selection at -1;
		// confirm then only closes it.
		provinceList = MyAppliaction.provinceList != null ? MyAppliaction.provinceList
				: new ArrayList<ProvinceVo>();

		ListView lv_province = (ListView) mMenuView.findViewById(R.id.lv_address_province);
		ListView lv_city = (ListView) mMenuView.findViewById(R.id.lv_address_city);
		ListView lv_district = (ListView) mMenuView.findViewById(R.id.lv_address_district);
		provinceAdapter = new NameAdapter(context);
		cityAdapter = new NameAdapter(context);
		districtAdapter = new NameAdapter(context);
		lv_province.setAdapter(provinceAdapter);
		lv_city.setAdapter(cityAdapter);
		lv_district.setAdapter(districtAdapter);

		List<String> provinceNames = new ArrayList<String>();
		for (ProvinceVo province : provinceList) {
			provinceNames.add(province.getName());
		}
		provinceAdapter.addAll(provinceNames);
		// Preloads the cities of the first province and the districts of its first city, so the
		// lists are filled before the first tap.
		selectProvince(0);

		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectProvince(position);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectCity(position);
			}
		});
		lv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the highlight changes; nothing below a district needs reloading.
				districtAdapter.setSelected(position);
			}
		});

		Button bt_cancel = (Button) mMenuView.findViewById(R.id.bt_address_cancel);
		Button bt_confirm = (Button) mMenuView.findViewById(R.id.bt_address_confirm);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * 选中省，列出其下的市并默认选中第一个
	 */
	private void selectProvince(int position) {
		provinceAdapter.setSelected(position);
		// Reset first, so a province that is out of range or has no cities leaves an empty city
		// list rather than the previous one.
		cityList = new ArrayList<CityVo>();
		if (position >= 0 && position < provinceList.size()
				&& provinceList.get(position).getCity() != null) {
			cityList = provinceList.get(position).getCity();
		}
		List<String> cityNames = new ArrayList<String>();
		for (CityVo city : cityList) {
			cityNames.add(city.getName());
		}
		// setNames clears the city selection, then selectCity(0) picks the first city, or leaves
		// -1 when there is none.
		cityAdapter.setNames(cityNames);
		selectCity(0);
	}

	/**
	 * 选中市，列出其下的区并默认选中第一个
	 */
	private void selectCity(int position) {
		cityAdapter.setSelected(position);
		districtList = new ArrayList<DistrictVo>();
		if (position >= 0 && position < cityList.size()
				&& cityList.get(position).getDistrict() != null) {
			districtList = cityList.get(position).getDistrict();
		}
		List<String> districtNames = new ArrayList<String>();
		for (DistrictVo district : districtList) {
			districtNames.add(district.getName());
		}
		districtAdapter.setNames(districtNames);
		// On an empty district list, setSelected(0) turns into -1 because 0 is not below a count
		// of 0.
		districtAdapter.setSelected(0);
	}

	private void confirm() {
		int p = provinceAdapter.getSelected();
		int c = cityAdapter.getSelected();
		int d = districtAdapter.getSelected();
		// Without a valid province and city, the popup closes without calling the listener.
		if (p < 0 || p >= provinceList.size() || c < 0 || c >= cityList.size()) {
			dismiss();
			return;
		}
		String provinceName = provinceList.get(p).getName();
		String cityName = cityList.get(c).getName();
		// For example, a city whose district list is null leaves d at -1 here, which gives an
		// empty name.
		String districtName = (d >= 0 && d < districtList.size()) ? districtList
				.get(d).getName() : "";
		// Dismissed before notifying, so the page's opacity is already restored when the listener
		// runs.
		dismiss();
		if (addressConfirmedListener != null) {
			addressConfirmedListener.onAddressConfirmed(provinceName, cityName,
					districtName);
		}
	}

	/**
	 * 设置页面背景透明度
	 * @param bgAlpha 0.0-1.0
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 名称列表，选中行高亮
	 */
	class NameAdapter extends BaseWrapperAdapter<String> {
		private Context context;
		private int selected = -1;

		public NameAdapter(Context context) {
			super(context);
			this.context = context;
		}

		public int getSelected() {
			return selected;
		}

		public void setSelected(int selected) {
			// Indices at or past the count become -1, while negative indices are kept as given;
			// for example, 5 on a list of 3 gives -1.
			this.selected = selected < getCount() ? selected : -1;
			notifyDataSetChanged();
		}

		public void setNames(List<String> names) {
			// Replaces the inherited item list in place and drops the old selection, since an
			// index into the old names would no longer match.
			lists.clear();
			lists.addAll(names);
			selected = -1;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = new TextView(context);
				// 10 dp of padding converted to pixels and truncated, for example 20 px at a
				// density of 2.
				int padding = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
								.getDisplayMetrics());
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				convertView = textView;
			} else {
				textView = (TextView) convertView;
			}
			textView.setText(getItem(position));
			// Both colors are set in each branch, so a recycled row never keeps another row's
			// highlight.
			if (position == selected) {
				textView.setTextColor(0xff23bac5);
				textView.setBackgroundColor(0xffe6f7f8);
			} else {
				textView.setTextColor(0xff333333);
				textView.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}
}
