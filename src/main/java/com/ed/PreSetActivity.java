/*
 * Startup screen shown before the game loads, letting a tester preset flags held as static strings
 * on PayConfig before handing off to LoadActivity. A spinner maps its three labels to the buyOrGet
 * codes "1", "0" and "2". Four checkboxes start from the current PayConfig values and write "1" or
 * "0" back on every change. The choices live only in those static fields, and the start button
 * launches LoadActivity and finishes this screen, so they have to be set before it is pressed.
 */
package com.ed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.solnebex.seh.PayConfig;
import com.calderia.SehzAresunique.tx.R;
import com.solnebex.seh.LoadActivity;

import java.util.ArrayList;
import java.util.List;

//游戏启动页，方便预设一些信息。
public class PreSetActivity extends Activity {

	Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preset);
		// Kept so the anonymous listeners below can use this activity as a Context and finish it.
		mActivity=this;
		
		
		View btn_start=findViewById(R.id.btn_start);
		
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				
				intent.setClass(mActivity, LoadActivity.class);
				startActivity(intent);
				// Finishing removes the preset screen from the back stack, so Back from the loader
				// does not return here.
				mActivity.finish();
			}
		});
		
		final List<String> buyGetList = new ArrayList<String>();
		buyGetList.add("购买");
		buyGetList.add("领取");
		buyGetList.add("抢购");
		
		Spinner spinner=findViewById(R.id.spinner_buyget);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, buyGetList);
		// With an adapter set, position 0 ("购买") starts selected, and the Spinner reports that
		// initial selection to the listener, so buyOrGet normally becomes "1" even if the user
		// never opens the list.
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Branches match on the label text rather than the position, so reordering
				// buyGetList keeps each label tied to its code; a label without a branch leaves
				// buyOrGet unchanged.
				if("购买".equals(buyGetList.get(position))){
					Log.i("EDLOG-PreSet","购买");
					PayConfig.buyOrGet="1";
				}
				else if("领取".equals(buyGetList.get(position))){
					Log.i("EDLOG-PreSet","领取");
					PayConfig.buyOrGet="0";
				}
				else if("抢购".equals(buyGetList.get(position))){
					Log.i("EDLOG-PreSet","抢购");
					PayConfig.buyOrGet="2";
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		CheckBox cb_showTips=findViewById(R.id.checkBox_showTips);
		// Any stored value other than "1", including null, shows unchecked; setChecked runs before
		// the listener is attached, so this initial state is not written back.
		cb_showTips.setChecked("1".equals(PayConfig.showTips));
		cb_showTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PayConfig.showTips="1";
				}
				else{
					PayConfig.showTips="0";
				}
			}
		});
		
		CheckBox cb_dropA=findViewById(R.id.checkBox_dropA);
		cb_dropA.setChecked("1".equals(PayConfig.dropA));
		cb_dropA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PayConfig.dropA="1";
				}
				else{
					PayConfig.dropA="0";
				}
			}
		});
		
		CheckBox cb_dropB=findViewById(R.id.checkBox_dropB);
		cb_dropB.setChecked("1".equals(PayConfig.dropB));
		cb_dropB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PayConfig.dropB="1";
				}
				else{
					PayConfig.dropB="0";
				}
			}
		});
		
		CheckBox cb_dropC=findViewById(R.id.checkBox_dropC);
		cb_dropC.setChecked("1".equals(PayConfig.dropC));
		cb_dropC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PayConfig.dropC="1";
				}
				else{
					PayConfig.dropC="0";
				}
			}
		});
		
		
	}	

}
