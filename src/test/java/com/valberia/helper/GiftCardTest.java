/*
 * Drives GameActivity's gift dialog through EzAppUtils.showGiftCardDialog and checks, through
 * ShadowEzAppUtils, what reaches the engine. A trimmed code arrives on the GL thread, a blank
 * entry sends nothing, and a refused code shows a failure toast. A second test checks the success
 * toast after onGiftCardWorkDone.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.evnotec.cn.fielddefender.GameApp;
import com.evnotec.cn.fielddefender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

	@Test
	public void typedCodeGoesToTheEngineBlankAndRefusedCodesAreTold() throws Exception {
		GameApp app = TestGame.start();

		// " GIFT-2024 " reaches the engine trimmed to GIFT-2024.
		assertEquals(List.of("onGetGiftCode(GIFT-2024)"), enterGiftCode(app, " GIFT-2024 "));
		assertTrue(ShadowEzAppUtils.lastThread.startsWith("GLThread"));

		assertEquals(List.of(), enterGiftCode(app, " "));
		assertEquals(app.getString(R.string.gift_id_empty), ShadowToast.getTextOfLatestToast());

		// Makes the shadow's onGetGiftCode return false, so the gift_failed toast is posted back
		// to the UI thread.
		ShadowEzAppUtils.giftCodeAccepted = false;
		enterGiftCode(app, "USED-1");
		assertEquals(app.getString(R.string.gift_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void grantedGiftIsToldToThePlayer() throws Exception {
		GameApp app = TestGame.start();

		EzAppUtils.onGiftCardWorkDone();
		// The success toast shows only after the main looper runs.
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.gift_successful), ShadowToast.getTextOfLatestToast());
	}

	private static List<String> enterGiftCode(GameApp app, String code) throws Exception {
		// Cleared so that the returned list holds only this entry's calls; the shared list itself
		// is returned.
		ShadowEzAppUtils.calls.clear();
		EzAppUtils.showGiftCardDialog();
		// The dialog is reached through the main looper, so the looper is run before the latest
		// dialog is read.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.input_gift_id), shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.input)).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the GL thread to check the code, then for the UI thread to show any toast that
		// was posted back.
		TestGame.awaitRenderThread();
		return ShadowEzAppUtils.calls;
	}
}
