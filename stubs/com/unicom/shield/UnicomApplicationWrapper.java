/*
 * Stand-in for the Unicom billing SDK's Application: onCreate logs that it ran.
 */
package com.unicom.shield;

import android.app.Application;
import android.util.Log;

public class UnicomApplicationWrapper extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Unicom", "onCreate");
	}
}
