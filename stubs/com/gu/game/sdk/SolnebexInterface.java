/*
 * Stand-in for the telecom billing SDK (no billing service here): order and orderView answer
 * unpaid (what 1) through the Handler unless a test's own call to setPaid has set them to pay
 * (what 0); getShowBuyInfo answers with the buy-info reply that it holds, "{}" unless a test sets
 * another.
 */
package com.gu.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class SolnebexInterface {
	private static boolean paid = false;
	private static String buyInfo = "{}";

	public static void setPaid(boolean pay) {
		paid = pay;
	}

	public static void setBuyInfo(String reply) {
		buyInfo = reply;
	}

	public static void init(Context context, boolean debug) {
		Log.i("SolnebexInterface", "init");
	}

	public static void payReg(Context context, Handler handler) {
		Log.i("SolnebexInterface", "payReg");
	}

	public static void order(Context context, int paycode, Handler handler, Object extra) {
		Log.i("SolnebexInterface", "order " + paycode);
		handler.sendEmptyMessage(paid ? 0 : 1);
	}

	public static void orderView(Context context, String name, int price, String gameName, String title,
			String phone, Handler handler, int a, int b, int c, int d, int e, int f) {
		Log.i("SolnebexInterface", "orderView " + name + " " + price);
		handler.sendEmptyMessage(paid ? 0 : 1);
	}

	public static void getShowBuyInfo(Context context, Handler handler, String info) {
		Log.i("SolnebexInterface", "getShowBuyInfo " + info);
		handler.sendMessage(handler.obtainMessage(0, buyInfo));
	}
}
