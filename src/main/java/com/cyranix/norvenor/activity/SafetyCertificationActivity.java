/*
 * Shows the security-verification status screen, reading the stored name and bank-card flag from
 * NorveNorActivity.userSharedPreference in onCreate before building the views. Each row shows
 * verified or unverified from those values, and only unverified rows stay enabled to open their
 * flow. The bank-card flow also requires a non-empty name first.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.BaseApplication;

//安全认证
public class SafetyCertificationActivity extends Activity {
	
    private ImageButton imgbtn_back;//返回
    private TextView tv_title,//标题
                     tv_SCname,//实名认证
                     tv_SCcard;//绑定银行卡
    private String userName;//姓名
    private int userBK;//是否绑定银行卡

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.safety_certification);	
		// Depends on userSharedPreference having been assigned earlier, for example by
		// RegisteredActivity after a successful sign-up; the empty default means not verified.
		userName=NorveNorActivity.userSharedPreference.getString("userName", "");//姓名
		// Any nonzero value counts as bound; RegisteredActivity only ever writes 1.
		userBK=NorveNorActivity.userSharedPreference.getInt("userBK", 0);//是否绑定银行卡
		initView();
	}
	//初始化
	private void initView() {
		imgbtn_back=(ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("安全认证");
		
		tv_SCname=(TextView) findViewById(R.id.safety_certification_name);
		tv_SCcard=(TextView) findViewById(R.id.safety_certification_card);
		// A verified row is disabled, so its click listener below does not fire.
		if("".equals(userName)){
			tv_SCname.setText("未认证");
			tv_SCname.setEnabled(true);
		}else{
			tv_SCname.setText("已认证");
			tv_SCname.setEnabled(false);
		}
		if(userBK==0){
			tv_SCcard.setText("未认证");
			tv_SCcard.setEnabled(true);
		}else{
			tv_SCcard.setText("已认证");
			tv_SCcard.setEnabled(false);
		}
		onClickListener();
	}
	//点击事件
	private void onClickListener() {
		//返回
		imgbtn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//实名认证
		tv_SCname.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SafetyCertificationActivity.this,IdentityAuthenticationActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//绑定银行卡
		tv_SCcard.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The card row can be enabled while the name row is still unverified, so the name
				// check here blocks card binding until real-name verification is done.
				if("".equals(userName)){//未实名认证
					Toast.makeText(SafetyCertificationActivity.this, "请先进行实名认证！", Toast.LENGTH_SHORT).show();
				}else{//已实名认证
					Intent intent=new Intent(SafetyCertificationActivity.this,BindingBankNoticeActivity.class);	
					startActivity(intent);	
					finish();
				}				
			}
		});
	}
}
