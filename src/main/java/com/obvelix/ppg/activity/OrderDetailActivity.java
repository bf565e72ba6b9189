/*
 * Shows one order, fetched by the order number passed in the launching intent. The response is
 * parsed into an OrderDetailVo. Its fields fill the text views looked up in findViewById, and its
 * item list goes to the adapter attached in setListener. The status code picks the status label,
 * whether the time row shows creation or payment time, and whether the fee block is shown. The
 * receiver address is built by resolving province, city and district ids against the region tree
 * in MyAppliaction.provinceList. The response handler writes to the views and the adapter, so the
 * layout, the view lookups and setListener must all be done before a response arrives.
 */
package com.obvelix.ppg.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.adapter.OrderManageChildAdapter;
import com.obvelix.ppg.application.MyAppliaction;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.OrderDetailVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.FormatUtil;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.widget.CustomListView;

import org.apache.http.Header;

/**
 * 订单详情
 * 
 */

public class OrderDetailActivity extends BaseActivity
{

    private TextView tv_order_number;

    private TextView tv_order_status;

    private TextView tv_order_trackingNumber;

    private TextView tv_order_time; // 下单或付款时间

    private TextView tv_receiver_name;

    private TextView tv_receiver_phone;

    private TextView tv_receiver_address;

    private TextView tv_transportation_expenses; // 运费

    private TextView tv_real_expenses; // 订单实付款

    /**
     * Label in front of tv_order_time; its text is switched between order time and payment time so
     * it matches the value shown.
     */
    private TextView text_order_time;

    private String orderNumber;

    /**
     * Holds the parsed response; a null parse result skips every view update.
     */
    private OrderDetailVo orderDetailVo;

    private CustomListView lv_order_list;

    private OrderManageChildAdapter orderManageChildAdapter; // OrderManageChildAdapter适配器

    /**
     * Container of the two fee rows; hidden for unpaid orders, so no fees are shown before
     * payment.
     */
    private View view_pay_fee;

    @Override
    public void findViewById()
    {
        setHeaderTitle(R.string.order_detaile);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_trackingNumber = (TextView) findViewById(R.id.tv_order_trackingNumber);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_receiver_name = (TextView) findViewById(R.id.tv_receiver_name);
        tv_receiver_phone = (TextView) findViewById(R.id.tv_receiver_phone);
        tv_receiver_address = (TextView) findViewById(R.id.tv_receiver_address);
        tv_transportation_expenses = (TextView) findViewById(R.id.tv_transportation_expenses);
        tv_real_expenses = (TextView) findViewById(R.id.real_expenses);
        lv_order_list = (CustomListView) findViewById(R.id.lv_order_list);
        text_order_time = (TextView) findViewById(R.id.text_order_time);
        view_pay_fee = findViewById(R.id.view_pay_fee);
    }

    @Override
    public void getDataFromServer()
    {
        // The order number comes only from the launching intent's "orderNumber" extra, the same
        // key the order list puts when an item is clicked.
        orderNumber = getIntent().getStringExtra("orderNumber");
        BaseRequestParams params = new BaseRequestParams();
        params.put("orderNumber", orderNumber);
        HttpUtil.get(this, "https://mobile-seller.shop.example/order/detail", null, params, new BaseTextHttpResponseHandler(this)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                super.onSuccess(statusCode, headers, responseString);
                // The inherited responseCode is checked only after super.onSuccess has handled
                // this response; any other code leaves the screen as it was.
                if (responseCode == PPGConstant.RESPONSE_SUCCEED)
                {
                    orderDetailVo = JSonUtils.readValue(responseString, OrderDetailVo.class);
                }
                else
                {
                    return;
                }
                if (orderDetailVo != null)
                {
                    Log.d("ppg", orderDetailVo.toString());
                    tv_order_number.setText(orderDetailVo.getOrderNumber());
                    // Maps status codes to labels: C is unpaid, R is paid but not shipped, S is
                    // shipped; any other code leaves the status view as the layout set it.
                    if (orderDetailVo.getOrderStatus().equals("C"))
                    {
                        tv_order_status.setText(R.string.not_pay);
                    }
                    else if (orderDetailVo.getOrderStatus().equals("R"))
                    {
                        tv_order_status.setText(R.string.not_delivery);
                    }
                    else if (orderDetailVo.getOrderStatus().equals("S"))
                    {
                        tv_order_status.setText(R.string.delivery);
                    }
                    // An unpaid order (C) has no payment time yet, so it shows the creation time;
                    // every other status shows the payment time, both in year-month-day
                    // hour:minute:second form.
                    if (orderDetailVo.getOrderStatus().equals("C"))
                    {
                        text_order_time.setText("下单时间：");
                        tv_order_time.setText(FormatUtil.dateToString(orderDetailVo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    else
                    {
                        text_order_time.setText("付款时间：");
                        tv_order_time.setText(FormatUtil.dateToString(orderDetailVo.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (orderDetailVo.getOrderStatus().equals("C"))
                    {
                        view_pay_fee.setVisibility(View.GONE);
                    }
                    else
                    {
                        view_pay_fee.setVisibility(View.VISIBLE);
                        // Fees are formatted by FormatUtil.formatDouble and get the yuan sign in
                        // code, so the layout holds no currency text.
                        tv_transportation_expenses.setText("¥" + FormatUtil.formatDouble(orderDetailVo.getDeliveryFee()));
                        tv_real_expenses.setText("¥" + FormatUtil.formatDouble(orderDetailVo.getPayFee()));
                    }
                    // A null or empty tracking number shows a fixed placeholder text instead of a
                    // blank field.
                    tv_order_trackingNumber.setText(TextUtils.isEmpty(orderDetailVo.getTrackingNumber()) ? "暂无"
                            : orderDetailVo.getTrackingNumber());
                    tv_receiver_name.setText(orderDetailVo.getConsigneeName());
                    tv_receiver_phone.setText(orderDetailVo.getMobile());
                    // 根据收货人省市区id获取省市区名称
                    String provence = null;
                    String city = null;
                    String area = null;
                    Integer provenceId = orderDetailVo.getConsigneeStateId();
                    Integer cityId = orderDetailVo.getConsigneeCityId();
                    Integer areaId = orderDetailVo.getConsigneeAreaId();
                    // Walks provinces, then the matched province's cities, then the matched city's
                    // districts. Boxed Integer ids are compared with equals, so they match by
                    // value, not by reference. The loops do not stop at a match, so if ids repeat
                    // the last match wins. A level with no match leaves its name null, and the
                    // levels below it are not searched.
                    for (int i = 0; i < MyAppliaction.provinceList.size(); i++)
                    {
                        if (provenceId.equals(MyAppliaction.provinceList.get(i).getProvinceId()))
                        {
                            provence = MyAppliaction.provinceList.get(i).getName();
                            for (int j = 0; j < MyAppliaction.provinceList.get(i).getCity().size(); j++)
                            {
                                if (cityId.equals(MyAppliaction.provinceList.get(i).getCity().get(j).getCityId()))
                                {
                                    city = MyAppliaction.provinceList.get(i).getCity().get(j).getName();
                                    for (int k = 0; k < MyAppliaction.provinceList.get(i).getCity().get(j).getDistrict()
                                            .size(); k++)
                                    {
                                        if (areaId.equals(MyAppliaction.provinceList.get(i).getCity().get(j)
                                                .getDistrict().get(k).getDistrictId()))
                                        {
                                            area = MyAppliaction.provinceList.get(i).getCity().get(j).getDistrict()
                                                    .get(k).getName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unresolved names become empty strings so the concatenation below never
                    // prints "null"; for example, a matched province and city with an unknown
                    // district give province + city + street address.
                    if (TextUtils.isEmpty(provence))
                    {
                        provence = "";
                    }
                    if (TextUtils.isEmpty(city))
                    {
                        city = "";
                    }
                    if (TextUtils.isEmpty(area))
                    {
                        area = "";
                    }
                    tv_receiver_address.setText(provence + city + area + orderDetailVo.getConsigneeAddress());
                    // Items are appended to the adapter created in setListener, not replaced.
                    orderManageChildAdapter.addAll(orderDetailVo.getItemList());
                }
                else
                {
                    return;
                }
            }
        });
    }

    @Override
    public void inflateLayout()
    {
        setContentView(mainInflater.inflate(R.layout.activity_order_detail, null));
    }

    @Override
    public void setListener()
    {
        // The adapter is created here, so it exists before the callback in getDataFromServer calls
        // addAll on it.
        orderManageChildAdapter = new OrderManageChildAdapter(this);
        lv_order_list.setAdapter(orderManageChildAdapter);
    }

}
