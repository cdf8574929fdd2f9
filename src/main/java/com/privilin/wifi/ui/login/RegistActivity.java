/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, then
 * enters the code and a password twice. Tapping the get-code link checks the number and posts it.
 * A success reply (code 1) starts a background thread that lowers a shared counter once a second
 * and posts each tick to the handler, which updates the link label and re-enables the link at
 * zero. Tapping next checks every field, posts the code for checking, and on success passes the
 * mobile number and password to RegistActivityTwo as intent extras.
 */
package com.privilin.wifi.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privilin.wifi.R;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.util.MyWebConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements RequestListener {
    /**
     * Seconds left in the resend countdown. It is static, so every instance of this screen shares
     * it. ThreadShow counts it down from 60 and the handler sets it back to 60 once it reaches 0.
     */
    private static int repeat_count = 60;
    private EditText phoneNu;
    private EditText verif;
    private TextView getVerify;
    private Button nextButton;
    private EditText ed_password;
    private EditText ed_confirmpassword;
    /**
     * Set from the phone input by the next branch and by checkPhoneNumber, then passed to
     * RegistActivityTwo together with password.
     */
    private String mobile = "";
    private String password = "";
    private Title find_pwd_title;

    // 接收消息
    private Handler myhHandler = new Handler() {
        // Created in a field initializer, so it is bound to the looper of the thread that builds
        // the activity. The countdown thread therefore changes the link's views only through this
        // handler, on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MyWebConstants.GET_DATA_SUCCESS:
                    Bundle data = msg.getData();
                    Bundle action = data.getBundle("action");
                    break;
                // Countdown tick from ThreadShow, with the remaining seconds in arg1. At 0 the
                // link is enabled and clickable again with its original label, and the counter
                // goes back to 60. Otherwise the label shows the static counter, e.g. "(59秒)"
                // after the first second.
                case 2:
                    if (msg.arg1 == 0) {
                        getVerify.setEnabled(true);
                        getVerify.setText("获取验证码");
                        getVerify.setClickable(true);
                        repeat_count = 60;
                    } else {
                        getVerify.setText("(" + repeat_count + "秒)");
                    }
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Get-code branch: an empty number gives a toast. A non-empty number must also pass
        // checkPhoneNumber, which shows its own toast on failure, before the request goes out.
        if (v == getVerify) {
            if (!phoneNu.getText().toString().isEmpty()) {
                if (checkPhoneNumber()) {
                    RequestParams params = new RequestParams();
                    params.put("mobile", phoneNu.getText().toString());
                    params.put("pathStr", "register");
                    // The activity is its own listener here, so the reply reaches requestSuccess
                    // and requestError below, where only a success code starts the countdown.
                    IRequest.post(
                            this,
                            Urls.baseUrl + "/employee/getCheckMobile",
                            params, "数据请求中...", this);
                }
            } else {
                Toast.makeText(RegistActivity.this, "请输入手机号码! ",
                        Toast.LENGTH_LONG).show();
            }
        } else if (v == nextButton) {
            // Next branch: the fields are checked in the order phone, code, password,
            // confirmation, then equality, and only the first one that fails is reported.
            mobile = phoneNu.getText().toString();
            if ("".equals(mobile)) {
                Toast.makeText(RegistActivity.this, "请输入手机号! ",
                        Toast.LENGTH_LONG).show();
            } else {
                String verifs = verif.getText().toString();
                if ("".equals(verifs)) {
                    Toast.makeText(RegistActivity.this, "请输入验证码! ",
                            Toast.LENGTH_LONG).show();
                } else {
                    password = ed_password.getText().toString();
                    String confirmpassword = ed_confirmpassword.getText()
                            .toString();
                    if ("".equals(password)) {
                        Toast.makeText(RegistActivity.this, "请输入密码! ",
                                Toast.LENGTH_LONG).show();
                    } else if ("".equals(confirmpassword)) {
                        Toast.makeText(RegistActivity.this, "请输入确认密码! ",
                                Toast.LENGTH_LONG).show();
                    } else if (!password.equals(confirmpassword)) {
                        Toast.makeText(RegistActivity.this, "输入密码要和确认密码一致 ",
                                Toast.LENGTH_LONG).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("mobile", mobile);
                        params.put("validateCode", verifs);
                        params.put("pathStr", "register");
                        if (!"".equals(phoneNu.getText().toString())) {
                            if (checkPhoneNumber()) {
                                if (!"".equals(verif.getText().toString())) {
                                    // Posts the phone and code for a server-side check. This
                                    // anonymous listener, not the activity, handles the reply, so
                                    // a match opens the second step instead of starting a
                                    // countdown.
                                    IRequest.post(
                                            this,
                                            Urls.baseUrl
                                                    + "/employee/checkValidateCode",
                                            params, "正在加载中...",
                                            new RequestListener() {
                                                @Override
                                                public void requestSuccess(String json) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(
                                                                json);
                                                        // JSONObject.get returns the parsed value, so this
                                                        // matches only when code was the JSON number 1 (an
                                                        // Integer). Any other value goes to the message
                                                        // branch.
                                                        if (jsonObject.get(
                                                                "code")
                                                                .equals(1)) {
                                                            // Mobile and password travel as extras and are read
                                                            // back in RegistActivityTwo.initData for its
                                                            // registerMember request.
                                                            Intent intent = new Intent(
                                                                    RegistActivity.this,
                                                                    RegistActivityTwo.class);
                                                            intent.putExtra(
                                                                    "mobile",
                                                                    mobile);
                                                            intent.putExtra(
                                                                    "password",
                                                                    password);

                                                            startActivity(intent);
                                                        } else {
                                                            // A failure reply must carry a message key; without
                                                            // it a JSONException is thrown and only its stack
                                                            // trace is printed.
                                                            String message = (String) jsonObject
                                                                    .get("message");
                                                            Toast.makeText(
                                                                    RegistActivity.this,
                                                                    message,
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void requestError(
                                                        VolleyError e) {
                                                    Toast.makeText(
                                                            RegistActivity.this,
                                                            "当前网络不稳定, 请您稍候再试!",
                                                            Toast.LENGTH_LONG)
                                                            .show();

                                                }
                                            });
                                } else {
                                    Toast.makeText(RegistActivity.this, "请输入短信验证码! ",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(RegistActivity.this, "请输入正确的手机号! ",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(RegistActivity.this, "请输入手机号码! ",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void myHanleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // The layout must be set before the view lookups, or every findViewById returns null.
        setContentView(R.layout.activity_regist);
        // Calls the private no-argument overload below, not Activity.findViewById(int).
        findViewById();
    }

    private void findViewById() {
        initTitle();
        phoneNu = (EditText) findViewById(R.id.phoneNum);

        verif = (EditText) findViewById(R.id.verif_code);
        getVerify = (TextView) findViewById(R.id.get_verif);
        nextButton = (Button) findViewById(R.id.submit);
        getVerify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_confirmpassword = (EditText) findViewById(R.id.ed_confirmpassword);

    }

    @Override
    protected void initListeners() {
        // Both views go to onClick, which tells them apart by reference.
        getVerify.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    // 验证码发送成功后开始倒计时
    private void sixtySecondsBack() {
        // Makes the link unclickable until the handler re-enables it at 0, so taps during the
        // countdown do not reach onClick.
        getVerify.setClickable(false);
        // Each call starts a new thread that runs ThreadShow against the shared static counter.
        Thread thread = new Thread(new ThreadShow());
        thread.start();
    }

    @Override
    protected void initData() {
        // Reads the device id once and stores it as both the device id and the device token in
        // AppApplication.
        TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
        AppApplication.setDeviceid(tm.getDeviceId());
        AppApplication.setDevicetoken(tm.getDeviceId());
    }

    /**
     * Counts down on its own thread. Each second it lowers repeat_count and posts a what=2 message
     * whose arg1 is the new value. Starting from 60 it posts 59, 58 and so on down to 1, then
     * finally 0, and then leaves the loop.
     */
    class ThreadShow implements Runnable {// 倒计时线程

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    repeat_count--;
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = repeat_count;
                    if (repeat_count > 0) {
                        myhHandler.sendMessage(message);
                    } else if (repeat_count == 0) {
                        Log.i("aa", "come out");
                        myhHandler.sendMessage(message);
                        Thread.currentThread().interrupt();
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void requestSuccess(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only a code of 1 starts the countdown. Any other code shows the server's message and
            // leaves the link clickable.
            if (jsonObject.get("code").equals(1)) {
                sixtySecondsBack();
            } else {
                String message = (String) jsonObject.get("message");
                Toast.makeText(RegistActivity.this, message, Toast.LENGTH_LONG)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestError(VolleyError e) {
        // A failed get-code request only shows a toast; the countdown does not start.
        Toast.makeText(RegistActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();

    }

    @Override
    protected void findViews() {

    }

    private void initTitle() {
        find_pwd_title = (Title) findViewById(R.id.find_pwd_title);
        find_pwd_title.setTitleText("用户注册");
        find_pwd_title.setBtnBackground(R.drawable.back);
        find_pwd_title.setBackInterface(true);
        find_pwd_title.setOnClickBack(new Title.OnClickBack() {

            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * 判断手机号码是否正确
     */
    public boolean checkPhoneNumber() {

        boolean flag = false;
        // As a side effect, this also refreshes the mobile field from the input.
        mobile = phoneNu.getText().toString();
        // Only text that is exactly 11 characters after trimming gets this far. The pattern then
        // needs a 1, a digit from 3 to 9 and nine more digits, so 13000000000 passes and
        // 12000000000 fails. The match runs on the untrimmed text, so leading or trailing spaces
        // make it fail.
        if (mobile.trim().length() != 0 && mobile.trim().length() == 11) {// 手机号有输入并且是11位的
            String regExp = "^(13|14|15|16|17|18|19)\\d{9}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(mobile);
            if (!m.find()) {
                // the input is not an phone number
                Toast.makeText(this, R.string.reg_re_phone_unvaild,
                        Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        } else {
            Toast.makeText(this, R.string.reg_re_phone_unvaild,
                    Toast.LENGTH_SHORT).show();
        }
        // Every false return has already shown the invalid-number toast.
        return flag;

    }

}
