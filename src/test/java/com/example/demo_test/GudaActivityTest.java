/*
 * Robolectric tests for GudaActivity as UnityPlayerActivity drives it. They cover init's carrier
 * and network warnings, the area-code check, each pay path's callback with its dialog and toast,
 * the buy-info request and reply, ads, exit confirmation and small helpers. Each test starts the
 * game activity and runs the main looper so deferred startup work is finished. Afterwards the
 * static toast and progress modes and the stub buy info are put back, because they are shared
 * across tests. Pay callbacks record their result codes in results, in order.
 */
package com.example.demo_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Toast;

import com.gu.game.sdk.SolnebexInterface;
import com.solnebex.seh.CheckLacTool;
import com.solnebex.seh.MyProgressDialog;
import com.solnebex.seh.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GudaActivityTest {
	private UnityPlayerActivity activity;
	private final List<Integer> results = new ArrayList<Integer>();
	private final GudaActivity.Callback callback = new GudaActivity.Callback() {
		@Override
		public void excute(int resultCode) {
			results.add(resultCode);
		}
	};

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Runs posts queued during startup so each test begins after them.
		idle();
	}

	@After
	public void reset() {
		// These are the values that an empty buy-info reply leaves, as the buy-info test asserts.
		GudaActivity.toastMode = 0;
		GudaActivity.progressMode = 1;
		SolnebexInterface.setBuyInfo("{}");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void initWarnsAChinaMobileGameOfflineOrWithoutAUsableSim() {
		assertEquals(activity.getPackageName(), GudaActivity.packageName);
		assertEquals("", GudaActivity.MD5Code);
		assertEquals("init", ShadowLog.getLogsForTag("SolnebexInterface").get(0).msg);
		// With the default telephony state, startup shows no warning.
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// Operator 46000 with no active network: init must record phoneType 1 and warn about the
		// network.
		telephony().setSimOperator("46000");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		GudaActivity.getInstance().init(activity);
		assertEquals(1, GudaActivity.phoneType);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("联网"));

		// With the network still off, an absent SIM must make the SIM warning the latest alert.
		telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
		GudaActivity.getInstance().init(activity);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("SIM"));
	}

	@Test
	public void areaCheckFindsListedCodesOfTheSameCarrier() {
		// With no cell location set, the check returns -1.
		assertEquals(-1, CheckLacTool.isGoodLac(activity, 1));
		GsmCellLocation gsm = new GsmCellLocation();
		// GSM area code 4660 gives 1 for carrier 1 and 0 for carrier 2, while 4661 gives 0 for
		// carrier 1.
		gsm.setLacAndCid(4660, 1);
		telephony().setCellLocation(gsm);
		assertEquals(1, CheckLacTool.isGoodLac(activity, 1));
		assertEquals(0, CheckLacTool.isGoodLac(activity, 2));
		gsm.setLacAndCid(4661, 1);
		telephony().setCellLocation(gsm);
		assertEquals(0, CheckLacTool.isGoodLac(activity, 1));

		CdmaCellLocation cdma = new CdmaCellLocation();
		// The system id argument, 13330, is the value matched here for carrier 3.
		cdma.setCellLocationData(1, 0, 0, 13330, 1);
		telephony().setCellLocation(cdma);
		assertEquals(1, CheckLacTool.isGoodLac(activity, 3));
	}

	@Test
	public void miguPayAnswersTheCallbackOnceAndClosesItsDialogAndToast() {
		// toastMode 2 makes the pay path show the processing toast checked below.
		GudaActivity.toastMode = 2;
		GudaActivity.getInstance().MiguPay("001", callback);
		assertEquals(1, results.size());
		assertEquals(2, (int) results.get(0));
		// The billing log holds code 001 and a 16-character parameter of the shape getCpparam
		// builds: eight leading characters, here 10000000, then eight digits.
		assertTrue(ShadowLog.getLogsForTag("GameInterface").get(0).msg.matches("doBilling 001 10000000\\d{8}"));
		// After the single callback, isCallback must be back to false, and the dialog and toast
		// closed.
		assertFalse(GudaActivity.isCallback);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		assertEquals("处理中...", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void egamePayAndLcPayHandOnTheResultAndCloseTheirDialogs() {
		GudaActivity.getInstance().EgamePay(1501, callback);
		Dialog egame = ShadowDialog.getLatestDialog();
		// The dialog still shows until the looper runs, so the result arrives through a post.
		assertTrue(egame.isShowing());
		idle();
		assertFalse(egame.isShowing());

		GudaActivity.getInstance().LcPay("礼包", 1501, "游戏", "标题", callback);
		Dialog lc = ShadowDialog.getLatestDialog();
		assertTrue(lc instanceof MyProgressDialog && lc.isShowing());
		idle();
		assertFalse(lc.isShowing());
		// Both EgamePay and LcPay passed result code 1.
		assertEquals("[1, 1]", results.toString());
	}

	@Test
	public void buyInfoSendsTheReportAndReadsTheReply() throws Exception {
		final List<Message> replies = new ArrayList<Message>();
		GudaActivity.SetbuyinfoCallback call = new GudaActivity.SetbuyinfoCallback() {
			@Override
			public void excute(Message msg) {
				// The message is copied, since a handled Message may be recycled once excute
				// returns.
				replies.add(Message.obtain(msg));
			}
		};
		// isMiguInit is private and static, so reflection resets it and this test does not depend
		// on earlier init.
		Field miguInit = GudaActivity.class.getDeclaredField("isMiguInit");
		miguInit.setAccessible(true);
		miguInit.set(null, false);
		GudaActivity.phoneType = 1;
		GudaActivity.MD5Code = "sign";
		GudaActivity.Level_num = "7";
		// With this reply the first request leaves progressMode 0 and toastMode 2; the empty reply
		// sent next brings them back to 1 and 0.
		SolnebexInterface.setBuyInfo("{\"x\":\"key\",\"h1\":0,\"d2\":2}");
		ShadowLog.clear();
		GudaActivity.getInstance().setBuyInfo(call, 0);
		idle();
		assertEquals(0, GudaActivity.progressMode);
		assertEquals(2, GudaActivity.toastMode);

		SolnebexInterface.setBuyInfo("{}");
		GudaActivity.getInstance().setBuyInfo(call, 1);
		// The looper is run one second ahead so delayed posts are delivered as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, GudaActivity.progressMode);
		assertEquals(0, GudaActivity.toastMode);
		// Report 0 sends MD5Code and Level_num joined by @ ("sign@7,0"), while report 1 sends
		// "sign,0,1" without the level.
		assertEquals("getShowBuyInfo sign@7,0", ShadowLog.getLogsForTag("SolnebexInterface").get(0).msg);
		assertEquals("getShowBuyInfo sign,0,1", ShadowLog.getLogsForTag("SolnebexInterface").get(1).msg);
		assertEquals(1, ShadowLog.getLogsForTag("GameInterface").size());
		// The second reply reaches the callback as the raw stub string.
		assertEquals("{}", replies.get(1).obj);
	}

	@Test
	public void adsShowAndTheirCloseListenerIsCalled() {
		GudaActivity.GudaB();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		final List<View> closed = new ArrayList<View>();
		GudaActivity.GudaC(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closed.add(v);
			}
		});
		ArrayList<View> buttons = new ArrayList<View>();
		// The close button is found by its visible text.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "关闭广告",
				View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		assertEquals(1, closed.size());

		// A fourth field of 2005 brings the shown dialogs to 3; 1001, or only three fields, add
		// none.
		GudaActivity.Umeng("1,2,3,2005");
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		GudaActivity.Umeng("1,2,3,1001");
		GudaActivity.Umeng("1,2,3");
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void exitFinishesOnlyWhenConfirmed() {
		GudaActivity.MiguExitGame();
		// Declining leaves the game running, while confirming finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		GudaActivity.MiguExitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stampToastAndStatistics() {
		// Pinning UTC makes the formatted stamp stable: 1500 ms is 00:00:01.500.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertEquals("1970-01-01 00:00:01.500", GudaActivity.stampToDate("1500"));
		GudaActivity.getInstance().showToast("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		GudaActivity.tongJi(20);
		// "order 20" is the fourth SolnebexInterface log; startup wrote the earlier entries.
		assertEquals("order 20", ShadowLog.getLogsForTag("SolnebexInterface").get(3).msg);
	}
}
