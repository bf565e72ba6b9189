/*
 * A full-width popup offering two sources for adding products, plus a cancel button. The host
 * passes one click listener for both source buttons. Dimming the page is left to the caller
 * through backgroundAlpha, and the dismiss listener restores full opacity however the popup
 * closes.
 */
package com.obvelix.ppg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obvelix.ppg.R;

/**
 * 添加商品弹出窗口：从我的关注 / 从已备货商品添加
 */
public class AddProductPopupWindow extends PopupWindow {
	private Activity context;
	private View mMenuView;
	private Button bt_from_my_attention;
	private Button bt_from_purchased_cart;

	/**
	 * 两个来源按钮的点击监听，按 id 区分
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// Only cancel closes the popup from inside, so a source listener that wants it gone must
		// call dismiss itself.
		bt_from_my_attention.setOnClickListener(onClickListener);
		bt_from_purchased_cart.setOnClickListener(onClickListener);
	}

	public AddProductPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_add_product, null);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable with a non-null background lets the back key and
		// taps outside close the popup, which also fires the alpha reset.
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

		bt_from_my_attention = (Button) mMenuView.findViewById(R.id.bt_from_my_attention);
		bt_from_purchased_cart = (Button) mMenuView.findViewById(R.id.bt_from_purchased_cart);
		Button bt_cancel = (Button) mMenuView.findViewById(R.id.bt_add_product_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置页面背景透明度
	 * @param bgAlpha 0.0-1.0
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window; for example, 0.5f halves its opacity
		// until 1f is set again.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
