/*
 * Sits in DianJinPlatform's package so it can reach that class's package-private static fields.
 * Those fields outlive a test, so setUp resets them.
 */
package com.nd.dianjin;

// Test code only: puts the points-wall stand-in back to not set up and sets or reads its balance.
public class DianJinPoints {
	
	public static void reset() {
		DianJinPlatform.sbInitialized = false;
		DianJinPlatform.sBalance = 0;
	}
	
	public static void give(float points) {
		DianJinPlatform.sBalance += points;
	}
	
	public static float balance() {
		return DianJinPlatform.sBalance;
	}
}
