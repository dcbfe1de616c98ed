package org.cocos2dx.cpp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import www.dzpk.server.PayServer;

/** Starts the stand-in pay server and launches AppActivity as Android does; the test plays the game's C++. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	PayServer server;
	ActivityController<AppActivity> controller;
	AppActivity activity;

	@Before
	public void launch() throws Exception {
		server = PayServer.start();
		ShadowAppActivity.reset();
		AppActivity.NETWORK_type = 0;
		AppActivity.orderId = null;
		AppActivity.message = null;
		PayTask.resultStatus = "6001";
		PayTask.lastPayInfo = null;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the game's loop would. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	PayServer.Order lastOrder() {
		return server.received.get(server.received.size() - 1);
	}
}
