/*
 * Saves and checks a time-limited ad-free key in the private preferences file "mycoder". getKey
 * stores the text "end-check", where end is an epoch time in seconds and check is a hash of that
 * end time joined with the package name. getEnd splits that text and returns the end time only if
 * the check still matches. getFreeTime and isKeyValid build on getEnd, so every reader goes
 * through the same check.
 */
package com.base;

import android.content.Context;
import android.content.SharedPreferences;

public class MyCoder {
	
	static MyCoder _instance = null;
	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static MyCoder instance() {
		if(_instance ==null ) {
			_instance = new MyCoder();
		}
		return _instance;
	}
	
	/**
	 * The test editedKeyIsNotValid opens this same file by name, so renaming it breaks that test.
	 */
	SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("mycoder", Context.MODE_PRIVATE);
	}
	
	// The check value binds the end time to the package, so an edited end time does not check out.
	String getCheck(Context ctx,long nEnd) {
		// For example, nEnd 1000 hashes the string "1000com.ts.ysdw". toHexString treats the int
		// as unsigned, so a negative hash gives eight hex digits with no minus sign, and the '-'
		// separator stays unique.
		return Integer.toHexString((nEnd + ctx.getPackageName()).hashCode());
	}
	
	// Saves the ad-free key: its end time, nMonths of 30 days from now in seconds, with its check value.
	public void getKey(Context ctx,int nMonths) {
		// 30L makes the product a long. With nMonths 1000 it is 2,592,000,000 seconds, which would
		// overflow an int. With nMonths 4 it is 10,368,000, that is 120 days.
		long nEnd = System.currentTimeMillis()/1000 + nMonths * 30L * 24 * 3600;
		// Overwrites any earlier key, so the new end counts from now and does not add to the time
		// left. commit writes synchronously, so an immediate read sees the new key.
		getPreferences(ctx).edit().putString("key", nEnd + "-" + getCheck(ctx, nEnd)).commit();
	}
	
	// The end time of a saved key that checks out, else 0.
	long getEnd(Context ctx) {
		// With no key saved, the default "" splits to [""], and parseLong then throws, so the
		// result is 0.
		String[] key = getPreferences(ctx).getString("key", "").split("-");
		try {
			long nEnd = Long.parseLong(key[0]);
			// The length check rejects text with extra '-' parts. A changed end or a changed check
			// makes the equals fail.
			if( key.length == 2 && key[1].equals(getCheck(ctx, nEnd)) ) {
				return nEnd;
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	public boolean isKeyValid(Context ctx) {
		return getFreeTime(ctx) > 0;
	}
	
	// Whole seconds left, 0 without a valid key, at most Integer.MAX_VALUE.
	public int getFreeTime(Context ctx) {
		// Once the key has expired, or without a valid key, nLeft is negative.
		long nLeft = getEnd(ctx) - System.currentTimeMillis()/1000;
		// Clamps to the range 0 to Integer.MAX_VALUE. A 1000-month key leaves about 2.59e9 seconds
		// and returns 2,147,483,647.
		return (int) Math.max(0, Math.min(nLeft, Integer.MAX_VALUE));
	}
}
