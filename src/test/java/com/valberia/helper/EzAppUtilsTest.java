/*
 * Robolectric tests for EzAppUtils' Java side: toasts, links, sharing, the update dialog,
 * analytics events, package and device queries, and carrier detection by IMSI. Each test starts
 * the game through TestGame. It then uses shadows of the package manager, activity and telephony
 * manager to set up installed apps and link resolvers and to read the intents started. Analytics
 * are checked with TestGame.assertRecorded, which looks for JSON fragments in the analytics event
 * buffer.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evnotec.cn.fielddefender.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EzAppUtilsTest {
	/**
	 * The market link that canView makes resolvable, and that rate and a forced update are
	 * expected to carry as intent data.
	 */
	private static final String MARKET_URL = "market://details?id=com.evnotec.cn.fielddefender";
	private static final String WEB_URL = "http://www.example.com/fielddefender";
	private static final String MARKET = "com.android.vending";

	@Test
	public void showMsgShowsAToast() throws Exception {
		TestGame.start();
		EzAppUtils.showMsg("Wave 3");
		assertEquals("Wave 3", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenTheMarketAppWhenItIsThereElseAViewer() throws Exception {
		GameApp app = TestGame.start();

		EzAppUtils.invokeURLOnWeb(WEB_URL);
		// Nothing resolves the web link, so it is opened as a plain ACTION_VIEW.
		assertView(WEB_URL, shadowOf(app).getNextStartedActivity());
		// A resolver from some other package is not the market app, so invokeURLOnMarket still
		// falls back to a plain view intent.
		canView(app, "com.example.viewer");
		EzAppUtils.invokeURLOnMarket(MARKET_URL);
		assertView(MARKET_URL, shadowOf(app).getNextStartedActivity());
		// Once com.android.vending resolves the link, rate aims ACTION_MAIN at that package with
		// the link as data and records app_rate.
		canView(app, MARKET);
		EzAppUtils.rate(MARKET_URL);
		assertMarket(shadowOf(app).getNextStartedActivity());
		TestGame.assertRecorded("{'id':'app_rate'");
	}

	@Test
	public void shareOffersTheGameToAnyApp() throws Exception {
		GameApp app = TestGame.start();

		EzAppUtils.share("Field Defender", "Hold the line!");

		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The subject is the given title after the fixed prefix "I Love This Game: ".
		assertEquals("I Love This Game: Field Defender", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hold the line!", send.getStringExtra(Intent.EXTRA_TEXT));
		TestGame.assertRecorded("{'id':'app_share'");
	}

	@Test
	public void updateDialogOpensTheMarketWhenForcedTheWebWhenNot() throws Exception {
		GameApp app = TestGame.start();
		canView(app, MARKET);

		// Not forced: the positive button opens the URL as a plain view even though the market app
		// is present, and records app_update.
		clickUpdate(WEB_URL, false, DialogInterface.BUTTON_POSITIVE);
		assertView(WEB_URL, shadowOf(app).getNextStartedActivity());
		TestGame.assertRecorded("{'id':'app_update'");
		// Forced: the same button goes to the market package instead.
		clickUpdate(MARKET_URL, true, DialogInterface.BUTTON_POSITIVE);
		assertMarket(shadowOf(app).getNextStartedActivity());
		// The negative button starts nothing.
		clickUpdate(MARKET_URL, true, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void levelEventsAlsoStartFinishOrFailTheLevel() throws Exception {
		TestGame.start();

		// Each level_* event is recorded twice: as its own event, and as a level record whose
		// status is 0 for start, -1 for fail and 1 for pass.
		EzAppUtils.umengMsg("level_start", "L1");
		playLevel();
		EzAppUtils.umengMsg("level_fail", "L1");
		EzAppUtils.umengMsg("level_start", "L2");
		playLevel();
		EzAppUtils.umengMsg("level_pass", "L2");

		TestGame.assertRecorded("'level_start':'L1'", "'level':'L1','status':0}", "'level_fail':'L1'",
				"'level':'L1','status':-1}", "'level_pass':'L2'", "'level':'L2','status':1}");
	}

	@Test
	public void otherAnalyticsCallsAreRecorded() throws Exception {
		TestGame.start();

		EzAppUtils.umengMsg("boss_killed");
		EzAppUtils.umengUse("bomb", 2, 5.0);
		EzAppUtils.umengBuy("gun", 1, 2.0);

		// The expected coins equal amount × price × 100: 2 × 5.0 × 100 = 1000 for the bomb and 1 ×
		// 2.0 × 100 = 200 for the gun.
		TestGame.assertRecorded("{'id':'boss_killed'", "{'id':'use'", "'item':'bomb','amount':2,'coin':1000}",
				"{'id':'buy'", "'item':'gun','amount':1,'coin':200}");
	}

	@Test
	public void deviceAndPackageFacts() throws Exception {
		GameApp app = TestGame.start();
		assertEquals(12, EzAppUtils.getGameVersion());
		// An unknown package gives -1 and counts as not installed, and the market check stays
		// false until com.android.vending is installed.
		assertEquals(-1, EzAppUtils.getLocalPackageVerCode("com.example.other"));
		assertFalse(EzAppUtils.isGameInstalled("com.example.other"));
		assertFalse(EzAppUtils.isGoogleMarketExisted());

		install(app, "com.example.other", 7);
		install(app, MARKET, 80);
		assertEquals(7, EzAppUtils.getLocalPackageVerCode("com.example.other"));
		assertTrue(EzAppUtils.isGameInstalled("com.example.other"));
		assertTrue(EzAppUtils.isGoogleMarketExisted());
		// The cache path is expected to end with a separator.
		assertEquals(app.getCacheDir().getAbsolutePath() + "/", EzAppUtils.getCachePath());

		// A device id is returned when there is one; with none, getIMEI falls back to
		// Settings.Secure.ANDROID_ID.
		phone(app).setDeviceId("867530900000001");
		assertEquals("867530900000001", EzAppUtils.getIMEI());
		phone(app).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", EzAppUtils.getIMEI());
	}

	@Test
	public void mobileTypeFollowsTheImsiPrefix() throws Exception {
		ShadowTelephonyManager phone = phone(TestGame.start());
		// Expected types by IMSI prefix: 46000, 46002 and 46007 give 0, 46001 gives 1, 46003 gives
		// 2, and any other prefix or a null IMSI gives -1. The IMSI is also the assert message, so
		// a failure names it.
		String[] imsis = { "460001234567890", "460021234567890", "460071234567890",
				"460011234567890", "460031234567890", "310260000000000", null };
		int[] types = { 0, 0, 0, 1, 2, -1, -1 };
		for (int i = 0; i < imsis.length; i++) {
			phone.setSubscriberId(imsis[i]);
			assertEquals(imsis[i], types[i], EzAppUtils.getMobileType());
		}
	}

	/** The analytics keep no level that lasted 0 ms: let the started one run a little. */
	private static void playLevel() throws Exception {
		// With no pieces this only waits for both analytics workers, so level_start is handled
		// before the 5 ms pass.
		TestGame.assertRecorded();
		Thread.sleep(5);
	}

	private static ShadowTelephonyManager phone(GameApp app) {
		// The permission is granted before the shadow is returned, so calls that read the device
		// id and IMSI are allowed.
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private static void install(GameApp app, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Registers the PackageInfo so that package lookups find it with this versionCode.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Lets an activity of that package open the market link. */
	private static void canView(GameApp app, String packageName) {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = packageName;
		viewer.activityInfo.name = packageName + ".Viewer";
		viewer.activityInfo.applicationInfo = new ApplicationInfo();
		viewer.activityInfo.applicationInfo.packageName = packageName;
		// Only ACTION_VIEW with exactly MARKET_URL resolves to this viewer, so the web link never
		// gains a resolver.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL)), viewer);
	}

	private static void clickUpdate(String url, boolean force, int button) {
		EzAppUtils.showUpdateDialog(url, force);
		// The dialog is shown through the main looper, so the looper is run before the latest
		// dialog is read. The second idle runs the work posted by the click.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Update", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void assertView(String url, Intent started) {
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(url, started.getDataString());
	}

	private static void assertMarket(Intent started) {
		// A market launch is ACTION_MAIN aimed at the market package that still carries the link
		// as data.
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertEquals(MARKET, started.getComponent().getPackageName());
		assertEquals(MARKET_URL, started.getDataString());
	}
}
