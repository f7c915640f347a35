/*
 * Shows a start-up promotion screen whose bottom bar and image are chosen from AdConfig. getLimit
 * selects one of three button layouts and the reported event label, and getCount selects the image
 * and the market name shown in the texts. Each layout wires its buttons to its own listener
 * classes, while the cancel button is wired in every case. launch lets those listeners start
 * another activity by posting a StartActivityRunnable to this activity's handler, so onCreate must
 * have created the handler first.
 */
package com.zalnotor.kbkidss_fr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solratra.base.util.LogUtil;
import com.zalnotor.kbkidss_fr.ad.AdConfig;
import com.zalnotor.kbkidss_fr.ad.AppUtils;
import com.zalnotor.kbkidss_fr.ad.EventReporter;

public class StartupDaActivity extends Activity{
	
	AdConfig adConfig;
	CheckBox type1CheckBox;
	Handler handler;
	
	private ImageView billImage;
	private Button cancelButton;
	private RelativeLayout type2Layout;
	private RelativeLayout type1Layout;
	private RelativeLayout type3Layout;
	private RelativeLayout bottomLayout; 
	private TextView type1Text; 
	
	private Button type1RightButton;
	private Button type2LeftButton;
	private Button type2RightButton;
	
	private Button type3LeftButton;
	private Button type3RightButton;
	/**
	 * Static, so the last measured size is shared by every instance and outlives the activity.
	 */
	private static int screenWidth; 
	private static int screenHeight; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startda);
		adConfig = AdConfig.getInstance();
		handler = new Handler();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); 
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		LogUtil.log("test",screenWidth+" "+screenHeight);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		type1Layout = (RelativeLayout) findViewById(R.id.bottom_type1);
		type2Layout = (RelativeLayout) findViewById(R.id.bottom_type2);
		type3Layout = (RelativeLayout) findViewById(R.id.bottom_type3);
		type1CheckBox = (CheckBox) findViewById(R.id.type1_left);
		type1RightButton = (Button) findViewById(R.id.type1_right);
		type2LeftButton = (Button) findViewById(R.id.type2_left);
		type2RightButton = (Button) findViewById(R.id.type2_right);
		type3LeftButton = (Button) findViewById(R.id.type3_left);
		type3RightButton = (Button) findViewById(R.id.type3_right);
		type1Text = (TextView) findViewById(R.id.type1_text);
		// Limit 1 and any value other than 2 or 3 both show the type 1 layout.
		switch(adConfig.getLimit()){
		case 1:
			showType1();
			break;
		case 2:
			type2Layout.setVisibility(View.VISIBLE);
			type2LeftButton.setOnClickListener(new StartupAdInTwoListener(this));
	     	type2RightButton.setOnClickListener(new StartupAdInAndDownTwoListener(this));
			break;
		case 3:
			type3Layout.setVisibility(View.VISIBLE);
			type3LeftButton.setText("免费下载"+AppUtils.getMarketName(adConfig.getCount()));
			type3LeftButton.setOnClickListener(new StartupAdInThreeListener(this));
	     	type3RightButton.setOnClickListener(new StartupAdDownThreeListener(this));
			break;			
		default:
			showType1();
			break;
		}	
			
		cancelButton = (Button) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(new StartupAdCloseListener(this));
		
		billImage = (ImageView) findViewById(R.id.bill);
		
		int drawableId;
		// Counts 2 to 6 pick a matching image; anything else, including 0 or 1, falls back to
		// bill_da1.
		switch(adConfig.getCount()){
		case 2:
			drawableId = R.drawable.bill_da2;
			break;
		case 3:
			drawableId = R.drawable.bill_da3;
			break;			
		case 4:
			drawableId = R.drawable.bill_da4;
			break;
		case 5:
			drawableId = R.drawable.bill_da5;
			break;
		case 6:
			drawableId = R.drawable.bill_da6;
			break;
		default:
			drawableId = R.drawable.bill_da1;
			break;
		}
		billImage.setBackgroundResource(drawableId);
		// Limit 1 and unknown limits both report All-1, matching the layout fallback above.
		switch(adConfig.getLimit()){
		case 2:
			EventReporter.reportEvent(this, "StartMedia", "All-2");
			break;
		case 3:
			EventReporter.reportEvent(this, "StartMedia", "All-3");
			break;
		default:
			EventReporter.reportEvent(this, "StartMedia", "All-1");
			break;
		}
	}
	
	/**
	 * The checkbox starts from the stored is_startup_ad_select preference and is checked when none
	 * was saved. The change listener is attached after setChecked, so the initial value does not
	 * fire it.
	 */
	private void showType1(){
		type1Layout.setVisibility(View.VISIBLE);
		type1Text.setText("启动时免费安装"+AppUtils.getMarketName(adConfig.getCount()));
		type1RightButton.setOnClickListener(new StartupAdCheckedClickListener(this));
     	type1CheckBox.setChecked(getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
				.getBoolean("is_startup_ad_select", true));
     	type1CheckBox.setOnCheckedChangeListener(new StartupAdCheckListener(this));
		
	}

	/**
	 * Static helper that takes the activity explicitly; posting defers the start to the main
	 * thread's queue.
	 */
	static void launch(StartupDaActivity activity, Class target) {
		activity.handler.post(new StartActivityRunnable(activity, target));
	}
	
}
