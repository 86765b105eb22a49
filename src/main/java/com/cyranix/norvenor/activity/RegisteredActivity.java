/*
 * Runs the phone-number sign-up screen. The user enters a phone number, password and SMS code, can
 * toggle password masking, and can request a code; a code request locks the code button for 60
 * seconds and sends the phone number to Const.CODEREGISTER. Registering checks the three fields
 * locally, then sends each one through Des3.encode, together with NorveNorActivity.IMEI, to
 * Const.REGISTER via XutilsGet, and handles the JSON reply in a callback. On a "200" code it
 * writes flags into the shared "user" preferences and closes. Both the title-bar back button and
 * the Back key go to LoginActivity.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.lidroid.xutils.http.RequestParams;

public class RegisteredActivity extends Activity {
	
	private ImageButton imgbtn_back;//返回
	private TextView tv_title;//标题
	private Button btn_getcode;//获取验证码
	private Button btn_registered;//注册
	
	private EditText et_phone,//手机号
	                 et_pwd,//密码
	                 et_code;//验证码
	private ImageView imv_conversion;//密码可见不可见转换
	/**
	 * Tap counter for the eye icon, where only its parity matters: even means masked and odd means
	 * visible. It starts at 0, so the password begins hidden.
	 */
	private int isClick;//密码可见不可见
	/**
	 * Created anew on each accepted code request and cancelled in onDestroy.
	 */
	private CountDownTimer timer;//验证码倒计时
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.registered);		
		initView();
	}

	//初始化
	private void initView() {
		imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("注册");
		
		et_phone=(EditText) findViewById(R.id.registered_et_phone);
		et_phone.setInputType( InputType.TYPE_CLASS_PHONE);
		et_pwd=(EditText) findViewById(R.id.registered_et_pwd);
		et_code=(EditText) findViewById(R.id.registered_et_code);
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		imv_conversion=(ImageView) findViewById(R.id.registered_imv_conversion);
		btn_getcode=(Button) findViewById(R.id.registered_btn_code);
		btn_registered=(Button) findViewById(R.id.registered_btn_registered);
		isClick=0;//默认密码不可见
		onClickListener();
	}
	//点击事件
	private void onClickListener() {
		//返回
		imgbtn_back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegisteredActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//密码可见、不可见
		imv_conversion.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				isClick++;
				// Example: the first tap makes isClick 1 (odd) and shows the text; a second tap
				// makes it 2 and masks it again.
				if(isClick%2==0){
					et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码不可见	
				}else{
					et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//密码可见
				}
			}
		});
		//获取手机验证码
		btn_getcode.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {		
				boolean isNetC=IsNet.isNetworkConnected(RegisteredActivity.this);//当前手机网络是否能够正常使用
				if(isNetC){
					getCode();//获取验证码				
				}else{
					Toast.makeText(RegisteredActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//注册
		btn_registered.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				userRegister();
			}
		});
	}
	/**
	 * 注册
	 */
	private void userRegister() {
		// Checks run in order and stop at the first failure, so only one toast shows: an empty
		// phone number, then a trimmed password outside 8 to 12 characters (7 or 13 fail, 8
		// passes), then a code that is not exactly 6 characters.
		if("".equals(et_phone.getText().toString().trim())){
			Toast.makeText(RegisteredActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_pwd.getText().toString().trim())||et_pwd.getText().toString().trim().length()>12||et_pwd.getText().toString().trim().length()<8){
			Toast.makeText(RegisteredActivity.this, "密码输入有误！", Toast.LENGTH_SHORT).show();
		}else if("".equals(et_code.getText().toString().trim())||et_code.getText().toString().trim().length()!=6){
			Toast.makeText(RegisteredActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
		}else{
			boolean isNetC=IsNet.isNetworkConnected(RegisteredActivity.this);//当前手机网络是否能够正常使用
			if(isNetC){
				try {
					// Re-enabled only inside the network callback, on both the parsed-reply path
					// and the empty-reply path.
					btn_registered.setEnabled(false);//注册时，按钮不可点击，防止重复点击
					RequestParams param=new RequestParams();//声明参数对象
					param.addQueryStringParameter("phone",Des3.encode(et_phone.getText().toString().trim()));//用户手机号码
					param.addQueryStringParameter("password",Des3.encode(et_pwd.getText().toString().trim()));//密码
					param.addQueryStringParameter("validcode", Des3.encode(et_code.getText().toString().trim()));//验证码
					// Unlike the other three values, the device id is sent as-is, without
					// Des3.encode.
					param.addQueryStringParameter("imsi", NorveNorActivity.IMEI);//设备号
					XutilsGet.getResultJsonStr(RegisteredActivity.this, Const.REGISTER, param, new XutilsGet.IOAuthCallBack() {
						
						@Override
						public void getIoReturnJson(String returnJsonStr) {
							Log.e("RegisterActivity11111111111", returnJsonStr);
							// An empty reply string is treated as a failed server connection.
							if(!"".equals(returnJsonStr)){							
									String getcode, getdata;
									getcode = JSON.parseObject(returnJsonStr).getString("code");
									getdata = JSON.parseObject(returnJsonStr).getString("data");//登录信息
									
									if("200".equals(getcode)){//注册成功
										//把登录信息存入SharedPreferences
										NorveNorActivity.userSharedPreference = getSharedPreferences("user", MODE_PRIVATE);
										SharedPreferences.Editor editor = NorveNorActivity.userSharedPreference.edit();
										editor.putString("accessToken", "123abc");
										//获取存在data里面的是否 充值交易密码、是否绑定银行卡，转换为josn对象
										int getisDepositUid = 0,getisCard = 0;
										if (getdata != null && !"".equals(getdata)) {
											getisDepositUid = JSON.parseObject(getdata).getIntValue("isDepositUid");
											getisCard = JSON.parseObject(getdata).getIntValue("isCard");


											// When a flag is not 1, any existing userBK or
											// userAuthentication entry is left untouched.
											if (getisCard == 1) {
												editor.putInt("userBK", 1);
											}
											if (getisDepositUid == 1) {
												editor.putString("userAuthentication", getisDepositUid+"");
											}
										}										
										// commit writes synchronously, so the values are stored
										// before finish closes the screen.
										editor.commit();//提交数据
										Toast.makeText(RegisteredActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
										finish();//注册成功，注册页面结束
										
									}else{
										// On any non-200 code, the server's message field becomes
										// the toast text.
										String msg = JSON.parseObject(returnJsonStr).getString("message");//错误信息
										Toast.makeText(RegisteredActivity.this, msg, Toast.LENGTH_SHORT).show();	
									}
									btn_registered.setEnabled(true);//恢复按钮可点击
								}else {
									Toast.makeText(RegisteredActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();	
									btn_registered.setEnabled(true);//恢复按钮可点击
								}
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}else{
				Toast.makeText(RegisteredActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
			}						
		}		
	}
	private void getCode() {
		if("".equals(et_phone.getText().toString().trim())){
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		}else{
			// 设置验证码按钮点击后，1分倒计时
			timer = new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Shows the whole seconds left by integer division; for example, 42350 ms
					// becomes "42秒".
					btn_getcode.setText(millisUntilFinished / 1000 + "秒");
					btn_getcode.setClickable(false);
				}

				@Override
				public void onFinish() {
					// After the full 60 s the original label returns and the button accepts clicks
					// again.
					btn_getcode.setText("发送验证码");
					btn_getcode.setClickable(true);
				}
			};
			timer.start();
			try{
				RequestParams params = new RequestParams(); // 请求参数类
				params.addQueryStringParameter("phone", Des3.encode(et_phone.getText().toString().trim())); // 传递参数phone
				params.addQueryStringParameter("imsi", NorveNorActivity.IMEI); // 传递参数设备号 
				XutilsGet.getResultJsonStr(RegisteredActivity.this, Const.CODEREGISTER, params, new XutilsGet.IOAuthCallBack() {
					
					@Override
					public void getIoReturnJson(String returnJsonStr) {
						Log.e("RegisteredActivity", returnJsonStr);
						if (!"".equals(returnJsonStr)) { 
							String issuss;
							issuss = JSON.parseObject(returnJsonStr).getString("code");
							if("200".equals(issuss)){
								Toast.makeText(RegisteredActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(RegisteredActivity.this, "发送失败，请重新发送！", Toast.LENGTH_SHORT).show();
							}					
						}else{
							Toast.makeText(RegisteredActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();							
						}
					}
				});			
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back and returns to LoginActivity, matching the title-bar back button, instead
		// of the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(RegisteredActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks from changing btn_getcode after destruction; timer stays null if no
		// code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}
	// 实现点击空白处隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, so tapping empty space hides the
		// soft keyboard.
		InputMethodManager imeManager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imeManager.hideSoftInputFromWindow(this.getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}
}
