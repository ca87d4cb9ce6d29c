package com.solnebex.seh;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Process;
import android.widget.Toast;

public class ParamTool {
	private static String x;

	/**
	 * True in the app's main process, whose name is the package name; false in the processes that
	 * the billing SDKs run.
	 */
	public static boolean imp(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The current process is found by matching its pid.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return context.getPackageName().equals(info.processName);
			}
		}
		// If no listed process has our pid, it counts as not the main process.
		return false;
	}

	public static void e(ProgressDialog dialog) {
		dialog.show();
	}

	public static void t(Context context, Toast toast) {
		// Reuses the caller's toast, so its text and duration are overwritten on every call.
		toast.setText("处理中...");
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Keeps the buy-info reply's "x", which hides the names of its keys.
	 */
	public static void setValue(String value) {
		x = value;
	}

	/**
	 * The reply's key for name: x is not decoded, so the reply's own key names are read.
	 */
	public static String getValue(String name) {
		return name;
	}
}
