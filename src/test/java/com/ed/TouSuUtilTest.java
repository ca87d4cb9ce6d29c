/*
 * Robolectric tests for TouSuUtil's string commands from the game. They cover contact answers,
 * dial and chat intents, toasts for missing fields, and complaint posts to a local GameServer stub
 * loaded from stubs/rewards.properties. Before each test the static mActivity is cleared by
 * reflection, so the state left by one test cannot carry into the next.
 */
package com.ed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import gameserver.GameServer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouSuUtilTest {
	private Activity activity;
	private GameServer server;

	@Before
	public void start() throws Exception {
		// Reflection is needed because mActivity is private and static.
		Field field = TouSuUtil.class.getDeclaredField("mActivity");
		field.setAccessible(true);
		field.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		server = new GameServer("stubs/rewards.properties");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void answersTheComplaintScreen() {
		// Before init, CALLPHONE must start nothing.
		TouSuUtil.UnityCallAndroid("CALLPHONE");
		assertNull(shadowOf(activity).getNextStartedActivity());

		TouSuUtil.init(activity);
		assertEquals("true", TouSuUtil.UnityCallAndroid("SHOWBTN"));
		assertEquals("support@complaint.example", TouSuUtil.UnityCallAndroid("EMAIL"));
		TouSuUtil.UnityCallAndroid("CALLPHONE");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		TouSuUtil.UnityCallAndroid("CALLQQ");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1000000000",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Each missing-field command pairs with the toast at the same index.
		String[] messages = { "LACKMESSAGE", "LACKNAME", "LACKPHONE" };
		String[] toasts = { "请输入信息", "请输入名字", "请输入电话" };
		for (int i = 0; i < messages.length; i++) {
			TouSuUtil.UnityCallAndroid(messages[i]);
			// Toasts are posted to the main looper, so it is run before reading the latest one.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sendsTheComplaintToTheServer() throws Exception {
		// The device id is set so the complaint's imei field can be checked.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		TouSuUtil.init(activity);
		// Fields after CALLURL are split on "--" as name, phone and content.
		TouSuUtil.UnityCallAndroid("CALLURL--小明--13800000000--充值没到账");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("感谢您百忙之余，对我们游戏提供宝贵的意见或建议。我们将于8小时内回复您。", ShadowToast.getTextOfLatestToast());
		// A command with only a name still posts a record; the second record must have name, phone
		// and content all empty.
		TouSuUtil.UnityCallAndroid("CALLURL--小明");

		JSONObject first = new JSONObject(server.complaints.get(0));
		assertEquals("小明|13800000000|充值没到账|00000000|860000000000001", first.getString("name") + "|"
				+ first.getString("phone") + "|" + first.getString("content") + "|" + first.getString("channelId")
				+ "|" + first.getString("imei"));
		JSONObject second = new JSONObject(server.complaints.get(1));
		assertEquals("||", second.getString("name") + "|" + second.getString("phone") + "|" + second.getString("content"));

		// With the server stopped the post fails and the network-failure toast shows; a new server
		// is started so that the @After stop has one to stop.
		server.stop();
		TouSuUtil.UnityCallAndroid("CALLURL--小明--13800000000--充值没到账");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("提交失败,请检查网络后重试", ShadowToast.getTextOfLatestToast());
		server = new GameServer("stubs/rewards.properties");
	}
}
