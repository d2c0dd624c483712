package com.valberia.helper;

import static org.junit.Assert.assertTrue;

import com.evnotec.cn.fielddefender.GameApp;
import com.umeng.analytics.pro.aq;
import com.umeng.analytics.pro.bx;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the game as its launcher does, and waits for the engine's and the analytics' threads. */
class TestGame {

	static GameApp start() throws Exception {
		ShadowEzAppUtils.calls.clear();
		ShadowEzAppUtils.giftCodeAccepted = true;
		GameApp app = Robolectric.setupActivity(GameApp.class);
		// the analytics keep one event buffer for the whole run: each game starts with an empty one
		analyticsBuffer().set(aq.b(app).a(app), new JSONArray());
		return app;
	}

	/** Runs the UI's queue, what it queued on the render thread, then what that thread handed back. */
	static void awaitRenderThread() throws Exception {
		ShadowLooper.idleMainLooper();
		CountDownLatch done = new CountDownLatch(1);
		GameApp.instance.runOnRenderThread(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
	}

	/** Asserts that the analytics package recorded each piece of JSON (written with ' for "). */
	static void assertRecorded(String... pieces) throws Exception {
		// game events pass through one worker of the package, then all events through another
		CountDownLatch done = new CountDownLatch(1);
		bx.a(() -> bx.b(done::countDown));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		String events = analyticsBuffer().get(aq.b(GameApp.instance).a(GameApp.instance)).toString();
		for (String piece : pieces) {
			assertTrue(events, events.contains(piece.replace('\'', '"')));
		}
	}

	private static Field analyticsBuffer() throws Exception {
		Field buffer = Class.forName("com.umeng.analytics.pro.ap").getDeclaredField("l");
		buffer.setAccessible(true);
		return buffer;
	}
}
