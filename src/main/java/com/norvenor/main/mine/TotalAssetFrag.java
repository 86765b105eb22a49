/*
 * Fills the total-asset page: builds a TotalAsset, has it compute each component's share, shows
 * the total and six component amounts, then draws the shares as a ring chart. The views bound in
 * initViewAfterOnCreate are written in initDataAfterOnCreate, so that order is required.
 */
package com.norvenor.main.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseFragment;
import com.norvenor.mode.TotalAsset;
import com.norvenor.thirdparty.customview.AnnulusView;
import com.norvenor.thirdparty.customview.NormalAssetItemView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.LinkedList;

import org.xclcharts.chart.PieData;

public class TotalAssetFrag extends BaseFragment {

	private View view_parent;
	private TextView tv_total_amount;
	private NormalAssetItemView normal_available_amount;
	private NormalAssetItemView normal_due_in_principal;
	private NormalAssetItemView normal_current_principal;
	private NormalAssetItemView normal_due_in_earnings;
	private NormalAssetItemView normal_current_earnings_amount;
	private NormalAssetItemView normal_remain_experience_amount;
	private AnnulusView view_annulusView;
	/**
	 * Slices passed to view_annulusView.refreshView, drawn in the order they are added.
	 */
	private LinkedList<PieData> list = new LinkedList<PieData>();
	private TotalAsset totalAsset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentLayout(R.layout.frag_total_asset);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		view_parent = findById(R.id.view_parent);
		tv_total_amount = findById(R.id.tv_total_amount);
		view_annulusView = findById(R.id.view_annulusView);
		normal_available_amount = findById(R.id.normal_available_amount);
		normal_due_in_principal = findById(R.id.normal_due_in_principal);
		normal_current_principal = findById(R.id.normal_current_principal);
		normal_due_in_earnings = findById(R.id.normal_due_in_earnings);
		normal_current_earnings_amount = findById(R.id.normal_current_earnings_amount);
		normal_remain_experience_amount = findById(R.id.normal_remain_experience_amount);
	}

	@Override
	public void initDataAfterOnCreate() {
		view_parent.setLayoutParams(Utils.getParamL_WH(view_parent,screen_width,0.5,1));
		
		totalAsset = new TotalAsset();
		// computePercent must run before any percent field is read below, or the slices would get
		// no shares.
		totalAsset.computePercent();
		// Two fixed decimals: a total of 1234.5 shows as 1234.50, and zero as 0.00.
		tv_total_amount.setText(new DecimalFormat("0.00").format(totalAsset.getTotalAmountValue()));
		normal_available_amount.setContentText(totalAsset.available_amount.amount);
		normal_due_in_principal.setContentText(totalAsset.due_in_principal.amount);
		normal_due_in_earnings.setContentText(totalAsset.due_in_earnings.amount);
		normal_current_earnings_amount.setContentText(totalAsset.current_earnings_amount.amount);
		normal_current_principal.setContentText(totalAsset.current_principal.amount);
		normal_remain_experience_amount.setContentText(totalAsset.remain_experience_amount.amount);
		
		// The double is compared exactly, so only a total of exactly 0 takes this path, drawing
		// the ring as one light grey slice at 100 with no label.
		if(totalAsset.getTotalAmountValue() == 0){
			list.add(new PieData("", "", 100.0, Color.rgb(246, 246, 246)));
			view_annulusView.refreshView(list);
		}else{
			// Otherwise there is one slice per component, in the same order as the amount rows,
			// labelled with the component's name (available balance, principal due, current
			// principal, earnings due, current earnings, experience-fund balance), sized by its
			// computed percent and given a fixed colour.
			list.add(new PieData("可用余额", "", totalAsset.available_amount.percent, Color.rgb(255, 110, 53)));
			list.add(new PieData("待收本金", "", totalAsset.due_in_principal.percent, Color.rgb(176, 211, 107)));
			list.add(new PieData("活期本金", "", totalAsset.current_principal.percent, Color.rgb(108,194,237)));
			list.add(new PieData("待收收益", "", totalAsset.due_in_earnings.percent, Color.rgb(255, 153, 153)));
			list.add(new PieData("活期收益", "", totalAsset.current_earnings_amount.percent, Color.rgb(98,224,214)));
			list.add(new PieData("体验金余额", "", totalAsset.remain_experience_amount.percent, Color.rgb(255, 204, 51)));
			view_annulusView.refreshView(list);
		}
	}
}
