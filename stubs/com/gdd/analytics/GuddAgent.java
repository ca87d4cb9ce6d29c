/*
 * Stand-in for the Gudd analytics service: onEvent logs the event.
 */
package com.gdd.analytics;

import android.content.Context;
import android.util.Log;

public class GuddAgent {
	public static void onEvent(Context context, String event) {
		Log.i("GuddAgent", event);
	}
}
