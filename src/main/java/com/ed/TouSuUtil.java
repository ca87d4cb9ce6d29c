/*
 * Answers complaint and contact requests from Unity by command string. UnityCallAndroid returns
 * the button flag or the email for the two query commands and an empty string for every other
 * command. Other commands open the dialer, open a QQ chat, show a missing-field toast, or submit a
 * complaint. Every action needs init to have stored an Activity first; without one it only logs. A
 * submission splits the message on "--", posts name, phone, content, channel and device id as
 * JSON, and toasts the result on the UI thread.
 */
package com.ed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

//投诉相关
public class TouSuUtil {
	//控制按钮是否显示
	private final static boolean showBtn = true;
	//投诉电子邮件
	private static final String touSuEmail="support@complaint.example";
	//投诉电话
	private static final String touSuPhone="4000000000";
	//投诉QQ
	private static final String touSuQQ="1000000000";
	/**
	 * Sent unchanged with every complaint as its channel field.
	 */
	private static String channelId = "00000000";
	private static Activity mActivity;
	
	public static void init(Activity activity){
		// Stored statically and used as the Context for each intent, toast and system service
		// below.
		mActivity = activity;
	}

	//Unity调用
	public static String UnityCallAndroid(String msg){
		Log.i("EDLOG-TS","UnityCallAndroid,"+msg);
		String str="";
		if("SHOWBTN".equals(msg)){
			// Concatenation turns the boolean into "true" or "false" for the Unity side.
			str=showBtn+"";
		}
		else if("EMAIL".equals(msg)){
			str=touSuEmail;
		}
		else{
			if("CALLPHONE".equals(msg)){
				CallPhone();
			}
			else if("CALLQQ".equals(msg)){
				CallQQ();
			}
			
			else if("LACKMESSAGE".equals(msg)){
				Notices(msg);
			}
			else if("LACKNAME".equals(msg)){
				Notices(msg);
			}
			else if("LACKPHONE".equals(msg)){
				Notices(msg);
			}
			
			else if(msg.contains("CALLURL")){
				CallUrl(msg);
			}
			
			
		}
		return str;
	}
	
	//拨打电话
	private static void CallPhone() {
		if(mActivity==null){
			Log.i("EDLOG-TS","TS未初始化");
		}
		else{
			Log.i("EDLOG-TS","CallPhone");
			String tel="tel:"+touSuPhone;
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// press call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
		    mActivity.startActivity(intent);  	
		}
	}
	
	//跳转QQ
	private static void CallQQ()
	{
		if(mActivity==null){
			Log.i("EDLOG-TS","TS未初始化");
		}
		else{
			Log.i("EDLOG-TS","CallQQ");
			String url="mqqwpa://im/chat?chat_type=wpa&uin=" + touSuQQ;/// 跳转到QQ
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));		
		}
				
	}
	
	private static void Notices(final String msg){
		if(mActivity==null){
			Log.i("EDLOG-TS","TS未初始化");
		}
		else{
			// Toasts are posted with runOnUiThread because this may be reached from Unity's thread
			// rather than the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if("LACKMESSAGE".equals(msg))
					{
						Toast.makeText(mActivity,
								"请输入信息", Toast.LENGTH_SHORT).show();
					}
					else if("LACKNAME".equals(msg)){
						Toast.makeText(mActivity,
								"请输入名字", Toast.LENGTH_SHORT).show();	
					}
					else if("LACKPHONE".equals(msg)){
						Toast.makeText(mActivity,
								"请输入电话", Toast.LENGTH_SHORT).show();	
					}
					else
					{
						Toast.makeText(mActivity,
								"请输入完整信息", Toast.LENGTH_SHORT).show();
					}					
				}
			});
			Log.i("EDLOG-TS","信息不完整，请输入完整信息。");
		}
	}
	
	private static void CallUrl(String msg){
		if(mActivity!=null){
			Log.i("EDLOG-TS",msg);
			
			TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Activity.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId(); 
			
			
			List<String> list = DealWithString(msg);
			
			for(int i=0;i<list.size();i++){
				Log.i("EDLOG-TS", "list."+i+"="+list.get(i));
			}
			
			String name="";
			String phone="";
			String content="";
			
			// Index 0 is the command tag, e.g. "CALLURL--n--p--c" splits into
			// ["CALLURL","n","p","c"]. With fewer than four parts all three fields stay empty, but
			// the request is still sent.
			if (list.size() >= 4) {
				name = list.get(1);
				phone = list.get(2);
				content = list.get(3);
				
				Log.i("EDLOG-TS","名字："+name);
				Log.i("EDLOG-TS","电话："+phone);
				Log.i("EDLOG-TS","意见："+content);
				Log.i("EDLOG-TS","IMEI："+imei);
				Log.i("EDLOG-TS","渠道："+channelId);
			}
			
			Map<String,String> params = new HashMap<String,String>();      
			params.put("phone", phone);      
			params.put("name", name);   
			params.put("content",content);    
			params.put("channelId",channelId);
			params.put("imei", imei);  
			 
			// Success text by default; only an exception during the request switches it to the
			// failure text.
			String notice = "感谢您百忙之余，对我们游戏提供宝贵的意见或建议。我们将于8小时内回复您。";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost("http://app.complain.example:9448/complain/index.php");
			
				request.addHeader("Authorization", "your token");  
				request.addHeader("Content-Type", "application/json");  
				request.addHeader("User-Agent", "imgfornote");  

				JSONObject param = new JSONObject();
				param.put("phone", phone);   
				param.put("name", name);   
				param.put("content",content);  
				param.put("channelId",channelId);
				param.put("imei", imei); 
			

				StringEntity se = new StringEntity(param.toString(), "UTF-8");
				request.setEntity(se);

				HttpResponse response = httpClient.execute(request);    
				HttpEntity entity = response.getEntity();
				// The reply body is read to the end and the stream closed, but its text is
				// discarded, so the reply's content and status never change the notice.
				convertStreamToString(entity.getContent());

		 
			} catch (Exception e) {
				e.printStackTrace();
				notice = "提交失败,请检查网络后重试";
			}
			// A final copy is needed so the anonymous Runnable can capture the chosen text.
			final String fNotice = notice;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity,
							fNotice, Toast.LENGTH_SHORT).show();				
				}
			});
		}
		else{
			Log.i("EDLOG-TS","TS未初始化");
		}
				
	}
	
	/**
	 * Joins lines with no separator, so "a\nb" becomes "ab". A read error is printed, and the text
	 * read up to that point is returned. The input stream is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {   

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	   
        StringBuilder sb = new StringBuilder();
	   
        String line = null;
	   
        try {
	  
        	while ((line = reader.readLine()) != null) {  
        		sb.append(line);
	  
        	}  
        } catch (IOException e) {  
        	e.printStackTrace();  

        } finally {
                try {  
                    is.close();  
                } catch (IOException e) {  
                	e.printStackTrace();  

                }  
        }  

        return sb.toString();  

    }
	
	//按"--"拆分字符串
	private static List<String> DealWithString(String value){
		// Splits left to right on each "--": "a--b--" gives ["a","b",""] and "a----b" gives
		// ["a","","b"]. The remainder is always added last, so a string with no "--" yields a
		// one-element list and the result is never empty.
		List<String> list = new ArrayList<String>();
		
		String str="";
		int index=-1;
		while(value.contains("--")){
			index=value.indexOf("--");
			str=value.substring(0, index);
			list.add(str);
			value=value.substring(index+2);
		}
		list.add(value);
		return list;
	}
}
