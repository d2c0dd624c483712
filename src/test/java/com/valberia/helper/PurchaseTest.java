/*
 * Tests the billing path from EzAppUtils.onIAP through the billing SDK and IAPListener to the
 * engine callbacks, capturing System.out to check what the listener prints. Purchase.setPaying
 * decides whether an order is paid. Both it and System.out are static, so restore resets them
 * after each test.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotec.cn.fielddefender.GameApp;
import com.valberia.billing.IAPListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void capturePrints() {
		// Autoflush is on, so each print lands in printed at once.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restore() {
		System.setOut(stdout);
		Purchase.setPaying(false);
	}

	@Test
	public void paidItemReachesTheEngineAndTheAnalytics() throws Exception {
		TestGame.start();
		Purchase.setPaying(true);

		// Paid item 20 reaches the engine as onIAPSuccess with power card 0, and its paycode and a
		// pay event with cash 300 and coin 10000 follow.
		assertEquals(List.of("onIAPSuccess(20,0)"), buy(20));
		assertTrue(ShadowEzAppUtils.lastThread.startsWith("GLThread"));
		assertTrue(printed.toString().contains("订购成功,Paycode:30000898760907,tradeid:"));
		TestGame.assertRecorded("{'id':'pay'", "'source':1,'cash':300,'coin':10000}");
	}

	@Test
	public void unpaidBlankAndUnknownItemsFail() throws Exception {
		TestGame.start();

		assertEquals(List.of("onIAPFailed()"), buy(20));
		assertTrue(ShadowEzAppUtils.lastThread.startsWith("GLThread"));
		assertTrue(printed.toString().contains("订购结果：" + Purchase.getReason(Purchase.NOT_PAID)));
		// Item 24 also places an order, so while unpaid it fails the same way.
		assertEquals(List.of("onIAPFailed()"), buy(24));
		printed.reset();
		// Items -1 and 33 place no order: there is no engine call and nothing is printed.
		assertEquals(List.of(), buy(-1));
		assertEquals(List.of(), buy(33));
		assertEquals("", printed.toString());
	}

	@Test
	public void queryAndUnsubscribePrintTheirResults() throws Exception {
		GameApp app = TestGame.start();
		// No handler is needed here, as query and unsubscribe results are only printed.
		IAPListener listener = new IAPListener(app, null);
		printed.reset();

		// A HashMap copy is passed because the callback takes a HashMap, and Map.of gives an
		// immutable map of another type.
		listener.onQueryFinish(Purchase.QUERY_OK,
				new HashMap<>(Map.of("LeftDay", "3", "OrderId", "77", "Paycode", "30000898760907")));
		listener.onQueryFinish(Purchase.NOT_PAID, null);
		listener.onUnsubscribeFinish(Purchase.PAYCODE_ERROR);

		// Each result is printed as one line, so the joined text ends with an empty piece to match
		// the final newline.
		assertEquals(String.join("\n",
				"Query Success: This item has been purchased,LeftDay3,OrderID:77,Paycode:30000898760907",
				"Query Result:" + Purchase.getReason(Purchase.NOT_PAID),
				"Unsubscribe Result:" + Purchase.getReason(Purchase.PAYCODE_ERROR), ""), printed.toString());
	}

	private static List<String> buy(int item) throws Exception {
		ShadowEzAppUtils.calls.clear();
		EzAppUtils.onIAP(item, 0);
		// The result reaches the engine on the GL thread, so the test waits for it before reading
		// calls.
		TestGame.awaitRenderThread();
		return ShadowEzAppUtils.calls;
	}
}
