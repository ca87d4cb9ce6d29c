/*
 * Queues marquee text until the Unity side reports it is ready, then forwards each message to the
 * Unity object "ScollText" through UnitySendMessage. The static flag and list are shared state:
 * showAnmt buffers while the flag is false, and gameIsInit sets the flag and drains the queue
 * oldest first. Clicks on the marquee come back through anmtClick to PayConfig.
 */
package com.ed;

import android.util.Log;

import com.solnebex.seh.PayConfig;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class ScollText {
	private static List<String> msgArr=new ArrayList<String>();
	private static boolean isGameInit=false;
	
	//游戏通知完成初始化，随后发出暂存的文字。
	public static void gameIsInit(String msg){
		Log.i("EDLOG-Anmt", "游戏通知Java，已经初始化完成。");
		// The flag must be set before draining, otherwise showAnmt inside the loop would re-queue
		// each message and the loop would never end.
		isGameInit=true;
		while(msgArr.size()>=1){
			msg=msgArr.get(0);
			msgArr.remove(0);
			Log.i("EDLOG-Anmt", "从列表获取文字："+msg);
			showAnmt(msg);
		}
	}
	
	//向游戏传跑马灯。游戏未初始化时先暂存。
	public static void showAnmt(String msg){
		if(isGameInit){
			UnityPlayer.UnitySendMessage("ScollText", "showAnmt", msg);
			Log.i("EDLOG-Anmt", "向游戏传入文字："+msg);
		}
		else{
			msgArr.add(msg);
			Log.i("EDLOG-Anmt", "暂存文字："+msg);
		}
	}
	
	//从游戏点击横版滚动文字，传回文字。
	public static void anmtClick(String msg){
		PayConfig.anmtClick(msg);
		Log.i("EDLOG-Anmt", "从游戏点击横版滚动文字，传回文字："+msg);
	}
}
