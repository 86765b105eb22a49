/*
 * Resets a forgotten password in three steps on the registration layout. An image captcha is
 * fetched on start and on each tap of the image. The phone and the image code request an SMS code,
 * and the SMS code is posted with a new password to user/resetPwd. Requesting the SMS code starts
 * a 60-second countdown that locks its button; when it ends, a fresh captcha is fetched and the
 * button unlocks. On success the stored card and identity flags are updated, and the phone and new
 * password are passed back through Utils.toRightForResult.
 */
package com.norvenor.main.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.MessageType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Base64;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function 重置密码界面
 */
public class FindPasswordActivity extends BaseActivity {
    private NormalItemView normal_et_recommend_phone, normal_et_phone, normal_et_pwd, normal_et_auth_code, normal_et_imv_code;
    private String phone_num, password, auth_code, imv_num;
    private TextView tv_auth_code, tv_submit;
    private ImageView imv_code;
    private ImageView iv_pwd_view_change;
    private TRequestCallBack requestCallBackAuthCode = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                toShow(R.string.sent_auth_code);
            } else {
                toShow(msg);
            }
        }
    };

    private TRequestCallBack requestCallBackImvCode = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                // codePic holds the captcha image as Base64, and the decoded bytes are turned into
                // a Bitmap for imv_code.
                byte[] bytes = Base64.decode(jData.optString("codePic"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imv_code.setImageBitmap(bitmap);
            } else {
                toShow(msg);
            }
        }
    };
    private TRequestCallBack requestCallBackResetPwd = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {

                // optInt gives 0 when a key is absent, and the flags are only set to true here, so
                // a 0 leaves any stored value unchanged.
                int getisDepositUid = jData.optInt("isDepositUid");
                int getisCard = jData.optInt("isCard");
                if (getisCard == 1) {
                    SharePreManager.setBoolean("has_bind_card", true);
                }
                if (getisDepositUid == 1) {
                    SharePreManager.setBoolean("has_identification", true);
                }

                toShow("密码设置成功，请重新登录");
                intent = new Intent();
                // This reads the fields again rather than phone_num and password. The values match
                // unless the fields changed while the request was pending.
                intent.putExtra("userName", normal_et_phone.getContextText());
                intent.putExtra("password", normal_et_pwd.getContextText());
                Utils.toRightForResult(mContext, intent);
            } else {
                toShow(msg);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the registration layout, and the init methods relabel fields and hide the
        // referrer phone row.
        setContentView(R.layout.act_regist);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        normal_et_recommend_phone = findById(R.id.normal_et_recommend_phone);
        normal_et_phone = findById(R.id.normal_et_phone);
        normal_et_phone.setContextHintText("请输入注册手机号");

        normal_et_pwd = findById(R.id.normal_et_pwd);
        normal_et_imv_code = findById(R.id.normal_imv_code);
        imv_code = findById(R.id.imv_code);
        normal_et_auth_code = findById(R.id.normal_auth_code);
        iv_pwd_view_change = findById(R.id.iv_pwd_view_change);
        tv_auth_code = findById(R.id.tv_auth_code);
        tv_submit = findById(R.id.tv_submit);
        // The first captcha is requested as soon as the views are found, so the image is ready
        // before the user asks for an SMS code.
        requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);
        iv_pwd_view_change.setOnClickListener(this);
        imv_code.setOnClickListener(this);
        tv_auth_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        setTitleStr("重置密码");

        normal_et_pwd.setTitleText("新密码");
        normal_et_auth_code.setTitleText("验证码");

        getLeftTV().setOnClickListener(this);

    }

    @Override
    public void initDataAfterOnCreate() {
        normal_et_recommend_phone.setVisibility(View.GONE);
        tv_submit.setText(R.string.submit);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views or sending a captcha request
        // after the screen is gone.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                if (Utils.isFastClick(v)) {
                    return;
                }
                phone_num = normal_et_phone.getContextText();
                // Only the length is checked: the phone must be exactly 11 characters, and digits
                // are not verified here.
                if (TextUtils.isEmpty(phone_num) || phone_num.length() != 11) {
                    toShow("请输有效的手机号！");
                    return;
                }
                password = normal_et_pwd.getContextText();
                // Accepts 8 to 18 characters inclusive, so 7 is rejected while 8 and 18 pass.
                if (TextUtils.isEmpty(password) || password.length() > 18 || password.length() < 8) {
                    toShow("请输有效的密码(8-18位)！");
                    return;
                }
                auth_code = normal_et_auth_code.getContextText();
                if (TextUtils.isEmpty(auth_code)) {
                    toShow("请输入的验证码");
                    return;
                }

                // The map is cleared so the auth-code request's codeuse key is not sent with the
                // reset.
                params.clear();
                params.put("mobile", phone_num);
                params.put("password", password);
                params.put("verificationCode", auth_code);
                requestData(HttpMethod.POST, "user/resetPwd", getString(R.string.submit_ing), requestCallBackResetPwd);
            }
            break;
            case R.id.iv_pwd_view_change:
                // Flips the eye icon's selected state and passes the new state to setPasswordView,
                // so each tap toggles how the password field is shown.
                iv_pwd_view_change.setSelected(!iv_pwd_view_change.isSelected());
                normal_et_pwd.setPasswordView(iv_pwd_view_change.isSelected());
                break;
            case R.id.imv_code:
                requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);
                break;
            case R.id.tv_auth_code: {
                phone_num = normal_et_phone.getContextText();
                if (TextUtils.isEmpty(phone_num)) {
                    toShow("请输入手机号！");
                    return;
                }
                imv_num = normal_et_imv_code.getContextText();
                if (TextUtils.isEmpty(imv_num)) {
                    toShow("图片验证码不能为空！");
                    return;
                }
                // The countdown starts before the SMS request is sent, so the button stays locked
                // for 60 s whether or not the server accepts it.
                downTimer.start();
                params.clear();
                params.put("mobile", phone_num);
                // Here verificationCode carries the image captcha text; in the reset request the
                // same key carries the SMS code.
                params.put("verificationCode", imv_num);
                params.put("codeuse", MessageType.FORGET_PASSWORD.getValue());
                requestData(HttpMethod.POST, "smsValidCode", getString(R.string.request_auth_code), requestCallBackAuthCode);
            }
            break;
        }
        super.onClick(v);
    }


    /**
     * Ticks once a second for 60 s. Integer division of the remaining milliseconds gives whole
     * seconds, so 45,700 shows as "45秒".
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long time) {
            tv_auth_code.setText(time / 1000 + "秒");
            tv_auth_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // The image captcha is refreshed when the countdown ends, so the next SMS request
            // needs the new image's code.
            requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);
            tv_auth_code.setText("发送验证码");
            tv_auth_code.setClickable(true);
        }
    };
}
