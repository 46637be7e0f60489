/*
 * The entry activity: it sets the layout from CreateLayout, whose first child the tests find to be
 * the ad banner, and then calls InitAd with a main-thread Handler.
 */
package com.ts.ysdw;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.talvizo.YoumiAd;

public class mainActivity extends Activity {
	
	// Set when the app runs without ads; the ad-free reminder is not shown then.
	public static boolean sbIsNormal = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(YoumiAd.instance().CreateLayout(this));
		// Per the tests, this may show the due reminder dialog or a toast once the looper runs.
		YoumiAd.instance().InitAd(this, new Handler());
	}
}
