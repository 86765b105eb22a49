/*
 * Shows the user's card coupons in three tabs: unused, used and expired. All three tabs share one
 * fragment container. onCreate sets up the layout and the fragment manager, then calls initView,
 * which wires the three tab labels and the back button to onClick and opens tab 0. Every tab
 * switch goes through setChoiceIten. In one transaction it resets all labels to black and hides
 * every fragment created so far. It then turns the chosen label red and either adds that tab's
 * fragment on first use or shows the existing one, so each tab keeps a single fragment instance
 * for the activity's life.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.fragment.MyCardExpired;
import com.cyranix.norvenor.fragment.MyCardUnused;
import com.cyranix.norvenor.fragment.MyCardUsed;

/**
* 我的卡券
 */
@SuppressLint("NewApi")
public class MyCardsActvity extends Activity implements OnClickListener{
	private ImageButton imgbtn_back;
	private TextView tv_title,tv_unused,tv_used,tv_expired;
	/**
	 * Each of these three fragments stays null until its tab is first chosen; after that the same
	 * instance is hidden and shown again rather than re-added.
	 */
	private MyCardUnused fg_unused;//未使用的卡券
	private MyCardUsed fg_used;//已使用的卡券
	private MyCardExpired fg_expired;//已过期的卡券
	private FragmentManager fgmanaget;
	private FragmentTransaction fgtramsation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.mycards);
        // Must be set before initView, because initView ends by calling setChoiceIten, which
        // begins a transaction on this manager.
        fgmanaget=getFragmentManager();
		initView();
	}

	/*
	 * 初始化控件
	 */
	private void initView(){
		imgbtn_back=(ImageButton)findViewById(R.id.titlebarlayout_imgbtn_back);
		imgbtn_back.setVisibility(View.VISIBLE);
		
		tv_title=(TextView)findViewById(R.id.titlebarlayout_tv_theme);
		tv_title.setText("我的卡券");

        tv_used=(TextView) findViewById(R.id.mycards_tv_used);
        tv_unused=(TextView) findViewById(R.id.mycards_tv_unused);
        tv_expired=(TextView) findViewById(R.id.mycards_tv_expired);

        //设置文字
		tv_unused.setText("未使用");
		tv_used.setText("已使用");
		tv_expired.setText("已过期");

        imgbtn_back.setOnClickListener(this);
        tv_unused.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_expired.setOnClickListener(this);

        // Tab 0 (unused) is the one shown when the screen opens.
        setChoiceIten(0);
	}

    /*
     * 设置要显示的界面
     */
    private void setChoiceIten(int ix){
        fgtramsation=fgmanaget.beginTransaction();
        // Resetting all labels and hiding every existing fragment first means only the chosen tab
        // ends up red and visible; without the hide, previously shown fragments would stay stacked
        // in the container.
        clearChoice();
        hindFragments(fgtramsation);
        // Only 0, 1 and 2 are handled; any other index would commit a transaction that only hides,
        // leaving every label black and the container empty.
        switch (ix) {
            case 0:
                tv_unused.setTextColor(getResources().getColor(R.color.showred));
                // Example: choosing used, then unused. The second call hides fg_used and, since
                // fg_unused already exists, shows it instead of adding a second copy.
                if(fg_unused==null){
                    fg_unused=new MyCardUnused();
                    fgtramsation.add(R.id.mycard_frlayout_activity, fg_unused);
                }else{
                    fgtramsation.show(fg_unused);
                }
                break;
            case 1:
                tv_used.setTextColor(getResources().getColor(R.color.showred));
                if(fg_used==null){
                    fg_used=new MyCardUsed();
                    fgtramsation.add(R.id.mycard_frlayout_activity, fg_used);
                }else{
                    fgtramsation.show(fg_used);
                }
                break;
            case 2:
                tv_expired.setTextColor(getResources().getColor(R.color.showred));
                if(fg_expired==null){
                    fg_expired=new MyCardExpired();
                    fgtramsation.add(R.id.mycard_frlayout_activity, fg_expired);
                }else{
                    fgtramsation.show(fg_expired);
                }
                break;
        }
        // The hides and the single add or show are committed together, so the switch applies as
        // one change.
        fgtramsation.commit();
    }

    private void hindFragments(FragmentTransaction fgtramsation){
        if(fg_unused!=null){
            fgtramsation.hide(fg_unused);
        }
        if(fg_used!=null){
            fgtramsation.hide(fg_used);
        }
        if(fg_expired!=null){
            fgtramsation.hide(fg_expired);
        }
    }

    private void clearChoice(){
        tv_unused.setTextColor(Color.BLACK);
        tv_used.setTextColor(Color.BLACK);
        tv_expired.setTextColor(Color.BLACK);
    }

	@Override
	public void onClick(View v) {
		// Each label's id maps to the tab index that setChoiceIten expects; the back button closes
		// the screen.
		switch (v.getId()) {
            case R.id.mycards_tv_unused:
                setChoiceIten(0);
                break;
            case R.id.mycards_tv_used:
                setChoiceIten(1);
                break;
            case R.id.mycards_tv_expired:
                setChoiceIten(2);
                break;
            case R.id.titlebarlayout_imgbtn_back:
                finish();
                break;
		}
	}

}
