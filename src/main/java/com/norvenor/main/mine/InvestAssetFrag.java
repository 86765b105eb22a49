/*
 * Fetches the user's investment amounts and shows them as a total, four category amounts and a
 * ring chart of their shares. The layout is set in onCreate, and the views are bound in
 * initViewAfterOnCreate. Then initDataAfterOnCreate sizes the parent view and sends a POST
 * request. Its callback builds an InvestAsset from the response, computes the percents, fills the
 * text views and appends slices to the shared list before refreshing the chart.
 */
package com.norvenor.main.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.InvestAsset;
import com.norvenor.thirdparty.customview.AnnulusView;
import com.norvenor.thirdparty.customview.NormalAssetItemView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xclcharts.chart.PieData;

public class InvestAssetFrag extends BaseFragment{
	
	private View view_parent;
	private TextView tv_remain_amount;
	private AnnulusView view_annulusView;
	private NormalAssetItemView normal_current_invest;
	private NormalAssetItemView normal_deposit_invest;
	private NormalAssetItemView normal_direct_invest;
	private NormalAssetItemView normal_experience_amount_invest;
	
	/**
	 * Slices handed to the ring chart; the callback appends to this list before each refresh.
	 */
	private LinkedList<PieData> list=new LinkedList<PieData>();
	private InvestAsset investAsset;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.frag_invest_asset);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_parent=findById(R.id.view_parent);
		tv_remain_amount=findById(R.id.tv_remain_amount);
		view_annulusView=findById(R.id.view_annulusView);
		normal_current_invest=findById(R.id.normal_current_invest);
		normal_deposit_invest=findById(R.id.normal_deposit_invest);
		normal_direct_invest=findById(R.id.normal_direct_invest);
		normal_experience_amount_invest=findById(R.id.normal_experience_amount_invest);
	}
	
	@Override
	public void initDataAfterOnCreate() {
		// Sizes the parent from the screen width before the request is sent.
		view_parent.setLayoutParams(Utils.getParamL_WH(view_parent, screen_width,
				0.5, 1.0));
		requestData(HttpMethod.POST, "user/isInvestAmt", "", requestCallBack);
	}
	
	private TRequestCallBack requestCallBack=new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success){
			if(success){
				// optDouble with a default of 0 means a missing or non-numeric field counts as a
				// zero amount instead of throwing.
				investAsset = new InvestAsset(jData.optDouble("DODinveAmount",0),jData.optDouble("MbInvestAmount",0),jData.optDouble("looseInvestAmount",0),jData.optDouble("investExperienceAmount",0));
				// Must run before the percent fields are read for the chart slices below.
				investAsset.computePercent();
				// The "0.00" pattern gives two decimals, so a total of 1234.5 shows as 1234.50.
				tv_remain_amount.setText(new DecimalFormat("0.00").format(investAsset.getTotalInvestAmountValue()));
				normal_current_invest.setContentText(investAsset.current_invest.amount);
				normal_deposit_invest.setContentText(investAsset.regular_invest.amount);
				normal_direct_invest.setContentText(investAsset.direct_invest.amount);
				normal_experience_amount_invest.setContentText(investAsset.experience_amount_invest.amount);
				
				// With a total of exactly 0 there are no shares to draw, so one grey slice of 100
				// fills the whole ring.
				if(investAsset.getTotalInvestAmountValue()==0){
					list.add(new PieData("", "", 100, Color.rgb(246, 246, 246))); //灰色
					view_annulusView.refreshView(list);
				}else{
					list.add(new PieData("活期理财", "", investAsset.current_invest.percent, Color.rgb(255, 109, 40))); //橙色
					list.add(new PieData("定期理财", "", investAsset.regular_invest.percent, Color.rgb(254, 205, 16))); //黄色
					list.add(new PieData("项目直投", "", investAsset.direct_invest.percent, Color.rgb(144, 210, 242))); //蓝色
					list.add(new PieData("体验标投资", "", investAsset.experience_amount_invest.percent, Color.rgb(187, 181, 255))); //浅紫色
					view_annulusView.refreshView(list);
				}
			}else{
				// On failure only the message is shown; the views and chart keep their previous
				// contents.
				toShow(msg);
			}
		}
	};

}
