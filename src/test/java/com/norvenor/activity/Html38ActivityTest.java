/*
 * Checks the web screen's JavaScript bridge. A share call made without WeChat installed gives a
 * toast. A WeChat callback with errCode 0 reports success, leaves the web screen on top and loads
 * the page's appwxcallback. The page's close call then ends every screen.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyranix.norvenor.activity.wxapi.WXEntryActivity;
import com.norvenor.AppTest;

import org.junit.Test;

public class Html38ActivityTest extends AppTest {

	@Test
	public void shareNeedsWeChatAndASuccessfulShareCallsThePageBack() throws Exception {
		String page = server.url() + "wap.html";
		phone.start(new Intent(phone.app(), Html38Activity.class).putExtra("url", page));
		phone.js("app", "share", page, server.url() + "banner1.png", "活期赚大钱", "快来参与", "1");
		assertTrue(phone.toast(), says("您还未安装微信客户端"));

		// errCode 0 is the successful share that triggers the page callback.
		phone.start(new Intent(phone.app(), WXEntryActivity.class).putExtra("errCode", 0));
		assertTrue(phone.toast(), says("分享成功"));
		assertTrue(phone.top() instanceof Html38Activity);
		assertEquals("javascript:appwxcallback()", shadowOf((WebView) phone.find("webview")).getLastLoadedUrl());

		phone.js("app", "close");
		assertTrue(phone.stack.isEmpty());
	}
}
