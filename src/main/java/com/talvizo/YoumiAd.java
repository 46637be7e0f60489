/*
 * Sells ad-free time for offer-wall points and prompts users to earn those points, all through one
 * lazily created shared instance. InitAd must run with a non-null Handler first, because it
 * initializes the platform and sets mActivity and mHandler, which the later dialogs, toasts and
 * posts use. A free-time purchase runs _OneMonthFree, then OneMonFree, then the platform's consume
 * call, then doFree and _doFree, which grants the key through MyCoder. Elapsed times are kept as
 * whole seconds in int preferences and compared against the current time.
 */
package com.talvizo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.MyCoder;
import com.base.umengutility;
import com.nd.diandong.AdView;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.ts.ysdw.mainActivity;
import com.ts.ysdw.utility;

public class YoumiAd  {
	
	/**
	 * Created on the first instance() call and then reused, so the activity and handler set on it
	 * are shared by every caller.
	 */
	static YoumiAd _instance = null;
	public static YoumiAd instance() {
		if(_instance ==null ) {
			_instance = new YoumiAd();
		}
		return _instance;
	}
	
	
	public boolean IsPush() {
		return true;
	}
	
	/**
	 * Returns null when ctx is null; otherwise the banner view is wrapped in a fresh
	 * RelativeLayout so callers get one container view.
	 */
	public View CreateLayout(Activity ctx) {
	    AdView adView = null;
		RelativeLayout rl = null;
		if ( ctx != null) {
			adView = new AdView(ctx, umengutility.sDianDongKey);
			rl = new RelativeLayout(ctx);
			rl.addView(adView);
		}
		return rl;
	}
	
	public void setContext(Activity ctx,Handler han) {
		mActivity = ctx;
		mHandler = han;
	}
	
	public void startPush(Context ctx) {
		
	}
	public void OnAdClick() {
		
	}
	
	public boolean IsNeedDestroy() {
		return true;
	}
	
	/**
	 * Point price for the shortest tiers; OneMonFree charges it for any request under 4 months.
	 */
	final int pointtofree = 80;
	Activity  mActivity = null;
	Handler   mHandler = null;
	boolean mbNoNeedDestroy = false;
	/**
	 * With a null handler, only the activity is stored: the platform is not initialized and no
	 * prompt is shown.
	 */
	public void InitAd( Activity ctx,Handler han ) {
		if( han == null ) {
			mActivity = ctx;
		}else {
			mActivity = ctx;
			mHandler = han;
			
			DianJinPlatform.initialize(ctx, umengutility.sDianjinID, umengutility.sDianjinKey);
			// Both values are seconds, so the 172800 limit below is 48 hours; with no stored click
			// the default 0 makes the gap huge.
			int nLastClick = utility.Instance().getIntPreferencesValue(mActivity, "lastclick", 0);
			int nCurTime = (int) (System.currentTimeMillis()/1000);
			
			// no valid key and more than two days since the last click
			if(!MyCoder.instance().isKeyValid(mActivity) && Math.abs(nCurTime - nLastClick) > 172800){
				// Set only here; nothing else in this class reads it.
				mbNoNeedDestroy = true;
				if(utility.DEBUG_MODE<2)Toast.makeText(mActivity, "你好", Toast.LENGTH_LONG).show();
			}else {
				// Reached when a key is valid or the last click is recent, and it clears the
				// stored push marker.
				utility.Instance().SaveIntPreference(mActivity, "lastpush", 0);
				if(utility.DEBUG_MODE<2)Toast.makeText(mActivity, "欢迎使用", Toast.LENGTH_LONG).show();
			}
			
			// May show the earn-points prompt straight after initialization.
			NotifyPoint();
		}
	}
	
	
	void showwapsNotify(int npoint) {
	}
	void _showwapsNotify(int npoint) {
	}
	public void CleanAd() {
	}
	
	
	public void getPoint() {
		DianJinPlatform.showOfferWall(mActivity,
				DianJinPlatform.Oriention.PORTRAIT);
	}
	
	public int getYoumiPoint(boolean bIsShow) {
		DianJinPlatform.showOfferWall(mActivity,
				DianJinPlatform.Oriention.PORTRAIT);
		return 0;
	}
	
	TextView mShowMsg;
	void InitView(TextView showMsg) {
		mShowMsg = showMsg;
	}
	
	/**
	 * Fetches the balance asynchronously; on success the text goes through mShowMsg.post so it is
	 * set on the view's UI thread, and nothing is shown if InitView was never called.
	 */
	public void showPoint(Activity ctx) {
		DianJinPlatform.getBalance(ctx, new WebServiceListener<Float>() {
			public void onResponse(int responseCode, final Float money) {
				switch (responseCode) {
					case 0:
						if (mShowMsg != null) {
							mShowMsg.post(new Runnable() {
								@Override
								public void run() {
									mShowMsg.setText("当前余额：" + money + "M币");
								}
							});
						}
						break;
					case -1:
						Toast.makeText(mActivity, "获取余额失败", Toast.LENGTH_SHORT)
								.show();
						break;
					default:
						Toast.makeText(mActivity, "未知错误,错误码为：" + responseCode, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	 public void OnDestroy(Activity ctx) {
	 }
	public void OneMonFree(final int nMonths) {
		float moneyTotal;
		// Maps months to a points price: 1 costs 80, 4 costs 100, 36 costs 200, and 1000 or more
		// costs 300; each branch catches the largest tier at or below nMonths.
		if ( nMonths >= 1000) {
			moneyTotal = 300;
		}else if ( nMonths >= 36 ) {
			moneyTotal = 200;
		}else if ( nMonths >= 8 ) {
			moneyTotal = 150;
		}else if ( nMonths >= 4 ) {
			moneyTotal = 100;
		}else if ( nMonths >= 2 ) {
			moneyTotal = pointtofree;
		}else {
			moneyTotal = pointtofree;
		}
		
		// Each nonzero response code only shows a toast, so no key is granted unless the code is
		// 0.
		DianJinPlatform.consume(mActivity,
				moneyTotal, new WebServiceListener<Integer>() {
					@Override
					public void onResponse(int responseCode, Integer t) {
						switch (responseCode) {
						case 0:
							Toast.makeText(mActivity,
									"你获得" + nMonths + "个月免费使用权，重启后生效，谢谢",
									Toast.LENGTH_SHORT).show();
							// doFree posts the grant to mHandler, so the key and point bookkeeping
							// run on the handler's thread after this callback returns.
							doFree(true,nMonths);
							OnAdClick();
							break;
						case 6001:
							Toast.makeText(mActivity, "支付请求失败",
									Toast.LENGTH_SHORT).show();
							break;
						case 6002:
							Toast.makeText(mActivity, "余额不足", Toast.LENGTH_SHORT)
									.show();
							break;
						case 6003:
							Toast.makeText(mActivity, "账号不存在", Toast.LENGTH_SHORT)
									.show();
							break;
						case 6004:
							Toast.makeText(mActivity, "订单号重复", Toast.LENGTH_SHORT)
									.show();
							break;
						case 6005:
							Toast.makeText(mActivity,
									"一次性交易金额超过" + "最大限定金额", Toast.LENGTH_SHORT)
									.show();
							break;
						case 6006:
							Toast.makeText(mActivity, "不存在该类型的消费动作ID",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(mActivity, "未知错误,错误码为：" + responseCode,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	/**
	 * Posts the dialog to mHandler and returns 0 right away, so it needs a non-null handler from
	 * InitAd.
	 */
	public int  OneMonthFree() {
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				_OneMonthFree(1);
			}
		});
		return 0;
	}
	public int  _OneMonthFree(int nMonths) {
		if( MyCoder.instance().isKeyValid(mActivity) ){
			int nTime = MyCoder.instance().getFreeTime(mActivity);
			// nTime is in seconds: for example, 90061 shows 1 day, since 90061 / 86400 = 1, then
			// 3661 / 3600 = 1 hour, and 90061 % 3600 = 61 in the last field.
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("您已经处于免广告状态，还剩余"+nTime/(24*3600)+"天"+nTime%(24*3600)/3600+"小时"+nTime%3600+"秒"
					).setPositiveButton("确定", null).show();
		}else {
			// Each button starts a purchase at its tier: 1, 4 or 36 months.
			new AlertDialog.Builder(mActivity).setTitle("免广告").setMessage("80积分，免广告一个月，100积分免广告4个月，200积分免广告3年。").
				setNegativeButton("免一个月", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						OneMonFree(1);
					}
				}).
				setPositiveButton("免3年", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						OneMonFree(36);
					}
				}).
				setNeutralButton("4个月",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						OneMonFree(4);
					}
				}).
	         
	            show();
		}
		return 0;
	}
	
	public void savePoint() {
	}
	
	
	void doFree(final boolean bIsOk,final int nmonths) {
		mHandler.post(new Runnable() {
			public void run() {
				_doFree(bIsOk,nmonths);
			}
		});
	}
	
	void _doFree(boolean bIsOk,int nmonths) {
		if (bIsOk) {
			showMessageBox("免广告成功", "谢谢您的支持，重启后生效");	
			// Grants the key for the purchased months; the stored "youmipoint" count then grows by
			// 50 per successful purchase.
			MyCoder.instance().getKey(mActivity, nmonths);
			
			int value  = utility.Instance().getIntPreferencesValue(mActivity, "youmipoint", 0);
			utility.Instance().SaveIntPreference(mActivity, "youmipoint", value + 50);
		} else {
			// Offers getPoint, which opens the offer wall, as the way to earn more points.
			new AlertDialog.Builder(mActivity).setTitle("积分消费失败")
					.setMessage("您的积分余额不足").setNegativeButton("获取积分",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									getPoint();
								}
							}).setPositiveButton("以后再说", null).show();
		}
	}
	
	/**
	 * Does nothing without both a handler and an activity; any exception while building or showing
	 * the dialog is swallowed.
	 */
	private void showMessageBox(final String title,final String msg) {
		if (mHandler != null && mActivity != null) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						new AlertDialog.Builder(mActivity).setTitle(title)
								.setMessage(msg).setNegativeButton("确定",
										null).show();
					} catch (Exception e) {

					}
				}
			});
		}
	}
	/**
	 * Returns true only when the prompt was shown, and it is shown only when
	 * mainActivity.sbIsNormal is false.
	 */
	public boolean NotifyPoint() {
		boolean bIsShow = false;
		if( mActivity != null && !mainActivity.sbIsNormal ) {
			int nCurTime = (int) (System.currentTimeMillis()/1000);
			int nLastShow = utility.Instance().getIntPreferencesValue(mActivity, "lastshownotify", 0);
			// first run: start counting from now
			if( nLastShow == 0 ) {
				nLastShow = nCurTime;
				utility.Instance().SaveIntPreference(mActivity, "lastshownotify", nCurTime);
			}
			// The prompt fires once the gap passes either 86400 seconds or mNotifyTime, so the
			// smaller of the two limits applies, and only while no valid key exists.
			if((Math.abs(nCurTime - nLastShow) >24 *(60*60)
					|| Math.abs(nCurTime - nLastShow) > umengutility.instance().mNotifyTime)
					&& !MyCoder.instance().isKeyValid(mActivity) ) {
				new AlertDialog.Builder(mActivity)
						.setTitle("提示")
						.setMessage("只要获取80m币，即可免广告，是否马上获取？")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if (mActivity != null) {
											Intent in = new Intent(mActivity,MyOffer.class);
											mActivity.startActivity(in);
										}
									}
								}).setPositiveButton("以后再说", null).show();
				// Resets the timer when the prompt is shown, whatever the user picks, so the next
				// prompt waits a full interval.
				utility.Instance().SaveIntPreference(mActivity, "lastshownotify", nCurTime);
				bIsShow = true;
			}
		}
		return bIsShow;
	}
	
	public void FreeCitys() {
	}
}
