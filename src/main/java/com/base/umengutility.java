/*
 * Holds static key values and a reminder interval in one lazily created shared instance. The
 * interval is 86,400 seconds, one day.
 */
package com.base;

public class umengutility {
	
	/**
	 * Stays null until instance() is first called.
	 */
	static umengutility _instance = null;
	public static umengutility instance() {
		if(_instance ==null ) {
			_instance = new umengutility();
		}
		return _instance;
	}
	
	// Placeholder keys of the banner-ad network and the points wall: the real ones are not in the code.
	public static String sDianDongKey = "diandong-key";
	public static int sDianjinID = 0;
	public static String sDianjinKey = "dianjin-key";
	
	// Seconds between two reminders.
	public int mNotifyTime = 24*60*60;
}
