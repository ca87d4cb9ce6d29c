/*
 * Stand-in for the app shell's helper: install does nothing.
 */
package com.secneo.mmb;

import android.content.Context;

public class Helper {
	public static void install(Context context) {
	}
}
