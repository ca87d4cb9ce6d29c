/*
 * Holds the pay screen's switches as static fields shared by the whole app, and refreshes them
 * from the buy-info reply. getSetbuyinfo hands a callback to GudaActivity.setBuyInfo. The callback
 * parses the reply in msg.obj as JSON; each key present overwrites its field, and each absent key
 * keeps the current value. The remaining methods pass pay results to the Unity object
 * PaymentManager, statistics to GudaActivity.tongJi and toasts to the UI thread.
 */
package com.solnebex.seh;

import android.os.Message;

import com.ed.ScollText;
import com.example.demo_test.GudaActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay screen's switches that the game reads ("1" on, "0" off), preset by PreSetActivity and
 * updated by the buy-info reply.
 */
public class PayConfig {
	// "1" buy, "0" get, "2" rush-buy
	public static String buyOrGet = "1";
	public static String showTips = "1";
	public static String dropA = "0";
	public static String dropB = "0";
	public static String dropC = "0";
	// tongJi statistics when 1
	public static int j1 = 1;
	// GudaData's events sent when 1
	public static int u1 = 1;

	/**
	 * report is passed unchanged to setBuyInfo; UnityPlayerActivity calls this with 1 at start.
	 */
	public static void getSetbuyinfo(int report) {
		GudaActivity.getInstance().setBuyInfo(new GudaActivity.SetbuyinfoCallback() {
			@Override
			public void excute(Message msg) {
				try {
					// Only this constructor can throw here; a null obj becomes "null", which is
					// not an object, so parsing fails and no field changes.
					JSONObject json = new JSONObject(String.valueOf(msg.obj));
					buyOrGet = json.optString("buyOrGet", buyOrGet);
					showTips = json.optString("showTips", showTips);
					dropA = json.optString("dropA", dropA);
					dropB = json.optString("dropB", dropB);
					dropC = json.optString("dropC", dropC);
					// optInt also accepts numeric strings, so "0" and 0 both set j1 to 0.
					j1 = json.optInt("j1", j1);
					u1 = json.optInt("u1", u1);
					// The announcement is shown only when the reply carries anmt.
					if (json.has("anmt")) {
						ScollText.showAnmt(json.getString("anmt"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, report);
	}

	public static void paySuccess() {
		UnityPlayer.UnitySendMessage("PaymentManager", "paySuccess", "");
	}

	public static void payFaild() {
		UnityPlayer.UnitySendMessage("PaymentManager", "payFaild", "");
	}

	public static void tongJi(int i) {
		GudaActivity.tongJi(i);
	}

	public static void showToast(final String msg) {
		// Posted to the UI thread so the toast can be requested from any thread.
		GudaActivity.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GudaActivity.getInstance().showToast(msg);
			}
		});
	}

	public static void anmtClick(String msg) {
		showToast(msg);
	}
}
