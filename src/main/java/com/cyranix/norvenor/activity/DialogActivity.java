/*
 * Shows the MB investment plan agreement. onCreate binds the title bar and WebView, then requests
 * the agreement data. When the data arrives, it builds an ordered list of values that HtmlParser
 * combines with an XHTML template into the WebView. setupWebView has to run first, because both
 * the success callback and the back-button listener use the views it assigns.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.bean.Agreement;
import com.cyranix.norvenor.bean.AppBean;
import com.cyranix.norvenor.utils.HtmlParser;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;

import java.util.ArrayList;

/**
 * MB投资计划协议
 */
public class DialogActivity extends Activity {
    private WebView webView;
    private ImageButton imgbtn_back;
    private TextView tv_title;
    /**
     * Holds values in the fixed order the template receives them: a literal, user number, name, ID
     * card and phone, then the year, month and day split from the time field.
     */
    private ArrayList<String> agreementList = new ArrayList<String>();

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	((BaseApplication) getApplication()).addActivity(this);
	setContentView(R.layout.activity_dialog);
	setupWebView();
	XutilsTool.getInstance().getData(1,
		Urls.SUREBUY_INVESTMENT_PLAN, new TypeReference<AppBean<Agreement>>() {
		}, new XutilsTool.HttpObjCallBack<Agreement>() {

		    @Override
		    public void onSuccess(Agreement obj) {
			agreementList.add("2015XXXX");
			agreementList.add(obj.getUserNamber());
			agreementList.add(obj.getName());
			agreementList.add(obj.getIdCard());
			agreementList.add(obj.getPhone());
			// Turns a time such as "A年B月C日" into "A,B,C" and splits it into three parts; the next
			// three lines read all three parts.
			String[] strs = obj.getTime().replace("年", ",").replace("月", ",").replace("日", "").split(",");
			agreementList.add(strs[0]);
			agreementList.add(strs[1]);
			agreementList.add(strs[2]);
			// The template location can be replaced through the norvenor.agreement system
			// property; otherwise the default shown here is used.
			HtmlParser parser = new HtmlParser(webView,
				System.getProperty("norvenor.agreement", "http://www.template-host.example/xhtml_template/mbplan_template.xhtml"),
	    		DialogActivity.this,agreementList);
	    		parser.execute();
		    }
		    

		});
	
	
	
	imgbtn_back.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});
    }

    @Override
    protected void onResume() {
	super.onResume();

    }

    // 实例化控件
    private void setupWebView() {
	imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
	imgbtn_back.setVisibility(View.VISIBLE);
	tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
	tv_title.setText("MB投资计划协议");
	webView = (WebView) findViewById(R.id.webview);
	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
