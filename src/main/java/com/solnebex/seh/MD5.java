/*
 * Fingerprints the installed app's first signing certificate as 32 lowercase hex digits of its
 * MD5, returning an empty string when there is no certificate or the lookup fails.
 */
package com.solnebex.seh;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class MD5 {
	/**
	 * The lowercase hex MD5 of the app's first signing certificate, "" when it has none.
	 */
	public static String getSign(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so byte -1 prints as ff and every byte
				// gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Failure returns the same empty string as an unsigned package, so callers cannot tell
			// the two apart.
			return "";
		}
	}
}
