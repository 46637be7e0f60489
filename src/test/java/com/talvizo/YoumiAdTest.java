/*
 * Robolectric tests drive mainActivity and MyOffer through the shared YoumiAd instance, MyCoder's
 * key and the points wall. The helpers chain: remind starts the app with the last reminder far
 * enough back and follows the reminder dialog, openOffer builds MyOffer from the intent that
 * reminder started, and view finds a child of the offer layout by its text. After each action the
 * main looper is idled before asserting.
 */
package com.talvizo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.MyCoder;
import com.nd.diandong.AdView;
import com.nd.dianjin.DianJinPoints;
import com.ts.ysdw.mainActivity;
import com.ts.ysdw.utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoumiAdTest {
	
	/**
	 * The package name is asserted in start() because MyCoder's check value hashes it.
	 */
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Epoch seconds as an int, the same form as the "lastshownotify" preference. The time
	 * assertions allow 5 seconds of drift.
	 */
	int now = (int) (System.currentTimeMillis()/1000);
	
	@Before
	public void setUp() {
		// Clears static state so that no YoumiAd instance, flag or wall balance carries over from
		// an earlier test.
		YoumiAd._instance = null;
		mainActivity.sbIsNormal = false;
		DianJinPoints.reset();
	}
	
	static void idle() {
		// Runs everything queued on the main looper, including work posted through the activities'
		// Handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	mainActivity startMain() {
		mainActivity main = Robolectric.buildActivity(mainActivity.class).setup().get();
		idle();
		return main;
	}
	
	AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}
	
	// Starts the app with the last reminder two days back and follows the reminder's "确定".
	Intent remind() {
		utility.Instance().SaveIntPreference(app, "lastshownotify", now - 2*24*3600);
		mainActivity main = startMain();
		assertEquals("只要获取80m币，即可免广告，是否马上获取？", shadowOf(latestDialog()).getMessage());
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The intent the main activity started, or null if none was started.
		return shadowOf(main).getNextStartedActivity();
	}
	
	MyOffer openOffer() {
		MyOffer offer = Robolectric.buildActivity(MyOffer.class, remind()).setup().get();
		idle();
		return offer;
	}
	
	View view(MyOffer offer, String text) {
		// The content frame's first child is the LinearLayout from setContentView. The cast to
		// TextView also fits Buttons, since Button extends TextView.
		ViewGroup ll = (ViewGroup) ((ViewGroup) offer.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < ll.getChildCount(); i++) {
			View v = ll.getChildAt(i);
			if (text.equals(((TextView) v).getText().toString())) return v;
		}
		throw new AssertionError(text);
	}
	
	@Test
	public void start() {
		mainActivity main = startMain();
		assertEquals("com.ts.ysdw", app.getPackageName());
		ViewGroup content = main.findViewById(android.R.id.content);
		// The ad banner must be the layout's first child.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof AdView);
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
		// A first start with no saved reminder time shows no dialog.
		assertNull(latestDialog());
	}
	
	@Test
	public void reminderOpensOfferScreenUnlessNormal() {
		Intent in = remind();
		assertEquals(MyOffer.class.getName(), in.getComponent().getClassName());
		// Fails unless MyOffer is declared so that the intent resolves.
		assertNotNull(app.getPackageManager().resolveActivity(in, 0));
		// Following the reminder stores the current time as the last reminder.
		assertEquals(now, utility.Instance().getIntPreferencesValue(app, "lastshownotify", 0), 5);
		
		utility.Instance().SaveIntPreference(app, "lastshownotify", now - 2*24*3600);
		mainActivity.sbIsNormal = true;
		// Even with a reminder due, the normal flag makes NotifyPoint return false.
		assertFalse(YoumiAd.instance().NotifyPoint());
	}
	
	@Test
	public void balance() {
		MyOffer offer = openOffer();
		assertSame(offer, YoumiAd.instance().mActivity);
		assertNotNull(view(offer, "当前余额：0.0M币"));
		
		// After the reset the wall is not set up, so the balance request answers with a failure
		// code.
		DianJinPoints.reset();
		Robolectric.buildActivity(MyOffer.class).setup();
		assertEquals("获取余额失败", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void earnPointsOpensWall() {
		view(openOffer(), "获取积分").performClick();
		assertEquals("积分墙", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void buyUnpaidIsRefused() {
		MyOffer offer = openOffer();
		view(offer, "免广告").performClick();
		idle();
		assertEquals("80积分，免广告一个月，100积分免广告4个月，200积分免广告3年。", shadowOf(latestDialog()).getMessage());
		// With a balance of 0, the first tier is refused and no key is written.
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(MyCoder.instance().isKeyValid(offer));
	}
	
	@Test
	public void buyPaidGivesAdFreeTime() {
		MyOffer offer = openOffer();
		DianJinPoints.give(100);
		view(offer, "免广告").performClick();
		idle();
		// The neutral button is the 100-point tier. It uses up all the points and leaves 120 days,
		// 10,368,000 seconds.
		click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(ShadowToast.showedToast("你获得4个月免费使用权，重启后生效，谢谢"));
		assertEquals("免广告成功", shadowOf(latestDialog()).getTitle());
		assertEquals(0, DianJinPoints.balance(), 0);
		assertEquals(50, utility.Instance().getIntPreferencesValue(offer, "youmipoint", 0));
		assertTrue(MyCoder.instance().isKeyValid(offer));
		assertEquals(120*24*3600, MyCoder.instance().getFreeTime(offer), 5);
		
		view(offer, "免广告").performClick();
		idle();
		// The time left is shown as days, hours and leftover seconds. 10,367,999 seconds is 119
		// days 23 hours 3,599 seconds, so the pattern allows up to ten seconds of drift.
		assertTrue(shadowOf(latestDialog()).getMessage().toString().matches("您已经处于免广告状态，还剩余(120天0小时0|119天23小时359\\d)秒"));
		
		utility.Instance().SaveIntPreference(app, "lastshownotify", now - 2*24*3600);
		int shown = ShadowDialog.getShownDialogs().size();
		// With a valid key, a due reminder is replaced by a welcome toast and no new dialog.
		startMain();
		assertEquals("欢迎使用", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
	
	@Test
	public void tiersConsumeTheirPoints() {
		MyOffer offer = openOffer();
		// Each pair is the argument to OneMonFree and the points given first. A balance of 0
		// afterwards shows that each call took exactly those points. The last call leaves more
		// than Integer.MAX_VALUE seconds, so getFreeTime returns its clamp.
		int[][] tiers = { { 2, 80 }, { 8, 150 }, { 1000, 300 } };
		for (int[] tier : tiers) {
			DianJinPoints.give(tier[1]);
			YoumiAd.instance().OneMonFree(tier[0]);
			idle();
			assertEquals(0, DianJinPoints.balance(), 0);
		}
		assertEquals(Integer.MAX_VALUE, MyCoder.instance().getFreeTime(offer));
	}
	
	@Test
	public void editedKeyIsNotValid() {
		MyOffer offer = openOffer();
		DianJinPoints.give(80);
		YoumiAd.instance().OneMonFree(1);
		idle();
		assertTrue(MyCoder.instance().isKeyValid(offer));
		SharedPreferences prefs = offer.getSharedPreferences("mycoder", Context.MODE_PRIVATE);
		String key = prefs.getString("key", "");
		// Moves the end 1000 seconds later but keeps the old check, so the hash no longer matches
		// and the key is invalid.
		prefs.edit().putString("key", (Long.parseLong(key.split("-")[0]) + 1000) + key.substring(key.indexOf('-'))).commit();
		assertFalse(MyCoder.instance().isKeyValid(offer));
	}
}
