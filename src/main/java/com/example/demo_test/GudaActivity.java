/*
 * Wraps two carrier billing SDKs (cmgame GameInterface and SolnebexInterface) behind a shared
 * singleton that a game calls for payment, reporting and ad display. init must run first: it
 * stores the Activity in the static context that most other methods use, detects the carrier type,
 * computes the MD5 sign and schedules GameUtils setup. setBuyInfo fetches server values into
 * progressMode and toastMode, which MiguPay then reads, and triggers MiguInit the first time. The
 * payment methods post their work to the UI thread and report a raw result code through
 * Callback.excute.
 */
package com.example.demo_test;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

import com.gu.game.sdk.SolnebexInterface;
import com.solnebex.seh.CheckLacTool;
import com.solnebex.seh.MD5;
import com.solnebex.seh.MyProgressDialog;
import com.solnebex.seh.ParamTool;
import com.solnebex.seh.TelephoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GudaActivity {
	public static GudaActivity instance;
	public static Activity context;
	public static boolean gudaGG = false;// GameUtils是否已初始化
	public static String MD5Code;
	public static int phoneType;// 运营商类型，1为移动
	public String codeType;

	/**
	 * Creates the instance lazily on first call; later calls return that same object.
	 */
	public static GudaActivity getInstance() {
		if (instance == null)
			instance = new GudaActivity();
		return instance;
	}

	/**
	 * Receives the code from whichever SDK did the work: the billing resultCode for MiguPay, and
	 * Message.what for EgamePay and LcPay.
	 */
	public interface Callback {

		public void excute(int resultCode);

	}

	public interface GudaCallback {
		public void onSuccess();

		public void onCannel();

		public void onFail();
	}

	public interface SetbuyinfoCallback {
		public void excute(Message msg);
	}

	/*
	 * 初始化SDK，传入当前activity
	 */

	public static String packageName;
	public static Toast toast;
	private static int Lac;
	public static GudaCallback payCallback;
	/**
	 * Set true before each MiguPay billing and cleared after the first result, so a repeated
	 * onResult for the same billing never reaches the caller twice.
	 */
	public static boolean isCallback = false;
	private static String mmchannel;

	public void init(Activity ac) {
		context = ac;
		phoneType = TelephoneUtils.getProvidersType(context);
		MD5Code = MD5.getSign(context);
		packageName = context.getPackageName();
		Lac = CheckLacTool.isGoodLac(context, phoneType);

		// Any Throwable from these steps is swallowed, so init returns normally even when a later
		// step never ran.
		try {
			// 电信=====
			SolnebexInterface.init(context, true);//初始化
			SolnebexInterface.payReg(context, null);
			// Queues GameUtils setup six seconds later on the static handler rather than running
			// it now.
			GudaInterface();

			// 移动互动-SDK----------
			if (phoneType == 1) {
				// The online-check dialog is only considered on carrier type 1, and package names
				// ending in yos or demo skip it.
				if (!TelephoneUtils.isOnline(context)
						&& !packageName.endsWith("yos")
						&& !packageName.endsWith("demo")) {
					cmgame.onlineDialog();// 判断游戏是否在线
				}
			}
			// Unlike the online check, the SIM check applies on every carrier; only the listed
			// package suffixes skip it.
			if ((!TelephoneUtils.getSimUsable(context))
					&& !packageName.endsWith("samsung")
					&& !packageName.endsWith("yos")
					&& !packageName.endsWith("demo")
					&& !packageName.endsWith("kupai")
					&& !packageName.endsWith("coolpad"))
				cmgame.checksimDialog();
		} catch (Throwable e) {
		}
	}

	public void MiguPay(final String paycode, final Callback call) {
		context.runOnUiThread(new Runnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				isCallback = true;
				GameInterface.IPayCallback payCallback1 = new GameInterface.IPayCallback() {
					public synchronized void onResult(int resultCode,
							String billingIndex, Object arg2) {
						// The spinner built below is shared in a static field, so each result
						// dismisses whatever dialog the latest MiguPay call created.
						if (JDloadingDialog != null && JDloadingDialog.isShowing())
							JDloadingDialog.dismiss();
						Log.i("ysj", "resultCode=" + resultCode
								+ ",billingIndex=" + billingIndex + ",obj="
								+ arg2);
						if (isCallback) {
							try {
								// The toast is only cancelled in mode 2, the same mode in which it
								// is created further down.
								if (toastMode == 2) {
									toast.cancel();
								}
							} catch (Throwable e1) {

							}
							call.excute(resultCode);
							isCallback = false;
						}

					}
				};

				// progressMode starts at 1 and becomes 0 only when setBuyInfo's response sets it,
				// so this extra dialog needs that call to have completed.
				if (progressMode == 0) {
					new MyProgressDialog(context);
				}
				JDloadingDialog = new ProgressDialog(context);
				JDloadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				JDloadingDialog.setMessage("处理中...");
				JDloadingDialog.setCanceledOnTouchOutside(false);
				ParamTool.e(JDloadingDialog);
				if (toastMode == 2) {
					toast = new Toast(context);
					ParamTool.t(context, toast);
				}
				// The outcome arrives asynchronously through payCallback1, not as a return value.
				GameInterface.doBilling(context, true, true, paycode,
						TelephoneUtils.getCpparam(context), payCallback1);
			}
		});
	}

	public void EgamePay(final int paycode, final Callback call) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 电信
				final ProgressDialog loadingDialog = new ProgressDialog(context);
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setMessage("处理中...");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				// The handler is bound to the main looper, so the dismiss and callback below run
				// on the UI thread.
				SolnebexInterface.order(context, paycode, new Handler(Looper
						.getMainLooper()) {
					@Override
					public void handleMessage(Message msg1) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						call.excute(msg1.what);
					}
				}, null);
			}
		});
	}

	public void LcPay(final String name, final int price, final String gameName,
			final String titleKet, final Callback call) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					final MyProgressDialog loadingDialog = new MyProgressDialog(
							context);
					loadingDialog.show();
					SolnebexInterface.orderView(context, name, price, gameName,
							titleKet, "4001234567", new Handler(context
									.getMainLooper()) {
								public void handleMessage(Message msg) {
									// msg.what is copied before reposting because Android recycles
									// a Message once handleMessage returns, so msg could hold
									// other data by the time the Runnable runs.
									final int what = msg.what;
									context.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();
											call.excute(what);
										}
									});
								}
							}, 1, 1, 1, 0, 3, 0);
				} catch (Exception e) {
				}
			}
		});
	}

	public void setBuyInfo(final SetbuyinfoCallback call2, int report) {
		try {
			// report 0 sends MD5Code@Level_num,0 and any other value sends MD5Code,0,1.
			String str;
			if (report == 0) {
				// With MD5Code "abc" and Level_num "3" this sends "abc@3,0".
				str = MD5Code + "@" + Level_num + ",0";
			} else {
				str = MD5Code + ",0,1";
			}
			SolnebexInterface.getShowBuyInfo(context, new Handler(context
					.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					// 读取返回的参数
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						// The x value is stored before the lookups below, which resolve their keys
						// through ParamTool.getValue.
						if (!json.isNull("x")) {
							ParamTool.setValue(json.optString("x"));
						}
						// Missing keys fall back to progressMode 1 and toastMode 0; a
						// JSONException leaves both unchanged from before.
						progressMode = json.optInt(ParamTool.getValue("h1"), 1);
						toastMode = json.optInt(ParamTool.getValue("d2"), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// isMiguInit guards this, so only the first response starts the Migu SDK
					// setup.
					if (!isMiguInit)
						MiguInit();
					call2.excute(msg);
				}
			}, str);
		} catch (Exception e) {
			Log.i("ysj", "showinfo2-err:" + e);
		}
	}

	// 供游戏调用的showtoast
	public void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	// 统计
	public static void tongJi(int i) {
		// Uses the shared static handler, so the caller gets no result for this report.
		SolnebexInterface.order(context, i, handler, null);
		Log.i("ysj", "tongJi=" + i);
	}

	public static void GudaInterface() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GameUtils.init(context);
				// gudaGG turns true only after GameUtils.init has returned, six seconds after
				// GudaInterface was called.
				gudaGG = true;
			}
		}, 6000);
	}

	public static void GudaB() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameUtils.b(context);
			}
		});
	}

	public static void GudaC(final View.OnClickListener onCloseListener) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameUtils.c(context, onCloseListener);
			}
		});
	}

	public static void GudaOnDestroy() {
		GameUtils.onDestroy();
	}

	public static boolean xinshoulibao = false;

	/**
	 * The fourth field is split into thousands and remainder: "1,2,3,1001" gives "1-1" and skips
	 * GudaB, while "1,2,3,2005" gives "2-5" and calls it. Fewer than four fields does nothing, and
	 * a non-numeric field among the first four throws NumberFormatException.
	 */
	public static void Umeng(String str) {
		String[] tys = str.split(",");
		if (tys.length >= 4) {
			int ys1 = Integer.valueOf(tys[0]);
			int ys2 = Integer.valueOf(tys[1]);
			int ys3 = Integer.valueOf(tys[2]);
			int ys4 = Integer.valueOf(tys[3]);
			String ze = String.valueOf(ys4 / 1000) + "-"
					+ String.valueOf(ys4 % 1000);
			if (!ze.equals("1-1")) {
				GudaB();
			}
		}
	}

	public static boolean UmengInit = false;
	public static int vMode = 1;
	public static int dialogMode1 = 0;
	public static int toastMode = 0;
	public static int dialogMode3 = 0;
	public static boolean cuInit = false;// 联通
	public static int jMode = 1;
	public static int progressMode = 1;
	private static ProgressDialog JDloadingDialog;

	public static int gMode = 1;
	private static int fMode = 0;
	private static int sMode = 1;
	public static int cMode = 0;
	private static Runnable runnable;
	private static TelephonyManager tm;
	private static String imsi;
	private static String imei;
	private static String cpparam;// 透传参数
	private static String datau;
	private static boolean ctInit = false;// 电信
	private static String payCode;
	private static String payCode1;
	private static String DCcode = null;
	private static boolean isCancel = true;

	public static int aMode = 0;
	private static int uMode = 1;
	private static int kMode = 0;
	public static boolean dingshiqi = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class, so
	 * that thread must have a Looper.
	 */
	private static Handler handler = new Handler();
	private static Object obj = new Object();
	public static boolean db = false;

	public static String Level_num = "0";
	private static boolean isMiguInit = false;
	public static boolean isMigu = false;

	/**
	 * Only carrier type 1 posts GameInterface.initializeApp, after 3000 ms for packages ending in
	 * yos and 500 ms otherwise; isMiguInit is set on every carrier, so other carriers never retry.
	 */
	private static void MiguInit() {
		if (phoneType == 1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GameInterface.initializeApp(context);
				}
			}, packageName.endsWith("yos") ? 3000 : 500);

		}
		isMiguInit = true;
	}

	public static void MiguExitGame() {
		// Confirming finishes the stored Activity; cancelling leaves the game running unchanged.
		GameInterface.exit(context, new GameInterface.GameExitCallback() {
			public void onCancelExit() {

			}

			@Override
			public void onConfirmExit() {
				context.finish();
			}
		});
	}

	public static void MiguActivity(Context context) {
		Intent intent = new Intent(context, GameOpenActivity.class);
		context.startActivity(intent);

	}

	public static boolean isThirdParty = false;// 是否第三方充值

	// 第三方SDK初始化
	public static void ThirdPartyInit(Activity acti) {

	}

	// 第三方SDK支付,回调
	public static void ThirdPartyPay(String paycode, String name, String price,
			GudaCallback paycall) {
	}

	// 第三方退出，回调
	public static boolean isThirdPartyExit = false;

	public static void ThirdPartyExit(Activity context) {
	}

	public static void ThirdPartyPause(Activity context) {

	}

	public static void ThirdPartyResume(Activity context) {

	}

	public static void ThirdPartyDestroy(Activity context) {
		Log.i("ysj", "MMMM");
	}

	public static void ThirdPartyAppInit(Application application) {

	}

	/**
	 * Parses s as epoch milliseconds and formats it in the default time zone; "1500" ends in
	 * ":01.500", and a non-numeric s throws NumberFormatException.
	 */
	public static String stampToDate(String s) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		long lt = new Long(s);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

}
