/*
 * Splash screen that fades the logo in over 2.5 seconds and then opens UnityPlayerActivity with no
 * transition animation. It finishes itself about two seconds later from a background thread,
 * staying in the back stack until then.
 */
package com.solnebex.seh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.calderia.SehzAresunique.tx.R;

public class LoadActivity extends Activity {
	AlphaAnimation enterAnim;
	ImageView img_logo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.splash);
		 
		 // Alpha goes from fully transparent to fully opaque, which gives a fade-in.
		 enterAnim = new AlphaAnimation(0, 1f);
		 enterAnim.setDuration(2500L);
		 img_logo = findViewById(R.id.img_load);
		 img_logo.setAnimation(enterAnim);
		 enterAnim.setAnimationListener(new Animation.AnimationListener() {  
	            public void onAnimationStart(Animation animation) {  
	            }  
	            public void onAnimationRepeat(Animation animation) { 
	            }  
	            public void onAnimationEnd(Animation animation) {  
	            	Intent intent = new Intent(LoadActivity.this, UnityPlayerActivity.class);
					startActivity(intent);
					// Passing zero for both animations replaces the default activity transition
					// with none.
					overridePendingTransition(0, 0);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs after the sleep; an interrupted sleep is only printed, and
							// finish still runs.
							finish();
						}
					}).start();
	            } 
	        });
	}
	
	
}
