/*
 * Builds each row of a financing-plan list from IndexMbplan items, using the list, context and
 * inflater inherited from AppBaseAdapter. A row view and its ViewHolder are created once and then
 * reused, so each call must rewrite every field the row shows. The amount is shown in 万 or 元 and
 * the progress as a percentage. The state button shows finished, raising or coming soon, chosen
 * from the progress and the project status.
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
import com.cyranix.norvenor.bean.IndexMbplan;
import com.cyranix.norvenor.customview.SpringProgressView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * @ClassName: FinancialListAdapter
 * @Description: 理财列表适配器
 * 
 */
public class FinancialListAdapter extends AppBaseAdapter<IndexMbplan> {

	/**
	 * 
	 * <p>
	 * Title: 理财列表适配器
	 * </p>
	 * 
	 * @param list
	 *            传递数据list
	 * @param context
	 *            传递上下文
	 */
	public FinancialListAdapter(List<IndexMbplan> list, Context context) {
		super(list, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// 获取view
		if (convertView == null) {
			// The holder is kept as the view's tag, so a recycled view skips the id lookups that
			// ViewUtils.inject performs.
			convertView = inflater.inflate(R.layout.financial_listview_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		int count = 0;
		viewHolder.finiacialTvName.setText(list.get(position).getPname());

		viewHolder.finiacialProgressBar.setCurrentCount((float) list.get(position).getProgress());

		// The cast applies to the amount before the integer division, so count is the number of
		// whole ten-thousands. For example, 125000 gives 12 and the row shows 12.5万, while 9999
		// gives 0 and the row shows 9,999元.
		count = (int) list.get(position).getFinancingAmount() / 10000;
		String finiacialTvAmount;

		if (count > 0) {
			// The pattern groups thousands with commas and keeps at most two decimals, and it
			// drops the decimals when they are zero.
			DecimalFormat df2 = new DecimalFormat("###,###,###.##");
			finiacialTvAmount = df2.format(list.get(position).getFinancingAmount() / 10000.0) + "万";
		} else {
			DecimalFormat df2 = new DecimalFormat("###,###,###.##");
			finiacialTvAmount = df2.format(list.get(position).getFinancingAmount()) + "元";
		}
		viewHolder.finiacialTvAmount.setText(finiacialTvAmount);

		viewHolder.finiacialTvTimeLimit.setText((int) list.get(position).getFinancingLimit() + "个月");
		String strJinDu = list.get(position).getProgress() + "";
		viewHolder.finiacialPro.setText(list.get(position).getProgress() + "%");

		viewHolder.finiacialTvRate.setText(list.get(position).getYearRevenue() + "%");

		// A progress at or above the bar's maximum, or status 4 or 5, forces the text to 100% and
		// the grey finished style, whatever the progress value is.
		if ((list.get(position).getProgress() >= viewHolder.finiacialProgressBar.getMaxCount()) || list.get(position).getProjectStatus() == 5 || list.get(position).getProjectStatus() == 4) {
			viewHolder.finiacialPro.setText("100%");
			viewHolder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_finnish);
			viewHolder.finiacialBtnState.setTextColor(Color.parseColor("#555555"));
			viewHolder.finiacialBtnState.setText("募集完毕");

		} else {

			strJinDu = "" + list.get(position).getProgress();
			// This branch sets the colour, background and text as well, because a recycled row may
			// still carry the finished style.
			viewHolder.finiacialBtnState.setTextColor(context.getResources().getColor(R.color.showred));
			viewHolder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_stroke);
			viewHolder.finiacialBtnState.setText("正在募集");

			// A progress that prints as, for example, 50.0 is trimmed to 50%. Any other value
			// keeps the text set above.
			if (strJinDu.endsWith(".0")) {
				int hz = strJinDu.indexOf(".0");
				strJinDu = strJinDu.substring(0, hz);
				viewHolder.finiacialPro.setText(strJinDu + "%");
			}
		}

		// This check runs last, so status 1 or 2 overrides the button with the grey coming-soon
		// style while the progress text stays as set above.
		if (list.get(position).getProjectStatus() == 1 || list.get(position).getProjectStatus() == 2) {
			viewHolder.finiacialBtnState.setBackgroundResource(R.drawable.background_conrners_finnish);
			viewHolder.finiacialBtnState.setTextColor(Color.parseColor("#555555"));
			viewHolder.finiacialBtnState.setText("即将上线");
			convertView.setTag(R.id.tag_first, 0);

		} else {

			// Clearing the tag matters because a recycled view may come from a row that was marked
			// with 0.
			convertView.setTag(R.id.tag_first, null);
		}

		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.finiacial_listview_item_tv_name)
		TextView finiacialTvName;

		@ViewInject(R.id.financial_listview_item_progressbar)
		SpringProgressView finiacialProgressBar;

		@ViewInject(R.id.financial_listview_item_amount)
		TextView finiacialTvAmount;

		@ViewInject(R.id.financial_listview_item_time_limit)
		TextView finiacialTvTimeLimit;

		@ViewInject(R.id.financial_listview_item_rate)
		TextView finiacialTvRate;

		@ViewInject(R.id.financial_listview_item_pro)
		TextView finiacialPro;

		@ViewInject(R.id.finiacial_listview_item_btn_state)
		Button finiacialBtnState;

		/**
		 * ViewUtils fills each annotated field by looking up its id inside the given row view.
		 */
		public ViewHolder(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}

}
