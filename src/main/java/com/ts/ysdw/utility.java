/*
 * Reads and writes int values in the private preferences file "ysdw" through one lazily created
 * instance. The tests use the keys "lastshownotify", a time in epoch seconds, and "youmipoint".
 */
package com.ts.ysdw;

import android.content.Context;
import android.content.SharedPreferences;

public class utility {
	
	// YoumiAd shows its toasts below 2.
	public static int DEBUG_MODE = 0;
	
	static utility _instance = null;
	public static utility Instance() {
		if(_instance ==null ) {
			_instance = new utility();
		}
		return _instance;
	}
	
	SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("ysdw", Context.MODE_PRIVATE);
	}
	
	public int getIntPreferencesValue(Context ctx,String key,int defValue) {
		return getPreferences(ctx).getInt(key, defValue);
	}
	
	public void SaveIntPreference(Context ctx,String key,int value) {
		// commit writes synchronously, so a read right after sees the value.
		getPreferences(ctx).edit().putInt(key, value).commit();
	}
}
