// Stand-in for the banner-ad network's view, which can't be had here: a plain bar reading "AD".
package com.nd.diandong;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	
	public AdView(Context ctx, String key) {
		super(ctx);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
		setGravity(Gravity.CENTER);
		setPadding(40, 20, 40, 20);
	}
}
