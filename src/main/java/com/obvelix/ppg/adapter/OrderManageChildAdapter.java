/*
 * Shows one product line of an order as a list row: the product name, its attributes joined into
 * one "name:value " string, the quantity, the formatted price and the product's default image. The
 * image loads asynchronously through Universal Image Loader, using display options held by the
 * application object. Rows are recycled through a ViewHolder kept in the view's tag.
 * OrderManageGroupAdapter creates one of these per order row and fills it with that order's item
 * list.
 */
package com.obvelix.ppg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.entity.AttributeVo;
import com.obvelix.ppg.entity.OrderManageProductItemVo;
import com.obvelix.ppg.entity.OrderManageProductVo;
import com.obvelix.ppg.util.FormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderManageChildAdapter extends BaseWrapperAdapter<OrderManageProductItemVo> {
    /**
     * Kept so it can be cast to Activity to reach the application's shared image options, so it
     * must be an Activity.
     */
    private Context context;

    public OrderManageChildAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row: inflate it and cache its child views in the holder, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order_child, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_prod_pic = (ImageView) convertView.findViewById(R.id.iv_prod_pic);
            viewHolder.tv_prod_name = (TextView) convertView.findViewById(R.id.tv_prod_name);
            viewHolder.tv_prod_attr = (TextView) convertView.findViewById(R.id.tv_prod_attr);
            viewHolder.tv_prod_price = (TextView) convertView.findViewById(R.id.tv_prod_price);
            viewHolder.tv_purchased_count = (TextView) convertView.findViewById(R.id.tv_purchased_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderManageProductItemVo orderManageProductItemVo = this.getItem(position);
        OrderManageProductVo orderManageProductVo = orderManageProductItemVo.getProduct();

        // Each attribute adds "name:value " with a trailing space, so Color/Red and Size/M give
        // "Color:Red Size:M ". An empty attribute list gives empty text.
        StringBuffer stringAttribute = new StringBuffer();
        List<AttributeVo> attributes = orderManageProductVo.getAttributeList();
        for (int i = 0; i < attributes.size(); i++) {
            stringAttribute.append(attributes.get(i).getAttributeName() + ":" + attributes.get(i).getAttributeValue() + " ");
        }

        viewHolder.tv_prod_name.setText(orderManageProductVo.getName());
        viewHolder.tv_prod_attr.setText(stringAttribute);
        // A quantity of 3 is shown as "x3".
        viewHolder.tv_purchased_count.setText("x" + (orderManageProductItemVo.getQuantity()));
        // The price is turned into a double for FormatUtil, and the empty-string concatenation
        // makes the result a String for setText.
        viewHolder.tv_prod_price.setText(FormatUtil.formatDouble(orderManageProductItemVo.getPrice().doubleValue()) + "");

        // This casts the context to Activity and its application to MyAppliaction, so both must
        // hold or a ClassCastException is thrown.
        ImageLoader.getInstance().displayImage(orderManageProductVo.getDefaultImage(), viewHolder.iv_prod_pic, ((MyAppliaction) ((Activity) context).getApplication()).displayImageOptions);

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_prod_pic;
        TextView tv_prod_name;
        TextView tv_prod_attr;
        TextView tv_prod_price;
        TextView tv_purchased_count;
    }
}
