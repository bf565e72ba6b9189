/*
 * Shows a focusable popup listing delivery options in a ListView, one row per DeliveryItemVo
 * showing its name. Callers fill it through add and receive row taps through
 * setOnItemClickListener. An ACTION_UP above the top of pop_layout dismisses it.
 */
package com.obvelix.ppg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.BaseWrapperAdapter;
import com.obvelix.ppg.entity.DeliveryItemVo;

import java.util.List;

/**弹出窗口
 */
public class DeliverytPopupWindow extends PopupWindow {
	private View mMenuView;
	private ListView lv_select_logistic_mode;
	/**
	 * Kept as a field so DeliveryAdapter can inflate its rows with it.
	 */
	private LayoutInflater inflater; 
	private DeliveryAdapter deliveryAdapter;
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		lv_select_logistic_mode.setOnItemClickListener(onItemClickListener);
	}
	
	public DeliverytPopupWindow(Activity context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_popupwindow_select_logistic, null);
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);

		// Consumes all touches on the root view so they do not pass through the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		lv_select_logistic_mode=(ListView) mMenuView.findViewById(R.id.lv_select_logistic_mode);
		deliveryAdapter=new DeliveryAdapter(context);
		lv_select_logistic_mode.setAdapter(deliveryAdapter);
	}
 
	 
	/**
	 * Reuses convertView when given and inflates item_logistic_mode otherwise, looking up the
	 * TextView on every call.
	 */
	class DeliveryAdapter extends BaseWrapperAdapter<DeliveryItemVo>{

		public DeliveryAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView= inflater.inflate(R.layout.item_logistic_mode, null);
			}
			TextView tv_logistic_mode=(TextView) convertView.findViewById(R.id.tv_logistic_mode); 
			DeliveryItemVo vo =	getItem(position);
			tv_logistic_mode.setText(vo.getName());
			return  convertView;
		}
	}
	
	/**
	 * Delegates to the adapter's addAll, so items append after any already shown.
	 */
	public void add(List<DeliveryItemVo> datas) {
		deliveryAdapter.addAll(datas);
	}
	 
}
