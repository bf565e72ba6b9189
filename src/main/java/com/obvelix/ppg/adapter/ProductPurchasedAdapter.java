/*
 * Shows a pending purchase split by warehouse: one row per warehouse code, with the warehouse
 * name, its booked products and a delivery-method picker. Three structures keyed by warehouse code
 * hold the data. An ordered list of codes sets the row order and count, and two maps link each
 * code to its product list and to its delivery options. addData replaces all three together, and
 * remove drops a code from all three. A chosen delivery method or a deleted row is announced on
 * the default EventBus, either as a one-entry map from code to DeliveryItemVo or as the bare code
 * string.
 */
package com.obvelix.ppg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.entity.BookingItemVo;
import com.obvelix.ppg.entity.DeliveryItemVo;
import com.obvelix.ppg.entity.DeliveryVo;
import com.obvelix.ppg.widget.CustomListView;
import com.obvelix.ppg.widget.DeliverytPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductPurchasedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row position i shows warehouseCodes.get(i). Each code here is expected to have a non-empty
     * product list in productListMap.
     */
    private List<String> warehouseCodes;
    /**
     * LinkedHashMap keeps insertion order, though rows follow warehouseCodes rather than map
     * order.
     */
    private Map<String, List<BookingItemVo>> productListMap;
    private Map<String, DeliveryVo> deliveryListMap;

    public ProductPurchasedAdapter(Context context) {
        this.context = context;

        warehouseCodes = new ArrayList<String>();
        productListMap = new LinkedHashMap<String, List<BookingItemVo>>();
        deliveryListMap = new LinkedHashMap<String, DeliveryVo>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_order_group, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.bt_delete_order = (Button) convertView.findViewById(R.id.bt_delete_order);
            viewHolder.tv_warehouse_address = (TextView) convertView.findViewById(R.id.tv_warehouse_address);
            viewHolder.et_select_logistics = (EditText) convertView.findViewById(R.id.et_select_logistics);
            viewHolder.lv_product_list = (CustomListView) convertView.findViewById(R.id.lv_product_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final EditText et_select_logistics = viewHolder.et_select_logistics;
        final String warehouseCode = warehouseCodes.get(position);
        // Must be non-null and hold at least one item, because the warehouse name is read from its
        // first element.
        final List<BookingItemVo> productList = productListMap.get(warehouseCode);
        // A warehouse whose delivery list did not load shows no delivery method to choose.
        final DeliveryVo deliveryVo = deliveryListMap.containsKey(warehouseCode) ? deliveryListMap.get(warehouseCode) : new DeliveryVo(new ArrayList<DeliveryItemVo>());
        // The first option is shown as the default. With no options, a new DeliveryItemVo supplies
        // the text instead.
        DeliveryItemVo deliveryItemVo = deliveryVo.getDataList().size() == 0 ? new DeliveryItemVo() : deliveryVo.getDataList().get(0);
        et_select_logistics.setText(deliveryItemVo.getName());

        // A new popup is built on every bind, since its options and its click handler belong to
        // this row's warehouse.
        final DeliverytPopupWindow deliverytPopupWindow = new DeliverytPopupWindow((Activity) context);
        deliverytPopupWindow.add(deliveryVo.getDataList());
        deliverytPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the index within the popup's option list, not the row position
                // it shadows.
                et_select_logistics.setText(deliveryVo.getDataList().get(position).getName());

                // The one-entry map carries the warehouse code, so subscribers know which
                // warehouse the choice belongs to. Picking the second option posts the code mapped
                // to dataList index 1.
                Map<String, DeliveryItemVo> deliveryMap = new HashMap<>();
                deliveryMap.put(warehouseCode, deliveryVo.getDataList().get(position));
                EventBus.getDefault().post(deliveryMap);
                deliverytPopupWindow.dismiss();
            }
        });
        // The label is a fixed prefix plus position + 1, so row 0 is numbered 1. Numbers shift
        // after a row is removed.
        viewHolder.tv_order_number.setText("订单" + (position + 1));
        viewHolder.bt_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local data is removed and the list refreshed before the code is posted, so
                // subscribers receive a plain String.
                remove(warehouseCode);

                EventBus.getDefault().post(warehouseCode);
            }
        });
        // The name comes from the first product's warehouse.
        viewHolder.tv_warehouse_address.setText(productList.get(0).getProduct().getWarehouse().getName());
        // The popup opens on ACTION_UP. Returning false leaves the event unconsumed, so the
        // EditText still handles the touch normally.
        viewHolder.et_select_logistics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        deliverytPopupWindow.showAsDropDown(et_select_logistics, 0, 0);
                        break;
                }
                return false;
            }
        });

        // A fresh child adapter per bind keeps a recycled row from showing another warehouse's
        // products.
        OrderChildAdapter orderChildAdapter = new OrderChildAdapter(context);
        viewHolder.lv_product_list.setAdapter(orderChildAdapter);
        orderChildAdapter.addAll(productList);
        return convertView;
    }

    /**
     * Removes the code from all three structures, keeping them in step, then redraws. An unknown
     * code changes nothing but still triggers a refresh.
     */
    protected void remove(String warehouseCode) {
        warehouseCodes.remove(warehouseCode);
        productListMap.remove(warehouseCode);
        deliveryListMap.remove(warehouseCode);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return warehouseCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouseCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when earlier rows are removed.
        return position;
    }

    /**
     * 设置显示的数据
     */
    public void addData(List<String> mWarehouseCodes,
                        Map<String, List<BookingItemVo>> mProductListMap,
                        Map<String, DeliveryVo> mDeleveryListMap) {
        // Clearing first makes this a full replacement, not a merge. The entries are then copied
        // into this adapter's own collections, so later changes to the caller's list or maps do
        // not affect the rows.
        warehouseCodes.clear();
        productListMap.clear();
        deliveryListMap.clear();

        warehouseCodes.addAll(mWarehouseCodes);
        productListMap.putAll(mProductListMap);
        deliveryListMap.putAll(mDeleveryListMap);

        notifyDataSetChanged();
    }


    static class ViewHolder {
        TextView tv_order_number;
        EditText et_select_logistics;
        TextView tv_warehouse_address;
        CustomListView lv_product_list;

        Button bt_delete_order;
    }

}
