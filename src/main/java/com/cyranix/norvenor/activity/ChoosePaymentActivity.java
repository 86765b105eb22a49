/*
 * Shows a screen titled for choosing a recharge method, with a quick-payment row and an
 * other-methods row; the back button closes it.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;

public class ChoosePaymentActivity extends Activity
{
	private ImageButton imgbtn_back;

	private TextView tv_title;
	
	/** 快捷支付*/
	private RelativeLayout relayout_queck;
	
	/** 其他付款方式*/
	private RelativeLayout relayout_other;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((BaseApplication)getApplication()).addActivity(this);
		setContentView(R.layout.choose_payment_way);
		initView();
	}
	/**
	 * Finds the title-bar views and both rows, then attaches the listeners, which needs the row
	 * fields to be set first.
	 */
	private void initView()
	{
		imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
	    imgbtn_back.setVisibility(View.VISIBLE);
	    tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	    tv_title.setText("请选择充值方式");
	    
	    relayout_queck=(RelativeLayout)findViewById(R.id.choose_payment_way_relayout_quick);
	    relayout_other=(RelativeLayout)findViewById(R.id.choose_payment_way_relayout_other);
	    onClickListener();
	}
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
		relayout_queck.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				

			}
		});
		relayout_other.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
