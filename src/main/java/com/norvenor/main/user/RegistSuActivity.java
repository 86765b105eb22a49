/*
 * Shown after a successful registration. It clears the global regist flag, sizes the header image
 * from the screen width and offers two ways forward: an identity check through
 * IdentityAuthActivity, or leaving with a fade through toFadeOut.
 */
package com.norvenor.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.utils.Utils;

/**
 * 注册成功页面
 */
public class RegistSuActivity extends BaseActivity {

    private TextView tv_img;
    private TextView tv_certigication;
    private TextView tv_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_regist_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        tv_img = findById(R.id.tv_img);
        tv_certigication = findById(R.id.tv_certigication);
        tv_account = findById(R.id.tv_account);
        //点击事件监听
        tv_certigication.setOnClickListener(this);
        tv_account.setOnClickListener(this);

        // The left title button is given its own label, and this activity handles its clicks.
        getLeftTV("首页").setOnClickListener(this);//返回按钮给注册成功页面设置事件监听
        setTitleStr("注册成功");

    }

    @Override
    public void initDataAfterOnCreate() {
        // The regist flag set by RegistActivity is reset as soon as this page loads its data.
        global.setRegist(false);
        // The image's layout parameters are derived from screen_width and a fixed ratio.
        tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width, 0.954166));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_certigication://点击实名认证按钮
                Utils.toLeftAnim(mContext, new Intent(mContext, IdentityAuthActivity.class), true);
                break;
            case R.id.tv_account:
                Utils.toFadeOut(mContext);
                break;

        }
        // Clicks not handled in the switch, such as the left title button, fall through to the
        // base handler.
        super.onClick(v);
    }


}
