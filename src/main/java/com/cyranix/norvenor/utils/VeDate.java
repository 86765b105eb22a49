/*
 * getDays parses both strings with one local-time format and returns end minus start in whole
 * days.
 */
package com.cyranix.norvenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class VeDate {

	/**
	 * 两个日期（yyyy-MM-dd）相差的天数：结束日期减开始日期，例如2015-10-02到2015-10-31为29天
	 */
	public static long getDays(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date start = format.parse(date1);
			Date end = format.parse(date2);
			// 按天取整：夏令时的一小时差不影响结果
			return Math.round((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			// An unparseable date gives 0, the same as two equal dates. If the order is reversed,
			// the count is negative.
			return 0;
		}
	}
}
