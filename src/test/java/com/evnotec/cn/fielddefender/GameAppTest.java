/*
 * Robolectric test that creates GameApp and checks the start-up chain: the toasts shown during
 * creation, the static instances set by GameActivity, GameApp and GameSecretLib, the game view,
 * and that runOnRenderThread runs its task on the GL thread.
 */
package com.evnotec.cn.fielddefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.valberia.ext.utils.GameSecretLib;
import com.valberia.render.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

	@Test
	public void startOpensTheGameViewAndShowsTheStartToasts() throws Exception {
		GameApp app = Robolectric.buildActivity(GameApp.class).create().get();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("www.gamebox.example"));
		// The init result toast appears only after the main looper runs, because IAPHandler is
		// bound to that looper.
		ShadowLooper.idleMainLooper();
		assertEquals("初始化结果：billing ready", ShadowToast.getTextOfLatestToast());

		assertSame(app, GameActivity.instance);
		assertSame(app, GameApp.instance);
		assertTrue(GameSecretLib.instance != null);
		assertTrue(app.findViewById(R.id.game_view) instanceof GLSurfaceView);
		// The future carries the thread name out of the GL thread, and the 5-second wait fails the
		// test if that thread never runs the task.
		CompletableFuture<String> thread = new CompletableFuture<String>();
		app.runOnRenderThread(() -> thread.complete(Thread.currentThread().getName()));
		assertTrue(thread.get(5, TimeUnit.SECONDS).startsWith("GLThread"));
	}
}
