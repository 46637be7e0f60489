// Stand-in for the points-wall (payment) service, which can't be had here: a balance kept in memory
// that starts at 0 and that no main code raises, so it answers unpaid; only test code gives it points.
package com.nd.dianjin;

import android.content.Context;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinPlatform {
	
	public enum Oriention { PORTRAIT }
	
	static boolean sbInitialized = false;
	static float sBalance = 0;
	
	public static void initialize(Context ctx, int id, String key) {
		sbInitialized = true;
	}
	
	// A plain placeholder of the wall: it names itself and gives no points.
	public static void showOfferWall(Context ctx, Oriention oriention) {
		Toast.makeText(ctx, "积分墙", Toast.LENGTH_SHORT).show();
	}
	
	public static void getBalance(Context ctx, WebServiceListener<Float> listener) {
		listener.onResponse(sbInitialized ? 0 : -1, sBalance);
	}
	
	public static void consume(Context ctx, float money, WebServiceListener<Integer> listener) {
		if (!sbInitialized) {
			listener.onResponse(6001, null);
		} else if (sBalance < money) {
			listener.onResponse(6002, null);
		} else {
			sBalance -= money;
			listener.onResponse(0, null);
		}
	}
}
