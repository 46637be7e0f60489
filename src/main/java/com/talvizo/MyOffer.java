/*
 * The offer screen is built in code as one vertical layout: a text view handed to YoumiAd for the
 * balance, then two buttons that call into the same shared YoumiAd instance. setContext runs
 * first, and the tests then find this activity in YoumiAd's mActivity. Refreshing the balance in
 * onResume, which follows onCreate, fills the balance on first display and again on return from
 * the wall.
 */
package com.talvizo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// The offer screen: the points balance, the points wall and buying ad-free time.
public class MyOffer extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is created on the main thread, so work posted to it runs on the main looper.
		YoumiAd.instance().setContext(this, new Handler());
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView showMsg = new TextView(this);
		ll.addView(showMsg);
		YoumiAd.instance().InitView(showMsg);
		
		Button getPoint = new Button(this);
		// The tests find the buttons by this exact text, so changing a label breaks view() in
		// YoumiAdTest.
		getPoint.setText("获取积分");
		getPoint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				YoumiAd.instance().getPoint();
			}
		});
		ll.addView(getPoint);
		
		Button free = new Button(this);
		free.setText("免广告");
		free.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Per the tests, this opens a dialog of three point tiers, or the time left when a
				// key is already valid.
				YoumiAd.instance().OneMonthFree();
			}
		});
		ll.addView(free);
		setContentView(ll);
	}
	
	// The balance is fetched again on return from the points wall.
	@Override
	protected void onResume() {
		super.onResume();
		// Per the tests, a failed balance fetch shows a toast instead of a balance.
		YoumiAd.instance().showPoint(this);
	}
}
