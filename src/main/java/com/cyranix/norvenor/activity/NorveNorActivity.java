/*
 * Hosts the app's four bottom tabs and the device and key state that other screens read. onCreate
 * reads the IMEI and the stored accessToken, wires the tabs, shows 首页 and calls appKey(). appKey()
 * makes a random 24-digit key, sends it RSA-encrypted to the server and, when the reply decrypted
 * by decode has code "200", keeps it as secretKey. setChoiceIten swaps fragments in one
 * transaction and sends logged-out users who pick 我 to LoginActivity; onResume uses isClickNum and
 * isClickThr to pick the tab shown on return. Pressing back twice within two seconds ends the
 * process, and exitOnclick logs out after confirmation.
 */
package com.cyranix.norvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.config.AppConfig;
import com.cyranix.norvenor.constant.Base64;
import com.cyranix.norvenor.constant.Base64Utils;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.RSAEncrypt;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.fragment.Financial;
import com.cyranix.norvenor.fragment.HomePage;
import com.cyranix.norvenor.fragment.More;
import com.cyranix.norvenor.fragment.PerCen;
import com.cyranix.norvenor.utils.DialogUtil;
import com.lidroid.xutils.http.RequestParams;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

@SuppressLint({ "NewApi", "CommitTransaction" })
public class NorveNorActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relayout_homepage;// 首页
	private RelativeLayout relayout_financial;// 理财
	private RelativeLayout relayout_percen;// 我
	private RelativeLayout relayout_more;// 更多

	private ImageView imv_homepage;// 首页ImageView
	private ImageView imv_financial;// 理财ImageView
	private ImageView imv_percen;// 我ImageView
	private ImageView imv_more;// 更多ImageView

	private TextView tv_homepage;// 首页TextView
	private TextView tv_financial;// 理财TextView
	private TextView tv_percen;// 我TextView
	private TextView tv_more;// 更多TextView

	private FragmentManager fgmanaget;// Fragment管理器
	private FragmentTransaction fgtransaction;// Fragment事务管理器

	private HomePage fg_homepage;// 首页
	private Financial fg_financial;// 理财
	private PerCen fg_percen;// 个人
	private More fg_more;// 更多

	@SuppressWarnings("deprecation")
	public static SharedPreferences userSharedPreference;

	private String user_token;// 用户令牌
	// Last selected tab other than 我 ("0", "1" or "3"); tapping 我 leaves it unchanged, so onResume
	// can fall back to it.
	private String isClickNum;// 用于判断点击时该执行哪一个事件
	// Set to true only by tapping 我; onResume reopens that tab once a token exists.
	public boolean isClickThr = false;// 用于判断是否点击的为“我”按钮
	// Random 24-digit key created by appKey(); it is also the 3DES key that decode uses.
	public static String appKey;// SecretKey
	// Copied from appKey only after the server answers with code 200.
	public static String secretKey;// SecretKey
	@SuppressWarnings("unused")
	private static Context context;
	// Refreshed in onCreate and onResume, and sent as the imsi parameter by the requests in both
	// activities.
	public static String IMEI;// 手机IMEI
	/** 记录第一次退出点击的时间 */
	private long firstTime;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 将activity添加到application中，
		// 然后当退出程序的时候可关闭所有Activity
		((BaseApplication) getApplication()).addActivity(this);
		setContentView(R.layout.activity_norvenor);
		// 记录点击事件
		isClickNum = "0";
		// 初始时未点击“我”按钮
		isClickThr = false;
		// 获取当前设备状态
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 获取手机IMEI码
		IMEI = telephonyManager.getDeviceId();
		fgmanaget = getFragmentManager();
		// 获取用户信息
		userSharedPreference = getSharedPreferences("user", MODE_PRIVATE);
		context = getApplicationContext();
		user_token = userSharedPreference.getString("accessToken", "");
		// 将user_token保存到全局配置
		AppConfig.user_token = user_token;
		initViews();// 初始化控件
		// Called last, after context and IMEI are set, because its request and callback use both.
		appKey();// 请求SecretKey
	}

	/**
	 * 获取SecretKey
	 */
	@SuppressWarnings("static-access")
	public static void appKey() {
		// 随机生成二十四位数字密钥
		SecureRandom random = new SecureRandom();
		// nextInt(90000000) gives 0 to 89999999, so adding 10000000 yields 10000000 to 99999999,
		// always eight digits. Joining three gives 24 characters, e.g. 10000000, 52345678 and
		// 99999999 become "100000005234567899999999".
		int oneRandom = random.nextInt(90000000) + 10000000;
		int twoRandom = random.nextInt(90000000) + 10000000;
		int threeRandom = random.nextInt(90000000) + 10000000;
		appKey = String.valueOf(oneRandom) + twoRandom + threeRandom;
		// 将appKey用RSA公钥加密后传到服务器

		RSAEncrypt rsa = new RSAEncrypt();
		byte[] cipherData;
		try {
			// Loads the public key from the system property norvenor.oldserver.key when it is set,
			// otherwise from the built-in default.
			rsa.loadPublicKey(System.getProperty("norvenor.oldserver.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC24BNv59oNnSL408VE7hf+6kqe\r"
					+ "PTlWDr+KOVySeIVC1QTZFevgS39fYFZXI4IPDEL2lQ2JtO4Irku3f3LRIeLqGbBD\r"
					+ "HyXSB4VMNVz24WGG911f/Cck/a67a+2Nd+lqm11TDmxloYtbNea3iJ7WB8B82LGt\r"
					+ "jHZPgtF3TX27FPI9uQIDAQAB\r"));

			// The RSA-encrypted key bytes are Base64-encoded into text so they can travel as a
			// query parameter.
			cipherData = rsa.encrypt(rsa.getPublicKey(), appKey.getBytes());
			char[] cipher = Base64Utils.encode(cipherData);
			String key = new String(cipher);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
			// deviceType=2 is appended to the URL itself; key and imsi go through params.
			XutilsGet.getResultJsonStrA(Const.APPKEY + "?" + "&deviceType=2",
					params, new XutilsGet.IOAuthCallBack() {
						@Override
						public void getIoReturnJson(String returnJsonStr) {
							try {
								// The reply is encrypted and must pass through decode with appKey
								// before its code can be read; if anything throws, it is only
								// printed and secretKey keeps its previous value.
								String getcode = JSON.parseObject(
										decode(returnJsonStr)).getString("code");
								if ("200".equals(getcode)) {
									secretKey = appKey.toString().trim();
								} else {
									String msg = JSON.parseObject(
											decode(returnJsonStr)).getString("message");
									Toast.makeText(context, msg,
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对返回值解密
	 * 
	 * @param encryptText
	 * @return
	 * @throws Exception
	 */
	@SuppressLint("TrulyRandom")
	public static String decode(String encryptText) throws Exception {
		// Precondition: appKey must already be set. Its 24 ASCII digits give exactly the 24 bytes
		// DESedeKeySpec requires; a shorter key would make this constructor throw.
		DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(appKey.getBytes());
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		Key deskey = keyfactory.generateSecret(deSedeKeySpec);

		// The server must use the same 3DES/CBC/PKCS5Padding settings and the same eight-byte IV;
		// a mismatch fails in doFinal, and that exception propagates to the caller.
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec("01234567".getBytes());
		cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
		// 真正开始解密操作
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));

		return new String(decryptData, "UTF-8");
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		relayout_homepage = (RelativeLayout) findViewById(R.id.norvenor_relayout_homepage);
		relayout_financial = (RelativeLayout) findViewById(R.id.norvenor_relayout_financial);
		relayout_percen = (RelativeLayout) findViewById(R.id.norvenor_relayout_percen);
		relayout_more = (RelativeLayout) findViewById(R.id.norvenor_relayout_more);

		imv_homepage = (ImageView) findViewById(R.id.norvenor_imv_homepage);
		imv_financial = (ImageView) findViewById(R.id.norvenor_imv_financial);
		imv_percen = (ImageView) findViewById(R.id.norvenor_imv_percen);
		imv_more = (ImageView) findViewById(R.id.norvenor_imv_more);

		tv_homepage = (TextView) findViewById(R.id.norvenor_tv_homepage);
		tv_financial = (TextView) findViewById(R.id.norvenor_tv_financial);
		tv_percen = (TextView) findViewById(R.id.norvenor_tv_percen);
		tv_more = (TextView) findViewById(R.id.norvenor_tv_more);

		relayout_homepage.setOnClickListener(this);
		relayout_financial.setOnClickListener(this);
		relayout_percen.setOnClickListener(this);
		relayout_more.setOnClickListener(this);

		// 设置初始显示内容为首页
		setChoiceIten(0);
	}

	/**
	 * 显示选项卡
	 * 
	 * @param index
	 *            下标
	 */
	private void setChoiceIten(int index) {
		// Each call begins a fresh transaction, because a FragmentTransaction cannot be committed
		// twice.
		fgtransaction = fgmanaget.beginTransaction();
		// 清除各控件选中状态
		clearChoice();
		// 隐藏Fragment
		hindFragments(fgtransaction);
		switch (index) {
		// 显示首页
		case 0:
			imv_homepage.setImageResource(R.drawable.homepage_down);
			tv_homepage.setTextColor(getResources().getColor(R.color.showred));
			// Fragments are created lazily and added once; later selections only show them again,
			// so they keep their state.
			if (fg_homepage == null) {
				fg_homepage = new HomePage();
				// 如果当前为空，则创建一个homepage对象，
				// 并将它添加到界面上
				fgtransaction.add(R.id.norvenor_frlayout_activity, fg_homepage);
			} else {
				// 如果当前已经能够找到该对象，则直接将它显示出来
				fgtransaction.show(fg_homepage);
			}
			break;
		// 显示理财
		case 1:
			imv_financial.setImageResource(R.drawable.financial_down);
			tv_financial
					.setTextColor(getResources().getColor(R.color.showred));
			if (fg_financial == null) {
				fg_financial = new Financial();
				fgtransaction
						.add(R.id.norvenor_frlayout_activity, fg_financial);
			} else {
				fgtransaction.show(fg_financial);
			}
			break;
		// 显示我
		case 2:
			// Reads the token again because login may have happened since onCreate. Without a
			// token, LoginActivity opens and, since all tabs were cleared and hidden above,
			// nothing is highlighted or shown until onResume restores a tab.
			user_token = userSharedPreference.getString("accessToken", "");
			if ("".equals(user_token)) {
				Intent intent = new Intent(NorveNorActivity.this,
						LoginActivity.class);

				startActivity(intent);
			} else {
				imv_percen.setImageResource(R.drawable.percen_down);
				tv_percen
						.setTextColor(getResources().getColor(R.color.showred));
				if (fg_percen == null) {
					fg_percen = new PerCen();
					fgtransaction.add(R.id.norvenor_frlayout_activity, fg_percen);
				} else {
					fgtransaction.show(fg_percen);
				}
			}
			break;
		// 显示更多
		case 3:
			imv_more.setImageResource(R.drawable.more_down);
			tv_more.setTextColor(getResources().getColor(R.color.showred));
			if (fg_more == null) {
				fg_more = new More();
				fgtransaction.add(R.id.norvenor_frlayout_activity, fg_more);
			} else {
				fgtransaction.show(fg_more);
			}
			break;
		default:
			break;
		}
		// 调用commit方法提交界面
		fgtransaction.commit();
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param fragmentTransaction
	 */
	private void hindFragments(FragmentTransaction fragmentTransaction) {
		if (fg_homepage != null) {
			fragmentTransaction.hide(fg_homepage);
		}
		if (fg_financial != null) {
			fragmentTransaction.hide(fg_financial);
		}
		if (fg_percen != null) {
			fragmentTransaction.hide(fg_percen);
		}
		if (fg_more != null) {
			fragmentTransaction.hide(fg_more);
		}
	}

	/**
	 * 清除控件选中状态
	 */
	private void clearChoice() {
		imv_homepage.setImageResource(R.drawable.homepage_up);
		imv_financial.setImageResource(R.drawable.financial_up);
		imv_percen.setImageResource(R.drawable.percen_up);
		imv_more.setImageResource(R.drawable.more_up);

		tv_homepage.setTextColor(getResources().getColor(R.color.textgray));
		tv_financial.setTextColor(getResources().getColor(R.color.textgray));
		tv_percen.setTextColor(getResources().getColor(R.color.textgray));
		tv_more.setTextColor(getResources().getColor(R.color.textgray));
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		// Tapping 我 only sets isClickThr and leaves isClickNum unchanged, so the earlier tab can
		// be restored if login is abandoned.
		switch (v.getId()) {
		// 首页控件点击
		case R.id.norvenor_relayout_homepage:
			// 记录点击事件
			isClickNum = "0";
			isClickThr = false;
			setChoiceIten(0);// 显示首页
			break;
		// 理财点击
		case R.id.norvenor_relayout_financial:
			// 记录点击事件
			isClickNum = "1";
			isClickThr = false;
			setChoiceIten(1);// 显示理财
			break;
		// 个人点击
		case R.id.norvenor_relayout_percen:
			isClickThr = true;
			setChoiceIten(2);// 显示我
			break;
		// 更多点击
		case R.id.norvenor_relayout_more:
			// 记录点击事件
			isClickNum = "3";
			isClickThr = false;
			setChoiceIten(3);// 显示更多
			break;
		default:
			break;
		}
	}

	/**
	 * 重写onResume()方法
	 */
	@Override
	protected void onResume() {
		// Runs after onCreate and on return from LoginActivity. Example: on 理财 (isClickNum "1")
		// the user taps 我 while logged out. Coming back without logging in, the token is empty and
		// tab 1 is shown again; after logging in, the token is set and isClickThr is true, so tab
		// 2 is shown.
		super.onResume();
		// 获取当前设备状态
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 获取手机IMEI码
		IMEI = mTelephonyMgr.getDeviceId();
		// 获取用户令牌token
		user_token = userSharedPreference.getString("accessToken", "");
		// 判断token为空，说明退出登录了，显示之前点击的页面
		if ("".equals(user_token)) {
			if ("0".equals(isClickNum)) {
				setChoiceIten(0);
			} else if ("1".equals(isClickNum)) {
				setChoiceIten(1);
			} else if ("3".equals(isClickNum)) {
				setChoiceIten(3);
			}
		} else {
			// 判断为登录，点击了“我”按钮
			if (isClickThr) {
				setChoiceIten(2);
			}
		}
	}

	/**
	 * 双击退出
	 */
	@Override
	public void onBackPressed() {
		long secondTime = System.currentTimeMillis();
		// firstTime starts at 0, so the first press always shows the hint; a second press within
		// 2000 ms calls onTerminate and kills the process.
		if (secondTime - firstTime > 2000) {
			BaseApplication.getInstance().showToast("再按一次退出");
			firstTime = secondTime;
		} else {
			((BaseApplication) getApplication()).onTerminate();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@SuppressWarnings("deprecation")
	public void exitOnclick(View v) {
		// 判断token是否为空，说明是否登录了
		if ("".equals(user_token)) {
			BaseApplication.getInstance().showToast("您还未进行登录！");
		} else {
			// 提示是否退出当前账号
			DialogUtil.getInstance().showDialog(NorveNorActivity.this, "温馨提示",
					"确认退出当前帐号？", "确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 调用方法判断是否有网
							boolean isNetConnection = IsNet
									.isNetworkConnected(NorveNorActivity.this);
							if (isNetConnection == true) {
								RequestParams params = new RequestParams();
								params.addQueryStringParameter("imsi",
										NorveNorActivity.IMEI);

								// The logout reply is parsed as plain JSON, unlike the appKey
								// reply, which must go through decode first.
								XutilsGet.getResultJsonStr(
										NorveNorActivity.this, Const.LOGOUT,
										params, new XutilsGet.IOAuthCallBack() {
											@Override
											public void getIoReturnJson(
													String returnJsonStr) {
												if ("".equals(returnJsonStr)) {
													Toast.makeText(
															NorveNorActivity.this,
															"服务器连接失败！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													// 返回code值
													String getcode = JSON
															.parseObject(
																	returnJsonStr)
															.getString("code");
													String msg = JSON
															.parseObject(
																	returnJsonStr)
															.getString(
																	"message");
													if ("200".equals(getcode)) {
														BaseApplication
																.getInstance()
																.showToast(
																		"退出成功");
														// Clears every entry in the "user" preferences, not
														// only accessToken, then returns the tab state to 首页
														// as at startup.
														userSharedPreference
																.edit().clear()
																.commit();
														isClickNum = "0";
														isClickThr = false;
														setChoiceIten(0);
													} else {
														Toast.makeText(
																NorveNorActivity.this,
																msg,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											}
										});
							} else {
								Toast.makeText(NorveNorActivity.this, "请连接网络！",
										Toast.LENGTH_SHORT).show();
							}
							// The dialog closes as soon as the request call returns or the offline
							// toast is shown, without waiting for the logout result.
							dialog.dismiss();
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 撤销弹出框
							dialog.dismiss();
						}
					});
		}
	}
}
