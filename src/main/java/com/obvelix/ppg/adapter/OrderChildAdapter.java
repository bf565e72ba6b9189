/*
 * Read-only adapter for the BookingItemVo entries of an order, where each row shows the product
 * picture, name, attribute line, booking price and purchased quantity. No listeners or events are
 * involved: getView only inflates or reuses a row and fills it from the item at that position.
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
import com.obvelix.ppg.entity.AttributeVo;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.ProductVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderChildAdapter extends BaseWrapperAdapter<BookingItemVo>{

	private Context context;
	/**
	 * The context must be an Activity with a MyAppliaction application, because getView casts it
	 * for the image options.
	 */
	public OrderChildAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_order_child, null); 
			viewHolder = new ViewHolder();
			viewHolder.iv_prod_pic = (ImageView)convertView.findViewById(R.id.iv_prod_pic);
			viewHolder.tv_prod_name = (TextView)convertView.findViewById(R.id.tv_prod_name);
			viewHolder.tv_prod_attr = (TextView)convertView.findViewById(R.id.tv_prod_attr);
			viewHolder.tv_prod_price = (TextView)convertView.findViewById(R.id.tv_prod_price);
			viewHolder.tv_purchased_count = (TextView)convertView.findViewById(R.id.tv_purchased_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The product and its attribute list are read without null checks, so each item must carry
		// both.
		BookingItemVo bookingItemVo=getItem(position);
		final ProductVo productVo=bookingItemVo.getProduct();
		StringBuffer stringAttribute=new StringBuffer();
		List<AttributeVo> attributes=productVo.getAttributeList();
		// Each attribute adds "name:value " with a trailing space, e.g. (size, L) gives "size:L ".
		for(int i=0;i<attributes.size();i++){
			stringAttribute.append(attributes.get(i).getAttributeName()+":"+attributes.get(i).getAttributeValue()+" ");
		}
		viewHolder.tv_prod_name.setText(productVo.getName());
		viewHolder.tv_prod_attr.setText(stringAttribute);
		// A quantity of 3 shows as "x3".
		viewHolder.tv_purchased_count.setText("x"+bookingItemVo.getBookingQuantity());
		// The price is the booking price, converted to double for FormatUtil.
		viewHolder.tv_prod_price.setText(FormatUtil.formatDouble(bookingItemVo.getBookingPrice().doubleValue())+"");
		ImageLoader.getInstance().displayImage(productVo.getDefaultImage(),viewHolder.iv_prod_pic,((MyAppliaction)((Activity)context).getApplication()).displayImageOptions);
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder{
		ImageView iv_prod_pic;
		TextView tv_prod_name;
		TextView tv_prod_attr;
		TextView tv_prod_price;
		TextView tv_purchased_count;
	}
}
