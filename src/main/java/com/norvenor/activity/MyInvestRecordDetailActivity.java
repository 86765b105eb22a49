/*
 * Shows the details of one investment record, which arrives as the serialized "data" extra, as a
 * column of item rows in linear_layout. For a demand (current) record, initDataAfterOnCreate picks
 * an endpoint by currentStatus and requests the detail. currentDetailRequestCallBack then fills
 * the shared model and adds the rows. Other records draw their rows straight from model.list.
 * onClick routes the agreement link to showAreement, which fetches a demand agreement directly but
 * asks for the last 8 ID-card digits first for any other product. The two buttons switch the home
 * tab, may open a product screen, and clear the record-detail stack.
 */
package com.norvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.ContractDialog;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.CurrentRecordType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.InvestDetailStatus;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.main.financial.activity.FinancialListActivity;
import com.norvenor.mode.InvestItemModel;
import com.norvenor.mode.InvestRecord;
import com.norvenor.mode.TextValueObj;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInvestRecordDetailActivity extends BaseActivity {
	private LayoutInflater	inflater;
	private LinearLayout	linear_layout;
	private TextView				invest_name;
	private TextView				invest_agreement;
	private TextView tv_invest;
	private TextView tv_account;
	private InvestRecord	model	= null;
	/**
	 * Default endpoint for demand detail requests. initDataAfterOnCreate replaces it by
	 * currentStatus, and a status outside the three handled cases keeps this value.
	 */
	private String			action_url	= "product/demandSubRecord";
	/**
	 * Handles the product/checkContract reply: on success msg is used as the page URL for
	 * NormalHtmlActivity, otherwise msg is shown as a toast.
	 */
	private TRequestCallBack	requestCallBack	= new TRequestCallBack() {
													@Override
													public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
														if (isSuccess) {
															Intent intent = new Intent(mContext, NormalHtmlActivity.class);
															intent.putExtra("url", msg);
															Utils.toLeftAnim(mContext, intent, false);
														} else {
															Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
														}
													}
												};
	/**
	 * Handles the product/viewInvestAgreement reply: a LOCAL showType shows showMsg in a
	 * single-button dialog, and anything else opens the files in fileList as images.
	 */
	private TRequestCallBack	currentRequestCallBack	= new TRequestCallBack() {
														
														@Override
														public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
															if (isSuccess) {
																String typeStr = jData.optString("showType");
																// optString returns an empty string when showType is
																// absent, so the upper-casing always has a value and
																// a missing type falls through to the file branch.
																if ("LOCAL".equals(typeStr.toUpperCase(Locale.CHINESE))) {
																	new CustomDialog.Builder(mContext).setTitle("温馨提示").setMessage(
																			jData.optString("showMsg")).setSingleBtn(true).createDialog().show();
																} else {
																	JSONArray jsonArray = jData.optJSONArray("fileList");
																	// A missing or empty fileList does nothing at all,
																	// with no message and no new screen.
																	if(jsonArray != null && jsonArray.length() > 0) {
																		JSONObject object = null;
																		List<TextValueObj> list = new ArrayList<TextValueObj>();
																		for(int i = 0;i < jsonArray.length();i++) {
																			object = jsonArray.optJSONObject(i);
																			if(object != null) {
																				// Array entries that are not objects are skipped, so
																				// the image list can be shorter than fileList; each
																				// entry gets empty text and its fileURL as value.
																				list.add(new TextValueObj("", object.optString("fileURL")));
																			}
																		}
																		// The image list reaches ImageBrowserActivity
																		// through the shared global object rather than the
																		// intent, so it must be stored before the screen is
																		// started.
																		global.setList(list);
																		Intent intent = new Intent(mContext, ImageBrowserActivity.class);
																		Utils.toLeftAnim(mContext, intent,false);
																	}
																}
															} else {
																toShow(msg);
															}
														}
													};
	/**
	 * Fills the model from the demand detail reply and appends rows to model.list, then draws
	 * every row in that list into linear_layout.
	 */
	private TRequestCallBack currentDetailRequestCallBack = new TRequestCallBack() {
		
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if(isSuccess) {
				model.investId = jData.optString("investId");
				model.projectName = jData.optString("productName");
				// 不同的状态分行显示信息
				switch (model.currentStatus) {
					case SUBSCRIBE:// 活期认购详情列表
						
						model.occurTime = jData.optLong("investTime");// 认购时间
						model.investAmount = jData.optDouble("investAmount", 0);// 认购金额
						model.currentRecordType = CurrentRecordType.getType(jData.optInt("subscriptionStatus", 0));
						model.detailStatus = InvestDetailStatus.SUBSCRIBE;
						
						model.list.add(new InvestItemModel("认购金额", new DecimalFormat("0.00").format(model.investAmount), "元"));
						model.list.add(new InvestItemModel("认购时间", "", Utils.getDateStrSeconds(model.occurTime)));
						// The remaining reward days and the subscribable quota come from values
						// stored in SharePreManager, not from this reply, with defaults 0 and "0".
						model.list.add(new InvestItemModel("剩余奖息天数", String.valueOf(SharePreManager.getInt("reward_remain_days", 0)), "天"));
						model.list.add(new InvestItemModel("认购状态", "成功", ""));
						// A stored "1234.5" formats as "1234.50". A stored value that is not a
						// number makes Double.valueOf throw NumberFormatException.
						String remainSubscribeAmount = new DecimalFormat("0.00").format(Double.valueOf(SharePreManager.getString("remain_subscribe_amount", "0")));
						model.list.add(new InvestItemModel("账户剩余可认购额度",remainSubscribeAmount, "元"));
						break;
					case REDEMPTION:// 赎回
						model.occurTime = jData.optLong("redeemTime");// 赎回时间
						model.investAmount = jData.optDouble("redeemAmount");// 赎回金额
						model.currentRecordType = CurrentRecordType.getType(jData.optInt("redeemState",0));
						
						model.detailStatus = InvestDetailStatus.REDEMPTION;
						model.list.add(new InvestItemModel("赎回金额", new DecimalFormat("0.00").format(model.investAmount), "元"));
						model.list.add(new InvestItemModel("赎回时间", "", Utils.getDateStrSeconds(model.occurTime)));
						
						model.list.add(new InvestItemModel("赎回手续费", new DecimalFormat("0.00").format(jData.optDouble("redeemFee", 0)), "元"));
						model.list.add(new InvestItemModel("赎回状态", jData.optString("redeemStatus"), ""));
						model.list.add(new InvestItemModel("实际到账金额", new DecimalFormat("0.00").format(jData.optDouble("actualAmount", 0)), "元"));
						// A missing or zero redeemReturnTime still adds the arrival-time row, with
						// an empty value, so a redemption always shows six rows.
						long time = jData.optLong("redeemReturnTime",0);
						if(time > 0) {
							model.list.add(new InvestItemModel("实际到账时间", "", Utils.getDateStrSeconds(time)));
						} else {
							model.list.add(new InvestItemModel("实际到账时间", "", ""));
						}
						break;
					// Reward records add no rows here.
					case PRIASE:
						
						break;
						
					default:
						break;
				}
				for (int i = 0; i < model.list.size(); i++) {
					// The single | evaluates both sides. The flag passed to itemView is true for
					// every row except the last, and for all rows when detailStatus is INVEST. For
					// example, three subscribe rows give true, true, false.
					linear_layout.addView(Utils.itemView(model.list.get(i), i < model.list.size() - 1 | model.detailStatus == InvestDetailStatus.INVEST,
							inflater, mContext));
				}
			} else {
				toShow(msg);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_invest_record_detail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initViewAfterOnCreate() {
		// All three buttons and the left title view report to this activity's onClick.
		linear_layout = findById(R.id.linear_layout);
		invest_name = findById(R.id.invest_name);
		invest_agreement = findById(R.id.invest_agreement);
		tv_invest = findById(R.id.invest_details_again);
		tv_account = findById(R.id.invest_details_account);
		tv_invest.setOnClickListener(this);
		tv_account.setOnClickListener(this);
		invest_agreement.setOnClickListener(this);
		getLeftTV().setOnClickListener(this);
	}
	
	@Override
	public void initDataAfterOnCreate() {
		inflater = LayoutInflater.from(mContext);
		// The record must be present in the intent. The title is the detail status text followed
		// by the word for details.
		model = (InvestRecord) intent.getSerializableExtra("data");
		setTitleStr(model.detailStatus.getText() + "详情");
		invest_name.setText(model.projectName);
		if(model.isCurrent) {//活期中的投资记录
			switch(model.currentStatus) {
			case SUBSCRIBE:
				action_url = "product/demandSubRecord";
				break;
			case REDEMPTION:
				action_url = "product/demandRedeemRecord";
				break;
			case PRIASE:
				action_url = "product/demandRewardRecored";
				break;
			default:
				break;
			}
			// The record id goes out as "tid" through the shared params map, and the rows are
			// drawn only when the reply arrives.
			params.put("tid", model.investId);
			requestData(HttpMethod.GET, action_url, "", currentDetailRequestCallBack);
		} else {//普通产品记录
			for (int i = 0; i < model.list.size(); i++) {
				linear_layout.addView(Utils.itemView(model.list.get(i), i < model.list.size() - 1 | model.detailStatus == InvestDetailStatus.INVEST,
						inflater, mContext));
			}
			// 为投资中的才显示"付息中"
			if (model.detailStatus == InvestDetailStatus.INVEST) {
				// Only records in the INVEST status get this extra status row, which is why their
				// last item row keeps the same flag as the rows above it.
				linear_layout.addView(Utils.itemStatusView("付息中", R.color.theme_text_deep, R.drawable.status_orange, inflater, mContext));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.invest_agreement:// 投资协议
				// Only CURRENT_TIME products take the direct agreement request, and every other
				// type goes through ID verification.
				showAreement(model.productType == ProductType.CURRENT_TIME, model.investId);
				break;
			case R.id.invest_details_again:// 立即再次投资
				// The home-tab switch is posted first, then the matching product screen is opened.
				// A product type outside the four listed opens no screen.
				eventBus.post(new UpdateTypeModel(false, UpdateType.CHANGE_HOME_TAB));
				switch (model.productType) {
					case EXPERIENCE_INVEST:
						intent = new Intent(mContext, FinancialDetailActivity.class);
						intent.putExtra("type", ProductType.EXPERIENCE_INVEST.getValue());
						Utils.toLeftAnim(mContext, intent, true);
						break;
					case DIRECT_INVEST:
						intent = new Intent(mContext, FinancialListActivity.class);
						intent.putExtra("type", ProductType.DIRECT_INVEST.getValue());
						Utils.toLeftAnim(mContext, intent, true);
						break;
					case REGULAR_PLAN:
						intent = new Intent(mContext, FinancialListActivity.class);
						intent.putExtra("type", ProductType.REGULAR_PLAN.getValue());
						Utils.toLeftAnim(mContext, intent, true);
						break;
					case CURRENT_TIME:
						intent = new Intent(mContext, CurrentFinancialActivity.class);
						Utils.toLeftAnim(mContext, intent, true);
						break;

					default:
						break;
				}
				// The record-detail stack is cleared after the new screen is started, whichever
				// product type was chosen.
				global.clearStatcks(OperationType.RECORD_DETAIL);
				break;
			case R.id.invest_details_account:// 立即查看账户
				eventBus.post(new UpdateTypeModel(false, UpdateType.CHANGE_MINE_TAB));
				global.clearStatcks(OperationType.RECORD_DETAIL);
				Utils.toRightAnim(mContext);
				break;

			default:
				break;
		}
		// Every click, including the three handled above, is also passed on to the base class's
		// onClick.
		super.onClick(v);
	}
	
	/**
	 * 显示投资合同
	 * 
	 * @param isDemand 是否为活期产品
	 * @param investId 投资记录id
	 */
	public void showAreement(boolean isDemand, final String investId) {
		// Both request paths share the params map, so the keys put here go out with the next
		// request.
		if (isDemand) {// 活期直接显示合同
			params.put("investId", investId);
			params.put("loadBy", "android");
			requestData(HttpMethod.GET, "product/viewInvestAgreement", "正在获取合同，请稍候..", currentRequestCallBack);
		} else {// 非活期需要校验身份证
			// The dialog stays open across failed attempts. It is dismissed only on a match or on
			// cancel.
			final ContractDialog dialog = new ContractDialog(mContext);
			dialog.show();
			final EditText	editText	= dialog.getEditText();
			dialog.setClicklistener(new ContractDialog.ClickListenerInterface() {
				@Override
				public void doConfirm(boolean isYes, ContractDialog dialog) {
					if (isYes) {
						if (!TextUtils.isEmpty(editText.getText().toString())
								&& editText.getText().toString().length() == 8) {// 身份证后8位不为空
							String real_id_num = SharePreManager.getString("id_num", "");
							if (!TextUtils.isEmpty(real_id_num)) {
								// The stored ID is cut to its last 8 characters, so "ABCDEFGHIJ"
								// becomes "CDEFGHIJ". An empty stored ID stays empty and can never
								// match an 8-character input.
								real_id_num = real_id_num.substring(real_id_num.length() - 8, real_id_num.length());
							}
							String gettext = editText.getText().toString();
							if (real_id_num.equals(gettext)) {

								// The contract is requested by POST with the record id and the
								// entered digits, and the reply is handled by requestCallBack.
								params.put("agreementId", investId);
								params.put("userIdCardno", gettext);
								params.put("loadBy", "app");
								requestData(HttpMethod.POST, "product/checkContract", "正在获取合同，请稍候..", requestCallBack);
								dialog.dismiss();
							}
							else {
								toShow("身份证号不匹配,请重新输入");
							}
						} else {
							toShow("请输入您的身份证的后8位");
						}
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
