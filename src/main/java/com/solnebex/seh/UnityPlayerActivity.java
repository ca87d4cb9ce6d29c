/*
 * Hosts the engine's player view as the game's screen and starts its services in order:
 * GudaActivity first, then UMeng_SDK and TouSuUtil, then a buy-info request with report 1. Resume
 * and pause are forwarded to UMeng_SDK. On destroy, GudaActivity cleans up before the activity's
 * own teardown.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.os.Bundle;

import com.Melvalia.UMeng_SDK;
import com.ed.TouSuUtil;
import com.example.demo_test.GudaActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The game's main activity: it shows the engine's player and sets the services going.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		GudaActivity.getInstance().init(this);
		UMeng_SDK.init(this);
		TouSuUtil.init(this);
		PayConfig.getSetbuyinfo(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMeng_SDK.OnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMeng_SDK.OnPause(this);
	}

	@Override
	protected void onDestroy() {
		GudaActivity.GudaOnDestroy();
		super.onDestroy();
	}
}
