/*
 * Tests the More tab of the older app: feedback asks for a login first, the server stores it as
 * "mobile: text", the update check offers a new version, and the hotline dialog offers to call.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OldMoreTest extends OldAppTest {

	@Test
	public void feedbackUpdateAndHotline() {
		startOld();
		phone.tap("norvenor_relayout_more");
		phone.tap("fg_more_relayout_feedback");
		logIn("13912345678", "abc12345");
		phone.tap("fg_more_relayout_feedback");
		reaches(FeedBackActivity.class);
		phone.type("feedback_et_agree", "希望增加短期计划");
		phone.tap("feedback_btn");
		reaches(NorveNorActivity.class);
		assertTrue(server.old.feedback.contains("13912345678: 希望增加短期计划"));
		phone.tap("fg_more_relayout_update");
		assertTrue(shows("发现新版本，请更新？"));
		phone.tap("tv_dialog_cancel");
		phone.tap("fg_more_linlayout_services");
		assertTrue(has("tv_dialog_confirm", "拨打"));
	}
}
