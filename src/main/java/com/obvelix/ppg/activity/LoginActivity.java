/*
 * Login screen that enables its button only when the trimmed username and password are both
 * non-empty. This is checked once at setup and again on every text change. Each field's clear
 * button shows only while that field has non-blank text. A successful login stores usrCode, token
 * and a true login flag through SharedPreUtil. In relogin mode (a "Relogin" extra equal to
 * "重新登录"), the screen then simply closes; otherwise it opens the home screen. In relogin mode the
 * back key also just closes the screen, while otherwise it uses the same two-press exit as the
 * home screen.
 */
package com.obvelix.ppg.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.UserVo;
import com.obvelix.ppg.handler.BaseTextHttpResponseHandler;
import com.obvelix.ppg.util.HttpUtil;
import com.obvelix.ppg.util.JSonUtils;
import com.obvelix.ppg.util.SharedPreUtil;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 登录界面
 * @description: 用户名和密码都不为空时,才可以提交用户名密码至服务器进行登录
 */
public class LoginActivity extends BaseActivity {
    private EditText et_login_username;
    private EditText et_login_password;
    private Button bt_login;
    private Button bt_clear_username;
    private Button bt_clear_password;

    @Override
    public void findViewById() {
        setHeaderBackVisibility(View.GONE);//隐藏返回键
        setHeaderTitle(R.string.login);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_clear_username = (Button) findViewById(R.id.bt_clear_username);
        bt_clear_password = (Button) findViewById(R.id.bt_clear_password);
        //判断用户名密码是否为空
        if (TextUtils.isEmpty(et_login_username.getText().toString().trim()) || TextUtils.isEmpty(et_login_password.getText().toString().trim())) {
            bt_login.setEnabled(false);
        } else {
            bt_login.setEnabled(true);
        }
    }



    /**
     * 调用登录接口方法
     *
     * @param username
     * @param password
     */
    private void login(String username, String password) {
        // Receives trimmed values from the click handler, so surrounding spaces are never sent.
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", username);
        requestParams.put("password", password);
        HttpUtil.post(this,"https://mobile-seller.shop.example/login",null, requestParams,
                new BaseTextHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                        // Only a RESPONSE_SUCCEED code is parsed. Otherwise the user stays on this
                        // screen with the fields as typed.
                        if (responseCode == PPGConstant.RESPONSE_SUCCEED) {
                            //解析返回的用户信息
                            UserVo userVo = JSonUtils.readValue(responseString,
                                    UserVo.class);
                            // If parsing yields null, nothing is stored and no navigation happens.
                            if (userVo != null) {
                                //存入sharepreference并改变登录状态
                                SharedPreUtil.getInstance().putInteger("usrCode", userVo.getUsrCode());
                                SharedPreUtil.getInstance().putString("token", userVo.getToken());
                                SharedPreUtil.getInstance().putBoolean("login", true);

                                //判断是否是重新登录,如果是,直接关闭登录界面
                                if (!TextUtils.isEmpty(getIntent().getStringExtra
                                        ("Relogin")) && getIntent().getStringExtra("Relogin").equals("重新登录")) {
                                    // In relogin mode only this screen closes, uncovering the
                                    // activity beneath it instead of starting a new home screen.
                                    finish();
                                } else {
                                    //跳转首页
                                    Intent intent = new Intent("Action_Home");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Only delegates to the base handler; the screen and fields are left
                        // unchanged.
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }
                });
    }


    @Override
    public void setListener() {
        bt_login.setOnClickListener(onClickListener);
        // 添加输入框文本改变监听
        et_login_username.addTextChangedListener(textWatcher);
        et_login_password.addTextChangedListener(textWatcher);
        // 添加按钮点击监听
        bt_clear_username.setOnClickListener(onClickListener);
        bt_clear_password.setOnClickListener(onClickListener);
    }

    @Override
    public void inflateLayout() {
        setContentView(mainInflater.inflate(R.layout.activity_login, null));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // 添加点击事件监听
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_clear_username:
                    // Clearing the text fires the text watcher, which hides this clear button and
                    // disables login.
                    et_login_username.getText().clear();//清空
                    break;
                case R.id.bt_clear_password:
                    et_login_password.getText().clear();
                    break;
                case R.id.bt_login:
                    // Trims both inputs; the button is enabled only when both are non-empty after
                    // trimming.
                    login(et_login_username.getText().toString().trim(),
                            et_login_password.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    };
    // 文本监听
    private TextWatcher textWatcher = new TextWatcher() {
        // 添加监听
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //判断按键状态
            if (TextUtils.isEmpty(et_login_username.getText().toString()
                    .trim())) {
                // One watcher serves both fields, so a change in either re-evaluates both clear
                // buttons and the login button.
                bt_clear_username.setVisibility(View.GONE);
            } else {
                bt_clear_username.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(et_login_password.getText().toString()
                    .trim())) {
                bt_clear_password.setVisibility(View.GONE);
            } else {
                bt_clear_password.setVisibility(View.VISIBLE);
            }

            // Same rule as at setup. For example, user "a" with password "   " stays disabled,
            // because the password trims to empty.
            if (TextUtils.isEmpty(et_login_username.getText().toString().trim())
                    || TextUtils.isEmpty(et_login_password.getText()
                    .toString().trim())) {
                bt_login.setEnabled(false);
            } else {
                bt_login.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * 双击退出
     * 第一次按返回键时将isExit设为true并提示,
     * mHandler在2S后将isExit重置为false,在此期间再次按返回键则退出
     */
    protected boolean isExit;
    /**
     * Resets isExit when the delayed message arrives, ending the 2-second window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In relogin mode, back closes the screen at once without the double-press check.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("Relogin")) && getIntent().getStringExtra("Relogin").equals("重新登录")) {
                finish();
            } else {
                if (!isExit) {
                    isExit = true;
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    // Starts the 2000 ms window in which a second press exits.
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);// 系统Home Menu
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    // Shows the launcher first, then ends this process.
                    android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back presses return false without calling super, so the default finish never runs.
        return false;
    }

    @Override
    public void getDataFromServer() {

    }
}
