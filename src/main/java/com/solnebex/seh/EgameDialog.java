/*
 * Shows a non-cancellable confirmation dialog that names an item and its price, then starts
 * payment through GudaActivity and passes the outcome to PayConfig. The price code picks the
 * displayed yuan amount from giftPrices and is also the value handed to EgamePay. Confirm leads to
 * paySuccess or payFaild, depending on the callback result, while Cancel reports payFaild
 * directly, and both paths then call getSetbuyinfo(0). The static success, fail and cancel hooks
 * log and forward to PayConfig, with cancel reported as a failure.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.example.demo_test.GudaActivity;

import java.util.HashMap;
import java.util.Map;

public class EgameDialog {
	
	/**
	 * Maps price codes to displayed yuan strings; for example 1500 shows "15". A code missing from
	 * the map makes the title read "null".
	 */
	static Map<Integer,String> giftPrices = new HashMap<Integer,String>(){
		{
			put(300, "3");
			put(1000, "10");
			put(1001,"10");
			put(2000, "20");
			put(1002,"10");
			put(2001,"20");
			put(2002,"20");
			put(2003,"20");
			put(1500,"15");
			put(2900,"29");
			put(1501,"15");
			put(1,"0.1");
			put(2004,"20");
			put(1502,"15");
			put(2901,"29");
			put(2,"0.02");
		}
	};
	
	
	public static void EgameADM(final Activity activity,final String payName,final int price) {
		// The dialog is built on the UI thread, so callers may invoke this from any thread.
		activity.runOnUiThread(new Runnable()
        {
            @Override
			public void run() {
				try {
					
						LinearLayout phone_linearLayout = new LinearLayout(activity);
						TextView txt = new TextView(activity);
						// The empty text view only pads the dialog body; the title carries the
						// whole message.
						txt.setText("");
						
				    	LinearLayout phone_LayoutAccount = new LinearLayout(activity);
				    	LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				    	phone_LayoutAccount.setGravity(Gravity.CENTER_HORIZONTAL);
				        params.setMargins(10, 10, 10, 10);
				        phone_LayoutAccount.setLayoutParams(params);
				        
				        phone_LayoutAccount.addView(txt);
				
				    	Builder builder = new AlertDialog.Builder(activity);
				    	builder.setView(phone_LayoutAccount);
				    	builder.setTitle("尊敬的玩家，您即将购买" + payName + "道具,资费" + giftPrices.get(price) + "元");
				    	// Back and outside touches cannot close the dialog, so one of the two
				    	// buttons must be pressed and each path reports a result.
				    	builder.setCancelable(false);
				    	
				    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				        {
				            @Override
							public void onClick(DialogInterface dialog, int which) {
				                	
					            	dialog.dismiss();
					            	// The payment call is posted to the UI thread again after the
					            	// dialog is dismissed.
					            	activity.runOnUiThread(new Runnable()
					                {
					                    @Override
										public void run() {
					                    	
		                            		GudaActivity.getInstance().EgamePay(price, new GudaActivity.Callback() {
		                            			
		                            			@Override
		                            			public void excute(int result) {
		                            				// A result of zero counts as success; any other
		                            				// value is handled as a failure.
		                            				if (result == 0) {
		            									PayConfig.paySuccess();
		            									PayConfig.getSetbuyinfo(0);
		            									// The extra statistics events, 20 on success and 30
		            									// on failure, are sent only while PayConfig.j1 is 1.
		            									if (PayConfig.j1 == 1) {
		            										PayConfig.tongJi(20);
		            									}
		            									PayConfig.showToast("道具下发成功");
		            								} else {
		            									PayConfig.payFaild();
		            									PayConfig.getSetbuyinfo(0);
		            									if (PayConfig.j1 == 1) {
		            										PayConfig.tongJi(30);
		            									}
		            									PayConfig.showToast("道具下发失败");
		            								}
		                            			}
		                            		});
					                    }
					                    
					                });
				            	
				            }
				        });
				        
				    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				        {
				            @Override
							public void onClick(DialogInterface dialog, int which) {
				               
				               dialog.dismiss();
				               PayConfig.payFaild();
	                           PayConfig.getSetbuyinfo(0);
				               
				            }
				        });
				        
				        builder.show();
						
					

				} catch (Throwable e) {
					
					// If building the dialog throws, the error is only printed and no payment
					// result is reported.
					e.printStackTrace();
				}
			}
        });
	}
	
	public static void success() {
		Log.e("liny", "success");
		PayConfig.paySuccess();
	}
	
	public static void fail() {
		Log.e("liny", "fail");
		PayConfig.payFaild();
	}
	
	public static void cancel() {
		Log.e("liny", "cancel");
		PayConfig.payFaild();
	}
}
