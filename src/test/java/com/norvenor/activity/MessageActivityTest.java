/*
 * Checks the message center and the feedback screen for a signed-in user. Messages load ten at a
 * time and more come on a pull up, and after sign-out the center sends the user to the login.
 * Feedback is checked for empty and over-long text before it reaches the server.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvenor.AppTest;
import com.norvenor.main.AboutUsActivity;
import com.norvenor.main.user.LoginActivity;

import org.junit.Test;

public class MessageActivityTest extends AppTest {

	@Test
	public void theMessagesComeInPagesOnlyWhenSignedIn() {
		server.register("13900000111", "pass12345");
		signInWithPattern("13900000111");
		phone.tap("tv_home");
		phone.tap("iv_menu");
		phone.tap("tv_message_center");
		reaches(MessageActivity.class);
		assertTrue(phone.await(() -> rows() == 10, 8000));
		assertTrue(phone.screen(), phone.screen().contains("tv_title TextView \"系统升级通知\""));
		ListView list = (ListView) ((com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView) phone.find("refresh_list")).getRefreshableView();
		// The list is scrolled to its last row first, so the pull up loads the next page and the
		// 10 rows become 12.
		list.setSelection(list.getCount() - 1);
		phone.waitFor(300);
		phone.pull("refresh_list", true);
		assertTrue(phone.await(() -> rows() == 12, 8000));
		phone.back();
		phone.tap("tv_mine");
		phone.tap("tv_logout");
		phone.tap("tv_dialog_confirm");
		phone.tap("tv_home");
		phone.tap("iv_menu");
		phone.tap("tv_message_center");
		// After sign-out, the menu entry gives a toast and opens the login screen.
		assertTrue(phone.toast(), says("请您先登录！"));
		reaches(LoginActivity.class);
	}

	@Test
	public void feedbackIsCutAt200CharactersAndSent() {
		server.register("13900000112", "pass12345");
		signInWithPattern("13900000112");
		phone.tap("tv_home");
		phone.tap("iv_menu");
		phone.tap("tv_about_us");
		phone.tap("tv_feedback");
		reaches(FeedBackActivity.class);
		phone.tap("tv_right");
		assertTrue(phone.toast(), says("意见不能为空!"));
		StringBuilder text = new StringBuilder();
		// 21 copies of an 11-character sentence make 231 characters, past the 200 limit.
		for (int i = 0; i < 21; i++)
			text.append("希望增加更多短期产品。");
		phone.type("et_text", text.toString());
		assertTrue(phone.toast(), says("输入字数不得多于200字"));
		// The second tap of tv_right comes more than 500 ms of real time after the first.
		phone.waitFor(600);
		phone.tap("tv_right");
		reaches(AboutUsActivity.class);
		// The server stores feedback as a JSON array, and only the first 200 characters arrive.
		assertEquals("[\"" + text.substring(0, 200) + "\"]", server.accountField("13900000112", "feedback"));
	}
}
