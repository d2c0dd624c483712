/*
 * Stand-in for the carrier billing SDK (not served by any registry). It charges nobody:
 * every order is answered as unpaid, unless a test calls setPaying(true).
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int QUERY_OK = 101;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;
	public static final int PAYCODE_ERROR = 402;

	private static final Purchase instance = new Purchase();
	private static boolean paying = false;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: whether orders are paid from now on. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (paycode == null || paycode.trim().length() == 0) {
			listener.onBillingFinish(PAYCODE_ERROR, null);
		} else if (!paying) {
			listener.onBillingFinish(NOT_PAID, null);
		} else {
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", paycode);
			result.put("TradeID", UUID.randomUUID().toString());
			listener.onBillingFinish(ORDER_OK, result);
		}
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "billing ready";
		case QUERY_OK:
			return "item purchased";
		case ORDER_OK:
			return "order paid";
		case NOT_PAID:
			return "not paid: this billing stand-in charges nobody";
		case PAYCODE_ERROR:
			return "no such paycode";
		default:
			return "unknown code " + code;
		}
	}
}
