/*
 * Pushes messages into the app and checks how it handles them. A custom message becomes a toast.
 * Notifications are built from the app's own layout and open the page or product named in their
 * extras. notice starts MainActivity before building the message, so the app is running when the
 * push arrives; push_type "001" carries a url and "002" carries a projectID.
 */
package com.norvenor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.AppTest;
import com.norvenor.activity.SpecialHtmlActivity;
import com.norvenor.main.MainActivity;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

public class MoonApplicationTest extends AppTest {

	private UMessage notice(String pushType, String key, String value) {
		phone.start(new Intent(phone.app(), MainActivity.class));
		UMessage msg = new UMessage();
		msg.title = msg.ticker = "新标发布";
		msg.text = "定期宝盒开放认购";
		msg.builder_id = 1;
		msg.extra.put("push_type", pushType);
		msg.extra.put(key, value);
		return msg;
	}

	@Test
	public void aCustomMessageIsShownAsAToast() {
		UMessage msg = new UMessage();
		// A custom display type is shown as a toast of its custom text.
		msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
		msg.custom = "新品上线";
		phone.push(msg);
		assertTrue(phone.toast(), says("新品上线"));
	}

	@Test
	public void aPageNotificationShowsItsOwnLayoutAndOpensThePage() throws Exception {
		String page = server.url() + "wap.html";
		int id = phone.push(notice("001", "url", page));
		// phone.push returns the notification id, which finds the posted notification in the
		// shadow NotificationManager.
		Notification notification = shadowOf((NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
		assertEquals(phone.app().getApplicationInfo().icon, notification.icon);
		// Inflating the RemoteViews shows the title set on the message.
		View shown = notification.contentView.apply(phone.app(), null);
		assertEquals("新标发布", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());

		// Clicking the notification opens the web entry with the pushed url.
		phone.clickNotification(id);
		assertTrue(phone.top() instanceof SpecialHtmlActivity);
		assertEquals(page, phone.top().getIntent().getStringExtra("url"));
	}

	@Test
	public void aProductNotificationOpensThatProduct() throws Exception {
		// Push type "002" with projectID 7 opens the product screen with productId "7".
		phone.clickNotification(phone.push(notice("002", "projectID", "7")));
		assertTrue(phone.top() instanceof FinancialDetailActivity);
		assertEquals("7", phone.top().getIntent().getStringExtra("productId"));
	}
}
