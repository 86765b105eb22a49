package com.norvenor.host;

import android.content.ComponentName;
import android.content.Intent;

import com.norvenor.server.ApiServer;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The host runner: plays the phone and its user under Robolectric. It starts the stand-in server
 * (through AppTestRunner) and the app from its launcher intent, then reads commands from standard
 * input and prints the screen after each. Started by stubs/run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostRunner {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(HostRunner.class, "play"));
		for (Failure failure : result.getFailures())
			System.out.println("host stopped: " + failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Phone phone = new Phone();
		System.out.println("server " + ApiServer.shared().url());
		phone.launch();
		System.out.print(phone.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] words = line.split("\\s+", 3);
			try {
				if (!command(phone, words))
					break;
			} catch (Exception e) {
				System.out.println("! " + e);
			}
			System.out.print(phone.screen());
			System.out.flush();
		}
	}

	private static boolean command(Phone phone, String[] words) throws Exception {
		switch (words[0]) {
		case "screen":
			break;
		case "tap":
			if (words.length > 2)
				phone.tap(words[1], Integer.parseInt(words[2]));
			else
				phone.tap(words[1]);
			break;
		case "type":
			phone.type(words[1], words.length > 2 ? words[2] : "");
			break;
		case "item":
			phone.item(words[1], Integer.parseInt(words[2]));
			break;
		case "pull":
			phone.pull(words[1], words.length > 2 && words[2].equals("up"));
			break;
		case "draw":
			phone.draw(words[1], words[2]);
			break;
		case "back":
			phone.back();
			break;
		case "wait":
			phone.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1500);
			break;
		case "idle":
			phone.idle(Long.parseLong(words[1]));
			break;
		case "home":
			phone.home();
			break;
		case "screenon":
			phone.screenOn();
			break;
		case "start":
			if (words.length == 1) {
				phone.launch();
				break;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(phone.app(), words[1]));
			if (words.length > 2) {
				for (String pair : words[2].split("\\s+")) {
					String[] kv = pair.split("=", 2);
					if (kv[1].equals("true") || kv[1].equals("false"))
						intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
					else if (kv[0].endsWith(":int"))
						intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
					else
						intent.putExtra(kv[0], kv[1]);
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			phone.start(intent);
			break;
		case "push":
			push(phone, words);
			break;
		case "toast":
			System.out.println("toast: " + phone.toast());
			break;
		case "shot":
			phone.shot(words[1]);
			break;
		case "web":
			phone.web(words.length > 1 ? words[1] : null);
			break;
		case "js":
			String[] call = words[1].split("\\.", 2);
			phone.js(call[0], call[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
			break;
		case "quit":
			return false;
		default:
			System.out.println("! commands: screen, tap ID, type ID TEXT, item ID N, pull ID [up], draw ID 1-2-3..., back, wait [MS], "
					+ "idle MS, home, screenon, start [CLASS [key=value]...], push custom TEXT | push notify key=value... | "
					+ "push click [ID], toast, shot FILE.png, web [URL], js OBJECT.METHOD [ARG]..., quit");
		}
		return true;
	}

	private static int lastNotification;

	/** push custom TEXT; push notify title=T text=T builder_id=N [extra=value]...; push click [ID]. */
	private static void push(Phone phone, String[] words) throws Exception {
		UMessage msg = new UMessage();
		if (words[1].equals("click")) {
			phone.clickNotification(words.length > 2 ? Integer.parseInt(words[2]) : lastNotification);
			return;
		}
		if (words[1].equals("custom")) {
			msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
			msg.custom = words.length > 2 ? words[2] : "";
		} else {
			for (String pair : (words.length > 2 ? words[2] : "").split("\\s+")) {
				String[] kv = pair.split("=", 2);
				if (kv.length < 2)
					continue;
				if (kv[0].equals("title"))
					msg.title = msg.ticker = kv[1];
				else if (kv[0].equals("text"))
					msg.text = kv[1];
				else if (kv[0].equals("builder_id"))
					msg.builder_id = Integer.parseInt(kv[1]);
				else
					msg.extra.put(kv[0], kv[1]);
			}
		}
		int id = phone.push(msg);
		if (msg.custom == null) {
			lastNotification = id;
			System.out.println("notification " + id);
		}
	}
}
