/*
 * Registers a new account in three steps. First, a picture code is fetched when the views are
 * built, when the image is tapped and when the countdown ends. Next, the SMS button sends the
 * phone number and the typed picture code to "smsValidCode" and starts a 60-second countdown that
 * disables the button. Finally, submit checks the phone number, password and SMS code and posts
 * them with an optional referrer number to "user/register". On success the callback marks the user
 * as logged in and registered, stores the uid and account flags, clears the REGIST stack, posts
 * USER_LOGIN and opens MainActivity.
 */
package com.norvenor.main.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.MessageType;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.MainActivity;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Base64;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    private NormalItemView normal_et_phone;
    private NormalItemView normal_et_pwd;
    private NormalItemView normal_et_imv_code;
    private NormalItemView normal_et_auth_code;
    private ImageView iv_pwd_view_change;
    private ImageView imv_code;
    private TextView tv_auth_code;
    private NormalItemView normal_et_recommend_phone;
    private TextView tv_submit;
    private String login_name;
    private String login_pass;
    private String imv_num;//图片验证码
    private String auth_code;//验证码
    private String recommend_phone;//推荐人手机号

    /**
     * The countdown runs for 60000 ms and ticks every 1000 ms. The label shows the whole seconds
     * left, so 59500 ms displays as 59 because of integer division.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long time) {
            tv_auth_code.setText(time / 1000 + "秒");
            // The button is made unclickable on every tick, so repeated SMS requests are blocked
            // until onFinish restores it.
            tv_auth_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, a new picture code is requested, the label is reset and the
            // button becomes clickable again.
            requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);
            tv_auth_code.setText("发送验证码");
            tv_auth_code.setClickable(true);
        }
    };
    private TRequestCallBack requestCallBackRegist = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                global.setLogin(true);
                global.setRegist(true);
                global.setLoginName(login_name);
                global.setLoginPass(login_pass);
                String lastUID = SharePreManager.getString("uid", "");
                // The uid here is read from the "uid" key of the response. The lock is cleared
                // when no uid is stored or the new account's uid differs.
                if (TextUtils.isEmpty(lastUID) || !lastUID.equals(jData.optString("uid")))
                    global.lockScreenUtils().clearLock();
                int getisDepositUid = jData.optInt("isDepositUid"); //0未实名认证  1已实名认证
                // A missing isCard or isDepositUid reads as 0, so both flags default to false.
                SharePreManager.setBoolean("has_bind_card", jData.optInt("isCard") == 1);
                SharePreManager.setBoolean("has_identification", getisDepositUid == 1);
                SharePreManager.setString("uid",
                        jData.optString("uid"));
                // needShow is passed to MainActivity so that it can react to a fresh registration.
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("needShow", true);
                // The REGIST stack holds LoginActivity, which adds itself in
                // initViewAfterOnCreate, so a login screen that led here is cleared along with the
                // stack.
                global.clearStatcks(OperationType.REGIST);
                eventBus.post(new UpdateTypeModel(false, UpdateType.USER_LOGIN));
                toShow("注册成功");
                Utils.toLeftAnim(mContext, intent, true);
            } else
                toShow(msg);
        }
    };
    private TRequestCallBack requestCallBackImvCode = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                // The image arrives as a Base64 string in "codePic". If the bytes are not a valid
                // image, decodeByteArray returns null and the ImageView is left empty.
                byte[] bytes = Base64.decode(jData.optString("codePic"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imv_code.setImageBitmap(bitmap);
            } else

                toShow(msg);
        }
    };
    private TRequestCallBack requestCallBackAuthCode = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                toShow(R.string.sent_auth_code);
            } else
                toShow(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_regist);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void initViewAfterOnCreate() {
        normal_et_phone = findById(R.id.normal_et_phone);
        normal_et_phone.setContextHintText(getString(R.string.bindingbank_tel_hint_show));
        normal_et_pwd = findById(R.id.normal_et_pwd);
        normal_et_imv_code = findById(R.id.normal_imv_code);
        normal_et_auth_code = findById(R.id.normal_auth_code);
        normal_et_recommend_phone = findById(R.id.normal_et_recommend_phone);
        iv_pwd_view_change = findById(R.id.iv_pwd_view_change);
        imv_code = findById(R.id.imv_code);
        tv_auth_code = findById(R.id.tv_auth_code);
        tv_submit = findById(R.id.tv_submit);

        // The first picture code is requested as soon as the views exist, because the SMS step
        // needs the user to type it.
        requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);

        //点击事件监听
        imv_code.setOnClickListener(this);
        iv_pwd_view_change.setOnClickListener(this);
        tv_auth_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        setTitleStr("注册");
        normal_et_pwd.setTitleText("密   码");

        getLeftTV().setOnClickListener(this);

    }

    @Override
    public void initDataAfterOnCreate() {

        // The submit label is set here, after initViewAfterOnCreate has found tv_submit.
        tv_submit.setText(R.string.regist_text);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so that neither onTick nor onFinish touches the views, or
        // issues a request, after the activity is destroyed.
        downTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_view_change:
                iv_pwd_view_change.setSelected(!iv_pwd_view_change.isSelected());
                normal_et_pwd.setPasswordView(iv_pwd_view_change.isSelected());
                break;
            case R.id.tv_submit://提交按钮
                if (!Utils.isFastClick(v)) {
                    // params is cleared here, so keys left over from an earlier SMS request are
                    // not sent with the registration.
                    params.clear();
                    login_name = normal_et_phone.getContextText();
                    if (TextUtils.isEmpty(login_name)) {
                        toShow("请输入手机号！");
                        return;
                    }
                    // The emptiness check and the length check are separate so that each has its
                    // own message. For example, a 10-digit number gets the length message.
                    if (login_name.length() != 11) {
                        toShow("手机号码的位数不正确");
                        return;
                    }
                    login_pass = normal_et_pwd.getContextText();
                    // The password must be 8 to 18 characters, and it is not trimmed here.
                    if (TextUtils.isEmpty(login_pass) || login_pass.length() < 8
                            || login_pass.length() > 18) {
                        toShow("请输入有效的密码");
                        return;
                    }
                    auth_code = normal_et_auth_code.getContextText();
                    if (TextUtils.isEmpty(auth_code)) {
                        toShow("请输入正确的验证码！");
                        return;
                    }

                    // The referrer number is not validated and is sent even when empty.
                    recommend_phone = normal_et_recommend_phone.getContextText();
                    params.put("mobile", login_name);
                    params.put("password", login_pass);
                    params.put("verificationCode", auth_code);
                    params.put("inviteFrom", recommend_phone);
                    requestData(HttpMethod.POST, "user/register", getString(R.string.submit_ing), requestCallBackRegist);
                    // Only an accepted submit breaks out to super.onClick. A fast repeat tap or
                    // any validation failure returns early and skips the base handler.
                    break;
                }
                return;

            case R.id.imv_code://点击图片重新获取验证码
                requestData(HttpMethod.POST, "picValidCode", null, requestCallBackImvCode);
                break;
            case R.id.tv_auth_code://点击获取短信验证码按钮
                // The SMS step checks the phone number again on its own, because it can run before
                // submit.
                login_name = normal_et_phone.getContextText();
                if (TextUtils.isEmpty(login_name) || login_name.length() != 11) {
                    toShow(R.string.invalid_user_name);
                    return;
                }
                imv_num = normal_et_imv_code.getContextText();
                if (TextUtils.isEmpty(imv_num)) {
                    toShow("图片验证码不能为空！");
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds even if the request fails.
                downTimer.start();
                params.put("mobile", login_name);
                params.put("verificationCode", imv_num);
                // codeuse tells the server that the SMS code is for registration, using the value
                // of MessageType.REGIST.
                params.put("codeuse", MessageType.REGIST.getValue());
                requestData(HttpMethod.POST, "smsValidCode", getString(R.string.request_auth_code), requestCallBackAuthCode);
                break;


        }
        // Clicks that pass through the switch, including the left title button, reach the base
        // handler.
        super.onClick(v);

    }
}
