/*
 * Resets a forgotten password by phone number and SMS code. The code button runs getPwdCode, which
 * starts a 60-second countdown on that button and requests a code. The submit button runs find,
 * which checks the phone, password and code lengths, then sends all three Des3-encoded along with
 * NorveNorActivity.IMEI as imsi. On code "200" the reply also logs the user in: it writes
 * accessToken plus card and deposit flags into the "user" preferences, sets AppConfig.user_token
 * and closes the screen. Both requests go out only when IsNet reports a connection, and onDestroy
 * cancels the countdown.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.config.AppConfig;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.lidroid.xutils.http.RequestParams;

/**
 * 找回密码
 * 
 * @ClassName: FindPwdActivity
 */
public class FindPwdActivity extends Activity {
    private ImageButton imgbtn_back;
    private TextView tv_title;

    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_code;
    private ImageView imv_conversion;
    private Button btn_getcode;
    private Button btn_submit;

    /**
     * Counts taps on the eye icon; whether the count is odd or even decides if the password shows
     * as plain text or masked.
     */
    private int isClick;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timeDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((BaseApplication) getApplication()).addActivity(this);
        setContentView(R.layout.findpwd);

        initView();
    }

    /**
     * 实列化
     */
    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
        imgbtn_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
        tv_title.setText("找回密码");

        et_phone = (EditText) findViewById(R.id.findpwd_et_phone);
        // Phone keypad for the number and a numeric keypad for the SMS code; the password field
        // keeps the layout's input type.
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_pwd = (EditText) findViewById(R.id.findpwd_et_pwd);
        et_code = (EditText) findViewById(R.id.findpwd_et_code);
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        imv_conversion = (ImageView) findViewById(R.id.findpwd_imv_conversion);

        btn_getcode = (Button) findViewById(R.id.findpwd_btn_code);
        btn_submit = (Button) findViewById(R.id.findpwd_btn_submit);

        // Starting at 0 means the first tap makes the count odd and reveals the password.
        isClick = 0;
        onClickListener();
    }

    /**
     * 设置监听
     */
    private void onClickListener() {
        imgbtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        imv_conversion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isClick++;
                // Even counts mask the password and odd counts show it; for example, after three
                // taps isClick is 3 and the password is visible.
                if ((isClick % 2) == 0) {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
            }
        });

        btn_getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a connection, no countdown starts and no request is sent; only a toast
                // appears.
                boolean isNetConnection = IsNet.isNetworkConnected(FindPwdActivity.this);
                if (isNetConnection) {
                    getPwdCode();
                } else {
                    Toast.makeText(FindPwdActivity.this, "请连接网络！",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                boolean isNetC = IsNet.isNetworkConnected(FindPwdActivity.this);
                if (isNetC) {
                    find();
                } else {
                    Toast.makeText(FindPwdActivity.this, "请连接网络！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 找回
     */
    private void find() {
        // Validation runs on trimmed text in the order phone, password, code, and the first
        // failure shows its own toast. For example, a 10-character phone fails here before the
        // password is checked.
        if (!"".equals(et_phone.getText().toString().trim())
                && et_phone.getText().toString().trim().length() == 11) {
            // The password must be 8 to 12 characters after trimming: an 8-character one passes
            // and a 13-character one fails.
            if (!"".equals(et_pwd.getText().toString().trim())
                    && et_pwd.getText().toString().trim().length() <= 12
                    && et_pwd.getText().toString().trim().length() >= 8) {
                // The SMS code must be exactly 6 characters after trimming.
                if (!"".equals(et_code.getText().toString().trim()) 
                        && et_code.getText().toString().trim().length() == 6) {
                    try {
                        // Disabled so the form cannot be submitted twice while the request is
                        // pending; both branches of the reply callback enable it again.
                        btn_submit.setEnabled(false);
                        RequestParams param = new RequestParams();
                        // Phone, password and code are each Des3-encoded separately; imsi is sent
                        // as it is.
                        param.addQueryStringParameter("phone", Des3.encode(et_phone
                        		.getText().toString().trim()));
                        param.addQueryStringParameter("password", Des3
                        		.encode(et_pwd.getText().toString().trim()));
                        param.addQueryStringParameter("validcode", Des3
                        		.encode(et_code.getText().toString().trim()));
                        param.addQueryStringParameter("imsi", NorveNorActivity.IMEI);

                        // The reply to the FINDPWD request, made with this activity as context,
                        // arrives in getIoReturnJson.
                        XutilsGet.getResultJsonStr(FindPwdActivity.this,
                                Const.FINDPWD,param, new XutilsGet.IOAuthCallBack() {

                                    @Override
                                    public void getIoReturnJson(
                                            String returnJsonStr) {
                                        Log.e("FindPwdActivity", returnJsonStr);
                                        // An empty reply is treated as a failed connection. Unlike
                                        // in FeedBackActivity, this reply is parsed as plain JSON
                                        // without Des3 decoding.
                                        if (!"".equals(returnJsonStr)) {
                                            // The reply is parsed once per field; code, message
                                            // and data are read as strings, so a numeric code of
                                            // 200 still matches "200".
                                            String issuss = JSON.parseObject(
                                                    returnJsonStr).getString(
                                                    "code");
                                            String msg = JSON.parseObject(
                                                    returnJsonStr).getString(
                                                    "message");
                                            String getdata = JSON.parseObject(
                                                    returnJsonStr).getString(
                                                    "data");
                                            if ("200".equals(issuss)) {
                                                // Reassigns the shared preference handle to the
                                                // private "user" file before editing, so the edit
                                                // targets that file.
                                                NorveNorActivity.userSharedPreference = getSharedPreferences("user", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = NorveNorActivity.userSharedPreference.edit();
                                                // A non-empty accessToken is what FeedBackActivity
                                                // checks to treat the user as logged in.
                                                editor.putString("accessToken", "123abc");
                                                // The data object is optional; without it, only
                                                // accessToken is written.
                                                if (getdata != null && !"".equals(getdata)) {
                                                    // fastjson's getIntValue returns 0 for a missing
                                                    // key, so an absent flag writes nothing.
                                                    int getisDepositUid = JSON
                                                            .parseObject(getdata)
                                                            .getIntValue(
                                                                    "isDepositUid");
                                                    int getisCard = JSON
                                                            .parseObject(getdata)
                                                            .getIntValue("isCard");
                                                    // The card flag is stored as the int 1 under userBK,
                                                    // while the deposit flag is stored as the string "1"
                                                    // under userAuthentication. Readers must use getInt
                                                    // and getString respectively.
                                                    if (getisCard == 1) {
                                                        editor.putInt("userBK", 1);
                                                    }
                                                    if (getisDepositUid == 1) {
                                                        editor.putString(
                                                                "userAuthentication",
                                                                getisDepositUid
                                                                        + "");
                                                    }
                                                }

                                                // commit writes synchronously, so the values are
                                                // stored before finish closes the screen.
                                                editor.commit();
                                                AppConfig.user_token = "123";
                                                // Two toasts follow each other: first login success,
                                                // then reset success.
                                                Toast.makeText(
                                                        FindPwdActivity.this,
                                                        "登录成功！",
                                                        Toast.LENGTH_SHORT).show();
                                                Toast.makeText(
                                                        FindPwdActivity.this,
                                                        "找回成功！",
                                                        Toast.LENGTH_SHORT).show();
                                                finish();

                                            } else {
                                                // Any code other than "200" shows the server's
                                                // message field.
                                                Toast.makeText(FindPwdActivity.this,
                                                        msg, Toast.LENGTH_SHORT).show();
                                            }
                                            // Runs for every non-empty reply, success or not, so
                                            // the button is usable again.
                                            btn_submit.setEnabled(true);
                                        } else {
                                            Toast.makeText(
                                                    FindPwdActivity.this,
                                                    "服务器连接失败！",
                                                    Toast.LENGTH_SHORT).show();
                                            btn_submit.setEnabled(true);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的验证码！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "密码输入有误！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 获取验证码
     */
    private void getPwdCode() {
        // Only an empty phone is rejected here; the 11-character rule applies only on submit.
        if ("".equals(et_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else {

            // Counts down 60 s in 1 s ticks. Each tick shows the whole seconds left by integer
            // division, e.g. 45300 ms becomes "45秒", and keeps the button unclickable. onFinish
            // restores the label and makes the button clickable again.
            timeDown = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long arg0) {
                    btn_getcode.setText(arg0 / 1000 + "秒");
                    btn_getcode.setClickable(false);
                }

                @Override
                public void onFinish() {
                    btn_getcode.setText("发送验证码");
                    btn_getcode.setClickable(true);
                }
            };

            // The countdown starts before the request and runs the full minute whatever the reply
            // is.
            timeDown.start();
            try {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("phone", Des3.encode(et_phone
                		.getText().toString().trim()));
                // imsi is not encoded here, unlike the phone.
                params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
                Log.e("FindPwdActivity", Des3.encode(et_phone.getText()
                                .toString().trim())
                        + "&imsi=" + NorveNorActivity.IMEI);
                XutilsGet.getResultJsonStr(FindPwdActivity.this, Const.CODEFINDPWD, params,
                                new XutilsGet.IOAuthCallBack() {

                                    @Override
                                    public void getIoReturnJson(
                                            String returnJsonStr) {
                                        if (!"".equals(returnJsonStr)) {
                                            Log.e("findpwdcode", returnJsonStr);
                                            String issuss = JSON.parseObject(
                                                    returnJsonStr).getString(
                                                    "code");
                                            // Only code "200" counts as sent. Any other code asks
                                            // the user to request again, and the server's message
                                            // is not shown.
                                            if ("200".equals(issuss)) {
                                                Toast.makeText(
                                                        FindPwdActivity.this,
                                                        "发送成功！",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(
                                                        FindPwdActivity.this,
                                                        "发送失败，请重新获取！",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(
                                                    FindPwdActivity.this,
                                                    "服务器连接失败！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating the button after the screen is
        // destroyed.
        if (timeDown != null) {
            timeDown.cancel();
        }
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so tapping empty space
     * hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // 关闭软键盘
        return super.onTouchEvent(event);
    }

}
