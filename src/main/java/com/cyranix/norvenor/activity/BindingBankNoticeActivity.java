/*
 * Shows a notice screen titled for bank-card binding. Its button opens ChooseBankActivity, and the
 * back button closes the notice. The notice stays on the back stack beneath the chooser.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;

public class BindingBankNoticeActivity extends Activity
{
	private ImageButton imgbtn_back;
	
	private TextView tv_title;
	
	private Button btn_binding;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication)getApplication()).addActivity(this);
		setContentView(R.layout.bindingbanknotice);
		
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
	    tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	    tv_title.setText("绑定银行卡");
	    
	    btn_binding=(Button)findViewById(R.id.bindingbanknotice_btn);
		imgbtn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		btn_binding.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(BindingBankNoticeActivity.this,ChooseBankActivity.class);
				startActivity(intent);
			}
		});
	}

}
