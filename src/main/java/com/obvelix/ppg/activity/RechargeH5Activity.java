/*
 * Shows a recharge page in a WebView. setListener reads the stored "usrCode" and appends it as the
 * slCode query parameter. It maps the address through HttpUtil.serverUrl and loads it with
 * JavaScript and zoom on and caching off. CustomWebViewClient receives the WebView's page
 * callbacks.
 */
package com.obvelix.ppg.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.SharedPreUtil;
import com.obvelix.ppg.view.CustomWebViewClient;

/**
 * 充值
 */
public class RechargeH5Activity extends BaseActivity {

    private WebView webView;

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void inflateLayout() {
        setContentView(mainInflater.inflate(R.layout.activity_recharge_h5, null));
    }

    @Override
    public void setContentViewBefore() {
        super.setContentViewBefore();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setListener() {
        setHeaderTitle(R.string.account_recharge);
        Integer usrCode = SharedPreUtil.getInstance().getInteger("usrCode");
        // If no code is stored and getInteger returns null, string concatenation puts the text
        // "null" into the parameter.
        String url = "https://seller-api.example/AliPay/balance?slCode=" + usrCode;
        Log.i("ppg", "request url:" + url);

        webView.loadUrl(HttpUtil.serverUrl(url));
        webView.setWebViewClient(new CustomWebViewClient(RechargeH5Activity.this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes each visit fetch the page from the network instead of from a cached
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();
    }

    @Override
    public void findViewById() {
        webView = (WebView) findViewById(R.id.wv_recharge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
