/*
 * Stand-in for the UMeng analytics SDK's event call: it logs the event.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String name, Map<String, String> map) {
		Log.i("UMeng", "onEvent " + name + " " + map);
	}
}
