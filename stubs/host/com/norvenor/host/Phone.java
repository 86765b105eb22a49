package com.norvenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Part of the host: the phone and its user, played under Robolectric. It keeps the task's activity
 * stack as Android would (starts, finishes, results), and does what a user does on the screen.
 */
public class Phone {

	/** One activity of the task, with who started it for a result. */
	public static class Entry {
		public ActivityController<? extends Activity> controller;
		Entry caller;
		Intent requestIntent;

		Activity activity() {
			return controller.get();
		}
	}

	public final List<Entry> stack = new ArrayList<Entry>();
	private boolean background;

	public Phone() {
		// The phone's own device id, as the system gives it.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// Its speaker plays any sound the app gives it (a short one).
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// Animations take their time, as on a phone with the animation settings left on.
		ValueAnimator.setDurationScale(1f);
		// Frames come as the clock moves on (idle), as on a phone, not while the clock stands still.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the app's icon: brings the task back, or starts the launcher activity. */
	public void launch() {
		if (background && !stack.isEmpty()) {
			background = false;
			topEntry().controller.restart().resume().windowFocusChanged(true);
		} else {
			start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		}
		settle();
	}

	/** Starts an activity by intent, as another app or the system would. */
	public void start(Intent intent) {
		push(intent, null);
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	private Entry topEntry() {
		return stack.get(stack.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, Entry caller) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Entry below = stack.isEmpty() ? null : topEntry();
		if (below != null && !below.activity().isFinishing())
			below.controller.pause();
		Entry entry = new Entry();
		entry.caller = caller;
		entry.requestIntent = intent;
		stack.add(entry);
		entry.controller = Robolectric.buildActivity(cls, intent);
		entry.controller.setup();
		shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		entry.controller.windowFocusChanged(true);
		if (below != null && !below.activity().isFinishing())
			below.controller.stop();
	}

	/**
	 * Lets the main thread run what is due and draw a frame (a frame also lifts the barrier a pending
	 * layout puts before posted messages), then applies the starts and finishes it asked for.
	 */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			if (top() != null)
				computeScroll(top().getWindow().getDecorView());
			boolean changed = false;
			ShadowActivity.IntentForResult next = shadowOf(app()).getNextStartedActivity() == null ? null
					: nextForResult();
			if (next != null && next.intent.getComponent() != null) {
				Entry caller = next.requestCode >= 0 && !stack.isEmpty() ? topEntry() : null;
				push(next.intent, caller);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry entry = stack.get(i);
				if (entry.activity().isFinishing() || entry.activity().isDestroyed()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					finish(entry, wasTop);
					changed = true;
				}
			}
			if (!changed && !waitingForFrame())
				return;
		}
	}

	/** What drawing a frame does for a scrolling view (a pager going to a page): here no frame is drawn. */
	private static void computeScroll(View view) {
		view.computeScroll();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				computeScroll(((ViewGroup) view).getChildAt(i));
	}

	/** Whether a message that is due waits behind the barrier a pending layout puts into the queue. */
	private static boolean waitingForFrame() {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		synchronized (queue) {
			Message message = ReflectionHelpers.getField(queue, "mMessages");
			if (message == null || message.getTarget() != null)
				return false;
			while ((message = ReflectionHelpers.getField(message, "next")) != null) {
				if (!message.isAsynchronous() && message.getWhen() <= SystemClock.uptimeMillis())
					return true;
			}
		}
		return false;
	}

	private ShadowActivity.IntentForResult nextForResult() {
		// The list of started activities is the process's: any activity reads it, even with no screen left.
		Activity any = top() != null ? top() : new Activity();
		return shadowOf(any).getNextStartedActivityForResult();
	}

	private void finish(Entry entry, boolean wasTop) {
		Activity activity = entry.activity();
		if (!activity.isDestroyed()) {
			if (wasTop)
				entry.controller.pause();
			if (entry.caller != null && stack.contains(entry.caller)) {
				ShadowActivity shadow = shadowOf(activity);
				shadowOf(entry.caller.activity()).receiveResult(entry.requestIntent, shadow.getResultCode(),
						shadow.getResultIntent());
			}
			if (wasTop && !stack.isEmpty() && !background)
				topEntry().controller.restart().resume().windowFocusChanged(true);
			entry.controller.stop().destroy();
		}
	}

	/** The view with this id name: in the showing dialog first, then on the top screen. */
	public View find(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		if (id == 0)
			throw new IllegalArgumentException("no id " + idName);
		Dialog dialog = dialog();
		View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), id);
		if (view == null && top() != null)
			view = find(top().getWindow().getDecorView(), id);
		if (view == null)
			throw new IllegalArgumentException("not on the screen: " + idName);
		return view;
	}

	private static View find(View root, int id) {
		View found = find(root, id, true);
		return found != null ? found : find(root, id, false);
	}

	/** The first shown view with the id; on the screen's visible part only (not a pager's other page) if asked. */
	private static View find(View root, int id, boolean visible) {
		if (root.getId() == id && root.isShown() && (!visible || root.getWidth() == 0 || root.getGlobalVisibleRect(new Rect())))
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), id, visible);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing())
				return dialogs.get(i);
		}
		return null;
	}

	/** A person's hand takes its time between two actions on the screen. */
	private void pace() {
		idle(300);
	}

	public void tap(String idName) {
		pace();
		click(find(idName));
	}

	/** Taps the Nth (from 0) of the shown views with this id, e.g. an item of a drop-down menu. */
	public void tap(String idName, int n) {
		pace();
		find(idName);
		List<View> views = new ArrayList<View>();
		all(top().getWindow().getDecorView(), app().getResources().getIdentifier(idName, "id", app().getPackageName()), views);
		click(views.get(n));
	}

	private void click(View view) {
		if (!view.performClick() && view.getParent() instanceof View)
			((View) view.getParent()).performClick();
		settle();
	}

	private static void all(View root, int id, List<View> views) {
		if (root.getId() == id && root.isShown())
			views.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				all(((ViewGroup) root).getChildAt(i), id, views);
	}

	public void type(String idName, String text) {
		pace();
		View view = find(idName);
		EditText editText = first(view, EditText.class);
		editText.requestFocus();
		editText.setText(text);
		settle();
	}


	/** Taps row N of a list (a pull-to-refresh list's own list view included). */
	public void item(String idName, int n) {
		pace();
		AdapterView<?> list = first(find(idName), AdapterView.class);
		int position = n + headers(list);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			settle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row != null && row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position,
					list.getAdapter().getItemId(position));
		settle();
	}

	/** The view itself or its first descendant of that type. */
	private static <T> T first(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}


	/** Drags the finger down (or up) across a view, as a pull to refresh or to load more. */
	public void pull(String idName, boolean up) {
		pace();
		View view = find(idName);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = at[0] + view.getWidth() / 2f;
		float from = up ? at[1] + view.getHeight() - 10 : at[1] + 10;
		float to = up ? from - 600 : from + 600;
		long time = SystemClock.uptimeMillis();
		dispatch(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 10; step++)
			dispatch(view, MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
		dispatch(view, MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
		settle();
	}

	/** Draws a pattern with the finger over a 3x3 pattern view: cells 1-9, row by row. */
	public void draw(String idName, String cells) {
		pace();
		View view = find(idName);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long time = SystemClock.uptimeMillis();
		String[] path = cells.split("-");
		for (int i = 0; i < path.length; i++) {
			int cell = Integer.parseInt(path[i]) - 1;
			float x = at[0] + view.getWidth() * (cell % 3 * 2 + 1) / 6f;
			float y = at[1] + view.getHeight() * (cell / 3 * 2 + 1) / 6f;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			dispatch(view, MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
			if (i == path.length - 1)
				dispatch(view, MotionEvent.obtain(time, time + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
		}
		settle();
	}

	private static void dispatch(View view, MotionEvent event) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		event.offsetLocation(-at[0], -at[1]);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		pace();
		Dialog dialog = dialog();
		if (dialog != null)
			dialog.onBackPressed();
		else if (top() != null) {
			// The back key, pressed and let go, through the screen's own key handling.
			Activity screen = top();
			long now = SystemClock.uptimeMillis();
			screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
			screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		}
		settle();
	}

	/** Waits for answers from the network; the phone's clock runs on meanwhile. */
	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(ShadowChoreographer.getFrameDelay().toMillis());
			} catch (InterruptedException e) {
				return;
			}
			settle();
		}
	}

	/** Waits (real time, at most ms) until done holds, letting the main thread run meanwhile. */
	public boolean await(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			waitFor(ShadowChoreographer.getFrameDelay().toMillis());
		}
		return true;
	}

	/** Closes every screen of the task. */
	public void closeAll() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.remove(i);
			if (!entry.activity().isDestroyed())
				entry.controller.pause().stop().destroy();
		}
	}

	/** Moves the clock on, running what falls due. */
	public void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
		settle();
	}

	/** The home key: the system tells the apps, and the task goes to the background. */
	public void home() {
		Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intent.putExtra("reason", "homekey");
		app().sendBroadcast(intent);
		settle();
		if (!stack.isEmpty()) {
			background = true;
			topEntry().controller.pause().stop();
		}
		settle();
	}

	public void screenOn() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		settle();
	}

	/** A push message from the push service: a custom message, or a notification posted on the phone. */
	public int push(UMessage msg) {
		int id = PushAgent.getInstance(app()).deliver(msg);
		settle();
		return id;
	}

	/** The user taps a notification. */
	public void clickNotification(int id) throws Exception {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(manager).getNotification(id).contentIntent.send();
		settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Draws the screen (and a showing dialog over it) to a PNG file. */
	public void shot(String file) throws IOException {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View decor = dialog.getWindow().getDecorView();
			canvas.drawColor(0x66000000);
			canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
			decor.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Plays the browser for the top screen's WebView: fetches its page (or, given a link, follows the
	 * link the user tapped on the page) and reports where it ended; the page joins the history.
	 */
	public void web(String link) throws IOException {
		WebView webView = first(top().getWindow().getDecorView(), WebView.class);
		String url = webView.getUrl();
		if (link != null) {
			if (shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link)) {
				settle();
				return;
			}
			url = link;
		}
		for (int hops = 0; hops < 5 && url != null && url.startsWith("http"); hops++) {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(false);
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null)
				in.close();
			String location = connection.getHeaderField("Location");
			if (location == null)
				break;
			url = new URL(new URL(url), location).toString();
			if (shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url))
				break;
		}
		WebHistoryItem current = webView.copyBackForwardList().getCurrentItem();
		if (current == null || !current.getUrl().equals(url))
			shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		settle();
	}

	/**
	 * The page's JavaScript calls a method of an object the app put into the WebView
	 * (addJavascriptInterface), with string arguments, on the WebView's own bridge thread.
	 */
	public void js(String object, String method, final String... args) throws Exception {
		WebView webView = first(top().getWindow().getDecorView(), WebView.class);
		final Object bridge = shadowOf(webView).getJavascriptInterface(object);
		for (final Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.setAccessible(true);
				final Exception[] failed = new Exception[1];
				Thread thread = new Thread(() -> {
					try {
						m.invoke(bridge, (Object[]) args);
					} catch (Exception e) {
						failed[0] = e;
					}
				}, "JavaBridge");
				thread.start();
				thread.join();
				if (failed[0] != null)
					throw failed[0];
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no " + object + "." + method + " with " + args.length + " arguments");
	}


	/** What the user sees: the top screen's name, then its visible views with ids or text. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity top = top();
		out.append("== ").append(top == null ? "(no screen)" : top.getClass().getSimpleName())
				.append(background ? " (in the background)" : "").append(" ==\n");
		if (top != null)
			describe(top.getWindow().getDecorView(), out, 1);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("-- dialog --\n");
			describe(dialog.getWindow().getDecorView(), out, 1);
		}
		return out.toString();
	}

	private void describe(View view, StringBuilder out, int depth) {
		if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())))
			return;
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app().getResources().getResourceEntryName(view.getId()) : null;
		String text = null;
		if (view instanceof TextView)
			text = ((TextView) view).getText().toString().replace('\n', ' ');
		else if (view instanceof WebView && ((WebView) view).getUrl() == null && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null)
			text = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<head>.*</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		else if (view instanceof WebView)
			text = String.valueOf(((WebView) view).getUrl());
		if (name != null || (text != null && !text.isEmpty())) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < depth; i++)
				line.append("  ");
			line.append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
			if (text != null)
				line.append(" \"").append(text).append('"');
			if (view instanceof EditText && ((EditText) view).getHint() != null)
				line.append(" hint \"").append(((EditText) view).getHint()).append('"');
			if (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null)
				line.append(" (empty)");
			if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)
				line.append(" rows ").append(((AdapterView<?>) view).getAdapter().getCount() - headers((AdapterView<?>) view));
			if (view.isSelected())
				line.append(" [selected]");
			if (!view.isEnabled())
				line.append(" [disabled]");
			out.append(line).append('\n');
			depth++;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describe(group.getChildAt(i), out, depth);
		}
	}
}
