/*
 * Lets a logged-in user send a text feedback message. The login check reads accessToken from
 * NorveNorActivity.userSharedPreference in both onCreate and onResume. The submit listener checks
 * for a connection and non-blank text before feedBack sends the request and disables the button.
 * The button is re-enabled once the Des3-decoded JSON reply is handled. A reply code of "2" clears
 * the stored user data and sends the user to LoginActivity.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.lidroid.xutils.http.RequestParams;

/**
 * 反馈
 * 
 * @ClassName: FeedBackActivity
 */
public class FeedBackActivity extends Activity {

    private ImageButton imgbtn_back;
    private TextView tv_title;

    private EditText et_content;
    private Button btn_feedback;

    private String user_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	((BaseApplication) getApplication()).addActivity(this);
	setContentView(R.layout.feedback);

	user_token = NorveNorActivity.userSharedPreference.getString("accessToken",
		"");
	// An empty token starts LoginActivity, but setup still continues. onResume runs right after
	// onCreate and finishes this screen while the token is still empty.
	if ("".equals(user_token)) {
	    Intent intent = new Intent(this, LoginActivity.class);
	    startActivity(intent);
	}

	initView();
    }

    // 实例化控件并设置监听
    private void initView() {
	imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
	imgbtn_back.setVisibility(View.VISIBLE);
	tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	tv_title.setText("意见反馈");

	et_content = (EditText) findViewById(R.id.feedback_et_agree);

	btn_feedback = (Button) findViewById(R.id.feedback_btn);

	imgbtn_back.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		finish();
	    }
	});

	btn_feedback.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		boolean isNC = IsNet.isNetworkConnected(FeedBackActivity.this);
		if (isNC) {
		    // The blank check uses the trimmed text, so input of only spaces is rejected; feedBack
		    // itself sends the untrimmed text.
		    if ("".equals(et_content.getText().toString().trim())) {
			Toast.makeText(FeedBackActivity.this, "意见不能为空!",
				Toast.LENGTH_SHORT).show();
		    } else {
			feedBack();
		    }
		} else {
		    Toast.makeText(FeedBackActivity.this, "请连接网络！",
			    Toast.LENGTH_SHORT).show();
		}
	    }
	});
    }

    private void feedBack() {
	try {
	    // Disabled so the message cannot be sent twice while the request is in flight; each path
	    // through the reply callback turns it back on.
	    btn_feedback.setEnabled(false);
	    RequestParams params = new RequestParams();
	    params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
	    params.addQueryStringParameter("text", et_content.getText().toString());
	    Log.e("FeedBackActivity", "dddddddddddddddddd");
	    XutilsGet.getResultJsonStrA(Const.FEEDBACK, params,
		    new XutilsGet.IOAuthCallBack() {

			@Override
			public void getIoReturnJson(String returnJsonStr) {
			    try {
				
				// The reply body is Des3-encoded, so it is decoded before logging and again before
				// each JSON read. A decode or parse failure lands in the catch below and reports a
				// server failure.
				Log.e("FeedBackActivity",Des3.decode(returnJsonStr));
				if ("".equals(returnJsonStr)) {
				    Toast.makeText(FeedBackActivity.this,
					    "服务器连接失败！", Toast.LENGTH_SHORT)
					    .show();
				    btn_feedback.setEnabled(true);
				} else {
				    String getCode = JSON.parseObject(
				    		Des3.decode(returnJsonStr)).getString(
					    "code");
				    String msg = JSON.parseObject(
				    		Des3.decode(returnJsonStr)).getString(
					    "message");
				    // Code "2" is reported as an expired login. Clearing the whole preference file
				    // removes accessToken, so later login checks see an empty token.
				    if ("2".equals(getCode)) {
					Toast.makeText(FeedBackActivity.this,
						"登录过期，请重新登录！", Toast.LENGTH_SHORT)
						.show();
					NorveNorActivity.userSharedPreference.edit()
						.clear().commit();
					Intent intent = new Intent(
						FeedBackActivity.this,
						LoginActivity.class);
					startActivity(intent);
				    }else if ("200".equals(getCode)) {
					Toast.makeText(FeedBackActivity.this,
						"提交成功！", Toast.LENGTH_SHORT)
						.show();
					FeedBackActivity.this.finish();
				    }else {
					Toast.makeText(FeedBackActivity.this,
						msg, Toast.LENGTH_SHORT).show();
				    }
				    btn_feedback.setEnabled(true);
				}
			    } catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(FeedBackActivity.this, "服务器连接失败！",
					Toast.LENGTH_SHORT).show();
				btn_feedback.setEnabled(true);
			    }
			}
		    });
	} catch (Exception e1) {
	    e1.printStackTrace();
	}

    }

    @Override
    protected void onResume() {
	super.onResume();
	user_token = NorveNorActivity.userSharedPreference.getString("accessToken",
		"");
	// Closes the screen when the user comes back without a token, for example after leaving
	// LoginActivity without logging in.
	if ("".equals(user_token)) {
	    finish();
	}
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
     * hides the soft keyboard.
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
