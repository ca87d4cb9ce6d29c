/*
 * Stand-in for the ad SDK: b shows an interstitial, c an ad whose close button calls the given
 * listener; each is a plain dialog.
 */
package com.example.demo_test;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class GameUtils {
	public static void init(Context context) {
		Log.i("GameUtils", "init");
	}

	public static void b(Context context) {
		show(context, null);
	}

	public static void c(Context context, View.OnClickListener onCloseListener) {
		show(context, onCloseListener);
	}

	private static void show(Context context, final View.OnClickListener onCloseListener) {
		final Dialog dialog = new Dialog(context);
		Button close = new Button(context);
		close.setText("关闭广告");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onCloseListener != null) {
					onCloseListener.onClick(v);
				}
			}
		});
		dialog.setTitle("广告");
		dialog.setContentView(close);
		dialog.show();
	}

	public static void onDestroy() {
		Log.i("GameUtils", "onDestroy");
	}
}
