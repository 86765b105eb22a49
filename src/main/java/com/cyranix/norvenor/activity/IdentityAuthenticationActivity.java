/*
 * Collects a real name, an identity-card number and a six-digit SMS code, then submits them for
 * identity verification. The code button starts a 60-second countdown that locks it, and it
 * requests a code keyed only by the device value in NorveNorActivity.IMEI. The submit button runs
 * local checks in a fixed order before calling identityAuthentication, which passes each field
 * through Des3.encode and sends it. Both requests answer through XutilsGet callbacks, where an
 * empty string means the server was unreachable and a "code" of "200" means success. The countdown
 * timer is the only state kept across calls, and onDestroy cancels it.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.constant.XutilsGet.IOAuthCallBack;
import com.lidroid.xutils.http.RequestParams;

public class IdentityAuthenticationActivity extends Activity{

	private ImageButton imgbtn_back;
	private TextView tv_title;
	private EditText et_name;

	private EditText et_ic;
	
	private EditText et_code;
	
	private Button btn_code;
	
	private Button btn_certification;
	
	private CheckBox checkbox ;
	
	private TextView tv_link1;
	
	private TextView tv_link2;
	
	/**
	 * Created anew on every code request; onDestroy relies on it holding the latest one so that
	 * its ticks stop touching btn_code after the screen closes.
	 */
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can only be requested before
		// content is added; a later call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication)getApplication()).addActivity(this);

		setContentView(R.layout.identity_authentication);
		initView();	
	}
	private void initView() {
		imgbtn_back = (ImageButton)findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView)findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("身份认证");
		
		et_name = (EditText)findViewById(R.id.identity_authentication_et_name);
		et_ic = (EditText)findViewById(R.id.identity_authentication_et_ic);
		et_code = (EditText)findViewById(R.id.identity_authentication_et_code);
		// Numeric keyboard only; the six-character length is still checked at submit time.
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		btn_code = (Button)findViewById(R.id.identity_authentication_btn_code);
		btn_certification = (Button)findViewById(R.id.identity_authentication_btn_certification);
		
		
		checkbox = (CheckBox)findViewById(R.id.identity_authentication_checkbox);
		tv_link1 = (TextView)findViewById(R.id.identity_authentication_tv_threadagree);
		tv_link2 = (TextView)findViewById(R.id.identity_authentication_tv_useragree);
		
		onClickListener();
	}
	public void onClickListener(){
		imgbtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection no countdown starts and no request is sent, so the button
				// stays usable.
				boolean isNetC = IsNet.isNetworkConnected(IdentityAuthenticationActivity.this);
				if (isNetC) {
					getCode();
				} else {
					Toast.makeText(IdentityAuthenticationActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btn_certification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks stop at the first failure, in this order: agreement box, name, id number,
				// code, id legality, network; the request is sent only when all of them pass.
				if (checkbox.isChecked()) {
					if ("".equals(et_name.getText().toString().trim())) {
						Toast.makeText(IdentityAuthenticationActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
					}else if("".equals(et_ic.getText().toString().trim())){
						Toast.makeText(IdentityAuthenticationActivity.this, "请输入有效身份证号码！", Toast.LENGTH_SHORT).show();
					}else if("".equals(et_code.getText().toString().trim())||et_code.getText().toString().trim().length()!=6){
						Toast.makeText(IdentityAuthenticationActivity.this, "请输正确的入验证码！", Toast.LENGTH_SHORT).show();
					}else {
						
						// XutilsGet.isLegal decides whether the id number is well formed; a false
						// result shows the same message as an empty id field.
						boolean isLegal = XutilsGet.isLegal(et_ic.getText().toString().trim());
						if (isLegal) {
							boolean isNetConnection = IsNet.isNetworkConnected(IdentityAuthenticationActivity.this);
							if (isNetConnection) {
								identityAuthentication();
							} else {
								Toast.makeText(IdentityAuthenticationActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(IdentityAuthenticationActivity.this, "请输入有效身份证号码！", Toast.LENGTH_SHORT).show();
						}
					
					}
				}else{
					Toast.makeText(IdentityAuthenticationActivity.this, "请先阅读《资金托管协议》与《个人用户授权协议》！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		tv_link1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        Intent i = new Intent(IdentityAuthenticationActivity.this,NewVersionActivity.class);
		        i.putExtra("newversion", "http://www.company.example/protocol/Funds_trusteeship_agreement.html");
		        startActivity(i);
			}
		});
		tv_link2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        Intent i = new Intent(IdentityAuthenticationActivity.this,NewVersionActivity.class);
		        i.putExtra("newversion", "http://www.company.example/protocol/user.html");
		        startActivity(i);
			}
		});
	}
	
	 /**
     * 获取验证码发送请求
     */
    private void getCode() {
		//倒计时
		timer = new CountDownTimer(1000*60, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left by integer division, e.g. 42500 ms left gives "42秒";
				// clickability is cleared again on each tick, so the button stays locked for the
				// full minute.
				btn_code.setText(millisUntilFinished/1000+"秒");
				btn_code.setClickable(false);
			}

			@Override
			public void onFinish() {
				// Restores the label and unlocks the button so that another code can be requested.
				btn_code.setText("发送验证码");
				btn_code.setClickable(true);
			}
		}.start();
		
    	RequestParams params = new RequestParams();
    	// The code request carries only this device value; no name or id number is sent with it.
    	params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
		// 发送请求后台数据
		XutilsGet.getResultJsonStr(this, Const.CODEUSER, params, new IOAuthCallBack() {
			@Override
			public void getIoReturnJson(String returnJsonStr) {
				Log.e("CodeCodeCode", returnJsonStr);
				// The empty string is the callback's failure signal; anything else is parsed as
				// JSON with "code" and "message" fields.
				if (!"".equals(returnJsonStr)) {
					//取后台data数据的json字符串结果
					String issuss = JSON.parseObject(returnJsonStr).getString("code");
					String msg = JSON.parseObject(returnJsonStr).getString("message");
					// The code is compared as a string, so any value other than "200", including a
					// missing one, falls through to showing the server message.
					if ("200".equals(issuss)) {
						Toast.makeText(IdentityAuthenticationActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(IdentityAuthenticationActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(IdentityAuthenticationActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

    /**
     * 提交身份认证请求
     */
    private void identityAuthentication() {
        try {
    		// Disabled while the request is in flight so that repeated taps do not submit twice;
    		// each callback path turns it back on at the end.
    		btn_certification.setEnabled(false); 
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// Each field is trimmed, then passed through Des3.encode before it is added as a query
			// parameter; an exception thrown anywhere here lands in the catch below.
			params.addQueryStringParameter("userName", Des3.encode(et_name.getText().toString().trim()));
			params.addQueryStringParameter("IdCard", Des3.encode(et_ic.getText().toString().trim()));
			params.addQueryStringParameter("validcode", Des3.encode(et_code.getText().toString().trim()));
			// 发送请求后台数据
			XutilsGet.getResultJsonStr(this, Const.USER, params, new IOAuthCallBack() {
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					Log.e("IdentityAuthenticationActivity", returnJsonStr);
					if ("".equals(returnJsonStr)) {
						Toast.makeText(IdentityAuthenticationActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						btn_certification.setEnabled(true);
					} else {
						// 取后台data数据的json字符串结果
						String issuccess = JSON.parseObject(returnJsonStr).getString("code");
						String msg = JSON.parseObject(returnJsonStr).getString("message");
						String data = JSON.parseObject(returnJsonStr).getString("data");
						// On success the server's "data" text is shown and the screen closes; on
						// any other code the "message" text is shown and the user can retry.
						if ("200".equals(issuccess)) {
							Toast.makeText(IdentityAuthenticationActivity.this, data, Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(IdentityAuthenticationActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
					// Runs for every non-empty response, whether it succeeded or not.
					btn_certification.setEnabled(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}

	// 触摸界面时隐藏软键盘
	public boolean onTouchEvent(MotionEvent event) {
		
		// Runs only for touches that no child view consumed, such as taps on empty screen area;
		// HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imeManager.hideSoftInputFromWindow(IdentityAuthenticationActivity.this.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Hiding the keyboard does not consume the event; the default handling still decides the
		// return value.
		return super.onTouchEvent(event);
	}

}
