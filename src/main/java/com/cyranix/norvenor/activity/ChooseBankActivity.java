/*
 * Lets the user pick one of seven banks before binding a card. Every bank row shares this activity
 * as its click listener. The onClick switch maps each row to a bank code ("BOC", "ICBC", "CCB",
 * "ABC", "CEB", "CIB" or "SDB") and opens BinddingBankActivity with that code in the "bankCode"
 * extra. It then finishes itself, so pressing back from the binding screen skips the chooser.
 * These codes are the same ones BinddingBankActivity matches when it assigns icons and preselects
 * its spinner.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;

/**
 * 选择银行卡
 */
public class ChooseBankActivity extends Activity implements OnClickListener
{
	private ImageButton imgbtn_back;

	private TextView tv_title;
	
	/** 中国银行*/
	private LinearLayout linlayout_boc;
	
	/** 农业银行*/
	private LinearLayout linlayout_agbank;
	
	/** 工商银行*/
	private LinearLayout linlayout_icbc;
	
	/** 建设银行*/
	private LinearLayout linlayout_ccb;
	
	/** 光大银行*/
	private LinearLayout linlayout_ceb;
	
	/** 兴业银行*/
	private LinearLayout linlayout_cib;
	
	/** 深圳发展银行*/
	private LinearLayout linlayout_sdbc;
	
	/**
	 * Registers with BaseApplication before setting the layout, in the same order the other
	 * binding screens use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication)getApplication()).addActivity(this);
		setContentView(R.layout.choosebanks);
		initView();
	}

	private void initView()
	{
		 imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
	     imgbtn_back.setVisibility(View.VISIBLE);
	     imgbtn_back.setOnClickListener(this);
	     tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	     tv_title.setText("请选择银行卡");
	     
		linlayout_boc=(LinearLayout)findViewById(R.id.choosebanks_layout_boc);
		linlayout_agbank=(LinearLayout)findViewById(R.id.choosebanks_layout_agbank);
		linlayout_icbc=(LinearLayout)findViewById(R.id.choosebanks_layout_icbc);
		linlayout_ccb=(LinearLayout)findViewById(R.id.choosebanks_layout_ccb);
		linlayout_ceb=(LinearLayout)findViewById(R.id.choosebanks_layout_ceb);
		linlayout_cib=(LinearLayout)findViewById(R.id.choosebanks_layout_cib);
		linlayout_sdbc=(LinearLayout)findViewById(R.id.choosebanks_layout_sdbc);
		
		linlayout_boc.setOnClickListener(this);
		linlayout_agbank.setOnClickListener(this);
		linlayout_icbc.setOnClickListener(this);
		linlayout_ccb.setOnClickListener(this);
		linlayout_ceb.setOnClickListener(this);
		linlayout_cib.setOnClickListener(this);
		linlayout_sdbc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view ID because the back button and all seven bank rows use this one
		// listener.
		switch (v.getId()) 
		{
		// The back button closes the chooser without opening the binding screen.
		case R.id.titlebarlayout_imgbtn_back:
			finish();
			break;
		case R.id.choosebanks_layout_boc:
			Intent i_boc=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_boc.putExtra("bankCode", "BOC");
			startActivity(i_boc);
			// Finishing right after starting the binding screen removes the chooser from the back
			// stack; the same pattern repeats in every bank case below.
			finish();
			break;
		case R.id.choosebanks_layout_icbc:
			Intent i_icbc=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_icbc.putExtra("bankCode", "ICBC");
			startActivity(i_icbc);
			finish();
			break;
		case R.id.choosebanks_layout_ccb:
			Intent i_ccb=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_ccb.putExtra("bankCode", "CCB");
			startActivity(i_ccb);
			finish();
			break;
		case R.id.choosebanks_layout_agbank:
			Intent i_abc=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_abc.putExtra("bankCode", "ABC");
			startActivity(i_abc);
			finish();
			break;
		case R.id.choosebanks_layout_ceb:
			Intent i_ceb=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_ceb.putExtra("bankCode", "CEB");
			startActivity(i_ceb);
			finish();
			break;
		case R.id.choosebanks_layout_cib:
			Intent i_cib=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_cib.putExtra("bankCode", "CIB");
			startActivity(i_cib);
			finish();
			break;
		// Last case in the switch, so it needs no break; any other view ID falls through and does
		// nothing.
		case R.id.choosebanks_layout_sdbc:
			Intent i_sdb=new Intent(ChooseBankActivity.this,BinddingBankActivity.class);
			i_sdb.putExtra("bankCode", "SDB");
			startActivity(i_sdb);
			finish();
		}
	}

}
