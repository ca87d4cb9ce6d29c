/*
 * Stand-in for China Mobile's game opening screen: it opens the game's main activity, the one
 * whose intent filter in the manifest has GAME_ACTION, and finishes.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	public static final String GAME_ACTION = "cn.cmgame.billing.api.GAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(GAME_ACTION).setPackage(getPackageName());
		intent.setComponent(intent.resolveActivity(getPackageManager()));
		startActivity(intent);
		finish();
	}
}
