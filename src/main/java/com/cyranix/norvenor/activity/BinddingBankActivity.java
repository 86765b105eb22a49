/*
 * Lets the user bind a bank card to their account. On creation it reads the stored user name and
 * phone, builds the views, and, when online, fetches the bank list from the server to fill a
 * spinner. The spinner starts on the bank whose code arrived in the "bankCode" intent extra. The
 * user can request an SMS code, which starts a 60-second countdown on the button, and then submit
 * the card number and code. A successful bind opens ThirdHtmlActivity with the URL the server
 * returns.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.adapter.BankListAdapter;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.Des3;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.constant.XutilsGet.IOAuthCallBack;
import com.cyranix.norvenor.mode.BankListBean;
import com.cyranix.norvenor.mode.BindBankBean;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BinddingBankActivity extends Activity
{
	private ImageButton imgbtn_back;

	private TextView tv_title;
	
	/** 姓名*/
	private TextView tv_name;
	
	/**
	 * Metadata ID of the bank currently chosen in the spinner; the selection listener sets it and
	 * binddingBank sends it.
	 */
	private int bankId;

	/** 手机号码*/
	private TextView tv_telnum;
	
	/** 银行卡*/
	private EditText et_banknum;
	
	/** 验证码*/
	private EditText et_code;
	
	/** 发送验证码*/
	private Button btn_code;
	
	/** 完成绑定*/
	private Button btn_comp;
	
	/** 网络标志*/
	private boolean isNetConnection;
	
	/** 银行列表*/
	private List<BankListBean> bankListBean;

	/** 银行列表*/
	private Spinner sp_bank;
	
	private BankListAdapter banklistadapter;
	
	private String userName;
	
	private String user_phone;
	
	/**
	 * Bank code passed in by the launching screen; getSeclectPosition matches it against the
	 * fetched list to preselect the spinner.
	 */
	private String chooseBankCode;
	
	/**
	 * Static so code outside this instance can reach it; a message whose what is 1 finishes this
	 * activity, and onDestroy sets the field back to null.
	 */
	public static Handler handler;
	
	/**
	 * Kept in a field so onDestroy can cancel a running countdown before its callbacks touch the
	 * destroyed button.
	 */
	private CountDownTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication)getApplication()).addActivity(this);
		setContentView(R.layout.bindingbank);
		// Both values default to an empty string when nothing is stored, so the name and phone
		// labels then show blank.
		userName=NorveNorActivity.userSharedPreference.getString("userName", "");
		user_phone=NorveNorActivity.userSharedPreference.getString("userPhone", "");
		// initView must run before getBankList because the list callback uses sp_bank and the
		// bankListBean list that initView creates.
		initView();
		isNetConnection=IsNet.isNetworkConnected(BinddingBankActivity.this);
		if(isNetConnection)
		{
			getBankList();
		}
		else {
			Toast.makeText(BinddingBankActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
		}
		handler=new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1)
				{
					finish();
				}
				
			}
		};
	}


	/**
	 * 获取银行列表
	 */
	private void getBankList() 
	{
		// The only query parameter is the device identifier; no user data goes into this request.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("imsi",NorveNorActivity.IMEI);

		XutilsGet.getResultJsonStr(BinddingBankActivity.this, Const.BANKLIST,params, new IOAuthCallBack()
		{
			@Override
			public void getIoReturnJson(String returnJsonStr)
			{
				Log.e("BinddingBankActivity", returnJsonStr);
				// An empty response is treated as a failed connection; the spinner is still
				// rebuilt below from whatever list is held.
				if("".equals(returnJsonStr))
				{
					Toast.makeText(BinddingBankActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
				}
				else 
				{
						BindBankBean bindBank=JSON.parseObject(returnJsonStr,BindBankBean.class);
						String code=bindBank.getCode();
						// Only code "200" replaces the list; any other code shows the server
						// message and keeps the earlier list, which is empty on first load.
						if("200".equals(code))
						{
							bankListBean=bindBank.getData();
							// Attaches a drawable to each entry whose code is one of the seven
							// known banks; an entry with any other code keeps whatever icon it
							// already has.
							for(int i=0;i<bankListBean.size();i++)
							{
					        	if("SDB".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.sdbc);
					        	}
					        	else if("ICBC".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.icbc);
					        	}else if("ABC".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.agbank);
					        	}else if("CCB".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.ccb);
					        	}
					        	else if("BOC".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.boc);
					        	}else if("CEB".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.ceb);
					        	}else if("CIB".equals(bankListBean.get(i).getBankCode()))
					        	{
					        		bankListBean.get(i).setBankIcon(R.drawable.cib);
					        	}
							}
						}
						else {
							Toast.makeText(BinddingBankActivity.this,bindBank.getMessage(), Toast.LENGTH_SHORT).show();
						}
				}

				// Runs on every path, so the adapter is rebuilt and the preselection applied even
				// after a failure.
				banklistadapter=new BankListAdapter(BinddingBankActivity.this, bankListBean);
				sp_bank.setAdapter(banklistadapter);
				sp_bank.setSelection(getSeclectPosition());
			}
		});
	}


	/**
	 * Returns the index of the first entry whose bank code equals chooseBankCode, or 0 when none
	 * match; for example, with the list [ICBC, BOC] and the code "BOC", the loop stops at i=1 and
	 * returns 1.
	 */
	private int getSeclectPosition()
	{
		int p=0;
		for(int i=0;i<bankListBean.size();i++)
		{
			if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}
			else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}else if(chooseBankCode.equals(bankListBean.get(i).getBankCode()))
			{
				p=i;
				break;
			}
		}
		return p;
	}
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		// Read before the list loads so the value is ready when the list callback calls
		// getSeclectPosition.
		chooseBankCode=getIntent().getStringExtra("bankCode");
	    imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
	    imgbtn_back.setVisibility(View.VISIBLE);
	    tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	    tv_title.setText("绑定银行卡");

	    tv_name=(TextView)findViewById(R.id.bindingbank_tv_name);
	    tv_name.setText(userName);
	    sp_bank=(Spinner)findViewById(R.id.bindingbank_spinner_bank);
	    
	    et_banknum=(EditText)findViewById(R.id.bindingbank_et_banknum);
	    // Numeric input type gives the card-number field a digit keyboard; the code field below
	    // does the same.
	    et_banknum.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
	    
	    tv_telnum=(TextView)findViewById(R.id.bindingbank_tv_telnum);
	    tv_telnum.setText(user_phone);
	    
	    et_code=(EditText)findViewById(R.id.bindingbank_et_code);
	    et_code.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
	   
	    btn_code=(Button)findViewById(R.id.bindingbank_btn_code);
	    
	    btn_comp=(Button)findViewById(R.id.bindingbank_btn_compbind);
	    
	    // Starts with an empty list so the spinner listener and getSeclectPosition have a list
	    // object before the server reply arrives.
	    bankListBean=new ArrayList<BankListBean>();
	    
	    onClickListener();
	}
	
	/**
	 * 监听
	 */
	private void onClickListener()
	{
		imgbtn_back.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		btn_code.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Network state is checked again at each tap rather than reusing the value taken
				// in onCreate.
				boolean isNetC=IsNet.isNetworkConnected(BinddingBankActivity.this);
				if(isNetC)
				{
					getCode();
				}
				else {
					Toast.makeText(BinddingBankActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		btn_comp.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Both fields are trimmed before the empty check, so input of only spaces counts
				// as missing.
				if("".equals(et_banknum.getText().toString().trim()))
				{
					Toast.makeText(BinddingBankActivity.this, "请输入银行卡号！", Toast.LENGTH_SHORT).show();
				}
				else if("".equals(et_code.getText().toString().trim()))
				{
					Toast.makeText(BinddingBankActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					
					boolean isNC=IsNet.isNetworkConnected(BinddingBankActivity.this);
					if(isNC)
					{
						binddingBank();
					}else {
						Toast.makeText(BinddingBankActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		
		sp_bank.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// arg2 is the selected position, which indexes straight into bankListBean because
				// the adapter is built from that same list.
				bankId=bankListBean.get(arg2).getMetadataID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				bankId=bankListBean.get(getSeclectPosition()).getMetadataID();
			}
		});
	}
	
	/**
	 * 绑定银行卡
	 */
	private void binddingBank()
	{
		try 
		{
			// Disabled before the request so repeated taps cannot send duplicate bind requests;
			// both response branches enable it again.
			btn_comp.setEnabled(false);
			RequestParams params=new RequestParams();

			// Each of the three bind values is passed through Des3.encode, while imsi is sent as
			// it is.
			params.addQueryStringParameter("bankId", Des3.encode(bankId+""));
			params.addQueryStringParameter("bankCard", Des3.encode(et_banknum.getText().toString().trim()));
			params.addQueryStringParameter("isquickcard", Des3.encode("Y"));
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// The SMS code is appended to the BINDDINGBANK URL constant rather than sent as a
			// query parameter.
			XutilsGet.getResultJsonStr(BinddingBankActivity.this,Const.BINDDINGBANK+et_code.getText().toString().trim(), params, new IOAuthCallBack()
			{
				
				@Override
				public void getIoReturnJson(String returnJsonStr)
				{
					Log.e("BinddingBankActivity", returnJsonStr);
					if("".equals(returnJsonStr))
					{
						Toast.makeText(BinddingBankActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						btn_comp.setEnabled(true);
					}
					else {
						// The reply is parsed for three fields: code marks success, message is
						// shown on failure, and data holds the URL to open on success.
						String issuccess=JSON.parseObject(returnJsonStr).getString("code");
						String msg=JSON.parseObject(returnJsonStr).getString("message");
						String url=JSON.parseObject(returnJsonStr).getString("data");
						if("200".equals(issuccess))
						{
							Intent i=new Intent(BinddingBankActivity.this,ThirdHtmlActivity.class);
							i.putExtra("url", url);
							// Type "1" is passed to ThirdHtmlActivity together with the URL to
							// load.
							i.putExtra("type", "1");
							startActivity(i);
						}
						else {
							Toast.makeText(BinddingBankActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						btn_comp.setEnabled(true);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取绑定银行短信验证码
	 */
	private void getCode()
	{
		// Ticks every second for 60 seconds, so the label counts down from about 59 to 1 (for
		// example, 59 500 ms left shows "59秒" by integer division). The button cannot be clicked
		// until onFinish restores it.
		timer = new CountDownTimer(60000, 1000)
		{
			
			@Override
			public void onTick(long millisUntilFinished)
			{
				btn_code.setText(millisUntilFinished/1000+"秒");
					btn_code.setClickable(false);
			}
			
			@Override
			public void onFinish()
			{
				btn_code.setText("发送验证码");
				btn_code.setClickable(true);
				
			}
		}.start();
		// The countdown is already running when this request is sent, so it keeps going whether
		// the send succeeds or fails.
		try 
		{
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("imsi",NorveNorActivity.IMEI);
			// The fixed code type "100" is encoded the same way as the bind values.
			params.addQueryStringParameter("codeType",Des3.encode("100"));
			XutilsGet.getResultJsonStr(BinddingBankActivity.this, Const.CODEBANK,params, new IOAuthCallBack()
			{
				
				@Override
				public void getIoReturnJson(String returnJsonStr)
				{
					if("".equals(returnJsonStr))
					{
						Toast.makeText(BinddingBankActivity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
						
					}
					else 
					{
						String issuss=JSON.parseObject(returnJsonStr).getString("code");
						if("200".equals(issuss))
						{
							Toast.makeText(BinddingBankActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(BinddingBankActivity.this, "发送失败，请重新发送！", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler = null;
		if (timer != null)
		{
			timer.cancel();
		}
	}
	
    /**
     * A touch that reaches the activity itself, such as a tap outside any input view, hides the
     * soft keyboard and then gets the default handling.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) 
    {
    	InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(),
    			InputMethodManager.HIDE_NOT_ALWAYS);
    	return super.onTouchEvent(event);
	}
}
