/*
 * Holds process-wide shared state in one lazily created instance, built from the Context of the
 * first getInstance call. It owns an HTTP client with a persistent cookie store, a reusable toast
 * and a lock-pattern helper. It also keeps one activity stack for each listed operation type, so a
 * flow's screens can be closed together. Login, registration, sign-in flags, credentials and the
 * forced-upgrade version are read lazily from SharePreManager and cached, and each setter writes
 * the preference before the cache. The remaining fields are plain values kept only in memory.
 */
package com.norvenor.readwrite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.norvenor.enums.OperationType;
import com.norvenor.mode.BankModel;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.mode.TextValueObj;
import com.norvenor.thirdparty.lockpattern.LockPatternUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Global {
	private static Global instance = null;
	/**
	 * Monitor used by getInstance so that only one thread builds the instance.
	 */
	private static Object LOCK = new Object();
	private AsyncHttpClient client;
	private PersistentCookieStore persistentCookieStore;
	private Context mContext;
	private Toast toast;
	private String login_name;
	private String login_pass;
	private String forceVersion;
	private Map<String, Stack<Activity>> maps;

	private boolean runBackground5m;
	private LockPatternUtils mLockPatternUtils;// 图案锁屏界面
	private List<BankModel> bankList = new ArrayList<BankModel>();
	private boolean mainLaunched;// 首页是否启动
	private List<TextValueObj> list = new ArrayList<TextValueObj>();
	private boolean lockScreenHasShow = false; // 判断锁屏是否已启动
	private double rechargeAmount;
	private IWXAPI iwxapi;
	private InvestSuccessModel successModel;
	private Boolean isLogin;
	private Boolean signed;
	private Boolean isRegist;

	@SuppressLint("ShowToast")
	private Global(Context mContext) {
		this.mContext = mContext;
		client = new AsyncHttpClient();
		// Timeout in milliseconds for requests made through this client.
		client.setTimeout(10000);
		persistentCookieStore = new PersistentCookieStore(mContext);
		// Every request on this client uses the persistent store, so saved cookies carry across
		// app restarts.
		client.setCookieStore(persistentCookieStore);

		// Keyed by OperationType text. Only the eight types put here have a stack; any other type
		// makes maps.get return null, and addStack, removeStack and clearStatcks then throw a
		// NullPointerException.
		maps = new HashMap<>();
		maps.put(OperationType.BIND_CARD.getText(), new Stack<Activity>());
		maps.put(OperationType.RECHARGE.getText(), new Stack<Activity>());
		maps.put(OperationType.DRAW_MONEY.getText(), new Stack<Activity>());
		maps.put(OperationType.INVESTMENT.getText(), new Stack<Activity>());
		maps.put(OperationType.REGIST.getText(), new Stack<Activity>());
		maps.put(OperationType.CURRENT_INVEST.getText(),
				new Stack<Activity>());
		maps.put(OperationType.GUIDE_PAGE.getText(), new Stack<Activity>());
		maps.put(OperationType.RECORD_DETAIL.getText(),
				new Stack<Activity>());

		// One Toast with the network-unavailable message, built once and handed out by getToast
		// for reuse.
		toast = Toast.makeText(mContext, R.string.net_work_disable, Toast.LENGTH_SHORT);
		mLockPatternUtils = new LockPatternUtils(mContext);
	}

	public static Global getInstance(Context mContext) {
		// Double-checked creation: the unsynchronized check skips the lock once the instance
		// exists.
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new Global(mContext);
				}
			}
		}
		return instance;
	}

	public AsyncHttpClient getClient() {
		return client;
	}

	public PersistentCookieStore getPersistentCookieStore() {
		return persistentCookieStore;
	}

	public Toast getToast() {
		return toast;
	}

	/* 以下代码为存储共享数据 */

	public boolean isLogin() {
		// A null Boolean means not yet loaded; the first call reads the preference, and later
		// calls return the cached value.
		if (isLogin == null) {
			isLogin = SharePreManager.getBoolean("user_is_login", false);
		}
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		// The preference is written before the cache, so the stored and cached values match after
		// the call.
		SharePreManager.setBoolean("user_is_login", isLogin);
		this.isLogin = isLogin;
	}

	public boolean isRegist() {
		if (isRegist == null) {
			isRegist = SharePreManager.getBoolean("user_regist", false);
		}
		return isRegist;
	}

	public void setRegist(boolean isRegist) {
		SharePreManager.setBoolean("user_regist", isRegist);
		this.isRegist = isRegist;
	}
	
	
	public boolean isSigned() {
		if(signed==null){
			// Defaults to true when nothing is stored, unlike the login and registration flags,
			// which default to false.
			signed=SharePreManager.getBoolean("has_sign", true);
		}
		return signed;
	}

	public void setSigned(Boolean signed) {
		SharePreManager.setBoolean("has_sign", signed);
		this.signed = signed;
	}

	public void setLoginPass(String user_pass) {
		SharePreManager.setString("login_pass", user_pass);
		login_pass = user_pass;
	}

	public String loginPass() {
		// An empty cached value counts as not loaded, so an empty stored password is read again
		// from preferences on every call.
		if (TextUtils.isEmpty(login_pass)) {
			login_pass = SharePreManager.getString("login_pass", "");
		}
		return login_pass;
	}

	public void setLoginName(String user_name) {
		SharePreManager.setString("login_name", user_name);
		login_name = user_name;
	}
	
	public String loginName() {
		if (TextUtils.isEmpty(login_name)) {
			login_name = SharePreManager.getString("login_name", "");
		}
		return login_name;
	}
	
	public String forceVersion() {
		if (TextUtils.isEmpty(forceVersion)) {
			// Defaults to "0" when no upgrade version has been stored.
			forceVersion = SharePreManager.getString("force_upgrade_version", "0");
		}
		return forceVersion;
	}

	public void setforceVersion(String forceVersion) {
		SharePreManager.setString("force_upgrade_version", forceVersion);
		this.forceVersion = forceVersion;
	}

	/* 以下是管理页面管理代码 */

	public void addStack(OperationType type, Activity activity) {
		// Pushes the activity onto the stack for its operation type; clearStatcks later finishes
		// it.
		maps.get(type.getText()).push(activity);
	}

	public void removeStack(OperationType type, Activity activity) {
		// Removes by equality and does nothing if the activity is not in the stack.
		maps.get(type.getText()).remove(activity);
	}

	public void clearStatcks(OperationType type) {
		Stack<Activity> stacks = maps.get(type.getText());
		// Pops and finishes each activity, last added first, until the stack is empty.
		while (!stacks.isEmpty()) {
			stacks.pop().finish();
		}
	}

	/* 以下是锁屏功能代码 */

	public LockPatternUtils lockScreenUtils() {
		return mLockPatternUtils;
	}

	public boolean isRunBackground5m() {
		return runBackground5m;
	}

	public void setRunBackground5m(boolean runBackground5m) {
		this.runBackground5m = runBackground5m;
	}

	public List<BankModel> getBankList() {
		// Returns the held list itself, so callers' changes affect the shared list; setBankList
		// swaps in a new reference.
		return bankList;
	}

	public void setBankList(List<BankModel> bankList) {
		this.bankList = bankList;
	}

	public boolean isMainLaunched() {
		return mainLaunched;
	}

	public void setMainLaunched(boolean mainLaunched) {
		this.mainLaunched = mainLaunched;
	}

	public List<TextValueObj> getList() {
		return list;
	}

	public void setList(List<TextValueObj> list) {
		this.list = list;
	}

	public boolean isLockScreenHasShow() {
		return lockScreenHasShow;
	}

	public void setLockScreenHasShow(boolean lockScreenHasShow) {
		this.lockScreenHasShow = lockScreenHasShow;
	}

	public double getRechargeAmount() {
		return rechargeAmount;
	}

	public void setRechargeAmount(double rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	public IWXAPI getIwxapi() {
		return iwxapi;
	}

	public void setIwxapi(IWXAPI iwxapi) {
		this.iwxapi = iwxapi;
	}

	public InvestSuccessModel getSuccessModel() {
		return successModel;
	}

	public void setSuccessModel(InvestSuccessModel successModel) {
		this.successModel = successModel;
	}
}
