/*
 * Shows a static product introduction layout with a fixed title and a working back button; it
 * loads no data.
 */
package com.norvenor.activity;

import android.os.Bundle;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;

public class ProductIntroductionActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_pro_introduction);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initViewAfterOnCreate() {
		setTitleStr("产品介绍");
		getLeftTV().setOnClickListener(this);
	}
	@Override
	public void initDataAfterOnCreate() {
		
	}
}
