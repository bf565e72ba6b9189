/*
 * Robolectric tests that start the app from its launcher intent and follow it through the splash,
 * the first-run guide, login, home, logout and the relogin screen shown when the server rejects
 * the session. Each test reaches its first screen through launch(), so the splash version check
 * runs in every test. Screens are chained with next, and the SharedPreUtil singleton holds the
 * state the tests set up and check. isFirstIn chooses between guide and login, while login,
 * usrCode and token hold the session.
 */
package com.obvelix.ppg;

import static com.obvelix.ppg.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obvelix.ppg.activity.AddOrderActivity;
import com.obvelix.ppg.activity.BookingActivity;
import com.obvelix.ppg.activity.GuideActivity;
import com.obvelix.ppg.activity.HomeActivity;
import com.obvelix.ppg.activity.LoginActivity;
import com.obvelix.ppg.activity.SplashActivity;
import com.obvelix.ppg.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start, guide, login, home and the relogin screen. */
public class StartAndLoginTest extends AppTestBase {

    /**
     * Opens the launcher intent for this package, asserts that the splash shows version 1.0.0 and
     * returns what next yields for the splash. A changed version string therefore fails every test
     * in this class.
     */
    private static Activity launch() {
        Activity splash = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.obvelix.ppg"));
        assertEquals("1.0.0", text(splash, R.id.tv_version_number));
        return next(splash);
    }

    /**
     * Fills both login fields. It serves the first login screen and the relogin screens alike,
     * since they use the same view ids.
     */
    private static void type(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
    }

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.bt_guide_start).performClick();
        assertTrue(next(guide) instanceof LoginActivity);
        // Pressing start must store isFirstIn as false. The default of true passed here makes a
        // value that was never written fail this check.
        assertFalse(SharedPreUtil.getInstance().getBoolean("isFirstIn", true));
    }

    @Test
    public void loginChecksFieldsAndServerThenOpensHome() {
        // With isFirstIn already false, the splash leads to login instead of the guide.
        SharedPreUtil.getInstance().putBoolean("isFirstIn", false);
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        Button button = (Button) login.findViewById(R.id.bt_login);
        type(login, "seller", "  ");
        // A password of only spaces counts as empty, so the button stays disabled.
        assertFalse(button.isEnabled());

        type(login, "seller", "wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        // The server refuses the wrong password. The test waits for a toast that mentions the
        // password, then checks that the login flag stayed false.
        waitFor(() -> lastToast() != null && lastToast().contains("密码"));
        assertFalse(SharedPreUtil.getInstance().getBoolean("login"));

        type(login, "seller", "ppg123456");
        button.performClick();
        Activity home = next(login);
        assertTrue(home instanceof HomeActivity);
        // Login closes itself once home opens.
        assertTrue(login.isFinishing());
        assertTrue(SharedPreUtil.getInstance().getBoolean("login"));
        assertEquals(10001, SharedPreUtil.getInstance().getInteger("usrCode"));
    }

    @Test
    public void homeButtonOpensItsScreenAfterTheSessionCheck() {
        // loginAs presets a logged-in state, so launch lands on home without passing through
        // login.
        loginAs("seller");
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        home.findViewById(R.id.bt_products_purchased).performClick();
        assertTrue(next(home) instanceof BookingActivity);
    }

    @Test
    public void logoutClearsTheLoginFlag() {
        loginAs("seller");
        Activity home = launch();
        home.findViewById(R.id.bt_header_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_dialog_positive).performClick();
        assertFalse(SharedPreUtil.getInstance().getBoolean("login"));
        assertTrue(next(home) instanceof LoginActivity);
    }

    @Test
    public void invalidTokenOpensReloginWhichClosesAfterLogin() {
        loginAs("seller");
        // The server does not know this token, so its usrCode and token check fails and the next
        // protected request from home leads to the relogin screen.
        SharedPreUtil.getInstance().putString("token", "expired");
        Activity home = launch();
        home.findViewById(R.id.bt_my_attention).performClick();
        LoginActivity relogin = next(home);
        waitFor(() -> "重新登录".equals(relogin.getIntent().getStringExtra("Relogin")));
        // While relogin is open, home has started nothing else, so the followed-products screen
        // does not open until after the new login.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);

        type(relogin, "seller", "ppg123456");
        relogin.findViewById(R.id.bt_login).performClick();
        waitFor(relogin::isFinishing);
        // Relogin finishes without starting home, which returns to the screen beneath it, and a
        // fresh token replaces the expired one.
        assertTrue(shadowOf(relogin).getNextStartedActivity() == null);
        assertFalse("expired".equals(SharedPreUtil.getInstance().getString("token")));
    }

    @Test
    public void addOrderReloginsWhenTheSessionEndsAndStillTakesAnOrder() {
        loginAs("seller");
        Activity booking = fromHome(R.id.bt_products_purchased);
        waitFor(() -> items(list(booking)) > 0);
        // A second login on the server hands out a new token, so the token the app holds becomes
        // stale.
        call("login", "username=seller&password=ppg123456");// the session ends elsewhere
        check(booking, 0, 1);
        Activity add = next(booking);
        for (int i = 0; i < 2; i++) {// a relogin screen for each warehouse's delivery list
            LoginActivity relogin = next(add);
            type(relogin, "seller", "ppg123456");
            relogin.findViewById(R.id.bt_login).performClick();
            waitFor(relogin::isFinishing);
        }
        // the groups show without a delivery method, and the server's refusal names them
        groups(add, "香港仓  x2 | 深圳保税仓  x3");
        pickAddress((AddOrderActivity) add, "广东省", "深圳市", "南山区");
        fill(add, "王五", "13800138000", "", "科技园南路88号", "518057");
        add.findViewById(R.id.bt_order_submit).performClick();
        // The refusal gives one line per warehouse that has no delivery method, in the same order
        // as the groups.
        waitFor(() -> "请选择香港仓的配送方式\n请选择深圳保税仓的配送方式\n".equals(lastToast()));
        addFrom(add, R.id.bt_from_purchased_cart, 2);
        // After the second add, each group shows its delivery method, and a third warehouse joins
        // the order.
        groups(add, "香港仓 香港EMS直邮 x2 | 深圳保税仓 保税区圆通 x3 | 美国仓 美国邮政转运 x1");
    }
}
