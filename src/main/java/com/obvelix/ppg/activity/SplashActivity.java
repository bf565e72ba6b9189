/*
 * Shows the version name for a minimum time on a background thread, then routes from the UI
 * thread. With a network, a first launch goes to GuideActivity, a stored login flag goes to the
 * home action, and otherwise the login action opens, with the splash finished in every case.
 * Without a network it only shows a toast.
 */
package com.obvelix.ppg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obvelix.ppg.R;
import com.obvelix.ppg.util.NetUtil;
import com.obvelix.ppg.util.SharedPreUtil;
import com.obvelix.ppg.util.UIUtil;
import com.obvelix.ppg.util.VersionUtil;

public class SplashActivity extends Activity {

    /** 最小显示时间 */
    private static final int SHOW_TIME_MIN = 2000;

    private TextView tv_version_number;

    private SplashTask splashTask;

    private SharedPreUtil sharedPreUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        sharedPreUtil = SharedPreUtil.getInstance();

        tv_version_number = (TextView) findViewById(R.id.tv_version_number);
        tv_version_number.setText(VersionUtil.getVersionName(this));

        // 创建AsyncTask实例
        splashTask = new SplashTask();
        // 执行AsyncTask
        splashTask.execute();

    }

    // 新建AsyncTask子类
    class SplashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            // The two timestamps are taken back to back, so loadingTime is about 0 and the sleep
            // lasts about 2000 ms. If the sleep is interrupted, the stack trace is printed and the
            // task returns early.
            long loadingTime = System.currentTimeMillis() - startTime;
            if (loadingTime < SHOW_TIME_MIN) {
                try {
                    Thread.sleep(SHOW_TIME_MIN - loadingTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 跳转
            if (NetUtil.isNetworkAvailable(SplashActivity.this)) {
                // The default is true, so a missing key counts as a first launch.
                boolean isFirstIn = sharedPreUtil.getBoolean("isFirstIn", true);
                if (isFirstIn) {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (isLoginOnce()) {
                        Intent intent = new Intent("Action_Home");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent("Action_Login");
                        startActivity(intent);
                    }
                    // Finishing takes the splash off the back stack, so Back from home or login
                    // does not return to it.
                    finish();
                }
            } else {
                // The activity is not finished in this branch, so the splash stays on screen.
                UIUtil.showToast(SplashActivity.this, R.string.not_net_hint);
            }
        }
    }

    /**
     * 是否自动登录
     */
    public boolean isLoginOnce() {
        boolean login = sharedPreUtil.getBoolean("login");
        Log.i("ppg", "auto login flag:" + login);
        return login;
    }
}
