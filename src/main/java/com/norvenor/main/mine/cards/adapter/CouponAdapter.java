/*
 * Binds each Coupon in the list to a recycled item_coupon row. The coupon's own type decides how
 * the amount, unit and tip are shown, while the CouponStatusType passed to the constructor decides
 * the stamp icon for every row. getView builds the ViewHolder once per inflated row and finds it
 * again through the view tag on later calls.
 */
package com.norvenor.main.mine.cards.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.TBaseAdapter;
import com.norvenor.enums.CouponStatusType;
import com.norvenor.mode.Coupon;
import com.norvenor.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends TBaseAdapter<Coupon> {
	private CouponStatusType couponStatusType;
	/**
	 * True only when the adapter was built for UN_UNSED coupons. getView passes it to setSelected
	 * on four text views, so every row in one adapter gets the same selected state.
	 */
	private boolean unused = false;

	public CouponAdapter(Context mContext, List<Coupon> cards,
			CouponStatusType couponStatusType) {
		super(mContext, cards);
		this.couponStatusType = couponStatusType;
		unused = couponStatusType == CouponStatusType.UN_UNSED;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Coupon model = list.get(position);
		ViewHolder holder;
		// A null convertView means there is no row to recycle. Inflate one, look up its views once
		// and store the holder as the tag, so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_coupon, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.view_parent = convertView.findViewById(R.id.view_parent);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.tv_time_limit = (TextView) convertView
					.findViewById(R.id.tv_time_limit);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.icon_card = (ImageView) convertView
					.findViewById(R.id.icon_card);
			holder.view_parent.setTag(position);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.tv_name.setSelected(unused);
		holder.tv_tip.setSelected(unused);
		holder.tv_money.setSelected(unused);
		holder.tv_unit.setSelected(unused);

		holder.tv_name.setText(model.couponName);
		holder.tv_type.setText(model.couponType.getText());
		holder.tv_time_limit.setText("有效日期至" + Utils.getDateCnStr(model.endTime));
		// Reset to GONE on every bind because a recycled row may still show the tip from another
		// coupon type. Only the three handled types turn it back on.
		holder.tv_tip.setVisibility(View.GONE);
		switch (model.couponType) {
		case RAISE_INTEREST: // 加息券
			// Printed with String.valueOf, so it gets none of the #.## rounding that the two money
			// cases apply.
			holder.tv_money.setText(String.valueOf(model.couponAmount));
			holder.tv_unit.setText("%");
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_tip.setText(mContext.getString(R.string.coupon_tip_args,
					model.minInvestAmount));
			break;
		case INVEST_PACKET: // 投资红包
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_tip.setText(mContext.getString(R.string.coupon_tip_args,
					model.minInvestAmount));
			// #.## with HALF_UP keeps at most two decimals and drops trailing zeros. For example,
			// 3.999 shows as 4 and 20.0 shows as 20.
			DecimalFormat decimalFormat = new DecimalFormat("#.##");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			holder.tv_money.setText(decimalFormat.format(model.couponAmount));
			holder.tv_unit.setText("元");
			break;
		case CRASH_PACKET: // 现金券
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_tip.setText("点击领取现金券");
			DecimalFormat df = new DecimalFormat("#.##");
			df.setRoundingMode(RoundingMode.HALF_UP);
			holder.tv_money.setText(df.format(model.couponAmount));
			holder.tv_unit.setText("元");
			break;

		default:
			break;
		}
		// The stamp depends only on the adapter's status, not on the coupon. Unused rows hide it,
		// and used and expired rows show their own drawable.
		switch (couponStatusType) {
		case UN_UNSED:// 未使用
			holder.icon_card.setVisibility(View.GONE);
			break;
		case USED:// 已使用
			holder.icon_card.setVisibility(View.VISIBLE);
			holder.icon_card.setImageResource(R.drawable.icon_used);
			break;
		case HAS_EXPIRE:// 已到期
			holder.icon_card.setVisibility(View.VISIBLE);
			holder.icon_card.setImageResource(R.drawable.has_expire);
			break;
		default:
			break;
		}

		return convertView;
	}

	class ViewHolder {
		View view_parent;
		TextView tv_unit, tv_money, tv_type, tv_tip, tv_time_limit, tv_name;
		ImageView icon_card;
	}

}
