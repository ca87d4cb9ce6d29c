/*
 * Application entry that installs Helper in attachBaseContext first, then in onCreate picks
 * start-up steps by the provider type from TelephoneUtils. Type 2 runs the parent onCreate, and
 * type 1 may load an extra native library and always sets cmInit. The gugame166 library and
 * GudaActivity initialisation run for every type, and start counting runs when ParamTool.imp
 * allows it.
 */
package com.solnebex.seh;

import android.content.Context;

import com.example.demo_test.GudaActivity;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

public class MainApplication extends UnicomApplicationWrapper {
    public static Context mContext;
    private static int phoneType;
    public static boolean  cmInit;
    public static boolean  cuInit;
	@Override
    protected void attachBaseContext(Context base){  
        super.attachBaseContext(base);  
        Helper.install(MainApplication.this); 
	}  


    public void onCreate() {
    	phoneType = TelephoneUtils.getProvidersType(this);
    	if(phoneType==2){
			// Only provider type 2 calls through to the wrapper's onCreate.
			super.onCreate();
		}
        System.loadLibrary("gugame166");
        if (phoneType == 1) {
  			if(ParamTool.imp(this)){
  				System.loadLibrary("megjb");
  			}
      		cmInit=true;
  		}
        GudaActivity.ThirdPartyAppInit(this);
		if(ParamTool.imp(this)){
	    	GudaData.appStart(this);
		}
    }
	

}
