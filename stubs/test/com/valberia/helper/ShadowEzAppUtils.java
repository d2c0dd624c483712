/*
 * Stand-in for the native game engine (a C++ library, not part of this project): a Robolectric
 * shadow answering the natives of EzAppUtils that the Java side calls. It notes each call and the
 * thread it came on, so that a run can see what the engine got.
 */
package com.valberia.helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(EzAppUtils.class)
public class ShadowEzAppUtils {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static volatile String lastThread;
	/** The engine's answer to a gift code; a test may refuse it. */
	public static volatile boolean giftCodeAccepted = true;

	@Implementation
	protected static boolean onIAPFailed() {
		return note("onIAPFailed()", true);
	}

	@Implementation
	protected static boolean onIAPSuccess(int itemIndex, int powerCard) {
		return note("onIAPSuccess(" + itemIndex + "," + powerCard + ")", true);
	}

	@Implementation
	protected static boolean onGetGiftCode(String giftCode) {
		return note("onGetGiftCode(" + giftCode + ")", giftCodeAccepted);
	}

	private static boolean note(String call, boolean answer) {
		lastThread = Thread.currentThread().getName();
		calls.add(call);
		return answer;
	}
}
