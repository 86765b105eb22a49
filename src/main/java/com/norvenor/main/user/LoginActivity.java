/*
 * Signs a user in with a phone number and password. The login button checks both fields and posts
 * them, with the stored device token, to "user/login". On success, requestCallBack records the
 * login in the shared global object and in preferences, posts a USER_LOGIN update on the event bus
 * and finishes with RESULT_OK. Intent extras set the mode: "data" replaces the title, "force"
 * removes every way back, and "forAuth" relabels the screen as an identity check. The activity
 * joins the REGIST stack while its views are set up and leaves it in onDestroy.
 */
package com.norvenor.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private NormalItemView normal_et_phone;
    private NormalItemView normal_et_pwd;
    private ImageView iv_pwd_view_change;
    private TextView tv_login;
    private TextView tv_forgetpwd;
    private TextView tv_registered;
    private View view_operation;
    /**
     * When true, the left title button is hidden and the back key is swallowed, so login is the
     * only way to leave.
     */
    private boolean forceLogin;
    private boolean forAuth;
    private String username;
    private String password;
    private String title;
    /**
     * Runs when the login request returns; username and password are the values captured in
     * onClick just before the request was sent.
     */
    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                global.setLogin(true);
                global.setLoginName(username);
                global.setLoginPass(password);
                String lastUID = SharePreManager.getString("uid", "");
                // The lock is cleared when no uid was saved before or a different account signs
                // in. For example, a stored "" or "42" followed by a returned "43" clears it,
                // while "43" again keeps it.
                if (TextUtils.isEmpty(lastUID) || !lastUID.equals(jData.optString("userId")))
                    global.lockScreenUtils().clearLock();
                SharePreManager.setString("uid", jData.optString("userId"));
                SharePreManager.setString("user_phone", normal_et_phone.getContextText());
                SharePreManager.setBoolean("has_identification", jData.optBoolean("isRealName", false));
                SharePreManager.setBoolean("has_bind_card", jData.optBoolean("isBindCard", false));
                // A missing cardStatus defaults to 1, so the user counts as signed unless the
                // server sends some other value.
                global.setSigned(jData.optInt("cardStatus", 1) == 1);
                eventBus.post(new UpdateTypeModel(false, UpdateType.USER_LOGIN));
                // Passing true makes closeSelf set RESULT_OK, which tells the caller that the
                // login succeeded.
                closeSelf(true);
            } else
                toShow(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        normal_et_phone = findById(R.id.normal_et_phone);
        normal_et_pwd = findById(R.id.normal_et_pwd);
        iv_pwd_view_change = findById(R.id.iv_pwd_view_change);
        tv_login = findById(R.id.tv_login);
        view_operation = findById(R.id.view_operation);
        tv_forgetpwd = findById(R.id.login_tv_forgetpwd);
        tv_registered = findById(R.id.login_tv_registered);

        iv_pwd_view_change.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        tv_registered.setOnClickListener(this);

        // An empty or absent "data" extra falls back to the default title.
        title = intent.getStringExtra("data");
        setTitleStr(TextUtils.isEmpty(title) ? "登录" : title);
        global.addStack(OperationType.REGIST, this);
    }


    @Override
    public void initDataAfterOnCreate() {
        // Both flags are read here, after initViewAfterOnCreate has found the views, because
        // forAuth changes tv_login and view_operation.
        forceLogin = intent.getBooleanExtra("force", false);
        forAuth = intent.getBooleanExtra("forAuth", false);
        if (forceLogin)
            getLeftTV().setVisibility(View.GONE);
        else
            getLeftTV().setOnClickListener(this);
        if (forAuth) {
            setTitleStr("身份验证");
            tv_login.setText("下一步");
            view_operation.setVisibility(View.GONE);
        }
    }

    /**
     * Only the ACTION_DOWN of the back key is intercepted. It always returns true, so the default
     * back handling never runs, and closeSelf is called only when login is not forced.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!forceLogin)
                    closeSelf(false);
                result = true;
            } else
                result = super.dispatchKeyEvent(event);
        } else
            result = super.dispatchKeyEvent(event);
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pwd_view_change:
                // The selected state of the eye icon is the toggle, and its new value is passed
                // straight to setPasswordView.
                iv_pwd_view_change.setSelected(!iv_pwd_view_change.isSelected());
                normal_et_pwd.setPasswordView(iv_pwd_view_change.isSelected());
                break;
            case R.id.tv_left:
                closeSelf(false);
                break;
            case R.id.tv_login:
                // isFastClick suppresses repeated taps so that one login request is sent per tap
                // burst.
                if (!Utils.isFastClick(v)) {
                    username = normal_et_phone.getContextText();
                    // The phone number must be exactly 11 characters. A 10-character entry such as
                    // "1380013800" is rejected before the password is read.
                    if (TextUtils.isEmpty(username) || username.length() != 11) {
                        toShow(R.string.invalid_user_name);
                        break;
                    }
                    password = normal_et_pwd.getContextText();
                    if (TextUtils.isEmpty(password)) {
                        toShow(R.string.password_is_empty);
                        break;
                    }
                    // params is the shared request map that requestData sends, and these three
                    // keys form the login body.
                    params.put("mobile", username);
                    params.put("password", password);
                    params.put("deviceToken", SharePreManager.getString("device_token", ""));
                    requestData(HttpMethod.POST, "user/login", getString(R.string.login_ing), requestCallBack);
                    // The keyboard is hidden only after a request has been issued, not when
                    // validation fails.
                    Utils.hidenSoftInput(mContext, normal_et_phone.getEditTextView(), normal_et_pwd.getEditTextView());
                }
                break;
            case R.id.login_tv_forgetpwd:
                // Request code 4 is the code that onActivityResult checks in order to refill the
                // fields.
                Utils.toLeftAnimForResult(mContext, new Intent(mContext, FindPasswordActivity.class), 4);
                break;
            case R.id.login_tv_registered:
                // This reassigns the activity's intent field. The mode flags have already been
                // read, so this does not change them.
                intent = new Intent(mContext, RegistActivity.class);
                Utils.toLeftAnim(mContext, intent, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        global.removeStack(OperationType.REGIST, this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 4 is handled; the new phone number and password come
        // back as the "userName" and "password" extras.
        if (resultCode == RESULT_OK && requestCode == 4) {
            normal_et_phone.setContextText(data.getStringExtra("userName"));
            normal_et_pwd.setContextText(data.getStringExtra("password"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RESULT_OK is set only when fromLogin is true, so closing with back or the left button leaves
     * the default result. The exit animation is applied right after finish.
     */
    private void closeSelf(boolean fromLogin) {
        if (fromLogin)
            setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.current_to_out_side);
    }
}
