/*
 * Recharge screen. It shows the stored balance, sends a verification-code request and checks the
 * entered amount before submitting. Recharge runs in two steps: btn_getcode calls getCode, which
 * starts a 60-second lockout on that button and asks the code endpoint to send a code.
 * btn_paymoney first checks the amount and the code field, then calls paymoney. paymoney sends the
 * amount, with the code added to the request URL. On a "200" code it opens the returned URL in
 * ThirdHtmlActivity. The static handler lets other code close this screen by sending a message
 * with what set to 1; onDestroy clears it and cancels the timer.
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
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.constant.XutilsGet.IOAuthCallBack;
import com.lidroid.xutils.http.RequestParams;

/*
 * 充值
 * */
@SuppressLint("HandlerLeak")
public class PayMoneyActivity extends Activity {
	/**
	 * Created in initView and set to null in onDestroy, so any sender has to check it for null
	 * first. A message whose what is 1 finishes this activity.
	 */
	public static Handler handler;
	private ImageButton imgbtn_back;
	private TextView tv_title;
	private TextView tv_remaining_money;
	private EditText et_paymoney,et_code;
	private Button btn_getcode,btn_paymoney;
	/**
	 * Balance text read from the user preferences under "myMoney"; an empty value is shown as ￥0.
	 */
	private String getMyMoney;
	private CountDownTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.paymoney);
		
		// NorveNorActivity.userSharedPreference has to be set up before this screen opens.
		getMyMoney=NorveNorActivity.userSharedPreference.getString("myMoney", "");
		
		initView();
	}
	
	private void initView(){
		imgbtn_back=(ImageButton)findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		
		tv_title=(TextView)findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("充值");
		
		tv_remaining_money=(TextView)findViewById(R.id.paymoney_tv_remainingmoney);
		et_paymoney=(EditText)findViewById(R.id.paymoney_et_paymoney);
		// The number input type lets the keyboard enter digits only, so amounts are whole numbers.
		et_paymoney.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_code=(EditText)findViewById(R.id.paymoney_et_code);
		et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		btn_getcode=(Button)findViewById(R.id.paymoney_btn_code);
		btn_paymoney=(Button)findViewById(R.id.paymoney_btn_submit);

		if("".equals(getMyMoney)){
			tv_remaining_money.setText("￥0");
		}else{
			tv_remaining_money.setText("￥"+getMyMoney);
		}
		onClickListener();
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					finish();
				}
			}
		};
	}
	
	private void onClickListener(){
		/*
		 * 返回
		 * */
		imgbtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/*
		 * 获取验证码
		 * */
		btn_getcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				boolean isNetC=IsNet.isNetworkConnected(PayMoneyActivity.this);
				if(isNetC==true){//有网络
					getCode();
				}else{
					Toast.makeText(PayMoneyActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		/*
		 * 充值
		 * */
		btn_paymoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String pay=et_paymoney.getText().toString().trim();
				if("".equals(pay)){
					Toast.makeText(PayMoneyActivity.this,"请输入正确的充值金额！",Toast.LENGTH_SHORT).show();
				}else{
					// The first character is kept to reject amounts with a leading zero.
					String indexz=pay.charAt(0)+"";
					// The checks run in this order: more than 5000, leading zero, less than 100,
					// empty code. Example: "0150" parses to 150 and passes the 5000 check, but it
					// starts with "0" and is longer than 1 character, so it gets the format
					// message. "50" gets the too-little message, and "6000" gets the too-much
					// message.
					double myMoney=Double.parseDouble(pay);
					if(myMoney>5000.00){
						Toast.makeText(PayMoneyActivity.this, "充值金额有点多哦，请分批充值！", Toast.LENGTH_SHORT).show();
					}else if("0".equals(indexz)&&pay.length()>1){
						Toast.makeText(PayMoneyActivity.this, "充值金额格式输入有误，请输入正确的充值金额！", Toast.LENGTH_SHORT).show();
					}else if(myMoney<100.00){
						Toast.makeText(PayMoneyActivity.this, "充值金额有点少哦，请输入大于100的金额！", Toast.LENGTH_SHORT).show();
					} else if("".equals(et_code.getText().toString().trim())){
						Toast.makeText(PayMoneyActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						boolean isNC=IsNet.isNetworkConnected(PayMoneyActivity.this);
						if(isNC==true){
							paymoney();
						}else{
							Toast.makeText(PayMoneyActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	/*
	 * 充值
	 * */
	private void paymoney(){
		Log.e("PayMoneyActivity","11111111111111111");
		try {
			// The submit button stays disabled while the request is pending. Both callback
			// branches turn it back on.
			btn_paymoney.setEnabled(false);
			Log.e("PayMoneyActivity","222222222222222");
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("chargeMoney", Des3.encode(et_paymoney.getText().toString().trim()));
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// The amount goes through Des3.encode as a query parameter, while the verification
			// code is appended directly to the PAYMONEY path.
			XutilsGet.getResultJsonStr(PayMoneyActivity.this, Const.PAYMONEY+et_code.getText().toString().trim(), params, new IOAuthCallBack(){
				
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					Log.e("PayMoneyActivity",returnJsonStr);
					if("".equals(returnJsonStr)){
						Toast.makeText(PayMoneyActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						btn_paymoney.setEnabled(true);
					}else{
						// On success, "data" holds the URL that is passed on to ThirdHtmlActivity;
						// on failure, the server's "message" is shown.
						String issuccess=JSON.parseObject(returnJsonStr).getString("code");
						String msg=JSON.parseObject(returnJsonStr).getString("message");
						String url=JSON.parseObject(returnJsonStr).getString("data");
						if("200".equals(issuccess)){
							Intent i=new Intent(PayMoneyActivity.this,ThirdHtmlActivity.class);
							i.putExtra("url", url);
							i.putExtra("type", "2");
							startActivity(i);
						}else{
							Toast.makeText(PayMoneyActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						btn_paymoney.setEnabled(true);
						Log.e("PayMoneyActivity","33333333333");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 获取验证码
	 * */
	private void getCode(){
		// 60000 ms in total with a tick every 1000 ms. The button shows the seconds left, for
		// example "59秒", and stays unclickable until onFinish restores it. The timer starts before
		// the request, so even a failed send locks the button for the full minute.
		timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long arg0) {
                btn_getcode.setText((arg0 / 1000)+"秒");
                btn_getcode.setClickable(false);
            }

            @Override
            public void onFinish() {
            	btn_getcode.setText("发送验证码");
            	btn_getcode.setClickable(true);
            }
        }.start();
        try {
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// The code type "200" also goes through Des3.encode.
			params.addQueryStringParameter("codeType", Des3.encode("200"));
			XutilsGet.getResultJsonStr(PayMoneyActivity.this, Const.CODEBANK, params, new IOAuthCallBack(){
				
				@Override
				public void getIoReturnJson(String returnJsonStr) {
					if(!"".equals(returnJsonStr)){
						String issuss=JSON.parseObject(returnJsonStr).getString("code");
						if("200".equals(issuss)){
							Toast.makeText(PayMoneyActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(PayMoneyActivity.this, "发送失败，请重新发送！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PayMoneyActivity.this, "发送失败，请重新发送！", Toast.LENGTH_SHORT).show();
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
		// Clearing the static reference means outside code can no longer finish this destroyed
		// screen through it.
		handler = null;
		if (timer != null) {
			// Cancelling stops any remaining ticks from updating the button after the activity is
			// gone.
			timer.cancel();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touching outside the inputs hides the soft keyboard.
		InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
        return super.onTouchEvent(event);
	}

	
}
