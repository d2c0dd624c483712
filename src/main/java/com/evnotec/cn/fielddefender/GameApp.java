/*
 * Game activity that, after GameActivity builds the view, stores itself in a static field, creates
 * the secret helper and connects the billing SDK to one listener. order sends a paycode to the SDK
 * with that same listener, so it needs onCreate to have run first; setDaysTimeStamp writes a time
 * under days_time_stamp in the private game preferences.
 */
package com.evnotec.cn.fielddefender;

import android.content.Context;
import android.os.Bundle;

import com.valberia.billing.IAPHandler;
import com.valberia.billing.IAPListener;
import com.valberia.ext.utils.GameSecretLib;
import com.valberia.render.GameActivity;

import mm.purchasesdk.Purchase;
import unnamed.huluxia;

public class GameApp extends GameActivity {
	public static GameApp instance = null;
	private IAPListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		GameSecretLib.instance = new GameSecretLib(this);
		mListener = new IAPListener(this, new IAPHandler(this));
		Purchase.getInstance().init(this, mListener);
		huluxia.mengjie(this);
	}

	public void order(String paycode) {
		Purchase.getInstance().order(this, paycode, mListener);
	}

	public void setDaysTimeStamp(long time) {
		getSharedPreferences("game", Context.MODE_PRIVATE).edit()
				.putLong("days_time_stamp", time).apply();
	}
}
