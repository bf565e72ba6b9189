/*
 * Shows each order as a row holding its number, a nested product list and, only when the order
 * status is "C", an area with delete and pay buttons. Delete sends the order number to a delete
 * endpoint. On a success response code it removes the order from this adapter and notifies the
 * registered OnOrderDeleteListener. Pay sends the order as the single entry of a batch request and
 * keeps the pay button disabled while that request is in flight. It then starts a failure or
 * success screen by intent action, carrying the parsed PayInfoVo. On success it also finishes the
 * hosting Activity, so the context must be an Activity.
 */
package com.obvelix.ppg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.OrderManageItemVo;
import com.obvelix.ppg.entity.PayInfoVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.UIUtil;
import com.obvelix.ppg.widget.CustomListView;

import org.apache.http.Header;

public class OrderManageGroupAdapter extends BaseWrapperAdapter<OrderManageItemVo> {
    private Context context;
    /**
     * Called after a successful delete and dereferenced without a check, so it must be set before
     * any delete can complete.
     */
    private OnOrderDeleteListener onOrderDeleteListener;

    public OrderManageGroupAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnOrderDeleteListener(OnOrderDeleteListener onOrderDeleteListener) {
        this.onOrderDeleteListener = onOrderDeleteListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group, null);
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.lv_product_list = (CustomListView) convertView.findViewById(R.id.lv_product_list);
            viewHolder.bt_delete_order = (Button) convertView.findViewById(R.id.bt_delete_order);
            viewHolder.bt_pay_order = (Button) convertView.findViewById(R.id.bt_pay_order);
            viewHolder.view_order_operate = convertView.findViewById(R.id.view_order_operate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderManageItemVo orderItem = this.getItem(position);
        viewHolder.tv_order_number.setText(orderItem.getOrderNumber());
        // The status is compared by calling equals on it, so it must be non-null. Any status other
        // than "C" hides both buttons.
        viewHolder.view_order_operate.setVisibility(orderItem.getOrderStatus().equals("C") ? View.VISIBLE : View.GONE);

        // A final local copy lets the anonymous response handler reach this row's button.
        final Button bt_pay_order = viewHolder.bt_pay_order;
        // Listeners are replaced on every bind, so a recycled row's buttons act on the order it
        // shows now, not the one it was created for.
        viewHolder.bt_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(orderItem);
            }
        });
        viewHolder.bt_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRequestParams requestParams = new BaseRequestParams();
                // The indexed key sends a batch holding exactly one order.
                requestParams.put("orderList[0].orderNumber", orderItem.getOrderNumber());
                HttpUtil.get(context, "https://mobile-seller.example/order/batchPay", requestParams, new BaseTextHttpResponseHandler(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Paired with the re-enable in onFinish, this blocks repeat taps until the
                        // request ends, whether it succeeded or failed.
                        bt_pay_order.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("ppg", "响应json:" + responseString);
                        // Nothing happens if parsing yields null, or if the code is neither the
                        // failed nor the succeeded constant.
                        PayInfoVo payInfoVo = JSonUtils.readValue(responseString, PayInfoVo.class);
                        if (payInfoVo != null) {
                            int responseCode = payInfoVo.getResponseCode();
                            if (responseCode == PPGConstant.RESPONSE_FAILED) {
                                Intent intent = new Intent("Action_Pay_Failed");
                                intent.putExtra("payInfoVo", payInfoVo);
                                context.startActivity(intent);
                            } else if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
                                Intent intent = new Intent("Action_Pay_Success");
                                intent.putExtra("payInfoVo", payInfoVo);
                                // Only the success path closes the current Activity. After a
                                // failure the user stays on the order list.
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        bt_pay_order.setEnabled(true);
                    }
                });
            }
        });

        // A new child adapter is built on every bind, so a recycled row never keeps the previous
        // order's products.
        OrderManageChildAdapter orderManageChildAdapter = new OrderManageChildAdapter(context);
        viewHolder.lv_product_list.setAdapter(orderManageChildAdapter);
        orderManageChildAdapter.addAll(orderItem.getItemList());
        return convertView;
    }

    /**
     * Requests deletion of one order on the server. The local list changes only after the server
     * reports success.
     */
    private void deleteOrder(final OrderManageItemVo orderItem) {
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.put("orderNumber", orderItem.getOrderNumber());
        HttpUtil.get(context, "https://mobile-seller.example/order/delete", null, baseRequestParams, new BaseTextHttpResponseHandler(context) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The base handler's onSuccess runs first. The responseCode checked next is a
                // member of BaseTextHttpResponseHandler, not a local variable.
                super.onSuccess(statusCode, headers, responseString);
                if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
                    // The order is removed from this adapter's data before the listener and toast
                    // run, so the list already reflects the deletion when they fire.
                    remove(orderItem);
                    onOrderDeleteListener.onOrderDeleteListener(orderItem);
                    UIUtil.showToast(context, "删除订单成功!");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    static class ViewHolder {
        TextView tv_order_number;
        CustomListView lv_product_list;

        Button bt_delete_order;
        Button bt_pay_order;

        View view_order_operate;
    }

    /**
     * Receives the order that was just removed, once its deletion has succeeded.
     */
    public interface OnOrderDeleteListener {
        public void onOrderDeleteListener(OrderManageItemVo orderItem);
    }
}
