/*
 * Shows a title-less dialog-style screen, registers it in the application's activity list, and
 * closes when its one confirm button is tapped.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;

public class Investment_Details_Authentication_DialogActivity extends Activity{

	private Button btn_sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
		setContentView(R.layout.investment_details_authentication_dialog);
		((BaseApplication)getApplication()).addActivity(this);
		btn_sure = (Button)findViewById(R.id.investment_details_authentication_dialog_btn_sure);
		// Tapping the button only finishes this screen, returning to whatever activity launched
		// it.
		btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		 
	}

}
