/*
 * Shows the guide screen. The start button and the back key both go through goLogin, which records
 * that the first run is over, opens the login screen and then finishes this activity.
 */
package com.obvelix.ppg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obvelix.ppg.R;
import com.obvelix.ppg.util.SharedPreUtil;

/**
 * 引导页（首次运行时显示），离开后标记首次运行结束并进入登录页
 */
public class GuideActivity extends Activity {

    private Button bt_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        bt_guide_start = (Button) findViewById(R.id.bt_guide_start);
        bt_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen; it takes the same path as the start button.
        goLogin();
    }

    /**
     * 标记已不是第一次进入，跳转到登录页
     */
    private void goLogin() {
        SharedPreUtil.getInstance().putBoolean("isFirstIn", false);
        Intent intent = new Intent("Action_Login");
        startActivity(intent);
        finish();
    }
}
