package com.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.AppTest;

import org.junit.Test;

public class RecordsTest extends AppTest {

	@Test
	public void debugPager() {
		signIn("13800138002", "abcd1234");
		phone.draw("lockview_create", "1-5-9");
		phone.draw("lockview_create", "1-5-9");
		phone.start(new Intent(phone.app(), MyInvestRecordActivity.class).putExtra("productType", 1));
		phone.waitFor(1500);
		phone.tap("tv_two");
		phone.idle(1000);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) phone.find("viewPager");
		System.out.println("DEBUG current " + pager.getCurrentItem() + " scroll " + pager.getScrollX() + " width " + pager.getWidth() + " children " + pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			android.view.View c = pager.getChildAt(i);
			System.out.println("DEBUG child " + i + " left " + c.getLeft() + " w " + c.getWidth() + " h " + c.getHeight());
		}
		System.out.println(phone.screen());
	}
}
