/*
 * Checks whether the phone's current cell area code appears, for a given operator, in a packed
 * table read from the app asset d_cell.png. It returns 1 on a match, 0 when there is no match, and
 * -1 when no usable code is found or any error occurs. The table is loaded once into a static
 * buffer, and later calls reuse it.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.content.res.AssetManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.InputStream;

public class CheckLacTool {
	private static byte[] readByte = null;

	public static int isGoodLac(Activity act, int operator) {
		TelephonyManager mTelephonyManager = (TelephonyManager) act.getSystemService(Activity.TELEPHONY_SERVICE);
		int ret = -1;
 		try {
 			int lac = 0;
 			CellLocation cellLocation = mTelephonyManager.getCellLocation();
 			if(cellLocation instanceof GsmCellLocation){
 				GsmCellLocation location = (GsmCellLocation) (mTelephonyManager
				.getCellLocation());
 				if (location == null) {
 					Log.d("CellLac", "location null ");
 					return ret;
 				}
 				lac = location.getLac();
 			}else if(cellLocation instanceof CdmaCellLocation){
 				CdmaCellLocation location = (CdmaCellLocation) (mTelephonyManager
 						.getCellLocation());
 				// For CDMA networks the system id takes the place of the area code.
 				lac = location.getSystemId();
 			}

			// A code of zero or less returns -1. This includes a location that is neither GSM nor
			// CDMA, where lac stays 0.
			if (1 > lac) {
				Log.d("CellLac", "lac not  found ");
				return ret;
			}
			if (readByte == null) {
				// Fixed size of 29580 bytes, which holds 9860 three-byte records. Unfilled bytes
				// stay zero, which gives a code of 0 and so never matches.
				readByte = new byte[29580];
				AssetManager assetManager = act.getResources().getAssets();
				InputStream in = assetManager.open("d_cell.png");
				int offset = 0;
				while (true) {
					int nbyte = in.read(readByte, offset, readByte.length
							- offset);
					offset += nbyte;
					// Once the buffer is full, the read asks for 0 bytes and returns 0, which ends
					// the loop just as end of stream does.
					if (nbyte <= 0) {
						in.close();
						break;
					}
				}
			}

			boolean found = false;
			// The operator is 1-based, but records store it 0-based in two bits, so only operators
			// 1 to 4 can match. For example, bytes 0x41 0x02 0x03 give mnc1 1 and lac1 1*65536 +
			// 2*256 + 3 = 66051.
			int mnc = operator - 1;
			// each 3-byte record: top 2 bits = mnc, remaining 22 bits = lac
			for (int i = 0; i < readByte.length / 3; i++) {
				int lac1 = (readByte[3 * i] & 0x3f) * 256 * 256
						+ (readByte[3 * i + 1] & 0xff) * 256
						+ (readByte[3 * i + 2] & 0xff);
				int mnc1 = (readByte[3 * i] & 0xff) >> 6;
				if (lac1 == lac && mnc1 == mnc) {
					found = true;
					Log.d("CellLac", "found " + lac + " mnc " + mnc);
					break;
				}
			}
			if (found) {
				ret = 1;
			} else {
				Log.d("CellLac", "not found lac " + lac);
				ret = 0;
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
			return ret;
		}
		return ret;
	}
}
