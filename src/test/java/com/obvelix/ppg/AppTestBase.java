package com.obvelix.ppg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvelix.ppg.util.SharedPreUtil;
import com.obvelix.ppg.util.UIUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sellerstub.SellerApiServer;

/** Starts the stub seller API for a test class and follows the app from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SellerApiServer server;

    @BeforeClass
    public static void startServer() {
        server = SellerApiServer.start(0);
        System.setProperty("ppg.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ppg.server");
    }

    /** The preferences singleton outlives one test's application: point it at this test's. */
    @Before
    public void freshPreferences() throws Exception {
        Field field = SharedPreUtil.class.getDeclaredField("s_SharedPreUtil");
        field.setAccessible(true);
        field.set(null, null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds (responses arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in time");
    }

    /** Opens the screen that answers this intent, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        Intent explicit = new Intent(intent);
        if (explicit.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            assertNotNull("no screen answers " + intent.getAction(), info);
            explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(explicit.getComponent().getClassName());
            return Robolectric.buildActivity(type, explicit).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen that this one starts and opens it. */
    protected static <T extends Activity> T next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Drags the list past its end (up: next page) or its start (down: refresh). */
    protected static void pull(ListView list, boolean up) {
        View refresh = (View) list.getParent().getParent();
        list.setSelection(up ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, refresh.getHeight() / 2 + Math.min(i, 10) * (up ? -30 : 30), 0));
        }
    }

    /**
     * Runs the step with the app pointed at a server that answers every request with this status
     * and body, and waits until the app has taken the answer (its progress dialog is gone).
     */
    protected static void whileServerAnswers(int status, String body, Runnable step) {
        AtomicInteger asked = new AtomicInteger();
        HttpServer other;
        try {
            other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        other.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty("ppg.server", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            step.run();
            waitFor(() -> asked.get() > 0);
            waitFor(() -> ReflectionHelpers.getStaticField(UIUtil.class, "progressDialog") == null);
        } finally {
            System.setProperty("ppg.server", server.baseUrl());
            other.stop(0);
        }
    }

    /** Logs in through the stub (as the login screen does) and stores the session. */
    protected static void loginAs(String username) {
        JsonNode user = call("login", "username=" + username + "&password=ppg123456");
        SharedPreUtil prefs = SharedPreUtil.getInstance();
        prefs.putInteger("usrCode", user.get("usrCode").getIntValue());
        prefs.putString("token", user.get("token").getTextValue());
        prefs.putBoolean("login", true);
        prefs.putBoolean("isFirstIn", false);
    }

    /** A plain request to the stub, for setting up and checking its state. */
    protected static JsonNode call(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new ObjectMapper().readTree(in);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A GET to the stub with the stored session, for checking what it holds. */
    protected static JsonNode get(String path, String query) {
        try (InputStream in = new URL(server.baseUrl() + path + "?" + session() + "&" + query).openStream()) {
            return new ObjectMapper().readTree(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The session pair of the stored login, as a form. */
    protected static String session() {
        SharedPreUtil prefs = SharedPreUtil.getInstance();
        return "usrCode=" + prefs.getInteger("usrCode") + "&token=" + prefs.getString("token");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
