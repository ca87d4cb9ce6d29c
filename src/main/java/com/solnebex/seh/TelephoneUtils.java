package com.solnebex.seh;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class TelephoneUtils {
	/**
	 * SIM operator codes (MCC followed by MNC) per carrier. A code in none of the lists counts as
	 * 0.
	 */
	private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
	private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The carrier from the SIM operator code: 1 China Mobile, 2 China Unicom, 3 China Telecom,
	 * 0 for any other or none.
	 */
	public static int getProvidersType(Context context) {
		// Without a SIM this is empty, which matches no list.
		String operator = getTelephonyManager(context).getSimOperator();
		if (MOBILE.contains(operator)) {
			return 1;
		} else if (UNICOM.contains(operator)) {
			return 2;
		} else if (TELECOM.contains(operator)) {
			return 3;
		}
		return 0;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean getSimUsable(Context context) {
		// Any state but READY, including absent or locked, counts as unusable.
		return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getIMSI(Context context) {
		String imsi = getTelephonyManager(context).getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	/**
	 * The application meta-data under key in the manifest, null when there is none.
	 */
	public static String getChannelID(Context context, String key) {
		try {
			// metaData is null when the manifest has none. The resulting exception is caught, so
			// the method returns null.
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The 16-character pass-through parameter of an order: the channel id's first 8 characters
	 * (padded with 0) and the last 8 digits of the time in milliseconds.
	 */
	public static String getCpparam(Context context) {
		String time = String.valueOf(System.currentTimeMillis());
		// A missing id becomes "null0000" and an id longer than 8 characters is cut. For example,
		// id 123 at time 1700000012345 gives 12300000 + 00012345 = "1230000000012345".
		return (getChannelID(context, "channelId") + "00000000").substring(0, 8)
				+ time.substring(time.length() - 8);
	}
}
