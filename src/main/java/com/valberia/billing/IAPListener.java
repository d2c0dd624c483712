/*
 * Receives callbacks from the mm.purchasesdk purchase SDK and turns them into game actions or log
 * text. Billing results go to the shared GameSecretLib.instance, which either marks the purchase
 * failed or maps the returned paycode to an item index and reports it for analytics.
 * Initialisation results are handed to the IAPHandler as an INIT_FINISH message. Query and
 * unsubscribe results are only printed, and the billing result text also goes only to standard
 * output.
 */
package com.valberia.billing;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.evnotec.cn.fielddefender.R;
import com.valberia.ext.utils.GameSecretLib;
import com.valberia.render.GameActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private GameActivity context;
	private IAPHandler iapHandler;
	/**
	 * The context must be a GameActivity, since it is cast here; its getString supplies the
	 * localized result prefixes.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (GameActivity) context;
		this.iapHandler = iapHandler;
	}
	
	private final String TAG = "IAPListener";
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int arg0, HashMap arg1) {
		System.out.println("billing finish, status code = " + arg0);

		// Starts as the success text and is replaced or extended below, so a success status with a
		// null map prints only this text and credits no item.
		String result = context.getString(R.string.cn_success);

		// 102, 104 and 1001 are the SDK's success codes
		if (arg0 != 102
				&& arg0 != 104
				&& arg0 != 1001) {
			result = new StringBuilder(String.valueOf(context
					.getString(R.string.cn_order_result))).append(
					Purchase.getReason(arg0)).toString();
			
			// Hands the failure to the game through GameSecretLib; the SDK reason text built above
			// is only printed.
			GameSecretLib.instance.billingFailed();

		} else if (arg1 != null) {
			
			String paycode = null;
			
			String TranscationID = null;

			paycode = (String) arg1.get("Paycode");
			TranscationID = (String) arg1.get("TradeID");
			
			// Returns -1 when the paycode matches no SKU, and in that case nothing is reported for
			// analytics.
			int itemID = GameSecretLib.instance.billingSuccess(paycode, TranscationID);
			if(itemID != -1){
				GameSecretLib.instance.sendUmengPayMsg(itemID);
			}
			
			if ((paycode != null) && (paycode.trim().length() != 0))
				result = new StringBuilder(String.valueOf(result))
						.append(",Paycode:").append(paycode).toString();
			if ((TranscationID != null) && (TranscationID.trim().length() != 0))
				result = new StringBuilder(String.valueOf(result))
						.append(",tradeid:").append(TranscationID).toString();
		}

		System.out.println(result);
	}

	@Override
	public void onInitFinish(int statusCode) {
		System.out.println("Init finish, status code = " + statusCode);
		
		// The message carries the reason text in obj, and sendToTarget delivers it on the
		// handler's own thread.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);

		String result = context.getString(R.string.cn_int_result)
				+ Purchase.getReason(statusCode);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + arg0);
		String result = "Query Success: This item has been purchased";
		// 101 means the item has been purchased
		if (arg0 != 101) {
			result = "Query Result:" + Purchase.getReason(arg0);
		} else {
			String leftDay = null;
			String OrderID = null;
			String CPID = null;

			leftDay = (String) arg1.get("LeftDay");
			OrderID = (String) arg1.get("OrderId");
			CPID = (String) arg1.get("Paycode");

			if ((leftDay != null) && (leftDay.trim().length() != 0))
				result = new StringBuilder(String.valueOf(result)).append(
						",LeftDay").append(leftDay).toString();
			if ((OrderID != null) && (OrderID.trim().length() != 0))
				result = new StringBuilder(String.valueOf(result)).append(
						",OrderID:").append(OrderID).toString();
			if ((CPID != null) && (CPID.trim().length() != 0))
				result = new StringBuilder(String.valueOf(result)).append(
						",Paycode:").append(CPID).toString();
		}

		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int statusCode) {
		String result = "Unsubscribe Result:" + Purchase.getReason(statusCode);
		System.out.println(result);
	}
}
