/*
 * Shows the orders of one batch with their combined amount and submits them for payment in a
 * single request. inflateLayout reads the ResOrderVo from the intent's "resOrderVo" extra.
 * setListener lists its order numbers, sums their fees and wires the pay button to payOrders. The
 * server's answer decides whether a failure or a success screen opens, each given the parsed
 * PayInfoVo, after which this screen finishes.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.BaseRequestParams;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.PayInfoVo;
import com.obvelix.ppg.entity.ResOrderItemVo;
import com.obvelix.ppg.entity.ResOrderVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.FormatUtil;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;

import java.util.List;

import org.apache.http.Header;

/**
 * 支付中心界面
 * 
 */

public class PayCenterActivity extends BaseActivity
{

    private TextView tv_order_number;

    private TextView tv_pay_amount;

    public Button bt_pay_order;

    private List<ResOrderItemVo> orderInfos;

    @Override
    public void findViewById()
    {
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        bt_pay_order = (Button) findViewById(R.id.bt_pay_order);
    }

    @Override
    public void getDataFromServer()
    {
    }

    @Override
    public void inflateLayout()
    {
        setContentView(mainInflater.inflate(R.layout.activity_pay_center, null));
        setHeaderTitle(R.string.pay_center);
        // Read here so the list exists before setListener sums it.
        orderInfos = ((ResOrderVo) getIntent().getSerializableExtra("resOrderVo")).getOrderList();
    }

    @Override
    public void setListener()
    {
        StringBuffer stringBuffer = new StringBuffer();
        // Running total of each order's totalFee; for example, orders of 12.5 and 30 give 42.5,
        // shown after formatting behind the fullwidth yuan sign.
        Double payAmount = 0.00;
        for (ResOrderItemVo orderInfo : orderInfos)
        {
            // Each order number goes on its own line, which leaves a trailing newline after the
            // last one.
            stringBuffer.append(orderInfo.getOrderNumber() + "\n");
            payAmount += orderInfo.getTotalFee();
        }
        tv_order_number.setText(stringBuffer.toString());
        tv_pay_amount.setText("￥" + FormatUtil.formatDouble(payAmount));
        bt_pay_order.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                payOrders(orderInfos);
            }
        });
    }

    /*************************
     *  提交订单,请求支付
     *************************/
    private void payOrders(List<ResOrderItemVo> orderInfos)
    {
        BaseRequestParams params = new BaseRequestParams();
        for (ResOrderItemVo orderInfo : orderInfos)
        {
            // Order numbers are sent as indexed list parameters; for example, two orders give
            // orderList[0].orderNumber and orderList[1].orderNumber.
            params.put("orderList[" + orderInfos.indexOf(orderInfo) + "].orderNumber", orderInfo.getOrderNumber());
        }
        HttpUtil.get(this, "https://mobile-seller.shop.example/order/batchPay", params, new BaseTextHttpResponseHandler(this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // Disabling here and re-enabling in onFinish blocks repeated taps while a payment
                // request is in flight.
                bt_pay_order.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                // super.onSuccess is not called; the response code is read from the parsed
                // PayInfoVo instead of the handler's field.
                Log.d("ppg", "响应json:" + responseString);
                PayInfoVo payInfoVo = JSonUtils.readValue(responseString, PayInfoVo.class);
                if (payInfoVo != null)
                {
                    int responseCode = payInfoVo.getResponseCode();
                    // A code that is neither failed nor succeeded, or an unparsable body, leaves
                    // the user on this screen, and onFinish enables the button again.
                    if (responseCode == PPGConstant.RESPONSE_FAILED)
                    {
                        Intent intent = new Intent("Action_Pay_Failed");
                        intent.putExtra("payInfoVo", payInfoVo);
                        startActivity(intent);
                        // Finishing removes the pay screen, so going back from the result screen
                        // does not return here.
                        finish();
                    }
                    else if (responseCode == PPGConstant.RESPONSE_SUCCEED)
                    {
                        Intent intent = new Intent("Action_Pay_Success");
                        intent.putExtra("payInfoVo", payInfoVo);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                bt_pay_order.setEnabled(true);
            }
        });

    }

}
