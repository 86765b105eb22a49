package com.norvenor;

import com.norvenor.host.AppTestRunner;
import com.norvenor.host.Phone;
import com.norvenor.readwrite.Global;
import com.norvenor.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/** A test through the real screens, on the phone the host plays, against the shared stand-in server. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	protected Phone phone;
	protected ApiServer server;

	@Before
	public void startPhone() throws Exception {
		server = ApiServer.shared();
		phone = new Phone();
	}

	@After
	public void closeApp() throws Exception {
		phone.closeAll();
		// The next test's application makes its own Global and push agent.
		for (Class<?> single : new Class<?>[] { Global.class, com.umeng.message.PushAgent.class }) {
			java.lang.reflect.Field instance = single.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
