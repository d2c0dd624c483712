/*
 * Static bridge the game engine calls into, with native methods the engine provides for calls the
 * other way. Most methods post work through GameActivity.instance.runOnUiThread, so that field,
 * and GameApp.instance for the methods using it, must be set before any call. The methods cover
 * purchases routed to GameSecretLib, analytics events through UMGameAgent, opening URLs on the web
 * or in the market app, package version lookups, device identifiers and alarm timers through
 * GameService. The ad, login and exit methods have no effect here, and every ad query returns
 * false.
 */
package com.valberia.helper;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evnotec.cn.fielddefender.GameApp;
import com.valberia.ext.utils.GameSecretLib;
import com.valberia.render.GameActivity;
import com.valberia.service.GameService;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

public class EzAppUtils {
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";
	/**
	 * Returned by getLocalPackageVerCode when the package is not installed; the installed checks
	 * compare against it.
	 */
	public static final int PACKAGE_NOT_EXISTED = -1;

	/**
	 * Posted to the UI thread because a Toast must be shown from there, while callers may be on
	 * any thread.
	 */
	public static void showMsg(final String msg) {
		GameActivity.instance.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(GameActivity.instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void initAdVender(String appid, String appkey, String channel) {
	}

	public static void initService() {
	}

	public static void showAdTop() {
	}

	public static void showAdBottom() {
	}

	public static boolean isAdShown() {
		return false;
	}

	public static void hideAd() {
	}

	public static void hideAllBanners() {
	}

	public static boolean showFullAd() {
		return false;
	}
	
	public static boolean isFullAdReady() {
		return false;
	}

	public static boolean hasBannerAvailable(String position) {
		return false;
	}
	
	public static boolean hasInterstitialAvailable(String position) {	
		return false;
	}
	
	public static void showInterstitial(String position) {	
	}

	public static void showBannerAtTop(String position) {
	}

	public static void showBannerAtBottom(String position) {
	}

	public static boolean hasBannerShown() {
		return false;
	}
	
	/**
	 * Moves the purchase request onto the UI thread; GameSecretLib ignores indexes outside its
	 * product table.
	 */
	public static void onIAP(final int itemIndex, final int powerCard){
		GameActivity.instance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				GameSecretLib.instance.requestPurchaseItem(itemIndex, powerCard);
			}
		});
	}

	public native static String getGameLocalID(String game_id);
		
	public static boolean isMusicEnable() {
		return true;
	}
	
	/**
	 * Returns this app's own version code, or -1 if the package manager cannot find it.
	 */
	public static int getGameVersion() {
		return getLocalPackageVerCode(GameActivity.instance.getApplication().getPackageName());
	}
	
	public static void onGiftCardWorkDone() {
		GameApp.instance.runOnUiThread(new Runnable() {
			public void run() {
				GameActivity.instance.onGiftCardWorkDone();
			}
		});

	}

	public static void showGiftCardDialog() {
		GameApp.instance.runOnUiThread(new Runnable() {
			public void run() {
				GameActivity.instance.showGiftDialog();
			}
		});
	}

	public static void showGiftDialog() {
		GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void onButtonLogin() {
		GameApp.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void exitGame() {
		GameApp.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * Stores the current time first, then registers four alarms measured in seconds: 24*60*60 =
	 * 86400 for one day, and 172800, 259200 and 604800 for two, three and seven days.
	 */
	public static void registerDaysTimer(){
		long time = System.currentTimeMillis();
		GameApp.instance.setDaysTimeStamp(time);
		GameService.registerOneDayTimer(GameApp.instance, 24*60*60);
		GameService.registerTwoDayTimer(GameApp.instance, 24*60*60*2);
		GameService.registerThreeDayTimer(GameApp.instance, 24*60*60*3);
		GameService.registerSevenDayTimer(GameApp.instance, 24*60*60*7);
	}
	
	/**
	 * The delay is given in seconds and passed on unchanged.
	 */
	public static void registerLifeTimer(int alarmTimeInSec){
		GameService.registerLifeTimer(GameApp.instance, alarmTimeInSec);
	}
	
	public static void moreGames(){
	}
	    
	/**
	 * Opens the URL through invokeURLOnMarket and logs an app_rate event.
	 */
	public static void rate(final String url){
		GameActivity.instance.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				EzAppUtils.invokeURLOnMarket(url);
				UMGameAgent.onEvent(GameActivity.instance, "app_rate");
			}
		});
	}
	
	public static String getCachePath(){
		String path = GameActivity.instance.getCacheDir().getAbsolutePath();
		// Adds a trailing slash so callers can append a file name directly, turning a path ending
		// in cache into one ending in cache/.
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}

	public static String getIMEI() {
		TelephonyManager teleManager = (TelephonyManager) GameActivity.instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = teleManager.getDeviceId();
		// When the device ID is null, falls back to the Android ID from secure settings.
		if (null == imei) {
			imei = Settings.Secure.getString(
					GameActivity.instance.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * Carrier type by IMSI prefix: 0, 1 or 2, -1 if unknown.
	 */
	public static int getMobileType() {
		int type = -1;
		try {
			TelephonyManager teleManager = (TelephonyManager) GameActivity.instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = teleManager.getSubscriberId();
			// The prefix tests run in order and the first match wins; any other prefix leaves -1,
			// and a failure such as a null subscriber ID is caught and also gives -1.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				type = 0;
			} else if (imsi.startsWith("46001")) {
				type = 1;
			} else if (imsi.startsWith("46003")) {
				type = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	public native static void onQuitGame();
	public native static boolean onGetGiftCode(String gift_code);
	public native static void onGiftCardKey(String tmp_key);
	public native static void  onLoginSuccess();
	public static void clearLoading(){
	}
	public static void invokeURLOnWeb(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				// Uses a plain VIEW intent, letting the system pick the handler.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				GameActivity.instance.startActivity(intent);
			}
		});
	}

	public static void invokeURLOnMarket(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				PackageManager pkgManager = GameActivity.instance
						.getPackageManager();
				// Lists every activity that can view the URL, to look for the market app among
				// them.
				List<ResolveInfo> appInfoList = pkgManager
						.queryIntentActivities(intent, 0);
				if (appInfoList.size() > 0) {
					for (int i = 0; i < appInfoList.size(); i++) {
						ResolveInfo resolveInfo = appInfoList.get(i);
						ActivityInfo actInfo = resolveInfo.activityInfo;
						// When the market app is found, its activity is launched directly as a new
						// task with the URL as data, so no chooser appears.
						if (actInfo.packageName.equals(PACKAGE_GOOGLE_MARKET)) {
							Intent marketIntent = new Intent(
									Intent.ACTION_MAIN);
							marketIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							marketIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							ComponentName componentName = new ComponentName(
									actInfo.applicationInfo.packageName,
									actInfo.name);
							marketIntent.setComponent(componentName);
							marketIntent.setData(Uri.parse(url));
							GameApp.instance.startActivity(marketIntent);
							return;
						}
					}
					// If none of the handlers is the market app, falls back to the plain VIEW
					// intent; with no handlers at all, nothing is started.
					GameActivity.instance.startActivity(intent);
					return;
				}
			}
		});
	}

	public static boolean isGoogleMarketExisted() {
		return getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED;
	}
	
	public static boolean isGameInstalled(String packageName) {
		return getLocalPackageVerCode(packageName) != PACKAGE_NOT_EXISTED;
	}

	public static int getLocalPackageVerCode(String packageName) {
		int verCode = PACKAGE_NOT_EXISTED;
		try {
			PackageInfo packInfo =
					GameActivity.instance.getPackageManager().getPackageInfo(packageName, 0);
			verCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		return verCode;
	}

	private static String getFileNameFromURL(String url) {
		// Takes the text after the last slash up to the first dot after it, so a/b/logo.png gives
		// logo; with no slash lastIndex is 0, and with no dot the rest is returned.
		int lastIndex = url.lastIndexOf('/') + 1;
		int index = url.indexOf('.', lastIndex);
		return index != -1 ? url.substring(lastIndex, index) : url.substring(lastIndex);	
	}

	public static void share(final String title, final String content) {
		// Unlike most methods here, this one starts the share chooser on the calling thread rather
		// than posting to the UI thread.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "I Love This Game: "	+ title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		GameActivity.instance.startActivity(Intent.createChooser(intent, "Share This Game!"));
		UMGameAgent.onEvent(GameActivity.instance, "app_share");
	}

	public static void showUpdateDialog(final String url,final boolean forceUpdate) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(
						GameActivity.instance)
						.setTitle("Game Update")
						.setMessage(
								"A new version of this game is available, please update!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// A forced update goes to the market app, otherwise to the
										// web; both paths log app_update.
										if (forceUpdate)
											EzAppUtils.invokeURLOnMarket(url);
										else
											EzAppUtils.invokeURLOnWeb(url);
										UMGameAgent.onEvent(
												GameActivity.instance,
												"app_update");
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancel
									}
								}).create();
				dialog.show();
			}
		});
	}

	/**
	 * <pre>UMeng Analytics</pre>
	 * */
	public static void umengMsg(final String strEventID,
			final String strEventLabel){
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onEvent(GameActivity.instance, strEventID, strEventLabel);
				// The event is always logged; these three event IDs, matched ignoring case, also
				// start, finish or fail the level named by the label.
				if (strEventID.equalsIgnoreCase("level_start")) {
					UMGameAgent.startLevel(strEventLabel);
				} else if (strEventID.equalsIgnoreCase("level_pass")) {
					UMGameAgent.finishLevel(strEventLabel);
				} else if (strEventID.equalsIgnoreCase("level_fail")) {
					UMGameAgent.failLevel(strEventLabel);
				}
			}
		});
	}
	
	public static void umengMsg(final String strEventID){
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.onEvent(GameActivity.instance, strEventID);
			}
		});
	}
	
	public static void umengUse(final String item, final int number, final double price){
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.use(item, number, price);
			}
		});
	}
	
	public static void umengBuy(final String item, final int number, final double price){
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UMGameAgent.buy(item, number, price);
			}
		});
	}
	
	public static void umengPay(final double money, final double coin, final int source) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread like the other analytics calls; GameSecretLib passes the
				// item price as money.
				UMGameAgent.pay(money, coin, source);
			}
		});
	}
	/**
	 * Implemented natively; GameSecretLib calls these through runOnRenderThread to report purchase
	 * outcomes.
	 */
	public static native boolean onIAPFailed();
	public static native boolean onIAPSuccess(int itemIndex, final int powerCard);
	public static native void nativeSetGameSignCode(String gameSignCode);
}
