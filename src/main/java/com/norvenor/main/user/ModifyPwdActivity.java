/*
 * Changes the signed-in user's password. The modify button trims all three fields and requires
 * each to be 8 to 18 characters, and it requires the new password and the confirmation to match.
 * It then posts oldPwd and newPwd to "user/changePwd". On success the callback saves the new
 * password as the global login password, shows a message and leaves the page through toRightAnim.
 */
package com.norvenor.main.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class ModifyPwdActivity extends BaseActivity {

    private TextView tv_motify;
    private NormalItemView normal_et_pwd;
    private NormalItemView normal_et_newpwd;
    private NormalItemView normal_et_surepwd;
    /**
     * The new password is kept in a field so that the callback stores exactly the value that was
     * sent.
     */
    private String password;

    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                // The global copy is updated only after the server accepts the change.
                global.setLoginPass(password);
                toShow("密码修改成功");
                Utils.toRightAnim(mContext);
            } else
                toShow(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_motifypwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        normal_et_pwd = findById(R.id.normal_et_pwd);
        normal_et_newpwd = findById(R.id.normal_et_newpwd);
        normal_et_surepwd = findById(R.id.normal_et_surepwd);
        tv_motify = findById(R.id.tv_motify);
        setTitleStr("修改密码");
        getLeftTV().setOnClickListener(this);
        tv_motify.setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_motify://点击修改密码
                // The values are trimmed before the length checks, so " 12345678 " passes as 8
                // characters.
                String old_pwd = normal_et_pwd.getContextText().toString().trim();
                password = normal_et_newpwd.getContextText().toString().trim();
                String sure_pwd = normal_et_surepwd.getContextText().toString().trim();
                // The checks run in order and stop at the first failure, so only one message is
                // shown. For example, a 7-character old password is reported even if the other
                // fields are also wrong.
                if (TextUtils.isEmpty(old_pwd) || old_pwd.length() < 8 || old_pwd.length() > 18) {
                    toShow("请输入有效原密码！");
                    return;
                } else if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 18) {
                    toShow("请输入有效新密码！");
                    return;
                } else if (TextUtils.isEmpty(sure_pwd) || sure_pwd.length() < 8 || sure_pwd.length() > 18) {
                    toShow("请现次输入新密码");
                    return;
                }
                // The two entries are compared only after both have passed the length rule.
                if (!password.equals(sure_pwd)) {
                    toShow("两次输入的密码不一致");
                    return;
                }
                params.put("oldPwd",old_pwd);
                params.put("newPwd",password);
                // Null is passed as the loading text for this request, unlike the login and
                // register requests.
                requestData(HttpMethod.POST, "user/changePwd", null, requestCallBack);
                break;
        }
        // Every click that is not stopped by a return reaches the base handler. This includes the
        // left title button, which the switch does not handle.
        super.onClick(v);
    }

}
