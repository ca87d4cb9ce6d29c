/*
 * Launch router that picks the first screen from the provider type and the app signature. Provider
 * type 1 with a signature hash that differs from sign goes to GudaActivity.MiguActivity and sets
 * both isMigu flags. Package names ending in one of four suffixes get the LoadActivity splash, and
 * all others open UnityPlayerActivity directly. In every case the activity finishes itself about
 * two seconds later from a background thread.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.demo_test.GudaActivity;

public class StartActivity extends Activity {
	/**
	 * Compared by exact string equality with the result of MD5.getSign, so any difference,
	 * including letter case, counts as a mismatch.
	 */
	public  static String sign="b361223689c2b1fd7543fbfdd16ad660";
	public static boolean isMigu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int phoneType = TelephoneUtils.getProvidersType(StartActivity.this);		
		String gameSign = MD5.getSign(this);
		String pgName = getPackageName();
		if(phoneType==1&&!gameSign.equals(sign)){
			isMigu = true;
			GudaActivity.isMigu = true;
			GudaActivity.MiguActivity(this);
		} else if(pgName.endsWith("anzhi")||pgName.endsWith("m4399")||pgName.endsWith("hisense")||pgName.endsWith("sjzs")){
			Intent intent = new Intent(StartActivity.this,LoadActivity.class);
			startActivity(intent);	
		} else {
			Intent intent = new Intent(StartActivity.this,UnityPlayerActivity.class);
			startActivity(intent);	
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		}).start();
	}
}
