/*
 * Robolectric tests that drive the game's purchase, buy-info, analytics and marquee code through
 * the stub SDKs, and check what reaches the logs, toasts and dialogs. Before each test the main
 * activity is built and set up, the main looper is drained and the log is cleared, so each test
 * sees only its own log lines. After each test, the stubs' pay flag and buy-info reply and
 * PayConfig.j1 and u1 are set back to false, "{}", 1 and 1, because they are static and would
 * otherwise leak into the next test. Results are read back from ShadowLog by tag: "Unity" for
 * UnityPlayer.UnitySendMessage, "SolnebexInterface" for the billing stub, and "GuddAgent" and
 * "UMeng" for the analytics stubs.
 */
package com.solnebex.seh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.Melvalia.UMeng_SDK;
import com.ed.ScollText;
import com.example.demo_test.GudaActivity;
import com.gu.game.sdk.SolnebexInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {

	@Before
	public void startGame() {
		Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Drains work posted during setup before the log is cleared, so its output cannot land in
		// a test's assertions.
		idle();
		ShadowLog.clear();
	}

	@After
	public void reset() {
		SolnebexInterface.setPaid(false);
		SolnebexInterface.setBuyInfo("{}");
		PayConfig.j1 = 1;
		PayConfig.u1 = 1;
	}

	/**
	 * Runs what is queued on the main looper, such as Handler messages sent by the stub billing
	 * calls, so their effects can be asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the messages in logging order, or an empty list if there are none. Its toString,
	 * "[a, b]", is what several assertions compare against.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Besides opening the prompt, this checks that 1501 is shown as a 15 yuan price. The idle
	 * after the click lets the stub's billing reply run.
	 */
	private static void buy(int button) {
		EgameDialog.EgameADM(GudaActivity.context, "新手礼包", 1501);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尊敬的玩家，您即将购买新手礼包道具,资费15元", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void purchaseReportsItsResultToTheGame() {
		// This level shows up in the buy-info request as "@5,0".
		GudaActivity.Level_num = "5";
		// The pay flag is false here, so the stub's order answers 1, and the game reports payFaild
		// to Unity and shows the failure toast.
		buy(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[PaymentManager.payFaild()]", logs("Unity").toString());
		assertTrue(logs("SolnebexInterface").contains("getShowBuyInfo @5,0"));
		assertTrue(logs("SolnebexInterface").contains("order 30"));
		assertEquals("道具下发失败", ShadowToast.getTextOfLatestToast());

		ShadowLog.clear();
		SolnebexInterface.setPaid(true);
		buy(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[PaymentManager.paySuccess()]", logs("Unity").toString());
		assertTrue(logs("SolnebexInterface").contains("order 20"));
		assertEquals("道具下发成功", ShadowToast.getTextOfLatestToast());

		ShadowLog.clear();
		// Cancelling logs no order, only the buy-info request, so the billing stub is never
		// reached; Unity still gets payFaild.
		buy(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[PaymentManager.payFaild()]", logs("Unity").toString());
		assertEquals("[getShowBuyInfo @5,0]", logs("SolnebexInterface").toString());

		// The log was last cleared before the cancel, so the list starts with that payFaild. After
		// it, success gives paySuccess, and fail and cancel each give payFaild.
		EgameDialog.success();
		EgameDialog.fail();
		EgameDialog.cancel();
		assertEquals("[PaymentManager.payFaild(), PaymentManager.paySuccess(), PaymentManager.payFaild(), "
				+ "PaymentManager.payFaild()]", logs("Unity").toString());
	}

	@Test
	public void buyInfoReplySetsTheSwitchesAndTheMarquee() {
		SolnebexInterface.setBuyInfo("{\"buyOrGet\":\"2\",\"showTips\":\"0\",\"dropA\":\"1\",\"dropB\":\"1\","
				+ "\"dropC\":\"1\",\"j1\":0,\"u1\":0,\"anmt\":\"活动开始\"}");
		PayConfig.getSetbuyinfo(1);
		idle();
		// Five string fields concatenate as "2"+"0"+"1"+"1"+"1" = "20111"; j1 and u1 are ints, so
		// 0+0 = 0.
		assertEquals("20111", PayConfig.buyOrGet + PayConfig.showTips + PayConfig.dropA + PayConfig.dropB
				+ PayConfig.dropC);
		assertEquals(0, PayConfig.j1 + PayConfig.u1);
		ScollText.gameIsInit("");
		assertTrue(logs("Unity").contains("ScollText.showAnmt(活动开始)"));

		// An unparseable reply leaves the earlier values in place rather than resetting them.
		SolnebexInterface.setBuyInfo("not json");
		PayConfig.getSetbuyinfo(1);
		idle();
		assertEquals("2", PayConfig.buyOrGet);
		assertEquals(0, PayConfig.j1);
	}

	@Test
	public void levelsAndPaymentsReachTheAnalytics() {
		UMeng_SDK.StartLevel("3");
		UMeng_SDK.FailLevel("3");
		UMeng_SDK.StartLevel("2");
		UMeng_SDK.FinishLevel("2");
		UMeng_SDK.FinishLevel("1");
		idle();
		// Starts are sent as type 2 and ends as type 4, with passResult 2 for a fail and 1 for a
		// finish. FinishLevel("1") is reported with passID "0".
		assertEquals("[{\"type\":\"2\",\"passID\":\"3\"}, {\"type\":\"4\",\"passID\":\"3\",\"passResult\":\"2\"}, "
				+ "{\"type\":\"2\",\"passID\":\"2\"}, {\"type\":\"4\",\"passID\":\"2\",\"passResult\":\"1\"}, "
				+ "{\"type\":\"4\",\"passID\":\"0\",\"passResult\":\"1\"}]", logs("GuddAgent").toString());
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		UMeng_SDK.PayMent("12", 3);
		UMeng_SDK.OnEvent("shop", "coin", "5");
		// The stub logs pay's arguments in the order money, item, number, price, source, so
		// PayMent("12", 3) gives 0.1, 新手礼包, 1, 0.0, 3. The map's printed order, quantity before
		// type, is part of the match.
		assertEquals("[startLevel 3, failLevel 3, startLevel 2, finishLevel 2, finishLevel 1, pay 0.1 新手礼包 1 0.0 3, "
				+ "onEvent shop {quantity=5, type=coin}]", logs("UMeng").toString());
	}

	@Test
	public void marqueeHoldsTextsUntilTheGameIsReady() throws Exception {
		// isGameInit is private and static, so reflection sets it to false; a gameIsInit call in
		// an earlier test would otherwise leave it true.
		Field init = ScollText.class.getDeclaredField("isGameInit");
		init.setAccessible(true);
		init.set(null, false);
		ScollText.showAnmt("一");
		ScollText.showAnmt("二");
		// Texts shown before gameIsInit send nothing. Once it runs, the held texts go out in
		// order, and later texts pass straight through.
		assertTrue(logs("Unity").isEmpty());
		ScollText.gameIsInit("");
		ScollText.showAnmt("三");
		assertEquals("[ScollText.showAnmt(一), ScollText.showAnmt(二), ScollText.showAnmt(三)]", logs("Unity").toString());

		ScollText.anmtClick("三");
		// The toast appears only after the looper runs.
		idle();
		assertEquals("三", ShadowToast.getTextOfLatestToast());
	}
}
