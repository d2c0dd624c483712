/*
 * Maps between the game's item indexes and the purchase SDK's paycodes, and posts purchase
 * outcomes back into the game. A purchase starts in requestPurchaseItem, which looks up the SKU at
 * the item index and passes it to GameApp for ordering. When billing finishes, billingSuccess does
 * the reverse lookup and queues the native success callback through runOnRenderThread. The three
 * product tables are parallel arrays of 33 entries sharing the same item index.
 */
package com.valberia.ext.utils;

import android.app.Activity;

import com.evnotec.cn.fielddefender.GameApp;
import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;

public class GameSecretLib{
	/**
	 * A single shared instance that other classes call through; it stays null until some code
	 * assigns it.
	 */
	public static GameSecretLib instance = null;
	
	public GameSecretLib(Activity activity){
	}
	
	public final void initBillingService(Activity activity){
	}

	public final void shutdown(){
	}

	/**
	 * @param itemID index into the product tables
	 * @param slotID unused
	 */
	public void requestPurchaseItem(final int itemID, final int slotID){

		// Indexes outside the table are ignored, so no order is placed for them.
		if( ( itemID >= 0 ) && ( itemID < this.mProductSkus.length )){		
			
			GameApp.instance.order(mProductSkus[itemID]);
		}
	}

	public void billingFailed(){
		GameActivity.instance.runOnRenderThread(new Runnable(){
			@Override
				public void run(){
					EzAppUtils.onIAPFailed();
				}
			});
	}
	
	public int billingSuccess(String paycode, final String tradeID){
		// The result is -1 for an unknown paycode, and then no callback is queued.
		final int itemID = getIndexByProductSku(paycode);
		if(itemID != -1){
			GameActivity.instance.runOnRenderThread(new Runnable(){
				@Override
					public void run(){
						if(EzAppUtils.onIAPSuccess(itemID, 0)){
							GameActivity.instance.runOnUiThread(new Runnable(){
								@Override
									public void run(){
									}
							});
						}
					}
				});
		}
		return itemID;
	}
	
	public void sendUmengPayMsg(int itemID){
		// Reports the price at the same index, so itemID 21 reports a payment of 9.00.
		EzAppUtils.umengPay(mProductsPrice[itemID], 100, 1);
	}

    private String[] mProductSkus = {
    		"","","","","","","","","","",
    		"","","","","","","","","","",
			"30000898760907",
	    	"30000898760908",
	    	"30000898760909",
	    	"30000898760910",
	    	"",
	    	"30000898760903",
	    	"30000898760904",
	    	"30000898760905",
	    	"30000898760901",
	    	"30000898760902",
	    	"30000898760913",
	    	"30000898760906",
	    	"30000898760911"
    };
    private String[] mProductsDesc = {
    		"Air attack",
    		"Full HP",
    		"Shield",
    		"Double damage",
    		"Activity pack",
    		"Machinegun-2",
    		"Machinegun-3",
    		"Missile cannon",
    		"Howitzer",
    		"Plasma cannon",
    		"Electric cannon",
    		"Laser cannon",
    		"Spirit Turret",
    		"Electric Turret",
    		"Cooling Turret",
    		"Breakdown Turret",
    		"Missile Turret",
    		"Laser Turret",
    		"Fire Turret",
    		"Bubble Turret",
    		"5000金币",
    		"16000金币",
    		"30000金币",
    		"100000金币",
    		"100金币",
    		"轻松畅玩包",
    		"冲星闯关包",
    		"至尊土豪包",
    		"战力+5",
    		"战力+30",
    		"战力上限提升至60",
    		"限时特惠包",
    		"复活"
    };
    private double[] mProductsPrice = {
    		0.00,0.00,0.00,0.00,0.00,
    		0.00,0.00,0.00,0.00,0.00,
    		0.00,0.00,0.00,0.00,0.00,
    		0.00,0.00,0.00,0.00,0.00,
    		3.00,
    		9.00,
    		15.00,
    		29.00,
    		0.10,
    		5.00,
    		15.00,
    		29.00,
    		1.00,
    		5.00,
    		29.00,
    		19.00,
    		5.00
    };

    private int getIndexByProductSku(String paycode){
		// Linear search returning the first matching index; a null paycode never matches, since
		// equals on a non-null string returns false for null.
		for(int i = 0; i < (int)(mProductSkus.length); ++i){
			if(mProductSkus[i].equals(paycode)){
				return i;
			}
		}
		return -1;
    }
}
