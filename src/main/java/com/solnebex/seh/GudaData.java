/*
 * Sends small JSON events to the GuddAgent analytics service and counts app starts in shared
 * preferences. appStart stores the application that both GuddAgent overloads pass to the service,
 * so it should run before events are sent. Events are forwarded only while PayConfig.u1 is 1, but
 * every event that builds without error is logged.
 */
package com.solnebex.seh;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gdd.analytics.GuddAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class GudaData {

	private static Application application;

	public static void appStart(Application application) {
		try {
			GudaData.application = application;
			int startcount = getData(application);
			// On the first launch this reports startCount "1".
			GuddAgent("type", "1", "startCount", startcount + "");
		} catch (Throwable e) {

		}
	}
	
	public static void GuddAgent(String type1,String data1,String type2,String data2){
		JSONObject object = new JSONObject();
        try {
        	object.put(type1, data1);
			object.put(type2, data2);
			if (PayConfig.u1 == 1) {
				GuddAgent.onEvent(application, object.toString());
			}
			Log.i("ysj", "json=" + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void GuddAgent(String type1,String data1,String type2,String data2,String type3,String data3){
		JSONObject object = new JSONObject();
        try {
        	object.put(type1, data1);
			object.put(type2, data2);
			object.put(type3, data3);
			if (PayConfig.u1 == 1) {
				GuddAgent.onEvent(application, object.toString());
			}
			Log.i("ysj", "json=" + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void setData(Application application, int data) {
		SharedPreferences sp = application.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("startcount", data + 1);
		// commit writes synchronously before it returns.
		edit.commit();

	}

	/**
	 * Reads the stored count, defaulting to 1, and stores that value plus one, so successive calls
	 * return 1, 2, 3.
	 */
	public static int getData(Application application) {
		SharedPreferences readsp = application.getSharedPreferences("data", Context.MODE_PRIVATE);
		int readvalue = readsp.getInt("startcount", 1);
		setData(application, readvalue);
		return readvalue;
	}
}
