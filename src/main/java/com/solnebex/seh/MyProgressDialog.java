/*
 * Dialog with a full-screen theme that cannot be cancelled and shows a spinner above a "please
 * wait" message on a drawable background. The constructor sizes the window to a square from the
 * shorter screen side and builds the whole view tree in code. getScreenDensity supplies the
 * display metrics for that sizing. Showing and dismissing are left to the inherited Dialog
 * methods.
 */
package com.solnebex.seh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderia.SehzAresunique.tx.R;

public class MyProgressDialog extends Dialog {
	private Context mContext;
	private WindowManager.LayoutParams lp;

	/**
	 * Returns the full DisplayMetrics of the default display, read through the window manager
	 * service.
	 */
	public static DisplayMetrics getScreenDensity(Context aty) {

		DisplayMetrics metric = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) aty.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metric);

		return metric;
	}

	public MyProgressDialog(Context context) {

		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// Dims the screen behind by half while keeping the dialog window itself fully opaque.
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		
		DisplayMetrics displayMetrics = MyProgressDialog
				.getScreenDensity(mContext);
		WindowManager.LayoutParams itemlParams = getWindow().getAttributes();
		int temp = 0;
		// The square side is the shorter dimension; for example, on a 1920x1080 screen both width
		// and height become 1080.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			temp = displayMetrics.heightPixels;
		} else {
			temp = displayMetrics.widthPixels;
		}
		itemlParams.width = temp;
		itemlParams.height = temp;
		
		// Neither the back key nor a touch outside closes it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		try {
			RelativeLayout mainLayout = new RelativeLayout(mContext);
			mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			setContentView(mainLayout);
			// Any exception while building the views, such as a missing resource, is swallowed,
			// and the dialog keeps whatever was added before the failure.
			mainLayout.setBackgroundResource(R.drawable.dialog_cm);
			LinearLayout progressLay = new LinearLayout(mContext);
			RelativeLayout.LayoutParams progressLayLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			progressLayLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressLay.setLayoutParams(progressLayLP);
			progressLay.setOrientation(LinearLayout.VERTICAL);
			progressLay.setGravity(Gravity.CENTER);
			mainLayout.addView(progressLay);

			ProgressBar bar = new ProgressBar(mContext);
			RelativeLayout.LayoutParams barLayLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bar.setLayoutParams(barLayLP);
			progressLay.addView(bar);

			TextView textV = new TextView(mContext);
			// This local lp shadows the lp field for the rest of the block.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textV.setLayoutParams(lp);
			textV.setText("处理中，请稍等");
            textV.setTextColor(Color.BLACK);
            textV.setTextSize(20);
			progressLay.addView(textV);
		} catch (Exception e) {

		}
		
	}
	
}
