/*
 * Hosts the two main tabs, home and mine, next to a side drawer, and handles back-press exit,
 * upgrade checks, push registration and entry to the gesture lock. Views are bound and the home
 * tab is shown in initViewAfterOnCreate; initDataAfterOnCreate reads the intent, starts push, may
 * open a lock screen and runs checkUpgrade. The activity listens on the event bus from
 * initViewAfterOnCreate until onDestroy, and onEvent switches tabs, closes the drawer or refreshes
 * the mine tab on login and logout. Tab state lives in homeFrag, mineFrag, lastFragment and
 * tv_last, which showFragment and refreshTextView keep in step.
 */
package com.norvenor.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CreateGesturePasswordActivity;
import com.norvenor.activity.MessageActivity;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.activity.UnlockGesturePasswordActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.ServiceDialog;
import com.norvenor.dialogs.UpgradeDialog;
import com.norvenor.main.home.HomePageFrag;
import com.norvenor.main.mine.MineFrag;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.Utils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.Subscribe;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, HomePageFrag.FragmentCallbackListener {

	private TextView tv_home;
	private TextView tv_mine;
	private TextView tv_menu_icon;
	private TextView tv_company_introduce;
	private TextView tv_last;
	private DrawerLayout mDrawerLayout;
	private HomePageFrag homeFrag;
	private MineFrag mineFrag;
	/**
	 * Starting at zero makes the first back press always fall outside the two-second window.
	 */
	private long exitTime = 0;
	private UpgradeDialog upgradeDialog;
	/**
	 * Stays false unless checkUpgrade finds the app below the configured force version.
	 */
	private boolean force_upgrade;
	private PushAgent mPushAgent;
	private TextView tv_norvenor_top_line;
	private TextView tv_message_center;
	private TextView tv_about_us;
	private TextView tv_service;
	private ServiceDialog serviceDialog;
	private TextView tv_menu_bg_icon;
	/**
	 * Read from the starting intent; when it is true and the user is logged in, a gesture-lock
	 * screen opens at startup.
	 */
	private boolean needShow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_main);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		mDrawerLayout = findById(R.id.drawer_layout);
		tv_home = findById(R.id.tv_home);
		tv_mine = findById(R.id.tv_mine);
		tv_menu_icon = findById(R.id.tv_menu_icon);
		tv_company_introduce = findById(R.id.tv_company_introduce);
		tv_norvenor_top_line = findById(R.id.tv_norvenor_top_line);
		tv_message_center = findById(R.id.tv_message_center);
		tv_about_us = findById(R.id.tv_about_us);
		tv_service = findById(R.id.tv_service);
		tv_menu_bg_icon = findById(R.id.tv_menu_bg_icon);

		tv_company_introduce.setOnClickListener(this);
		tv_norvenor_top_line.setOnClickListener(this);
		tv_message_center.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		tv_service.setOnClickListener(this);
		tv_home.setOnClickListener(this);
		tv_mine.setOnClickListener(this);

		// tv_last must be set before showFragment(0), because refreshTextView deselects it first
		// and would fail on null.
		tv_last = tv_home;
		// Paired with setMainLaunched(false) in onDestroy.
		global.setMainLaunched(true);	
		// Registering here starts onEvent deliveries; the matching unregister is in onDestroy.
		eventBus.register(this);
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		upgradeDialog = new UpgradeDialog(this);
		serviceDialog = new ServiceDialog(mContext);
		showFragment(0);
	}

	@TargetApi(14)
	@Override
	public void initDataAfterOnCreate() {
		// 沉浸式状态栏
		getWindow().getDecorView().setFitsSystemWindows(Utils.isMiUIVX() ? false : true);
		// Defaults to false when the extra is missing.
		needShow = this.intent.getBooleanExtra("needShow", false);		
		mPushAgent = PushAgent.getInstance(this);
		// mRegisterCallback is a field initialiser, so it already exists when this lifecycle code
		// runs.
		mPushAgent.enable(mRegisterCallback);
		if (global.isLogin()) {
			if(needShow){
				// With a saved pattern the unlock screen opens; without one, the create-pattern
				// screen opens with forLogin set.
				if(global.lockScreenUtils().savedPatternExists()){
					Utils.showLockScreen(mContext, new Intent(this, UnlockGesturePasswordActivity.class));
				}else{
					this.intent = new Intent(this, CreateGesturePasswordActivity.class);
					this.intent.putExtra("forLogin", true);
					Utils.toFadeIn(this, this.intent, false);
				}
			}
		}
		checkUpgrade();		
		tv_menu_icon.setLayoutParams(Utils.getParamL_WH(tv_menu_icon, screen_width, 0.25, 1.200));
		tv_menu_bg_icon.setLayoutParams(Utils.getParamR_WH(tv_menu_bg_icon, screen_width, 0.8, 0.8087318));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// By the time the window gains focus, the bottom bar has been laid out, so getHeight
			// gives its real size instead of 0; the value is stored under bottom_height.
			SharePreManager.setInt("bottom_height", ((View) findById(R.id.linear_bottom)).getHeight());
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is consumed here; every other event, including the key-up of
		// back, goes to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				// While viewIsRefreshing reports true, back is swallowed with no toast and no
				// exit.
				if (!viewIsRefreshing()) {
					// Exit needs two presses within 2000 ms: a press at t shows the toast and
					// stores t, a press at t+1500 finishes, and a press at t+2500 shows the toast
					// again and restarts the window.
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(MainActivity.this, R.string.exit_app, Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						finish();
					}
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_home:
				showFragment(0);
				break;
	
			case R.id.tv_mine:
				showFragment(1);
				break;
	
			case R.id.tv_company_introduce:
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("url", "http://wap.company.example/comp_ introduction.html");
				intent.putExtra("title", "公司介绍");
				Utils.toLeftAnim(mContext, intent, false);
				break;
	
			case R.id.tv_norvenor_top_line:
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("url", "http://wap.company.example/topline.html");
				intent.putExtra("title", "星辰头条");
				Utils.toLeftAnim(mContext, intent, false);
				break;
	
			case R.id.tv_message_center:
				if (global.isLogin()) {
					Utils.toLeftAnim(mContext, new Intent(mContext, MessageActivity.class), false);	
				} else {
					toShow("请您先登录！");
					Utils.bottomToCurrent(mContext, new Intent(mContext, LoginActivity.class));
				}
				break;
	
			case R.id.tv_about_us:
				Utils.toLeftAnim(mContext, new Intent(mContext, AboutUsActivity.class), false);
				break;
	
			case R.id.tv_service:
				serviceDialog.showDialog();
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {	
		eventBus.unregister(this);
		global.setMainLaunched(false);
		super.onDestroy();
	}
	
	private void showFragment(int index) {
		FragmentTransaction trsaction = getSupportFragmentManager().beginTransaction();
		// The previous tab is hidden in the same transaction that shows the next one.
		if (null != lastFragment){
			trsaction.hide(lastFragment);
		}
		switch (index) {
		case 0:
			if (null != homeFrag && homeFrag.isVisible()) {
				// Returning before commit drops the transaction, so lastFragment is never hidden
				// and the visible tab stays shown.
				return;
			}
			// Each fragment is created and added only once; later switches just hide and show it.
			if (null == homeFrag) {
				homeFrag = new HomePageFrag();
				trsaction.add(R.id.frame_layout, homeFrag);
			}
			trsaction.show(homeFrag);
			lastFragment = homeFrag;
			refreshTextView(tv_home);
			break;

		case 1:
			if (null != mineFrag && mineFrag.isVisible()) {
				return;
			}
			if (null == mineFrag) {
				mineFrag = new MineFrag();
				trsaction.add(R.id.frame_layout,mineFrag);
			}
			trsaction.show(mineFrag);
			lastFragment = mineFrag;
			refreshTextView(tv_mine);
			break;

		default:
			break;
		}
		// commitAllowingStateLoss does not throw when the state has already been saved, for
		// example if a bus event arrives while the activity is in the background.
		trsaction.commitAllowingStateLoss();
	}

	/**
	 * Moves the selected state from the previous tab label to the given one.
	 */
	private void refreshTextView(TextView tv_current) {
		tv_last.setSelected(false);
		tv_current.setSelected(true);
		tv_last = tv_current;
	}
	
	@Subscribe
	public void onEvent(UpdateTypeModel typeModel) {
		// Event types with no case here, such as RECHARGE_SUCCESS, are ignored.
		switch (typeModel.updateType) {
		case USER_LOGIN:
			if(!global.lockScreenUtils().savedPatternExists()){
				this.intent = new Intent(this, CreateGesturePasswordActivity.class);
				this.intent.putExtra("forLogin", true);
				Utils.toFadeIn(this, this.intent, false);
			}
			// The Mine tab is made on its first opening, and then reads the login state itself.
			if (null != mineFrag) {
				mineFrag.refreshData(true);
			}
			break;

		case USER_LOGOUT:
			// The login flag is cleared here, so it is already cleared when refreshData(false)
			// runs.
			global.setLogin(false);
			if (null != mineFrag) {
				mineFrag.refreshData(false);
			}
			break;

		case COLLAPSE_MENU:
			mDrawerLayout.closeDrawer(Gravity.START);
			break;

		case CHANGE_HOME_TAB:
			showFragment(0);
			break;

		case CHANGE_MINE_TAB:
			showFragment(1);
			break;
		}
	}

	private void checkUpgrade() {
		// Forced upgrade applies only when a force version is configured. The versions are compared
		// part by part as numbers, for example "1.10" is above "1.9".
		if (!TextUtils.isEmpty(global.forceVersion())) {
			String currentVersion = Utils.getVersion(this);
			// 当前版本低于强制更新版本时强制升级
			if (Utils.compareVersion(currentVersion, global.forceVersion()) < 0) {
				force_upgrade = true;
			}
		}
		// This listener goes through the same static UmengUpdateAgent setter that the about screen
		// uses.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
				if (updateResponse != null) {
					// A version the user chose to ignore produces no dialog, even when
					// force_upgrade is true.
					if (UmengUpdateAgent.isIgnore(MainActivity.this, updateResponse)) {
						return;
					}
					switch (updateStatus) {
					case 0: // has update
						// 文件大小（单位是字节）
						String apk_info = getString(R.string.apk_info_args, updateResponse.version, Formatter.formatFileSize(MainActivity.this, Long.valueOf(updateResponse.target_size)));
						// force_upgrade is computed above before update() starts, so it is already
						// set when this callback runs.
						upgradeDialog.showDialog(apk_info, updateResponse.updateLog, force_upgrade, updateResponse);
						break;
					default:
						break;
					}
				}
			}
		});
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
	}

	@Override
	public void callback() {
		// Implements the HomePageFrag callback listener by opening the drawer from the start edge.
		mDrawerLayout.openDrawer(Gravity.START);
	}

	private IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			// Only a non-empty registration id is stored, so an empty one never overwrites a saved
			// device_token.
			if (!TextUtils.isEmpty(registrationId)) {
				SharePreManager.setString("device_token",registrationId);
			}
		}
	};
}
