/*
 * Loads six balances saved as strings in preferences, parses each to a double and adds them into
 * one total. The six RingModel objects are kept in a list in a fixed order, and that order is used
 * when shares are worked out. Call computePercent after construction: it sets each entry's integer
 * percent, so the shares sum to 100. A stored value that is not numeric makes Double.valueOf throw
 * a NumberFormatException during construction.
 */
package com.norvenor.mode;

import com.norvenor.readwrite.SharePreManager;

import java.util.ArrayList;
import java.util.List;

public class TotalAsset {
	
	public RingModel available_amount=new RingModel();//可用金额
	public RingModel due_in_principal=new RingModel();//待收本金
	public RingModel due_in_earnings=new RingModel();//待收利息
	public RingModel current_principal=new RingModel();//活期本金
	public RingModel current_earnings_amount=new RingModel();//活期累计收益
	public RingModel remain_experience_amount=new RingModel();//剩余体验金
	
	/**
	 * Same six models as the fields, in this order; computePercent walks it and breaks ties by it.
	 */
	public List<RingModel> list=new ArrayList<RingModel>();
	
	public double totalAmountValue;
	
	
	public TotalAsset() {
		available_amount.amount=Double.valueOf(SharePreManager.getString("available_amount", "0"));
		due_in_principal.amount=Double.valueOf(SharePreManager.getString("repayprincipal_amount", "0"));
		due_in_earnings.amount=Double.valueOf(SharePreManager.getString("repayinterest_amount", "0"));
		current_principal.amount=Double.valueOf(SharePreManager.getString("current_principal", "0"));
		current_earnings_amount.amount=Double.valueOf(SharePreManager.getString("current_earnings_amount", "0"));
		remain_experience_amount.amount=Double.valueOf(SharePreManager.getString("experience_amount", "0"));
		totalAmountValue=available_amount.amount+due_in_principal.amount+due_in_earnings.amount+current_principal.amount
				+current_earnings_amount.amount+remain_experience_amount.amount;
		list.add(available_amount);
		list.add(due_in_principal);
		list.add(due_in_earnings);
		list.add(current_principal);
		list.add(current_earnings_amount);
		list.add(remain_experience_amount);
	}
	
	/**
	 * 本息总额
	 */
	public double getTotalAmountValue(){
		return totalAmountValue;
	}
	
	public void computePercent(){
		RingModel maxModel=null;
		for (RingModel model : list) {
			// The int cast truncates. If the total is 0, 0/0 gives NaN, which casts to 0, so every
			// entry starts at 0.
			model.percent=(int)(model.amount/totalAmountValue*100);
			// A positive amount below 1% is raised to 1 so it never shows as 0.
			if (model.percent<1&&model.amount>0) {
				model.percent=1;
			}
		}
		
		int maxPercent=list.get(0).percent;
		int remainPercent=100;
		for (RingModel model : list) {
			if (model.percent>maxPercent) {
				maxPercent=model.percent;
			}
		}
		
		// 最大的一项取剩余百分比，使总和为100
		for (RingModel model : list) {
			// Only the first entry equal to the maximum is chosen; later ties are subtracted like
			// the rest. For example, 33.3/33.3/33.4 of 100 gives 33 each, and the first entry
			// becomes 100-33-33 = 34.
			if (maxModel==null&&model.percent==maxPercent) {
				maxModel=model;
			}else {
				remainPercent-=model.percent;
			}
		}
		
		// maxModel is never null because maxPercent comes from the list itself; with an all-zero
		// total the first entry gets 100.
		maxModel.percent=remainPercent;
		
	}

}
