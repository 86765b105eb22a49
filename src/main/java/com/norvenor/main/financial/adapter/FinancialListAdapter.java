/*
 * Shows product models as rows of the item_financial layout. Each row has the name, the rate to
 * one decimal place, the term and its unit, the plan amount split into a number and a unit, and a
 * progress ring with a percentage. Rows are recycled through a ViewHolder kept in the view's tag,
 * so every field is rewritten on each bind. Tapping a row opens FinancialDetailActivity with the
 * product id, this adapter's product type value and the progress.
 */
package com.norvenor.main.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.TermType;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.mode.ProductModel;
import com.norvenor.thirdparty.customview.RingProgressView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class FinancialListAdapter extends TBaseAdapter<ProductModel> {

	/**
	 * Shared by every row, for the status rule and for the detail intent; the constructor always
	 * replaces this default.
	 */
	private ProductType productType = ProductType.DIRECT_INVEST;
	public FinancialListAdapter(Context context, List<ProductModel> list,ProductType productType) {
		super(context, list);
		this.productType = productType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Final so that the click listener below captures this row's model.
		final ProductModel model = list.get(position);
		ViewHolder holder;
		// Inflate and look up child views only when no recycled row is given; a recycled row
		// brings its holder back through the tag.
		if(convertView == null){
			convertView =inflater.inflate(R.layout.item_financial, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_product_name.setText(model.productName);
		// For example, 8.26 is shown as "8.3".
		holder.tv_rate.setText(new DecimalFormat("0.0").format(model.interestRate));
		holder.tv_term.setText(String.valueOf(model.termRecruit));
		holder.tv_term_unit.setText(model.termType.getText());
		// amountFormat returns the number text at index 0 and the unit at index 1; it is called
		// again with the same value for the unit.
		holder.tv_amount.setText(Utils.amountFormat(model.planAmount.doubleValue())[0]);
		holder.tv_amount_unit.setText(Utils.amountFormat(model.planAmount.doubleValue())[1]);

		// Three bands: below 10 uses the biggest size, 10 to 99 uses the big size, and 100 or more
		// uses the larger size in gray. For example, 45 gets big_text in the normal color.
		// getDimension returns pixels, hence COMPLEX_UNIT_PX.
		if(model.progressInt < 10){
			holder.tv_progress.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.biggest_text));
            holder.tv_progress.setTextColor(mContext.getResources().getColor(R.color.theme_text_normal));
		}else if(model.progressInt < 100){
			holder.tv_progress.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.big_text));
            holder.tv_progress.setTextColor(mContext.getResources().getColor(R.color.theme_text_normal));
		}else{
			holder.tv_progress.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.larger_text));
            holder.tv_progress.setTextColor(mContext.getResources().getColor(R.color.text_gray));
		}

		holder.tv_progress.setText(model.progressInt+"%");
		holder.view_progress.setPercent(model.progressInt);
		// A regular plan with a one-month term always shows this fixed label, whatever its status.
		if(productType ==ProductType.REGULAR_PLAN && model.termType==TermType.MONTH && model.termRecruit==1 ){
			holder.tv_product_status.setText("已售罄");
		}else {
			holder.tv_product_status.setText(model.status.getText());
		}

		// A new listener is set on each bind, replacing the recycled row's old one, so a click
		// always uses the current model.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,FinancialDetailActivity.class);
				intent.putExtra("productId", model.prductId);
                intent.putExtra("type", productType.getValue());
				intent.putExtra("progress", model.progressInt);
				Utils.toLeftAnim(mContext,intent,false);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	class ViewHolder{
		TextView tv_product_name;
		TextView tv_rate;
		TextView tv_term;
		TextView tv_term_unit;
		TextView tv_amount;
		TextView tv_amount_unit;
		RingProgressView view_progress;
		TextView tv_progress;
		TextView tv_product_status;

		public ViewHolder(View view){
            this.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			this.tv_rate = (TextView) view.findViewById(R.id.tv_rate);
			this.tv_term = (TextView) view.findViewById(R.id.tv_term);
			this.tv_term_unit = (TextView) view.findViewById(R.id.tv_term_unit);
			this.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			this.tv_amount_unit = (TextView) view.findViewById(R.id.tv_amount_unit);
			this.view_progress = (RingProgressView) view.findViewById(R.id.view_progress);
			this.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
			this.tv_product_status = (TextView) view.findViewById(R.id.tv_product_status);
		}
	}
}
