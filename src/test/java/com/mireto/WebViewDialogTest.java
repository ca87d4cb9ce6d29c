/*
 * Robolectric tests for WebViewDialog, run against the GameServer stub. They cover page loading
 * and link following, the exit button's pressed image and close, the offline page, and three
 * exchange links with their confirm dialogs, server answers and prize messages to the game.
 * exchange taps a link, fills the confirm's code field when given a code, confirms, then polls for
 * a toast, since the answer is posted back from outside the main looper. Messages to the game are
 * read back from the log tag Unity as Object.method(args).
 */
package com.mireto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calderia.SehzAresunique.tx.R;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
	private static final String URL = "http://app.rewards.example:9448/zswsAct/index.html";
	private Activity activity;
	private GameServer server;
	private WebViewDialog dialog;

	@Before
	public void open() throws Exception {
		// A fresh stub per test, stopped after it, so prizes used in one test stay available in
		// the next.
		server = new GameServer("stubs/rewards.properties");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new WebViewDialog(activity, URL);
		dialog.show();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Depth-first search returning the first view of the given type, or null when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(String link) {
		WebView view = dialog.mWebView;
		// Calls the dialog's client the same way a tap on the link would reach it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
	}

	/** Confirms the exchange's dialog and waits for the server's answer to be shown. */
	private String exchange(String link, String code) throws InterruptedException {
		click(link);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (code != null) {
			((EditText) shadowOf(confirm).getView()).setText(code);
		}
		// Clearing old toasts makes the wait below stop only for the answer to this exchange.
		ShadowToast.reset();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits up to 500 rounds of 10 ms, about five seconds, running the main looper each round
		// so a posted toast appears.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<String> gameMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void opensThePageWithTheExitBar() {
		assertEquals(URL, shadowOf(dialog.mWebView).getLastLoadedUrl());
		click("http://app.rewards.example:9448/zswsAct/rules.html");
		assertEquals("http://app.rewards.example:9448/zswsAct/rules.html",
				shadowOf(dialog.mWebView).getLastLoadedUrl());

		ImageButton exit = find(dialog.getWindow().getDecorView(), ImageButton.class);
		// Pressing shows the pressed image; releasing restores the normal image and closes the
		// dialog.
		exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(R.drawable.lcwx_exit_on, shadowOf(exit.getDrawable()).getCreatedFromResId());
		exit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(R.drawable.lcwx_exit, shadowOf(exit.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// With no network, a new dialog must show the connection-failure text with its exit
		// button, and Back must close it.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WebViewDialog offline = new WebViewDialog(activity, URL);
		offline.show();
		ArrayList<View> texts = new ArrayList<View>();
		offline.getWindow().getDecorView().findViewsWithText(texts, "连接失败", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, texts.size());
		assertTrue(find(offline.getWindow().getDecorView(), ImageButton.class) != null);
		offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(offline.isShowing());
	}

	@Test
	public void eggExchangeGivesThePrizeOnce() throws Exception {
		assertEquals("兑换成功", exchange("exchange://1", null));
		assertEquals("您成功兑换了猴年大豪礼(钻石*160,体力*20,奶酪*2,护盾*3)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The egg prize can be taken only once; the second try gets the no-prize answer.
		assertEquals("兑换失败,暂无奖品可以兑换", exchange("exchange://1", null));
	}

	@Test
	public void codeExchangeSendsTheGiftsToTheGame() throws Exception {
		// Confirming with an empty code is refused with a toast.
		click("exchange://2");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("兑奖码不能为空", ShadowToast.getTextOfLatestToast());

		assertEquals("兑换成功", exchange("exchange://2", "SPRING2016"));
		// Each prize item reaches the game as ActiveGot(item,count): item 1 × 60 and item 3 × 3,
		// matching "钻石*60 体力*3" in the dialog.
		assertEquals("[PaymentManager.ActiveGot(1,60), PaymentManager.ActiveGot(3,3)]", gameMessages().toString());
		assertEquals("钻石*60 体力*3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A used code and an unknown code each get their own answer.
		assertEquals("该兑换码已使用", exchange("exchange://2", "SPRING2016"));
		assertEquals("抱歉，无效兑换码", exchange("exchange://2", "NOSUCHCODE"));

		server.stop();
		// A plain server on the stub's port replies with HTML, so a reply that is not the expected
		// answer must end in the retry-later toast.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
		busy.createContext("/", reply -> {
			reply.sendResponseHeaders(200, 0);
			reply.getResponseBody().write("<html>busy</html>".getBytes());
			reply.close();
		});
		busy.start();
		assertEquals("兑换失败,请稍后重试", exchange("exchange://2", "SPRING2016"));
		busy.stop(0);
		// Restarted so the @After stop has a server to stop.
		server = new GameServer("stubs/rewards.properties");
	}

	@Test
	public void turntableSendsThePrizeOrReportsTheFailure() throws Exception {
		assertEquals("兑换成功", exchange("exchange://4", null));
		// The turntable sends four items to the game, each with count 2.
		assertEquals("[PaymentManager.ActiveGot(4,2), PaymentManager.ActiveGot(6,2), PaymentManager.ActiveGot(7,2), "
				+ "PaymentManager.ActiveGot(5,2)]", gameMessages().toString());
		server.stop();
		// With no server, the same exchange must report the failure instead.
		assertEquals("兑换失败,请稍后重试", exchange("exchange://4", null));
		server = new GameServer("stubs/rewards.properties");
	}
}
