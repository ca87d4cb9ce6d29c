/*
 * Runs a full-screen dialog that shows a web page with a bottom exit bar, and turns links that
 * begin with "exchange" into prize redemptions. Each redemption shows a spinner, posts the
 * player's IMSI and channel ID to a server on a background thread, then returns to the main
 * thread. There it shows the result and, for some outcomes, grants items in the game through
 * UnityPlayer.UnitySendMessage. If there is no network when the dialog is built, it shows a text
 * message instead of the WebView. The toolbar stays either way, so the dialog can still be closed.
 */
package com.mireto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnebex.seh.TelephoneUtils;
import com.calderia.SehzAresunique.tx.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Dialog that owns its WebView, spinner and toolbar. The three exchange methods run asynchronously
 * and may dismiss it once the server replies.
 */
public class WebViewDialog extends Dialog {
	
	/**
	 * Large spinner centred over the page. It is created only in the online branch of the
	 * constructor and is toggled by QMWebViewClient as pages start and finish loading.
	 */
	private ProgressBar mProgressBar;
	private String mUrl;
	private String urp = "";
	/**
	 * The constructor casts its Context to Activity, so passing any other Context throws
	 * ClassCastException. The Activity is used to read the channel ID in the exchange requests.
	 */
	private Activity activity;
	private int[] zhuanpanTypes;
	private int[] zhuanpanNums;

	/**
	 * Stays null when the device was offline at construction, which is why onKeyDown checks it
	 * before asking about history.
	 */
	WebView mWebView = null;

	final Runnable mnewtoast = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mMakeNotice = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mDuplicateDownload = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable mInstalledApp = new Runnable() {
		public void run() {
			Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Builds one of two layouts, depending on whether TelephoneUtils reports the device as online,
	 * and then stretches the dialog window to fill the screen.
	 */
	public WebViewDialog(Context context, String url) {
		super(context);
		this.activity=(Activity) context;
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUrl = url;

		RelativeLayout layout = new RelativeLayout(getContext());

		// Online branch: the WebView runs JavaScript, uses QMWebViewClient so link clicks reach
		// shouldOverrideUrlLoading, and loads mUrl.
		if (TelephoneUtils.isOnline(getContext())) {
			mWebView = new WebView(getContext());
			mWebView.setWebViewClient(new QMWebViewClient());
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setVerticalScrollBarEnabled(false);
			final WebSettings webSettings = mWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
			
			mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(relLp);

			// Order matters here: RelativeLayout draws later children on top. The spinner and the
			// toolbar are therefore added after the WebView, so they sit above the page.
			layout.addView(mWebView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			layout.addView(mProgressBar);
			layout.addView(getBottomToolsBar());

			setContentView(layout);
			
			// The page load starts only after the layout is set, so onPageStarted can safely
			// reference the spinner that now exists.
			mWebView.loadUrl(mUrl);
		} else {
			
			// Offline branch: a centred message on white with the same exit toolbar. No WebView is
			// created, so mWebView stays null.
			TextView mTextView = new TextView(getContext());
			mTextView.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			layout.addView(mTextView, relLp);
			layout.setBackgroundColor(Color.WHITE);
			
			layout.addView(getBottomToolsBar());

			setContentView(layout);
		}

		// Called after setContentView. A dialog window otherwise sizes itself to its content, and
		// this makes it fill the screen.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

	}

	/**
	 * The back key first steps back through WebView history. When there is no history, or no
	 * WebView, it closes the dialog. Either way the key is consumed, so super only sees other
	 * keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @功能：弹窗底部添加退出按钮的工具栏
	 * @return View
	 */
	private View getBottomToolsBar(){
		// The bar is 44 dp tall, converted to pixels by DensityUtil, and pinned to the parent's
		// bottom edge over the page.
		RelativeLayout bottomlayout=new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bottomLayoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,DensityUtil.DipToPixels(getContext(), 44));
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
		bottomlayout.setLayoutParams(bottomLayoutParams);
		
		LinearLayout toolsLayout=new LinearLayout(getContext());
		LinearLayout.LayoutParams toolsLayoutParams=new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomlayout.addView(toolsLayout,toolsLayoutParams);
	
		ImageButton button=new ImageButton(getContext());
		button.setBackgroundResource(android.R.color.transparent);
		button.setImageResource(R.drawable.lcwx_exit);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With weight 1 as the only child of the horizontal LinearLayout, the exit button takes
		// all the spare width and so sits centred in the bar.
		buttonLayoutParams.weight = 1;
		toolsLayout.addView(button,buttonLayoutParams);
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP. Returning false leaves
		// the event unconsumed, so the click listener above still fires and dismisses the dialog.
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton tmpV = (ImageButton)v;
				if(tmpV.isEnabled()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tmpV.setImageResource(R.drawable.lcwx_exit_on);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						tmpV.setImageResource(R.drawable.lcwx_exit);
					}
				}
				return false;
			}
		});
		return bottomlayout;
	}

	/**
	 * Drives the spinner from the page lifecycle, replaces the content on load errors, and
	 * intercepts exchange links.
	 */
	private class QMWebViewClient extends WebViewClient {

		/**
		 * bringToFront is needed because the toolbar was added after the spinner; without it,
		 * later loads could draw the spinner beneath other children.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}

		/**
		 * Replaces the whole content view, including the WebView and the toolbar, with a centred
		 * error message on white.
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			RelativeLayout layout = new RelativeLayout(getContext());
			TextView mTextView = new TextView(getContext());
			mTextView.setText("***连接失败,请检查网络或返回重试***");
			RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(mTextView, relLp);
			layout.setBackgroundColor(Color.WHITE);
			setContentView(layout);
		};

		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("exchange")) {
				if(url.length()>11){
				// the exchange key follows the first 11 characters of the URL
				final String key = url.substring(11);
				if("1".equals(key)){
					final Dialog alertDialog = new AlertDialog.Builder(getContext())
					  .setTitle("温馨提示")
					  .setMessage("确认兑换奖品？")
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
									exchange_zajindan(key);
								
							}
					  })
					  .setNegativeButton("取消", null)
					  .create();
					
				  alertDialog.show();
				}else if("2".equals(key)){
					// The typed redemption code is read from this field when the positive button
					// is pressed.
					final EditText edit=new EditText(getContext());
					final Dialog alertDialog = new AlertDialog.Builder(getContext())
					  .setTitle("兑换码兑换")
					  .setView(edit)
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Concatenating with "" turns the Editable into a String. Only a
							// completely empty entry is rejected, so a code of spaces is still
							// sent.
							String awardCode = edit.getText() + "";
							if(awardCode.equals("")){
								Toast.makeText(getContext(), "兑奖码不能为空" ,Toast.LENGTH_SHORT).show();
							}else{
								exchange_duihuan(awardCode);
								}						
								
							}
					  })
					  .setNegativeButton("取消", null)
					  .create();
					
				  alertDialog.show();
				}else if("4".equals(key)){
					final Dialog alertDialog = new AlertDialog.Builder(getContext())
					  .setTitle("温馨提示")
					  .setMessage("确认兑换奖品？")
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
									exchange_zhuanpan(key);
								
							}
					  })
					  .setNegativeButton("取消", null)
					  .create();
					
				  alertDialog.show();
					
				}
				}
			}else {
				view.loadUrl(url);
			}
			return true;
		}
	}
	/**
	 * Shows a non-cancelable spinner, sends the key to the server on a new thread, and handles the
	 * reply on the main thread. Replies "3" to "6" each show a success message and close this
	 * dialog. "0" means there is no prize, and any other reply gets the generic failure toast.
	 */
	public void exchange_zajindan(final String key){
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(){
			public void run(){
				// res stays null if the request throws; the exception is swallowed, and null then
				// falls through to the generic failure branch below.
				String res=null;
				try{
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "31");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", TelephoneUtils.getChannelID(activity, "channelId")+"");
					 res = ApiClient.http_post("http://app.rewards.example:9448/zswsAct/eggs/isExchange.php", params,null);
					 
				}catch(Exception e){
					
				}
				final String result=res;
				
				// Toasts and dialogs must be created on the UI thread, so the reply is handled
				// through a Handler bound to the main Looper.
				Handler mHandler = new Handler(Looper.getMainLooper()); 
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						loadingDialog.dismiss();
						if("3".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了猴年大豪礼(钻石*160,体力*20,奶酪*2,护盾*3)").show();
							// The result AlertDialog is its own window, so it stays visible after
							// this WebViewDialog is dismissed.
							dismiss();
						}else if("4".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了通关摩尔包(磁铁*3,护盾*3,金币*3800)").show();
							dismiss();
						}else if("5".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了钻石*60").show();
							dismiss();
							
						}else if("6".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了金币*4000").show();
							dismiss();
							
						}else if("0".equals(result)){
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
			
						}else{
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}.start();
		
	}
	/**
	 * Redeems a typed code. The server's JSON reply carries status, type, number and note. Its
	 * status chooses the toast, and on status 1 the items in type are granted in the game.
	 */
	public void exchange_duihuan(final String awardCode){
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(){
			public void run(){
			
				try{
					Map<String, Object> params = new HashMap<String, Object>();
					String imsi = TelephoneUtils.getIMSI(getContext());
					String ChannelID = TelephoneUtils.getChannelID(activity,"channelId")+"";
					params.put("imsi", imsi);
					params.put("ProID", "31");
					params.put("ChannelID", ChannelID);
					params.put("awardCode", awardCode);
					String res = ApiClient.http_post("http://app.rewards.example:9448/zswsAct/Exchange/isExchange.php", params,null);
					
					Log.i("保卫家园活动", "res = " + res);
					/**
			    	 * status==-1，代表无效兑换码<br>
			    	 * status==0，该兑换码已使用<br>
			    	 * status==1，标识兑换成功
			    	 */
					int status = -99;
					String type = "";
					int number = 0;
					String note = "";
					// optString gives "" for a missing key, so type and note are never null when
					// used below.
					if (res != null && !"".equals(res)) {
						JSONObject jsonObj = new JSONObject(res);
						status = jsonObj.optInt("status");
						type = jsonObj.optString("type");
						number = jsonObj.optInt("number");
						note = jsonObj.optString("note");

					}
					Log.i("ysj", "status = " + status + "\ntype = " + type +
							"\nnumber = " + number + "\nnote = " + note);
			    	final int fStatus = status;
					final String fType = type;
					final int fNumber = number;
					final String fNote = note;
					

					Handler mHandler = new Handler(Looper.getMainLooper()); 
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
							switch (fStatus) {
							case -1: Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show(); break;
							case 0: Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show(); break;
							case 1: 
								// type holds "id,count" pairs separated by "|"; the bar is escaped
								// as a character class because split takes a regex. For example,
								// "1,60|3,3" sends "1,60" and then "3,3" to ActiveGot. Each pair
								// needs both fields, or indexing giftNum[1] throws.
								String[] giftType = fType.split("[|]");
								for(int i = 0; i < giftType.length; i++)
								{
									String[] giftNum = giftType[i].split(",");
									UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
											giftNum[0] + "," + giftNum[1]);
									Log.i("ysj", "fNumber=" + fNumber + "fType=" + fType);
								}					
								Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
								break;
							// Status 2 deliberately shows nothing.
							case 2: break;
							default: Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show(); break;
							}
							// A note is shown in a separate AlertDialog only after a successful
							// redemption, and only when it is not blank after trimming.
							if(fStatus == 1)
							{
								if(!"".equals("" + fNote.trim()))
								{
									AlertDialog.Builder myBuilder = new AlertDialog.Builder(getContext()).setMessage("" + fNote.trim());
									AlertDialog mAlertDialog = myBuilder.create();
									mAlertDialog.show();
								}
							}
						}
					});
					
				}catch(Exception e){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}.start();
		
	}
	/**
	 * Same request flow as exchange_zajindan, against a different path. Here most success replies
	 * also grant items by sending "id,count" strings to the PaymentManager object's ActiveGot
	 * method before showing the message.
	 */
	public void exchange_zhuanpan(final String key){
		final ProgressDialog loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(){
			public void run(){
				String res=null;
				try{
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "31");
					params.put("imsi", TelephoneUtils.getIMSI(getContext()));
					params.put("ChannelID", TelephoneUtils.getChannelID(activity, "channelId")+"");
					 res = ApiClient.http_post("http://app.rewards.example:9448/zswsAct/award/isExchange.php", params,null);
					 
				}catch(Exception e){
					
				}
				final String result=res;
				
				Handler mHandler = new Handler(Looper.getMainLooper()); 
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// result is null when the request threw, so null reaches the final else.
						Log.i("ysj", "reult="+result);
						loadingDialog.dismiss();
						// Reply "2" grants four items, each with a count of 2, in four separate
						// calls.
						if("2".equals(result)){
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"4" + "," + "2");
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"6" + "," + "2");
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"7" + "," + "2");
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"5" + "," + "2");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了道具大礼包（炸弹*2  护盾*2  复活药丸*2  血瓶*2）").show();
							dismiss();
						}else if("3".equals(result)){
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"1" + "," + "60");
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"3" + "," + "3");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了战神福利礼包（钻石*60  体力*3）").show();
							dismiss();
						}else if("4".equals(result)){
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"1" + "," + "50");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了钻石礼包（钻石*50）").show();
							dismiss();
						}else if("5".equals(result)){
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"2" + "," + "3000");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了赛尔豆*3000").show();
							dismiss();
							
						}else if("6".equals(result)){
							UnityPlayer.UnitySendMessage("PaymentManager","ActiveGot",
									"3" + "," + "2");
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了体力*2").show();
							dismiss();
							
						}else if("7".equals(result)){
							// Reply "7" shows only the toast and grants nothing through Unity
							// here.
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
							
						}else if("8".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了必杀×3").show();
							dismiss();
							
						}else if("9".equals(result)){
							Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(getContext()).setMessage("您成功兑换了必杀×3").show();
							dismiss();
							
						}else if("0".equals(result)){
							Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
			
						}else{
							Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
						
					}
				});

			}
		}.start();
		
	}
}
