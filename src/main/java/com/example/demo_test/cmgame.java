/*
 * Shows the game's two warnings, no network and no usable SIM, as alerts over GudaActivity.context
 * whose only button just closes them.
 */
package com.example.demo_test;

import android.app.AlertDialog;

public class cmgame {
	public static void onlineDialog() {
		show("游戏需要联网，请检查网络连接后重试");
	}

	public static void checksimDialog() {
		show("未检测到可用的SIM卡，请插入可用的SIM卡");
	}

	private static void show(String message) {
		new AlertDialog.Builder(GudaActivity.context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
