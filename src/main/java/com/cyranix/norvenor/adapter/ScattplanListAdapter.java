/*
 * Binds one list row per IndexScattplan.ListEntity, showing name, amount, yearly rate, term in
 * months, a progress bar with a percent label and a status button. getItemView inflates the row
 * layout once, stores a ViewHolder as the row's tag, and takes that holder back from the tag when
 * a row is reused. The button style first depends on whether progress has reached the bar's
 * maximum. Status codes 1 and 2 then override that style and also mark the row under the tag_first
 * key.
 */
package com.cyranix.norvenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.common.AppBaseAdapter;
import com.cyranix.norvenor.bean.IndexScattplan;
import com.cyranix.norvenor.customview.SpringProgressView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ScattplanListAdapter extends
		AppBaseAdapter<IndexScattplan.ListEntity> {

	/**
	 * The list and context go to AppBaseAdapter; getItemView reads the inherited list, inflater
	 * and context fields.
	 */
	public ScattplanListAdapter(List<IndexScattplan.ListEntity> list, Context context) {
		super(list, context);

	}
	static class ViewHolder {
		@ViewInject(R.id.finiacial_listview_item_tv_name)
		TextView finiacialTvName;
		@ViewInject(R.id.financial_listview_item_amount)
		TextView finiacialTvAmount;
		@ViewInject(R.id.financial_listview_item_rate)
		TextView finiacialTvRate;
		@ViewInject(R.id.financial_listview_item_time_limit)
		TextView finiacialTvTimeLimit;
		@ViewInject(R.id.finiacial_listview_item_btn_state)
		Button  finiacialBtnState;
		@ViewInject(R.id.financial_listview_item_progressbar)
		SpringProgressView finiacialProgressBar;
		@ViewInject(R.id.financial_listview_item_pro)
		TextView finiacialPro;
		public ViewHolder(View view){
			
			ViewUtils.inject(this, view);
		}
		
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Inflating with the parent but attachToRoot false applies the parent's layout params and
		// leaves attaching to the list.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.financial_listview_item, parent,false);
			 holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.finiacialTvName.setText(list.get(position).getPname());
		holder.finiacialProgressBar.setCurrentCount((float)list.get(position).getProgress());
		// The cast truncates the term, so 12.0 shows "12个月" and 6.5 shows "6个月".
		holder.finiacialTvTimeLimit.setText(((int) list.get(position).getFinancingLimit()) +"个月");
		holder.finiacialPro.setText(list.get(position).getProgress()+"%");
		holder.finiacialTvRate.setText(list.get(position).getYearRevenue()+"%");
		String str = list.get(position).getFinancingAmount();
		holder.finiacialTvAmount.setText(str);
		holder.finiacialBtnState.setText(list.get(position).getProjectStatusStr()+"");
		holder.finiacialBtnState.setText(list.get(position).getProjectStatusStr());
		// Progress at or above the bar's maximum shows "100%" and the grey finished style. Lower
		// progress gets red text and the label "正在募集".
		if(list.get(position).getProgress() >= holder.finiacialProgressBar.getMaxCount()){
			holder.finiacialPro.setText("100%");
			holder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_finnish);
			holder.finiacialBtnState.setTextColor(Color.parseColor("#454545"));
		}else{
			// With progress 45.0 this string is "45.0", which is trimmed to "45%". With 45.5 the
			// label keeps the "45.5%" set earlier.
			String strPro = list.get(position).getProgress()+"";
			holder.finiacialBtnState.setTextColor(context.getResources().getColor(R.color.showred));
			holder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_stroke);
			holder.finiacialBtnState.setText("正在募集");
			// show whole-number progress without the trailing ".0"
			if(strPro.endsWith(".0")){
				strPro = strPro.substring(0,strPro.indexOf(".0"));
				holder.finiacialPro.setText(strPro+"%");
			}
		}
		// Status 1 or 2 overrides both branches above. Other rows get a null tag_first, because a
		// reused view may still carry 1 from the position it showed before.
		if(list.get(position).getProjectStatus() == 1 || list.get(position).getProjectStatus() == 2){
			holder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_finnish);
			holder.finiacialBtnState.setTextColor(Color.parseColor("#454545"));
			// The status text ("即将上线") again, which "正在募集" above had replaced
			holder.finiacialBtnState.setText(list.get(position).getProjectStatusStr());
			convertView.setTag(R.id.tag_first,1);
		}else{
			
			convertView.setTag(R.id.tag_first,null);
		}
		return convertView;
	}

}
