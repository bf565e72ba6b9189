/*
 * Supplies the grid cells for one category of picked products, each showing a product's picture,
 * name and price. Cells are built from the inherited item list, and a ViewHolder stored in the
 * view's tag lets recycled cells skip the view lookups.
 */
package com.obvelix.ppg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品精选首页：每个分类下的商品格子（图片、名称、价格）
 */
public class ProductChoiceIndexAdapter extends BaseWrapperAdapter<ProductVo> {
	private Context context;

	/**
	 * The context must be an Activity whose application is a MyAppliaction, because getView casts
	 * it to both to fetch the shared image display options.
	 */
	public ProductChoiceIndexAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_product_choice, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_prod_pic = (ImageView) convertView.findViewById(R.id.iv_choice_prod_pic);
			viewHolder.tv_prod_name = (TextView) convertView.findViewById(R.id.tv_choice_prod_name);
			viewHolder.tv_prod_price = (TextView) convertView.findViewById(R.id.tv_choice_prod_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProductVo productVo = getItem(position);
		viewHolder.tv_prod_name.setText(productVo.getName());
		// The price is shown only when both the warehouse and its price are present. Otherwise the
		// text is cleared, so a recycled cell never keeps another product's price.
		if (productVo.getWarehouse() != null && productVo.getWarehouse().getPrice() != null) {
			viewHolder.tv_prod_price.setText(PPGConstant.RMB_SYMBOL + FormatUtil.formatDouble(productVo.getWarehouse().getPrice()));
		} else {
			viewHolder.tv_prod_price.setText("");
		}
		// Loads the picture through the shared ImageLoader with the application-wide display
		// options.
		ImageLoader.getInstance().displayImage(productVo.getDefaultImage(), viewHolder.iv_prod_pic,
				((MyAppliaction) ((Activity) context).getApplication()).displayImageOptions);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_prod_pic;
		TextView tv_prod_name;
		TextView tv_prod_price;
	}
}
