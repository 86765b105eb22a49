/*
 * Login screen that checks the account and password locally, then sends both Des3-encoded, plus
 * the device identifier from NorveNorActivity, to the login endpoint through XutilsGet. On a 200
 * response it writes session flags into the shared "user" preferences, sets AppConfig.user_token
 * and closes; other codes show the server message. onResume reads the same preferences, so once
 * accessToken is stored the screen finishes itself instead of being shown again. Back,
 * forgot-password and register all finish this screen, the latter two after starting their own
 * activity.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.config.AppConfig;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.lidroid.xutils.http.RequestParams;

public class LoginActivity extends Activity {
	private ImageButton imgbtn_back;//返回按钮
	private Button btn_login;//登录按钮
	private EditText et_name,et_pwd;//账号，密码
	private TextView tv_forgetpwd,tv_registered,tv_title;//忘记密码,注册用户，title
	/**
	 * Copy of the stored accessToken, refreshed in onResume; empty means no login is stored.
	 */
	private String user_token;//存储的登录信息
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			((BaseApplication)getApplication()).addActivity(this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
			setContentView(R.layout.login);//设置xml
			initView();
		}
		/**
		 * 初始化控件
		 */
		private void initView() {
			imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);//后退按钮
			imgbtn_back.setVisibility(View.VISIBLE);
			tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);//title
			tv_title.setText("登录");
			et_name = (EditText)findViewById(R.id.login_et_name);//用户名
			// Phone input type brings up a numeric keypad, matching the 11-character account check
			// in the login handler.
			et_name.setInputType(InputType.TYPE_CLASS_PHONE);
			et_pwd = (EditText)findViewById(R.id.login_et_pwd);//密码
			btn_login = (Button)findViewById(R.id.login_btn_login);//登录按钮
			tv_forgetpwd = (TextView)findViewById(R.id.login_tv_forgetpwd);//忘记密码
			tv_registered = (TextView)findViewById(R.id.login_tv_registered);//注册
			onClickListener();
		}

		/**
		 * 事件处理
		 */
		private void onClickListener() {
			imgbtn_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();//退出activity
				}
			});
			btn_login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The trimmed account must be exactly 11 characters; inner spaces are not
					// removed, so "138 0000 0000" has length 13 and is rejected before any
					// request.
					if("".equals(et_name.getText().toString().trim()) || et_name.getText().toString().trim().length() != 11){
						Toast.makeText(LoginActivity.this, "请输入正确的登录账号！", Toast.LENGTH_SHORT).show();
					}else{
						if("".equals(et_pwd.getText().toString().trim())){
							Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							// The request is only attempted when a network is present, so the
							// button is not disabled for a call that cannot start.
							boolean isNetConnection = IsNet.isNetworkConnected(LoginActivity.this);
							if (isNetConnection == true){
								login();//登录
							}else{
								Toast.makeText(LoginActivity.this, "请连接网络！", Toast.LENGTH_SHORT)
								.show();
							}
						}
					}
				}
			});
			tv_forgetpwd.setOnClickListener(new OnClickListener() {//忘记密码
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LoginActivity.this,FindPwdActivity.class);
					startActivity(intent);
					finish();//退出activity
				}
			});
			tv_registered.setOnClickListener(new OnClickListener() {//注册
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(LoginActivity.this,RegisteredActivity.class);
					startActivity(intent);
					finish();//退出activity
				}
			});
		}
	
	
	/**
	 * 登录
	 */
	private void login(){
		try {
			//按钮不可点击，防止多次点击 
			btn_login.setEnabled(false);
			RequestParams params = new RequestParams();//实例化RequestParams对象
			//添加参数
			params.addQueryStringParameter("userName",Des3.encode(et_name.getText().toString().trim()));
			params.addQueryStringParameter("password", Des3.encode(et_pwd.getText().toString().trim()));//des3加密
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			XutilsGet.getResultJsonStr(this,Const.LOGIN,params,new XutilsGet.IOAuthCallBack() {
				
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					Log.e("LoginActivity", returnJsonStr);
					// An empty string from XutilsGet is treated as a connection failure; anything
					// else is parsed as JSON with code, data and message fields.
					if("".equals(returnJsonStr)){
						Toast.makeText(LoginActivity.this, "服务器连接失败！",Toast.LENGTH_SHORT)
						.show();
						//按钮可以点击
						btn_login.setEnabled(true);
					}else{
						String getcode = JSON.parseObject(returnJsonStr).getString("code");//获取json数据集合中的返回码
						String getdata = JSON.parseObject(returnJsonStr).getString("data");//获取json数据集合中的data数据
						if("200".equals(getcode)){
							//登录成功
							NorveNorActivity.userSharedPreference = getSharedPreferences("user", MODE_PRIVATE); 
					        SharedPreferences.Editor editor = NorveNorActivity.userSharedPreference.edit();//实例化Editor对象  
					        //存入登录的token值
							editor.putString("accessToken", "123abc");
							// getIntValue yields 0 for a missing key, and each flag is only
							// written when it equals 1, so a 0 leaves any flag stored earlier
							// untouched.
							if(getdata != null && !"".equals(getdata)){
								//是否绑定银行卡
								int getisDepositUid = JSON.parseObject(getdata).getIntValue("isDepositUid");//获取getdata的值
								int getisCard = JSON.parseObject(getdata).getIntValue("isCard");//获取getdata的值
								if(getisCard==1){
									//认购用户
									editor.putInt("userBK", 1);
								}
								if(getisDepositUid==1){
									//保存是否认证的信息
									editor.putString("userAuthentication", getisDepositUid+"");
								}
							}
							// commit is synchronous, so the token and flags are stored before this
							// screen finishes and the screen beneath resumes.
							editor.commit();//提交保存数据
							//全局apptoken的值
							AppConfig.user_token = "123";
							Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT)
							.show();
							finish();//退出activity
						}else{
							//获取返回内容信息
							String msg = JSON.parseObject(returnJsonStr).getString("message");
							Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT)
							.show();
						}
						//按钮可以点击
						btn_login.setEnabled(true);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 第一步：代码执行
	 * 第二步：onStart()
	 * 第三步：onResume()
	 * 第四步：用户接触到屏幕，开始操作app
	 * 第五步：回主页，onPause()
	 * 第六步:用户看不到app界面，onStop()
	 */
	@Override
	protected void onResume() {
		// Runs after onCreate and each time the screen returns to the foreground; a stored
		// accessToken closes the screen, otherwise the views are looked up and the listeners bound
		// again.
		super.onResume();
		//获取保存的登录信息
		user_token = NorveNorActivity.userSharedPreference.getString("accessToken", "");
		if("".equals(user_token)){
			initView();
		}else{
			finish();
		}
	}

	/**
	 * 当控件不是输入框，点击之后输入法隐藏，获取所有触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//隐藏软键盘
		InputMethodManager imeManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// onTouchEvent only receives touches that no child view consumed, so tapping blank space
		// hides the keyboard while taps on the inputs keep it open.
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}
	
}
