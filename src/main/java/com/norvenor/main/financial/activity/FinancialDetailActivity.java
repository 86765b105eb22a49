/*
 * Shows one investment product's detail screen and starts the invest flow from it. The product
 * type from the launching intent picks the title, the visible tabs with their matching panels, and
 * which detail requests are sent. Each response callback fills its part of the screen, and the
 * detail callbacks store the parsed product in a field. The submit handler reads that field to
 * gate and build the invest intent. Tab clicks switch panels by position, so the tab list and
 * panel list must be built in step, entry for entry.
 */
package com.norvenor.main.financial.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.ImageBrowserActivity;
import com.norvenor.adapter.FinancicalRecordAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductStatus;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.TermType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.MainActivity;
import com.norvenor.main.identity.BindBankIntroduceActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.main.trade.InvestActivity;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.mode.BorrowPerson;
import com.norvenor.mode.ProductDetailModel;
import com.norvenor.mode.RecordInvest;
import com.norvenor.mode.TextValueObj;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NestedListView;
import com.norvenor.thirdparty.customview.RingProgressView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint checks for locale-free formatting and null-parent inflation are suppressed for the whole
 * class; the authentication rows are inflated with a null parent.
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class FinancialDetailActivity extends BaseActivity {
	// Ring that shows the funded percentage; the detail callbacks set it and then animate it from
	// zero.
	private RingProgressView view_progress;
	private View view_product_tab, view_assets_tab, view_question_tab, view_rule_tab, view_borrow_info_tab, view_identity_info_tab, view_invest_info_tab, view_invest_question_info, view_borrow_info, view_records, view_product_name;
	private LinearLayout view_authentication;
	private TextView tv_product_info_tip, tv_product_name, tv_rate, tv_remain_amount, tv_min_invest_amount, tv_recruit_amount, tv_recruit_amount_tip, tv_lock_expire, view_product_info, view_assets_info, view_rule_info, tv_name_line, tv_padding_experience,
			tv_borrow_name, tv_borrow_used, tv_mortgage_type, tv_repayment_limit, tv_due_time, tv_submit;
	// Investment records shown by recordAdapter; the same list object is cleared and refilled on
	// each records response.
	private ArrayList<RecordInvest> list = new ArrayList<>();
	// Authentication entries parsed from the auth-list response; each becomes one inflated row in
	// view_authentication.
	private ArrayList<TextValueObj> authList = new ArrayList<>();
	private NestedListView view_list_records;
	private FinancicalRecordAdapter recordAdapter;
	// 是否从推送过来
	private boolean fromNotice;
	// Parallel lists where tab i shows panel i; initDataAfterOnCreate fills both, and onClick
	// relies on the shared index to switch panels.
	private List<View> tabsView = new ArrayList<View>(), panelView = new ArrayList<View>();
	// Funded percentage: read from the intent for direct and regular products, computed from the
	// detail response for experience products.
	private int progress;
	private String productId;
	private ProductType productType = ProductType.DIRECT_INVEST;
	// Parsed product detail, null until a detail request succeeds; the submit checks in onClick
	// depend on it.
	private ProductDetailModel model;
	private BorrowPerson personalInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs, so the views exist before any
		// later setup looks them up.
		setContentView(R.layout.act_financial_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_progress = findById(R.id.view_progress);
		view_product_tab = findById(R.id.view_product_tab);
		view_assets_tab = findById(R.id.view_assets_tab);
		view_question_tab = findById(R.id.view_question_tab);
		view_rule_tab = findById(R.id.view_rule_tab);
		view_borrow_info_tab = findById(R.id.view_borrow_info_tab);
		view_identity_info_tab = findById(R.id.view_identity_info_tab);
		view_invest_info_tab = findById(R.id.view_invest_info_tab);
		tv_product_info_tip = findById(R.id.tv_product_info_tip);
		tv_product_name = findById(R.id.tv_product_name);
		tv_rate = findById(R.id.tv_rate);
		tv_remain_amount = findById(R.id.tv_remain_amount);
		tv_min_invest_amount = findById(R.id.tv_min_invest_amount);
		tv_recruit_amount = findById(R.id.tv_recruit_amount);
		tv_recruit_amount_tip = findById(R.id.tv_recruit_amount_tip);
		tv_lock_expire = findById(R.id.tv_lock_expire);
		view_product_info = findById(R.id.view_product_info);
		view_assets_info = findById(R.id.view_assets_info);
		view_invest_question_info = findById(R.id.view_invest_question_info);
		view_rule_info = findById(R.id.view_rule_info);
		view_borrow_info = findById(R.id.view_borrow_info);
		view_authentication = findById(R.id.view_authentication);
		view_records = findById(R.id.view_records);
		view_product_name = findById(R.id.view_product_name);
		tv_name_line = findById(R.id.tv_name_line);
		tv_padding_experience = findById(R.id.tv_padding_experience);
		view_list_records = findById(R.id.view_list_records);
		tv_borrow_name = findById(R.id.tv_borrow_name);
		tv_borrow_used = findById(R.id.tv_borrow_used);
		tv_mortgage_type = findById(R.id.tv_mortgage_type);
		tv_repayment_limit = findById(R.id.tv_repayment_limit);
		tv_due_time = findById(R.id.tv_due_time);
		tv_submit = findById(R.id.tv_submit);
		view_product_tab.setOnClickListener(this);
		view_assets_tab.setOnClickListener(this);
		view_question_tab.setOnClickListener(this);
		view_rule_tab.setOnClickListener(this);
		view_borrow_info_tab.setOnClickListener(this);
		view_identity_info_tab.setOnClickListener(this);
		view_invest_info_tab.setOnClickListener(this);
		tv_submit.setOnClickListener(this);

		setTitleStr("投资详情");
		getLeftTV().setOnClickListener(this);
		// Registers this screen under the investment operation; onDestroy removes it with the same
		// key.
		global.addStack(OperationType.INVESTMENT, this);
	}

	@Override
	public void initDataAfterOnCreate() {
		fromNotice = intent.getBooleanExtra("fromNotice", false);
		productId = intent.getStringExtra("productId");
		progress = intent.getIntExtra("progress", 0);
		// A missing "type" extra defaults to 1, which ProductType.getType maps to a type.
		productType = ProductType.getType(intent.getIntExtra("type", 1));
		recordAdapter = new FinancicalRecordAdapter(mContext, list);
		view_list_records.setAdapter(recordAdapter);
		// Paging values go into the shared request params, so every records request from this
		// screen asks for page 1 with up to 200 entries.
		params.put("currentPageNumber", 1);
		params.put("pageSize", 200);

		// Each case adds tabs and panels in the same order, keeping index pairs aligned. An
		// unlisted type leaves both lists empty, so no tab is shown.
		switch (productType) {
		case DIRECT_INVEST:
			setTitleStr("项目直投");
			tabsView.add(view_product_tab);
			tabsView.add(view_borrow_info_tab);
			tabsView.add(view_identity_info_tab);
			tabsView.add(view_invest_info_tab);
			panelView.add(view_product_info);
			panelView.add(view_borrow_info);
			panelView.add(view_authentication);
			panelView.add(view_records);
			break;
		case REGULAR_PLAN:
			setTitleStr("定期宝盒");
			tabsView.add(view_product_tab);
			tabsView.add(view_question_tab);
			tabsView.add(view_invest_info_tab);
			panelView.add(view_product_info);
			panelView.add(view_invest_question_info);
			panelView.add(view_records);
			break;
		case EXPERIENCE_INVEST:
			setTitleStr("新人体验计划");
			tv_product_info_tip.setText("产品详情");
			tabsView.add(view_product_tab);
			tabsView.add(view_rule_tab);
			tabsView.add(view_invest_info_tab);
			panelView.add(view_product_info);
			panelView.add(view_rule_info);
			panelView.add(view_records);
			break;
		default:
			break;
		}

		for (View v : tabsView) {
			v.setVisibility(View.VISIBLE);
		}
		// The product tab and panel start selected for every type, because they are first in each
		// case.
		view_product_tab.setSelected(true);
		view_product_info.setVisibility(View.VISIBLE);

		switch (productType) {
		case DIRECT_INVEST:
			// Direct-invest products send four independent requests with the same params. Each
			// callback updates only its own views, so they may finish in any order.
			params.put("productId", productId);
			requestData(HttpMethod.POST, "product/looseDetail", "", requestCallBack);
			requestData(HttpMethod.POST, "product/borrowInfo", null, requestCallBackInfo);
			requestData(HttpMethod.POST, "product/borrowAuthList", null, requestCallBackAuthentication);
			requestData(HttpMethod.POST, "product/investList", null, requestCallBackRecords);
			break;
		case REGULAR_PLAN:
			params.put("productId", productId);
			requestData(HttpMethod.POST, "product/mbDetail", "", requestCallBack);
			requestData(HttpMethod.POST, "product/investList", null, requestCallBackRecords);
			break;
		case EXPERIENCE_INVEST:
			// Experience products hide the recruit amount and name rows. Their product id is not
			// known yet, so only the detail request is sent here, and the records request waits
			// for its callback.
			tv_recruit_amount.setVisibility(View.GONE);
			tv_recruit_amount_tip.setVisibility(View.GONE);
			view_product_name.setVisibility(View.GONE);
			tv_name_line.setVisibility(View.GONE);
			tv_padding_experience.setVisibility(View.VISIBLE);
			// Default description text; the experience detail callback never replaces it.
			view_product_info.setText(R.string.product_desc1);
			requestData(HttpMethod.POST, "product/experienceDetail", "", requestCallBackExperience);
			break;
		default:
			break;
		}
	}

	// Handles detail responses for direct and regular products. It parses the model, fills the
	// summary views and animates the ring to the progress taken from the intent.
	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@SuppressLint("DefaultLocale")
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				model = ProductDetailModel.parse(jData);
				tv_product_name.setText(model.productName);
				tv_product_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.point_one, 0, 0, 0);
				tv_rate.setText(new DecimalFormat("0.0").format(model.interest));
				// Remaining amount is plan minus invested, at one decimal place: a plan of 10000
				// with 2500 invested shows 7500.0.
				tv_remain_amount.setText(new DecimalFormat("0.0").format(model.planAmount - model.investAmount));
				tv_min_invest_amount.setText(model.lowerLimit + "元");
				tv_recruit_amount.setText(Utils.amountFormat(model.planAmount)[0] + Utils.amountFormat(model.planAmount)[1]);
				tv_lock_expire.setText(model.term + model.termType.getText());
				// The introduction only replaces the panel text when the response has one, so an
				// empty value keeps the layout's default.
				if (!TextUtils.isEmpty(model.introduction)) {
					view_product_info.setText(model.introduction);
				}
				view_progress.setPercent(progress);
				// The ring is first set to the final value, so getPercent returns the target. It
				// is then animated from 0 up to that target over 1.5 seconds.
				ObjectAnimator animator = ObjectAnimator.ofFloat(view_progress, "percent", 0, view_progress.getPercent());
				animator.setDuration(1500);
				animator.start();
			} else {
				toShow(msg);
			}
		}
	};

	// Fills the borrower panel for direct-invest products. The due time is formatted from
	// investDate through the seconds-based date helper.
	private TRequestCallBack requestCallBackInfo = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				personalInfo = BorrowPerson.parse(jData);
				tv_borrow_name.setText(personalInfo.name);
				tv_borrow_used.setText(personalInfo.borrowUse);
				tv_mortgage_type.setText(personalInfo.borrowType.getText());
				tv_repayment_limit.setText(personalInfo.termRepay);
				tv_due_time.setText(Utils.getDateStrSeconds(personalInfo.investDate));
			} else {
				toShow(msg);
			}
		}
	};

	// Rebuilds the records table from the "list" array inside the response object, not from the
	// top-level array argument.
	private TRequestCallBack requestCallBackRecords = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				// Clearing first means a repeated response replaces the records instead of
				// appending duplicates.
				list.clear();
				JSONArray jsonArray = jData.optJSONArray("list");
				Utils.JSonArray(jsonArray, new JsonInterface() {

					public void parse(JSONObject jData, int index) {
						list.add(RecordInvest.parse(jData));
					}
				});
				recordAdapter.refreshData(list);
			} else {
				toShow(msg);
			}
		}
	};

	// Builds one row per authentication entry from the top-level response array.
	private TRequestCallBack requestCallBackAuthentication = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				// Old rows are removed before new ones are added, so view_authentication holds
				// only rows built in this pass.
				view_authentication.removeAllViews();
				Utils.JSonArray(jArray, new JsonInterface() {

					public void parse(JSONObject jData, int index) {
						authList.add(TextValueObj.parse(jData));
					}
				});
				// Each row's click listener captures its own entry. An empty url shows a toast,
				// and any other url opens the image browser with that url.
				for (final TextValueObj object : authList) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.item_authentication, null);
					TextView tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
					TextView tv_show_info = (TextView) view.findViewById(R.id.tv_show_info);
					tv_type_name.setText(object.text);
					tv_show_info.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (TextUtils.isEmpty(object.url)) {
								Toast.makeText(mContext, "暂无认证信息！", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(mContext, ImageBrowserActivity.class);
								intent.putExtra("url", object.url);
								Utils.toFadeIn(mContext, intent, false);
							}
						}
					});
					view_authentication.addView(view);
				}
			} else {
				toShow(msg);
			}
		}
	};

	// Handles the experience-product detail. It stores the model, then uses the product id from
	// the response to request the records list.
	private TRequestCallBack requestCallBackExperience = new TRequestCallBack() {

		@SuppressLint("DefaultLocale")
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				model = ProductDetailModel.parse(jData);
				params.put("productId", model.prductId);
				requestData(HttpMethod.POST, "product/investList", null, requestCallBackRecords);

				tv_remain_amount.setText(new DecimalFormat("0.0").format(model.planAmount - model.investAmount));
				tv_min_invest_amount.setText(model.lowerLimit + "元");
				tv_lock_expire.setText(model.term + model.termType.getText());
				tv_rate.setText(new DecimalFormat("0.0").format(model.interest));
				// Progress is invested divided by plan, times 100, and the int cast truncates
				// toward zero, so 33.9 becomes 33.
				progress = (int) (model.investAmount / model.planAmount * 100);
				view_progress.setPercent(progress);
				ObjectAnimator animator = ObjectAnimator.ofFloat(view_progress, "percent", 0, view_progress.getPercent());
				animator.setDuration(1500);
				animator.start();
			} else {
				toShow(msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.INVESTMENT, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Submit checks run in a fixed order: fast-click guard, login, product status, identity,
		// bank card, loaded model, sold-out regular plan. Only a request that passes all of them
		// opens an invest screen.
		case R.id.tv_submit:
			if (Utils.isFastClick(v)) {
				break;
			}
			if (!global.isLogin()) {
				new CustomDialog.Builder(mContext).setTitle("友情提示").setMessage("请您先登录？").callBack(new CallBackInterface() {

					@Override
					public void dialogCallback(boolean isSuccess) {
						if (isSuccess) {
							Utils.bottomToCurrent(mContext, new Intent(mContext, LoginActivity.class));
						}
					}
				}).createDialog().show();
			} else {
				// The status check runs only when the model is loaded. If it is still null, it
				// passes here and is caught by the null check further down.
				if (model != null && model.status != ProductStatus.COLLECT_ING) {
					toShow(model.status.getText());
					break;
				}
				// Identity and card states are read from saved preferences, defaulting to false. A
				// user with no saved flag is prompted.
				if (!SharePreManager.getBoolean("has_identification", false)) {
					new CustomDialog.Builder(mContext).setTitle("友情提示").setMessage("请您先进行个人认证?").callBack(new CallBackInterface() {

						@Override
						public void dialogCallback(boolean isSuccess) {
							if (isSuccess) {
								Utils.toLeftAnim(mContext, new Intent(mContext, IdentityAuthActivity.class), false);
							}
						}
					}).createDialog().show();
					break;
				}

				// 体验标不需要绑定银行卡
				if (productType != ProductType.EXPERIENCE_INVEST && !SharePreManager.getBoolean("has_bind_card", false)) {
					new CustomDialog.Builder(mContext).setTitle("友情提示").setMessage("请您先绑定银行卡?").callBack(new CallBackInterface() {

						@Override
						public void dialogCallback(boolean isSuccess) {
							if (isSuccess) {
								Utils.toLeftAnim(mContext, new Intent(mContext, BindBankIntroduceActivity.class), false);
							}
						}
					}).createDialog().show();
					break;
				}
				// Guards the intent building below, which reads model fields.
				if (model == null) {
					toShow("产品详情数据加载失败，无法正常提交!");
					break;
				}
				if (productType == ProductType.REGULAR_PLAN) {
					// A regular plan with a term of 1 month is reported as sold out and not
					// submitted.
					if (model.termType == TermType.MONTH && model.term == 1) {
						toShow("当前标已售罄");
						break;
					}
				}
				// Experience products pass the whole model to their invest screen. Other types
				// pass individual fields.
				if (productType == ProductType.EXPERIENCE_INVEST) {
					intent = new Intent(mContext, NewPersonInvestActivity.class);
					intent.putExtra("data", model);
					Utils.toLeftAnim(mContext, intent, false);
				} else {
					intent = new Intent(mContext, InvestActivity.class);
					intent.putExtra("type", productType.getValue());
					intent.putExtra("productId", productId);
					intent.putExtra("productName", model.productName);
					intent.putExtra("rate", model.interest);
					// The term is sent as days, or else as months. A non-day, non-month type is
					// multiplied by 12, so a term of 2 becomes 24 months.
					if (model.termType == TermType.DAY) {
						intent.putExtra("days", model.term);
					} else {
						intent.putExtra("months", model.termType == TermType.MONTH ? model.term : model.term * 12);
					}
					intent.putExtra("minInvestAmount", model.lowerLimit);
					// Same remaining amount as the one shown in tv_remain_amount.
					intent.putExtra("bidRemainAmount", model.planAmount - model.investAmount);
					Utils.toLeftAnim(mContext, intent, false);
				}
			}
			break;
		// All tab ids share one handler. Tabs not added for the current type are never shown, so
		// they cannot be clicked.
		case R.id.view_product_tab:
		case R.id.view_assets_tab:
		case R.id.view_question_tab:
		case R.id.view_rule_tab:
		case R.id.view_borrow_info_tab:
		case R.id.view_identity_info_tab:
		case R.id.view_invest_info_tab:
			for (View v1 : tabsView) {
				if (v1 == v) {
					v1.setSelected(true);
					continue;
				}
				v1.setSelected(false);
			}
			// Looping over the panel count works because both lists are filled to the same size.
			// The panel at the clicked tab's index is shown and the others are hidden.
			for (int i = 0; i < panelView.size(); i++) {
				if (tabsView.get(i) == v) {
					panelView.get(i).setVisibility(View.VISIBLE);
				} else {
					panelView.get(i).setVisibility(View.GONE);
				}
			}
			break;
		// Opened from a notification, back leads to MainActivity with the final flag set to true.
		// Otherwise the default back transition is used.
		case R.id.tv_left:
			if (fromNotice) {
				Utils.toRightAnim(mContext, new Intent(mContext, MainActivity.class), true);
			} else {
				Utils.toRightAnim(mContext);
			}
			break;
		default:
			break;
		}
	}
}
