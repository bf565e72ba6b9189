/*
 * Base callback for text HTTP requests that logs the URL and shows a progress dialog on start, and
 * dismisses it on finish. A successful body is parsed into a CommonResVo, and its response code
 * decides the outcome: show the server's messages in a toast, send the user to login when the
 * token is invalid, or do nothing. Subclasses can read responseCode and baseResponse after calling
 * this onSuccess. Failures with status 0 or 405 show a specific toast; other statuses are only
 * logged.
 */
package com.obvelix.ppg.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.CommonResVo;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.UIUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseTextHttpResponseHandler extends TextHttpResponseHandler {

    /**
     * Keeps its previous value, the default -2 on first use, whenever the body parses to null.
     */
    protected int responseCode = -2;// HTTP响应码(默认-2 表示服务器未反馈响应码)
    
    private Context  context;
    protected CommonResVo baseResponse;
    
    public BaseTextHttpResponseHandler(Context context) {
        // Response text is decoded as UTF-8.
        super("UTF-8");
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        
        Log.d("ppg","url地址： " + getRequestURI().toString());
    
        // 显示转圈对话框
        UIUtil.preShow(context);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        UIUtil.dismissProgressDialog(context);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) 
    {
        
        /**
         * HTTP请求成功返回代码200，需要判断反馈码
         */
        Log.d("ppg","响应json: " + response);

        // A null result skips the assignment below, so responseCode is not updated from this
        // response.
        baseResponse = JSonUtils.readValue(response, CommonResVo.class);
        if(baseResponse != null)
        {
            responseCode = baseResponse.getResponseCode();
        }
        
        Log.d("ppg","响应码： " + responseCode);

        // 判断响应码
        if ((responseCode == PPGConstant.RESPONSE_FAILED || responseCode == PPGConstant.RESPONSE_PART_SUCCEED)) {
            StringBuffer toastString = new StringBuffer();

            // Each server message gets its own line in a single toast.
            for (String errorInfo : baseResponse.getResponseMsgList()) {
                toastString.append(errorInfo + "\n");
            }
            UIUtil
                    .showToast(
                            context,
                            toastString.toString());

        } 
        else if (responseCode == PPGConstant.TOKEN_INVALID) {
            // token失效，跳转到登录页重新登录
            UIUtil.showToast(context, R.string.token_invalid);
            // Starts whichever activity is registered for this action string and passes a Relogin
            // extra.
            Intent intent = new Intent("Action_Login");
            intent.putExtra("Relogin", "重新登录");
            context.startActivity(intent);
            
        }

    }
    
    /*
     * @param responseBody  响应对象
     * @param error 发生异常对象
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseBody, Throwable error)
    {
        Log.d("ppg", "状态码：" + statusCode);
        
        // Status 0 means no HTTP status arrived, which is reported as a connection timeout.
        if (statusCode == 0) {
            UIUtil.showToast(context, R.string.connect_time_out);
            // 销毁圆圈等待框
            UIUtil.dismissProgressDialog(context);
        }
        else if (statusCode == 405) 
        {
            UIUtil.showToast(context, R.string.error_http_method);
            // 销毁圆圈等待框
            UIUtil.dismissProgressDialog(context);
        }
    }
}
