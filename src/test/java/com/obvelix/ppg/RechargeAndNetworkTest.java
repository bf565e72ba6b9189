/*
 * Checks the recharge flow and network handling. The seller's balance page loads in
 * RechargeH5Activity's WebView and is also fetched from the test server, the WebView client's
 * callbacks drive a progress dialog and an error screen, and the plain recharge screens hand on
 * from one to the next. network() sets the shadow connectivity state and broadcasts the change,
 * which the home header and the splash react to.
 */
package com.obvelix.ppg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvelix.ppg.activity.NetWorkUnavailableActivity;
import com.obvelix.ppg.activity.RechargeErrorActivity;
import com.obvelix.ppg.activity.RechargeH5Activity;
import com.obvelix.ppg.activity.RechargeSuccessActivity;
import com.obvelix.ppg.activity.RechargeWayActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The recharge H5 page and its screens, the network state in the header and the splash. */
public class RechargeAndNetworkTest extends AppTestBase {

    private static WebView webView(Activity h5) {
        return (WebView) h5.findViewById(R.id.wv_recharge);
    }

    private static String fetch(String url) throws Exception {
        // The stream is closed by try-with-resources, and the whole body is decoded as UTF-8, so
        // the Chinese text and the amount can be searched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sets which networks are connected and tells the app, as the system does. */
    private static void network(boolean mobile, boolean wifi) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo mobileInfo = info(ConnectivityManager.TYPE_MOBILE, mobile);
        NetworkInfo wifiInfo = info(ConnectivityManager.TYPE_WIFI, wifi);
        // Both network types are set each time, so a state left over from an earlier call cannot
        // stay in effect.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        // Wi-Fi wins over mobile as the active network, and with neither connected the active
        // network is null, which is how no connection is reported.
        cm.setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it lets the app's receiver
        // update the screen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed state, connected flag and state all agree, for
        // example CONNECTED and true for a live network.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void homeRechargeShowsTheSellersBalancePage() throws Exception {
        loginAs("seller");
        Activity home = open(new Intent("Action_Home"));
        home.findViewById(R.id.bt_recharge).performClick();
        Activity h5 = next(home);
        assertTrue(h5 instanceof RechargeH5Activity);
        assertEquals("账户充值", text(h5, R.id.tv_header_title));
        String url = shadowOf(webView(h5)).getLastLoadedUrl();
        // The balance page URL carries the seller's code, 10001, as its slCode parameter.
        assertEquals(server.baseUrl() + "AliPay/balance?slCode=10001", url);
        String page = fetch(url);
        // The page is fetched again from the server, outside the WebView, so its real content can
        // be checked: the seller code and a balance of 5000.00.
        assertTrue(page, page.contains("10001") && page.contains("5000.00"));

        // 页面加载时显示等待框，加载完关闭；页内链接留在本 WebView
        WebViewClient client = shadowOf(webView(h5)).getWebViewClient();
        client.onPageStarted(webView(h5), url, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        client.onPageFinished(webView(h5), url);
        assertFalse(dialog.isShowing());
        // Returning true means the app handles the link itself, which it does by loading it in the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView(h5), url + "&page=2"));
        assertEquals(url + "&page=2", shadowOf(webView(h5)).getLastLoadedUrl());
    }

    @Test
    public void failedLoadOpensTheRechargeErrorScreen() {
        loginAs("seller");
        Activity h5 = open(new Intent("Action_Recharge_H5"));
        WebViewClient client = shadowOf(webView(h5)).getWebViewClient();
        String url = shadowOf(webView(h5)).getLastLoadedUrl();
        client.onPageStarted(webView(h5), url, null);
        client.onReceivedError(webView(h5), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        // A load error dismisses the progress dialog before the error screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(next(h5) instanceof RechargeErrorActivity);
    }

    @Test
    public void rechargeGoesThroughTheWayToSuccess() {
        // No login is needed for these screens.
        Activity recharge = open(new Intent("Action_Recharge"));
        recharge.findViewById(R.id.btn_rechange_way).performClick();
        Activity way = next(recharge);
        assertTrue(way instanceof RechargeWayActivity);
        // Each step finishes the screen before it, so going back skips the earlier recharge
        // screens.
        assertTrue(recharge.isFinishing());
        way.findViewById(R.id.btn_rechange_ok).performClick();
        assertTrue(next(way) instanceof RechargeSuccessActivity);
        assertTrue(way.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheSettingsButtonUntilItReturns() {
        loginAs("seller");
        Activity home = open(new Intent("Action_Home"));
        View setting = home.findViewById(R.id.bt_go_setting);
        assertEquals(View.GONE, setting.getVisibility());

        network(false, false);
        assertEquals(View.VISIBLE, setting.getVisibility());
        setting.performClick();
        // The settings button opens the system wireless settings for a result.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        network(true, false);
        // Mobile data alone counts as connected and hides the button again.
        assertEquals(View.GONE, setting.getVisibility());
        network(false, false);
        assertEquals(View.VISIBLE, setting.getVisibility());
        network(false, true);
        // The button follows every change, including a return through Wi-Fi only.
        assertEquals(View.GONE, setting.getVisibility());

        Activity unavailable = open(new Intent("Action_NetWork_Unavailable"));
        assertTrue(unavailable instanceof NetWorkUnavailableActivity);
        assertEquals("网络连接错误", text(unavailable, R.id.tv_header_title));
    }

    @Test
    public void splashWithoutNetworkStaysWithItsToast() {
        loginAs("seller");
        network(false, false);
        Activity splash = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.obvelix.ppg"));
        waitFor(() -> lastToast() != null);
        assertEquals(splash.getString(R.string.not_net_hint), lastToast());
        // Without a network the splash starts nothing and stays open with its toast.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
