/*
 * Lets the user request a cash withdrawal against a balance read from NorveNorActivity's shared
 * preferences. onCreate parses that balance, wires the views and click listeners, then sets the
 * static handler. The code button starts a 60-second countdown and asks the server for a
 * verification code. The submit button checks the amount and code locally, then sends the
 * withdrawal request and opens ThirdHtmlActivity with the URL the server returns on code "200".
 * Both requests go through XutilsGet, and each treats an empty reply as a failed connection.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.lidroid.xutils.http.RequestParams;

public class WithdrawalActivity extends Activity {
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private TextView tv_remainingmoney;
	private EditText et_money;
	private EditText et_code;
	private Button btn_submit;
	private Button btn_code;
	/**
	 * Kept as the raw stored string for display, while myMoney holds the parsed value that the
	 * submit checks use.
	 */
	private String getMyMoney;
    private double myMoney;
    /**
     * Held so onDestroy can cancel it; each getCode call replaces it with a new timer.
     */
    private CountDownTimer timer;
    /**
     * Static so other screens can close this one by sending what == 1 to it. It is replaced on
     * every onCreate, so it points at the newest instance, and cleared at onDestroy.
     */
    public static Handler handler;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.withdrawal);
		// Reads the static NorveNorActivity.userSharedPreference, so that must be set before this
		// screen opens.
		getMyMoney	= NorveNorActivity.userSharedPreference.getString("withdrawalMoney", "0");
		// A "withdrawalMoney" that the personal centre has not written yet reads as 0; the stored
		// balance is parsed with no other check.
		myMoney   = Double.parseDouble(getMyMoney);
		initView();
		handler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				// Any other what value is ignored.
				if(what ==1){
					finish();
				}
			}
		};
		
	}
  
	private void initView() {
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title    = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("提现");
		tv_remainingmoney =(TextView) findViewById(R.id.withdrawal_tv_remainingmoney);
		et_money	= (EditText) findViewById(R.id.withdrawal_et_money);
		// Number input without the decimal flag, so the keyboard offers whole numbers, though the
		// amount is parsed as a double on submit.
		et_money.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_code		= (EditText) findViewById(R.id.withdrawal_et_code);
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		btn_code	= (Button) findViewById(R.id.withdrawal_btn_code);
		btn_submit	= (Button) findViewById(R.id.withdrawal_btn_submit);
		tv_remainingmoney.setText("￥"+getMyMoney);
		onClickListener();
	}

	private void onClickListener(){
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline the countdown is not started, so the button stays usable.
				boolean isNetConnection =IsNet.isNetworkConnected(WithdrawalActivity.this);
				if(isNetConnection){
					getCode();//获取验证码
				}else{
					Toast.makeText(WithdrawalActivity.this,"请连接网络！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failing one shows its message.
				String mm=et_money.getText().toString().trim();
				if("".equals(mm)){
					Toast.makeText(WithdrawalActivity.this,"提现金额不能为空！",Toast.LENGTH_SHORT).show();
				}else{
					// Used below to reject amounts with a leading zero, such as "05"; a lone "0"
					// is caught by the zero check first.
					String indexz=String.valueOf(mm.charAt(0));
					double wmoney=Double.parseDouble(mm);
					// The balance must cover the amount plus 2.0. With a balance of 150, an amount
					// of 148 passes and 149 is rejected.
					if((wmoney+2.0)>myMoney){
						Toast.makeText(WithdrawalActivity.this,"您输入的提现金额大于可提现金额！",Toast.LENGTH_SHORT).show();
					}else if(wmoney==0){
						Toast.makeText(WithdrawalActivity.this,"提现金额不能为0！",Toast.LENGTH_SHORT).show();
					}else if("0".equals(indexz)&&mm.length()>1){
						Toast.makeText(WithdrawalActivity.this,"提现金额输入格式不正确！",Toast.LENGTH_SHORT).show();
					}else if(myMoney<102.0){
						Toast.makeText(WithdrawalActivity.this,"可提现金额不足！",Toast.LENGTH_SHORT).show();
					}else if("".equals(et_code.getText().toString().trim())){
						Toast.makeText(WithdrawalActivity.this,"请输入验证码！",Toast.LENGTH_SHORT).show();
					}else{
						boolean isNetC=IsNet.isNetworkConnected(WithdrawalActivity.this);
						if(isNetC){
						   withdrawal();//提现
						}else{
							Toast.makeText(WithdrawalActivity.this,"请连接网络！",Toast.LENGTH_SHORT).show();
						}
						
					}
				}
				
			}
		});
		
	}
	
	
	//提现申请
	private void withdrawal(){
		try {
			// Disabled until the callback answers, to stop repeat submissions.
			btn_submit.setEnabled(false);
			RequestParams params = new RequestParams();
			// The amount is sent Des3-encoded, while the verification code is appended to the
			// Const.WITHDRAWAL URL rather than sent as a parameter.
			params.addQueryStringParameter("money",Des3.encode(et_money.getText().toString().trim()));
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			XutilsGet.getResultJsonStr(this, Const.WITHDRAWAL+et_code.getText().toString().trim(), params, new XutilsGet.IOAuthCallBack() {
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					Log.e("WithdrawalActivity", returnJsonStr);
					// An empty reply means the request failed, so only the button is restored.
					if("".equals(returnJsonStr)){
						Toast.makeText(WithdrawalActivity.this,"服务器连接失败！",Toast.LENGTH_SHORT).show();
						btn_submit.setEnabled(true);
					}else{
						// Reads code, message and data from the same reply; data carries the URL
						// passed on when code is "200".
						String issuccess = JSON.parseObject(returnJsonStr).getString("code");
						String msg = JSON.parseObject(returnJsonStr).getString("message");
						String url = JSON.parseObject(returnJsonStr).getString("data");
						if("200".equals(issuccess)){
							// Type "3" is passed through to ThirdHtmlActivity unchanged. This
							// screen stays open; the static handler can close it later.
							Intent i = new Intent(WithdrawalActivity.this,ThirdHtmlActivity.class);
							i.putExtra("url", url);
							i.putExtra("type", "3");
							startActivity(i);
						}else{
							Toast.makeText(WithdrawalActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
						// Re-enabled after both success and error replies, so the user can submit
						// again.
						btn_submit.setEnabled(true);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//获取验证码
	private void getCode(){
		/***********防止发送验证码按钮发送验证码过快始**************/
		timer = new CountDownTimer(60000,1000){
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left. For example, 42500 ms left shows "42秒". The button is
				// made unclickable again on every tick.
				btn_code.setText(millisUntilFinished/1000+"秒");
				btn_code.setClickable(false);
			}
			@Override
			public void onFinish() {
				// Restores the label and lets a new code be requested.
				btn_code.setText("发送验证码");
				btn_code.setClickable(true);
			}
		}.start();
		/***********防止发送验证码按钮发送验证码过快止**************/
		try {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// The code type is sent Des3-encoded, like the withdrawal amount.
			params.addQueryStringParameter("codeType", Des3.encode("300"));
			XutilsGet.getResultJsonStr(this, Const.CODEBANK, params, new XutilsGet.IOAuthCallBack() {
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					if(!"".equals(returnJsonStr)){
						String issuss = JSON.parseObject(returnJsonStr).getString("code");
						String msg = JSON.parseObject(returnJsonStr).getString("message");
						if("200".equals(issuss)){
							
							Toast.makeText(WithdrawalActivity.this,"发送成功！",Toast.LENGTH_SHORT).show();
						
						}else{
							Toast.makeText(WithdrawalActivity.this,msg,Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(WithdrawalActivity.this,"服务器连接失败！",Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handler so it no longer points at this destroyed instance. Cancelling
		// the timer stops onTick from touching btn_code after the screen is gone.
		handler = null;
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here and hide the soft keyboard before normal
		// handling.
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏软键盘
		return super.onTouchEvent(event);
	}

}
