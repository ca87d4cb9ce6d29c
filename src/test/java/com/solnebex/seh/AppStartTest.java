/*
 * Robolectric tests of the app's start path. They cover MainApplication's start counting and
 * carrier-dependent setup, StartActivity's routing by SIM operator, the LoadActivity splash, the
 * services UnityPlayerActivity starts, and the PreSetActivity screen writing PayConfig. Several
 * tests set static flags first so they do not depend on values left by other code.
 */
package com.solnebex.seh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.cmgame.billing.api.GameOpenActivity;

import com.calderia.SehzAresunique.tx.R;
import com.ed.PreSetActivity;
import com.example.demo_test.GudaActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * The activity is built but not created, so the operator is in place before onCreate reads it.
	 */
	static <T extends Activity> ActivityController<T> withSim(Class<T> type, String operator) {
		ActivityController<T> controller = Robolectric.buildActivity(type);
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator(operator);
		return controller;
	}

	private static String startedClass(Activity activity) {
		// Assumes an activity was started; with none, getComponent is called on null and throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void appStartCountsStartsAndRunsTheUnicomWrapperOnlyForUnicom() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// After Robolectric's own start under the default operator, nothing is logged under
		// Unicom.
		assertTrue(ShadowLog.getLogsForTag("Unicom").isEmpty());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		app.onCreate();
		assertEquals(1, ShadowLog.getLogsForTag("Unicom").size());
		// After Robolectric's start and this one, the two reports carry 1 and 2 while the
		// preference holds 3.
		assertEquals(3, app.getSharedPreferences("data", 0).getInt("startcount", 0));
		assertEquals("{\"type\":\"1\",\"startCount\":\"1\"}", ShadowLog.getLogsForTag("GuddAgent").get(0).msg);
		assertEquals("{\"type\":\"1\",\"startCount\":\"2\"}", ShadowLog.getLogsForTag("GuddAgent").get(1).msg);

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		// Operator 46000 sets cmInit.
		app.onCreate();
		assertTrue(MainApplication.cmInit);
	}

	@Test
	public void launcherSendsUnsignedChinaMobileToMiguAndOthersToTheGame() {
		// Operator 46000 routes to GameOpenActivity and sets isMigu on both StartActivity and
		// GudaActivity.
		StartActivity mobile = withSim(StartActivity.class, "46000").create().get();
		assertEquals(GameOpenActivity.class.getName(), startedClass(mobile));
		assertTrue(StartActivity.isMigu && GudaActivity.isMigu);

		GameOpenActivity migu = Robolectric.buildActivity(GameOpenActivity.class).create().get();
		// GameOpenActivity then opens the game and finishes itself.
		assertEquals(UnityPlayerActivity.class.getName(), startedClass(migu));
		assertTrue(migu.isFinishing());
	}

	@Test
	public void splashShowsTheLogoThenOpensTheGame() {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).create().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.img_load)).getDrawable());
		// Nothing starts until the splash delay has passed; 2600 ms is enough for the game to
		// open.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertEquals(UnityPlayerActivity.class.getName(), startedClass(splash));
	}

	@Test
	public void gameStartsItsServices() {
		// Both flags are cleared first, so the checks below show what this start changes.
		GudaActivity.gudaGG = false;
		StartActivity.isMigu = false;
		// Operator 46003 goes straight to the game.
		Intent start = shadowOf(withSim(StartActivity.class, "46003").create().get()).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), start.getComponent().getClassName());
		assertFalse(StartActivity.isMigu);
		UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, start).setup().get();
		assertEquals(game, GudaActivity.context);
		// The third log is the start-up buy-info request with report 1; MD5Code is empty, so
		// nothing comes before ",0,1".
		assertEquals("getShowBuyInfo ,0,1", ShadowLog.getLogsForTag("SolnebexInterface").get(2).msg);
		assertFalse(GudaActivity.gudaGG);

		// gudaGG turns true only after delayed work, which six seconds of looper time delivers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(GudaActivity.gudaGG);
		assertEquals("init", ShadowLog.getLogsForTag("GameUtils").get(0).msg);
	}

	@Test
	public void presetScreenSetsThePayConfigAndStartsTheSplash() {
		// Set first so the check boxes must open in these states.
		PayConfig.dropA = "1";
		PayConfig.dropB = "0";
		PreSetActivity preset = Robolectric.buildActivity(PreSetActivity.class).setup().get();
		Spinner spinner = preset.findViewById(R.id.spinner_buyget);
		String[] expected = { "1", "0", "2" };
		// Going from position 2 down to 0 makes each step change the selection, since a Spinner
		// notifies its listener only on a change; positions 0, 1 and 2 give "1", "0" and "2".
		for (int i = 2; i >= 0; i--) {
			spinner.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(expected[i], PayConfig.buyOrGet);
		}

		CheckBox dropA = preset.findViewById(R.id.checkBox_dropA);
		CheckBox dropB = preset.findViewById(R.id.checkBox_dropB);
		assertTrue(dropA.isChecked());
		assertFalse(dropB.isChecked());
		// The clicks flip dropA to 0 and dropB to 1, and showTips unchecked gives 0 with dropC
		// checked 1, so the joined values read "0101".
		dropA.performClick();
		dropB.performClick();
		((CheckBox) preset.findViewById(R.id.checkBox_showTips)).setChecked(false);
		((CheckBox) preset.findViewById(R.id.checkBox_dropC)).setChecked(true);
		assertEquals("0" + "1" + "0" + "1", PayConfig.dropA + PayConfig.dropB + PayConfig.showTips + PayConfig.dropC);

		// Start opens the splash and closes the preset screen.
		preset.findViewById(R.id.btn_start).performClick();
		Intent started = shadowOf(preset).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(preset.isFinishing());
	}
}
