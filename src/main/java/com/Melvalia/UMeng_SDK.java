/*
 * Bridges game events to UMeng game analytics and to a second reporting channel through GudaData.
 * init must run first because it stores the activity that FinishLevel and OnEvent use later.
 * StartLevel, FailLevel and FinishLevel share gudaLevel, so an end-of-level report carries the id
 * recorded at start, and that id is then reset to "0". PayMent turns a product key into a price
 * and a display name through the two lookup tables before it reports the purchase.
 */
package com.Melvalia;

import android.app.Activity;
import android.util.Log;

import com.solnebex.seh.GudaData;
import com.example.demo_test.GudaActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UMeng_SDK {
    /**
     * Set by init and null until then, so the UI post in FinishLevel and the event in OnEvent both
     * need init to have run first.
     */
    public static Activity  m_activity = null;
    /**
     * Level id most recently started; "0" means no level is in progress. Fail and finish reports
     * send the value stored here, not their own level argument.
     */
    public static String gudaLevel  = "0";

    /**
     * Maps a product key to its price, using the same string keys as umeng_name; for example "12"
     * gives 0.10. Keys outside "1" to "15" return null.
     */
    public static HashMap<String,Double> umeng_price = new HashMap<String, Double>() {
        {
            put("1",3.00);
            put("2",10.00);
            put("3",10.00);
            put("4",20.00);
            put("5",10.00);
            put("6",20.00);
            put("7",20.00);
            put("8",20.00);
            put("9",15.00);
            put("10",29.00);
            put("11",15.00);
            put("12",0.10);
            put("13",20.00);
            put("14",15.00);
            put("15",29.00);
        }
    };

    public static HashMap<String,String> umeng_name = new HashMap<String, String>() {
        {
            put("1","满血复活");
            put("2","体力大支援");
            put("3","小赛尔豆补给");
            put("4","大赛尔豆补给");
            put("5","钻石小宝箱");
            put("6","钻石大宝箱");
            put("7","一键满级");
            put("8","通关赛尔包");
            put("9","战神福利包");
            put("10","战神联盟馈赠");
            put("11","道具大礼包");
            put("12","新手礼包");
            put("13","夜魔大师布莱克");
            put("14","天蛇少主缪斯");
            put("15","战神联盟集结");
        }
    };

    public static void init(Activity activity){
        // Debug mode is switched on unconditionally before the agent starts.
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(activity);
        m_activity = activity;
    }

    public static void OnPause(Activity activity){
        UMGameAgent.onPause(activity);
    }

    public static void OnResume(Activity activity){
        UMGameAgent.onResume(activity);
    }

    //开始关卡
    public static void StartLevel(String level){
        Log.e("liny", "StartLevel level="+level);
        UMGameAgent.startLevel(level);

        //---------------------------谷达统计start--------------------------------
        GudaActivity.Level_num = level;
        gudaLevel = level;
        GudaData.GuddAgent("type","2","passID",gudaLevel);
        //---------------------------谷达统计end----------------------------------
    }

    //关卡失败
    public static void FailLevel(String level){
        Log.e("liny", "FailLevel");
        UMGameAgent.failLevel(level);

        //---------------------------谷达统计start--------------------------------
        GudaData.GuddAgent("type","4","passID",gudaLevel,"passResult","2");
        // Reset so a later fail or finish without a new StartLevel reports level "0".
        gudaLevel = "0";
        //---------------------------谷达统计end----------------------------------
    }

    //关卡成功
    public static void FinishLevel(String level){
        Log.e("liny", "FinishLevel");
        UMGameAgent.finishLevel(level);

        try {
            // Levels that parse to 2 or more trigger GudaB on the UI thread. A non-numeric level
            // throws NumberFormatException, which the empty catch swallows, so the report below
            // still runs.
            if (Integer.parseInt(level) >= 2){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GudaActivity.GudaB();
                    }
                });
            }

        }catch (Exception e){

        }

        //---------------------------谷达统计start--------------------------------
        GudaData.GuddAgent("type","4","passID",gudaLevel,"passResult","1");
        gudaLevel = "0";
        //---------------------------谷达统计end----------------------------------
    }

    //付费
    public static void PayMent(String money,int source){
        Log.e("liny", "money="+money+" source="+source);
        // Quantity is fixed at 1 and the virtual-currency amount at 0.00. The price and name both
        // come from the tables keyed by money.
        UMGameAgent.pay(umeng_price.get(money),umeng_name.get(money),1,0.00,source);
    }

    public static void OnEvent(String name, String key, String value){
        Log.e("liny", "name="+name+" key="+key+" value="+value);

        // The key argument is sent under "type" and the value under "quantity", not under names of
        // their own.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("type",key);
        map.put("quantity",value);
        MobclickAgent.onEvent(m_activity, name, map);
    }
}
