/*
 * Static helpers used across screens, plus a little static state: the id and time of the last
 * accepted click, and a lazily built image option set. Layout helpers scale proportions by the
 * screen width sw. They reuse the view's existing layout params and build new ones of the parent's
 * type only when none are set. None of them sets the params on the view, so the caller applies the
 * returned object. Navigation helpers start the activity first and then pick the transition, which
 * takes effect only when the context is an Activity.
 */
package com.norvenor.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.loopj.android.http.RequestParams;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.mode.InvestItemModel;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.mode.TextValueObj;
import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类：布局参数、页面跳转动画、状态栏、网络、请求参数、日期金额格式、文字样式、行视图等
 */
public class Utils {
	/**
	 * Selects which LayoutParams subclass params() builds when the view has none; any kind other
	 * than KIND_L and KIND_R gets FrameLayout params.
	 */
	private static final int KIND_L = 0;// 父布局为LinearLayout
	private static final int KIND_R = 1;// 父布局为RelativeLayout
	private static final int KIND_F = 2;// 父布局为FrameLayout

	private static final long FAST_CLICK_TIME = 500;// 两次点击的最短间隔
	/**
	 * Shared by every caller of isFastClick, so a click on one view replaces the remembered click
	 * for all the others.
	 */
	private static long lastClickTime;
	private static int lastClickId = View.NO_ID;

	/**
	 * Built on the first getBigImgOption call; the same instance is returned afterwards.
	 */
	private static DisplayImageOptions bigImgOption;

	/*******************************************************************************************************************/
	/* 布局参数：sw为屏幕宽度，w/h/l/t/b为相对屏幕宽度的比例；WH中的H为相对宽度的比例 */

	/**
	 * 取View当前的布局参数；还没有布局参数时按父布局类型新建一个
	 */
	private static ViewGroup.LayoutParams params(View view, int kind) {
		// Existing params are edited in place, so the changes land on the object the view already
		// holds.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// New params start as wrap_content both ways, so a helper that sets only the width or
			// only the height leaves the other dimension wrapping.
			int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (kind == KIND_L) {
				params = new LinearLayout.LayoutParams(wrap, wrap);
			} else if (kind == KIND_R) {
				params = new RelativeLayout.LayoutParams(wrap, wrap);
			} else {
				params = new FrameLayout.LayoutParams(wrap, wrap);
			}
		}
		return params;
	}

	/**
	 * 设置外边距（px），值为null的边不变
	 */
	private static void margins(ViewGroup.LayoutParams params, Integer left, Integer top, Integer bottom) {
		// Plain LayoutParams have no margins, so margin values are skipped for them; the three
		// kinds built above are all MarginLayoutParams.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			if (left != null) {
				margin.leftMargin = left;
			}
			if (top != null) {
				margin.topMargin = top;
			}
			if (bottom != null) {
				margin.bottomMargin = bottom;
			}
		}
	}

	private static ViewGroup.LayoutParams paramH(View view, int kind, int sw, double h) {
		ViewGroup.LayoutParams params = params(view, kind);
		// The cast truncates toward zero; for example, sw 1080 and h 0.25 give a height of 270px.
		params.height = (int) (sw * h);
		return params;
	}

	private static ViewGroup.LayoutParams paramW(View view, int kind, int sw, double w) {
		ViewGroup.LayoutParams params = params(view, kind);
		params.width = (int) (sw * w);
		return params;
	}

	private static ViewGroup.LayoutParams paramWH(View view, int kind, int sw, double w, double h) {
		ViewGroup.LayoutParams params = params(view, kind);
		params.width = (int) (sw * w);
		// The height is taken from the already truncated width, not from sw, so h acts as an
		// aspect ratio. For example, sw 1080, w 0.5 and h 0.5 give width 540 and height 270.
		params.height = (int) (params.width * h);
		return params;
	}

	/** LinearLayout中：高 = sw*h */
	public static ViewGroup.LayoutParams getParamL_H(View view, int sw, double h) {
		return paramH(view, KIND_L, sw, h);
	}

	/** LinearLayout中：宽 = sw*w */
	public static ViewGroup.LayoutParams getParamL_W(View view, int sw, double w) {
		return paramW(view, KIND_L, sw, w);
	}

	/** LinearLayout中：宽 = sw*w，高 = 宽*h */
	public static ViewGroup.LayoutParams getParamL_WH(View view, int sw, double w, double h) {
		return paramWH(view, KIND_L, sw, w, h);
	}

	/** LinearLayout中：宽 = sw*w，高 = 宽*h，上边距 = sw*t */
	public static ViewGroup.LayoutParams getParamL_WHT(View view, int sw, double w, double h, double t) {
		ViewGroup.LayoutParams params = paramWH(view, KIND_L, sw, w, h);
		margins(params, null, (int) (sw * t), null);
		return params;
	}

	/** LinearLayout中：左边距与宽度（px） */
	public static ViewGroup.LayoutParams getParamLLeftWidth(View view, int left, int width) {
		ViewGroup.LayoutParams params = params(view, KIND_L);
		params.width = width;
		margins(params, left, null, null);
		return params;
	}

	/** RelativeLayout中：高 = sw*h */
	public static ViewGroup.LayoutParams getParamR_H(View view, int sw, double h) {
		return paramH(view, KIND_R, sw, h);
	}

	/** RelativeLayout中：宽 = sw*w */
	public static ViewGroup.LayoutParams getParamR_W(View view, int sw, double w) {
		return paramW(view, KIND_R, sw, w);
	}

	/** RelativeLayout中：上边距 = sw*t */
	public static ViewGroup.LayoutParams getParamR_T(View view, int sw, double t) {
		ViewGroup.LayoutParams params = params(view, KIND_R);
		margins(params, null, (int) (sw * t), null);
		return params;
	}

	/** RelativeLayout中：高 = sw*h，上边距 = sw*t */
	public static ViewGroup.LayoutParams getParamR_HT(View view, int sw, double h, double t) {
		ViewGroup.LayoutParams params = paramH(view, KIND_R, sw, h);
		margins(params, null, (int) (sw * t), null);
		return params;
	}

	/** RelativeLayout中：宽 = sw*w，高 = 宽*h */
	public static ViewGroup.LayoutParams getParamR_WH(View view, int sw, double w, double h) {
		return paramWH(view, KIND_R, sw, w, h);
	}

	/** RelativeLayout中：宽 = sw*w，高 = 宽*h，左、下、上边距 = sw*l、sw*b、sw*t */
	public static ViewGroup.LayoutParams getParamR_WHLBT(View view, int sw, double w, double h, double l, double b, double t) {
		ViewGroup.LayoutParams params = paramWH(view, KIND_R, sw, w, h);
		// margins takes left, top, bottom in that order, while this method's parameters come as l,
		// b, t.
		margins(params, (int) (sw * l), (int) (sw * t), (int) (sw * b));
		return params;
	}

	/** FrameLayout中：宽 = sw*w */
	public static ViewGroup.LayoutParams getParamF(View view, int sw, double w) {
		return paramW(view, KIND_F, sw, w);
	}

	/** FrameLayout中：宽 = sw*w，高 = 宽*h */
	public static ViewGroup.LayoutParams getParamF_WH(View view, int sw, double w, double h) {
		return paramWH(view, KIND_F, sw, w, h);
	}

	/** FrameLayout中：左边距 = sw*l，下边距 = sw*b */
	public static ViewGroup.LayoutParams getParamF_LB(View view, int sw, double l, double b) {
		ViewGroup.LayoutParams params = params(view, KIND_F);
		margins(params, (int) (sw * l), null, (int) (sw * b));
		return params;
	}

	/** FrameLayout中：左、上边距（px） */
	public static ViewGroup.LayoutParams getParamF_LT(View view, int left, int top) {
		ViewGroup.LayoutParams params = params(view, KIND_F);
		margins(params, left, top, null);
		return params;
	}

	/*******************************************************************************************************************/
	/* 页面跳转 */

	private static void start(Context mContext, Intent intent) {
		// Starting an activity from a context that is not an Activity requires a new task, so the
		// flag is added only in that case.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	private static void finish(Context mContext, boolean finish, int enterAnim, int exitAnim) {
		// Finishing and overriding the transition both need an Activity; for any other context
		// only the start happens and no animation is chosen.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (finish) {
				activity.finish();
			}
			// Called after startActivity or finish so that it applies to the transition those
			// calls have just begun.
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	/**
	 * 打开新页面：新页面从右侧进入，当前页面向左退出
	 */
	public static void toLeftAnim(Context mContext, Intent intent, boolean finish) {
		start(mContext, intent);
		finish(mContext, finish, R.anim.right_to_current, R.anim.current_to_left);
	}

	/**
	 * 打开新页面等待结果，动画同{@link #toLeftAnim(Context, Intent, boolean)}
	 */
	public static void toLeftAnimForResult(Context mContext, Intent intent, int requestCode) {
		// The cast is unconditional, so the context must be an Activity.
		Activity activity = (Activity) mContext;
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.right_to_current, R.anim.current_to_left);
	}

	/**
	 * 关闭当前页面：当前页面向右退出
	 */
	public static void toRightAnim(Context mContext) {
		finish(mContext, true, R.anim.left_to_current, R.anim.current_to_right);
	}

	/**
	 * 打开页面：新页面从左侧进入，当前页面向右退出
	 */
	public static void toRightAnim(Context mContext, Intent intent, boolean finish) {
		start(mContext, intent);
		finish(mContext, finish, R.anim.left_to_current, R.anim.current_to_right);
	}

	/**
	 * 带结果(RESULT_OK)关闭当前页面，向右退出
	 */
	public static void toRightForResult(Context mContext, Intent data) {
		Activity activity = (Activity) mContext;
		activity.setResult(Activity.RESULT_OK, data);
		finish(mContext, true, R.anim.left_to_current, R.anim.current_to_right);
	}

	/**
	 * 打开页面：淡入
	 */
	public static void toFadeIn(Context mContext, Intent intent, boolean finish) {
		start(mContext, intent);
		finish(mContext, finish, R.anim.fade_in, R.anim.hold);
	}

	/**
	 * 关闭当前页面：淡出
	 */
	public static void toFadeOut(Context mContext) {
		finish(mContext, true, R.anim.hold, R.anim.fade_out);
	}

	/**
	 * 打开页面：新页面从底部升起（登录），关闭时用current_to_out_side落下
	 */
	public static void bottomToCurrent(Context mContext, Intent intent) {
		start(mContext, intent);
		// finish is false, so the current page stays in the back stack under the page sliding up.
		finish(mContext, false, R.anim.bottom_to_current, R.anim.hold);
	}

	/**
	 * 显示手势解锁页面：已登录、已设置手势密码且解锁页面未在显示时才打开
	 */
	public static void showLockScreen(Context mContext, Intent intent) {
		Global global = Global.getInstance(mContext);
		if (global.isLockScreenHasShow() || !global.isLogin() || !global.lockScreenUtils().savedPatternExists()) {
			return;
		}
		// Marked before opening, so a second call while the lock page is showing returns early
		// instead of opening another one; this method never clears the flag.
		global.setLockScreenHasShow(true);
		toFadeIn(mContext, intent, false);
	}

	/*******************************************************************************************************************/
	/* 状态栏与系统 */

	/**
	 * 沉浸式状态栏：transparent为true时状态栏透明、内容延伸到状态栏下；否则状态栏用主题色。
	 * statusView不为空时，把它设为状态栏高度的主题色占位条
	 */
	public static void statusBarColor(Activity activity, View statusView, boolean transparent) {
		// Translucent and coloured status bars need KitKat or later, so on older versions both the
		// window and statusView are left untouched.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window window = activity.getWindow();
		int color = activity.getResources().getColor(R.color.theme_normal);
		if (transparent) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
		if (statusView != null) {
			ViewGroup.LayoutParams params = statusView.getLayoutParams();
			// A view without layout params keeps its height; only the colour and visibility are
			// applied to it.
			if (params != null) {
				params.height = getStatusBarHeight(activity);
				statusView.setLayoutParams(params);
			}
			statusView.setBackgroundColor(transparent ? Color.TRANSPARENT : color);
			statusView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否MIUI V6及以上
	 */
	public static boolean isMiUIVX() {
		try {
			// android.os.SystemProperties is not public API, so it is reached by reflection. Any
			// failure lands in the catch and gives false, and a missing property reads as the
			// empty default.
			Class<?> properties = Class.forName("android.os.SystemProperties");
			Method get = properties.getMethod("get", String.class, String.class);
			String name = (String) get.invoke(null, "ro.miui.ui.version.name", "");
			// Only names like V6 or V10 count: V8 parses to 8 and passes, while V5 or an empty
			// name gives false.
			if (name != null && name.matches("V\\d+")) {
				return Integer.parseInt(name.substring(1)) >= 6;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 状态栏高度（px）
	 */
	public static int getStatusBarHeight(Context mContext) {
		// getIdentifier returns 0 when the platform has no such dimen, and the method then reports
		// a height of 0.
		int resId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			return mContext.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean netWorkAvaliable(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service, no active network, or a network that is not yet connected all
		// count as unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 版本名称（versionName）
	 */
	public static String getVersion(Context mContext) {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed lookup yields an empty string, which compareVersion treats as all-zero
			// parts.
			return "";
		}
	}

	/**
	 * 比较版本名称：逐段按数字比较（"1.10" 高于 "1.9"），缺少的段为 0
	 */
	public static int compareVersion(String version, String other) {
		String[] parts = version.split("\\.");
		String[] others = other.split("\\.");
		for (int i = 0; i < Math.max(parts.length, others.length); i++) {
			// Parts are compared as numbers, so 1.10 against 1.9 gives 10 - 9 = 1, and 1.2 against
			// 1.2.0 gives 0; only the sign of the result is meaningful.
			int diff = versionPart(parts, i) - versionPart(others, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// Keeps the leading digits of a part and drops everything from the first non-digit on, so
		// 3-beta becomes 3 and rc1 becomes 0; parts past the end of the array count as 0.
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hidenSoftInput(Context mContext, View... views) {
		InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Null entries are skipped, so callers can pass views that may be absent.
		for (View view : views) {
			if (view != null) {
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 同一个View在短时间内再次点击时返回true，调用方忽略这次点击
	 */
	public static boolean isFastClick(View view) {
		long time = System.currentTimeMillis();
		int id = view == null ? View.NO_ID : view.getId();
		// Only a repeat on the same id within the window is filtered. A negative time difference,
		// from a clock set backwards, counts as a normal click. A view with no id shares NO_ID
		// with a null view.
		if (id == lastClickId && time - lastClickTime >= 0 && time - lastClickTime < FAST_CLICK_TIME) {
			return true;
		}
		// A filtered click does not move the stored time, so the window runs from the last
		// accepted click. For example, with clicks on one view at 1000, 1300 and 1600 ms: 1300 is
		// filtered, but 1600 is 600 ms after 1000 and is accepted.
		lastClickId = id;
		lastClickTime = time;
		return false;
	}

	/*******************************************************************************************************************/
	/* 请求与解析 */

	/**
	 * 把请求参数逐个转为字符串放入RequestParams（值为null的不发送）
	 */
	public static RequestParams addRequestParams(HashMap<String, Object> params, Context mContext) {
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Null values are left out instead of being sent as the text null; every other
				// value is sent in its String.valueOf form.
				if (entry.getValue() != null) {
					requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		return requestParams;
	}

	/**
	 * 遍历JSON数组，逐个交给jsonInterface解析；数组为null时什么也不做
	 */
	public static void JSonArray(JSONArray jsonArray, JsonInterface jsonInterface) {
		if (jsonArray == null) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject gives null for an entry that is not an object, so the callback can
			// receive a null item; the index tells it which position the item came from.
			jsonInterface.parse(jsonArray.optJSONObject(i), i);
		}
	}

	/**
	 * 下拉刷新控件的统一设置：loadMore为true时可上拉加载更多
	 */
	public static void initListView(PullToRefreshBase<?> refreshView, int sw, Context mContext, boolean loadMore) {
		// BOTH allows pull-down refresh and pull-up loading; PULL_FROM_START allows only the pull
		// from the top.
		refreshView.setMode(loadMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 保存个人信息，其他页面从SharePreManager读取（金额存为数字字符串）
	 */
	public static void saveUserInfo(PersonalInfo personalInfo, Global global) {
		SharePreManager.setString("user_phone", personalInfo.mobile);
		SharePreManager.setString("user_name", personalInfo.fullName);
		SharePreManager.setString("id_num", personalInfo.idCardComplete);
		SharePreManager.setBoolean("has_identification", personalInfo.hasAuth);
		SharePreManager.setBoolean("has_bind_card", personalInfo.hasBindCard);
		// Amounts are stored through String.valueOf, so readers have to parse them back from
		// strings.
		SharePreManager.setString("available_amount", String.valueOf(personalInfo.availableAmount));
		SharePreManager.setString("accumulate_earnings", String.valueOf(personalInfo.totalInterest));
		SharePreManager.setString("experience_amount", String.valueOf(personalInfo.experienceAmount));
		SharePreManager.setString("current_principal", String.valueOf(personalInfo.curentPrincipal));
		SharePreManager.setString("current_earnings_amount", String.valueOf(personalInfo.currentEarningsAmount));
		SharePreManager.setString("repayprincipal_amount", String.valueOf(personalInfo.repayPrincipal));
		SharePreManager.setString("repayinterest_amount", String.valueOf(personalInfo.repayInterest));
		global.setSigned(personalInfo.hasSinged);
	}

	/*******************************************************************************************************************/
	/* 身份证 */

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11; for example, a remainder of 2 means the last character
	 * must be X.
	 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 身份证号是否合法：18位（出生日期、校验码）或15位（出生日期）
	 */
	public static boolean isLegal(String idNum) {
		if (TextUtils.isEmpty(idNum)) {
			return false;
		}
		// Upper-casing lets a lower-case x check character pass.
		idNum = idNum.trim().toUpperCase(Locale.US);
		if (idNum.matches("\\d{15}")) {
			// A 15-digit number holds a yyMMdd birth date with no century and no check character,
			// so 19 is prefixed and only the date is checked.
			return isBirthday("19" + idNum.substring(6, 12));
		}
		if (!idNum.matches("\\d{17}[0-9X]") || !isBirthday(idNum.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex above guarantees the first 17 characters are digits, so subtracting '0'
			// gives each digit's value.
			sum += (idNum.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return idNum.charAt(17) == ID_CHECK_CODES.charAt(sum % 11);
	}

	private static boolean isBirthday(String date) {
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
		// March.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		try {
			Date birthday = format.parse(date);
			// The birth date must not lie in the future and must fall after the last day of 1899.
			return birthday.getTime() <= System.currentTimeMillis() && birthday.after(format.parse("18991231"));
		} catch (ParseException e) {
			return false;
		}
	}

	/*******************************************************************************************************************/
	/* 日期与金额 */

	/** 日期 yyyy-MM-dd */
	public static String getDateStr(long time) {
		// A new formatter is created on every call because SimpleDateFormat is not thread-safe to
		// share.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** 日期时间 yyyy-MM-dd HH:mm:ss */
	public static String getDateStrSeconds(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/** 中文日期 yyyy年MM月dd日 */
	public static String getDateCnStr(long time) {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 金额与单位：满一万用“万元”，否则用“元”，例如 25000 → {"2.5", "万元"}
	 */
	public static String[] amountFormat(double amount) {
		// The 0.## pattern keeps at most two decimals and drops trailing zeros: 12345 gives 1.23
		// with 万元, and 20000 gives 2; exactly 10000 already uses the larger unit.
		DecimalFormat format = new DecimalFormat("0.##");
		if (amount >= 10000) {
			return new String[] { format.format(amount / 10000), "万元" };
		}
		return new String[] { format.format(amount), "元" };
	}

	/*******************************************************************************************************************/
	/* 文字样式 */

	/**
	 * text中第一次出现的part用主题色
	 */
	public static SpannableStringBuilder getStringSpan(String text, String part, Context mContext) {
		// The single part becomes a TextValueObj whose value is the part's own length, so exactly
		// its first match is coloured.
		return getStringSpan(text, mContext, new TextValueObj(part, part.length()));
	}

	/**
	 * text中每个part.text（长度part.value）用主题色
	 */
	public static SpannableStringBuilder getStringSpan(String text, Context mContext, TextValueObj... parts) {
		return span(text, mContext, 1f, parts);
	}

	/**
	 * 同{@link #getStringSpan(String, Context, TextValueObj...)}，并放大字号
	 */
	public static SpannableStringBuilder getStringSpanLarge(String text, Context mContext, TextValueObj... parts) {
		return span(text, mContext, 1.5f, parts);
	}

	private static SpannableStringBuilder span(String text, Context mContext, float size, TextValueObj... parts) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int color = mContext.getResources().getColor(R.color.theme_normal);
		for (TextValueObj part : parts) {
			// Each part styles only its first occurrence, and empty or missing texts are skipped.
			// For example, in 年化8% the part 8% with length 2 starts at index 2 and styles indexes
			// 2 to 4.
			int start = TextUtils.isEmpty(part.text) ? -1 : text.indexOf(part.text);
			if (start < 0) {
				continue;
			}
			// Clamped so that a value longer than the rest of the text cannot run past the end.
			int end = Math.min(start + part.value, text.length());
			builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The size span is added only by the large variant; the plain variant passes 1.
			if (size != 1f) {
				builder.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * 投资金额样式：数字用主题色，结尾的“元”用小号灰色
	 */
	public static SpannableStringBuilder getInvetStringSpan(String text, Context mContext) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// unit marks the end of the coloured part: length minus one when the text ends with 元,
		// otherwise the whole text. So 100元 shows 100 in the theme colour and 元 in grey at 75
		// percent size.
		int unit = text.endsWith("元") ? text.length() - 1 : text.length();
		builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_normal)), 0, unit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (unit < text.length()) {
			builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_gray)), unit, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(0.75f), unit, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 把drawable画成气泡（宽约3倍字号，高约1.6倍字号），文字白色居中
	 */
	public static Bitmap getIconWithText(Context mContext, String text, int drawableRes, int textSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// The width is the larger of three text sizes and the text width plus one text size of
		// padding; for example, size 30 with text 40px wide gives max(90, 70) = 90.
		int width = Math.max(textSize * 3, (int) paint.measureText(text) + textSize);
		// The height is 1.6 times the size, truncated, so size 30 gives 48. Math.max keeps both
		// dimensions at least 1 because createBitmap rejects zero.
		int height = Math.max(1, (int) (textSize * 1.6));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = mContext.getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Subtracting half of ascent plus descent shifts the baseline so that the glyphs are
		// centred vertically, rather than sitting on the middle line.
		canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
		return bitmap;
	}

	/**
	 * 大图加载参数：内存与磁盘缓存，加载中/失败时显示底色
	 */
	public static DisplayImageOptions getBigImgOption() {
		if (bigImgOption == null) {
			// RGB_565 uses half the memory per pixel of ARGB_8888 but has no transparency; EXACTLY
			// scales the decoded image to the target size.
			bigImgOption = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_loading_bg)
					.showImageForEmptyUri(R.drawable.img_fail_bg)
					.showImageOnFail(R.drawable.img_fail_bg)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return bigImgOption;
	}

	/*******************************************************************************************************************/
	/* 行视图 */

	/**
	 * 详情行：左边标题，右边内容（colorResId不为0时用该颜色）加单位，showLine时显示底部分割线
	 */
	public static View itemView(InvestItemModel model, boolean showLine, LayoutInflater inflater, Context mContext) {
		return row(R.layout.item_row_view, model, showLine, inflater, mContext);
	}

	/**
	 * 同{@link #itemView(InvestItemModel, boolean, LayoutInflater, Context)}，行更高、字更大
	 */
	public static View itemViewLarge(InvestItemModel model, boolean showLine, LayoutInflater inflater, Context mContext) {
		return row(R.layout.item_row_view_large, model, showLine, inflater, mContext);
	}

	private static View row(int layoutId, InvestItemModel model, boolean showLine, LayoutInflater inflater, Context mContext) {
		// Inflated without a parent, so the layout params of the row root are dropped and the
		// container the row is added to supplies its own.
		View view = inflater.inflate(layoutId, null);
		TextView tv_row_title = (TextView) view.findViewById(R.id.tv_row_title);
		TextView tv_row_content = (TextView) view.findViewById(R.id.tv_row_content);
		TextView tv_row_unit = (TextView) view.findViewById(R.id.tv_row_unit);
		tv_row_title.setText(model.title);
		tv_row_content.setText(model.content);
		tv_row_unit.setText(model.unit);
		// A colorResId of 0 means no override, so the layout's own colour stays.
		if (model.colorResId != 0) {
			tv_row_content.setTextColor(mContext.getResources().getColor(model.colorResId));
		}
		// GONE rather than INVISIBLE, so a hidden divider takes up no space.
		view.findViewById(R.id.view_row_line).setVisibility(showLine ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * 状态行：文字用colorRes颜色，背景为drawableRes
	 */
	public static View itemStatusView(String text, int colorRes, int drawableRes, LayoutInflater inflater, Context mContext) {
		View view = inflater.inflate(R.layout.item_status_view, null);
		TextView tv_row_status = (TextView) view.findViewById(R.id.tv_row_status);
		tv_row_status.setText(text);
		tv_row_status.setTextColor(mContext.getResources().getColor(colorRes));
		tv_row_status.setBackgroundResource(drawableRes);
		return view;
	}

	/*******************************************************************************************************************/
	/* ViewPager标签 */

	/**
	 * 页面切换时选中对应标签，下划线（line是ViewGroup时为它的第一个子View）从上一个位置（line的tag）
	 * 移到新位置（每页移动一个标签的宽度），
	 * 再回调indexInteface.callBack(位置, 下划线的偏移px)
	 */
	public static void addChangeListener(ViewPager viewPager, final IndexInteface indexInteface, final View line, final View[] tabs) {
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The start index is read from line's tag, or 0 without one. For example, going
				// from index 1 to 3 with 120px tabs slides the mark from 120 to 360.
				int last = line.getTag() == null ? 0 : Integer.valueOf(line.getTag().toString());
				// Every step uses the first tab's measured width; before layout that width is 0,
				// so the mark does not move.
				int step = tabs[0].getWidth();
				// When line is a container, its first child is the part that moves, so the
				// container itself stays in place.
				View mark = line instanceof ViewGroup && ((ViewGroup) line).getChildCount() > 0 ? ((ViewGroup) line).getChildAt(0) : line;
				ObjectAnimator.ofFloat(mark, "translationX", last * step, position * step).setDuration(200).start();
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setSelected(i == position);
				}
				// The offset is passed as a string of pixels; for example, position 2 with 120px
				// tabs sends 240.
				indexInteface.callBack(position, String.valueOf(position * step));
			}
		});
	}

	/**
	 * 页面切换时选中tag等于页面位置的标签（没有tag时按顺序），再回调indexInteface.callBack(位置, "0")
	 */
	public static void addChangeListener(ViewPager viewPager, final IndexInteface indexInteface, final View... tabs) {
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabs.length; i++) {
					Object tag = tabs[i].getTag();
					// Tags let tabs sit in any order: a tab tagged 2 is selected on page 2
					// whatever its slot in the array.
					int index = tag == null ? i : Integer.valueOf(tag.toString());
					tabs[i].setSelected(index == position);
				}
				// This variant moves no underline, so it always reports an offset of 0.
				indexInteface.callBack(position, "0");
			}
		});
	}
}
