/*
 * Hosts the libGDX game in an Android activity and routes in-game purchases to one of three
 * carrier payment SDKs. onCreate installs PlatformBridge, starts GameMain, and then picks an
 * operator index from the SIM subscriber ID. That index, kept in payType, decides which SDK is
 * initialized and which path orderSms takes. Static fields hold the single activity instance and
 * the SMS purchase state, so the static helpers work only after onCreate has run.
 */
package com.sg.ixvotia.qihu;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.sg.game.GameMain;
import com.sg.game.core.util.PayCenter;
import com.sg.game.logic.data.PlayerData;
import com.sg.ixvotia.BackListener;
import com.sg.ixvotia.ChannelUtil;
import com.sg.ixvotia.UnipayResultListener;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends AndroidApplication {
	/**
	 * Assigned in onCreate; postMessage, showToast, the dialogs and the pay methods all
	 * dereference it, so calling them earlier throws a NullPointerException.
	 */
	static MainActivity activity;
	static Toast toast;
	
	private static SMSPurchase smsPurchase;
	private static OnSMSPurchaseListener smsListener;
	
	private String appId = "YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";
	private String smsAppId = "YOUR_SMS_APP_ID";
	private String smsAppKey = "YOUR_SMS_APP_KEY";
	
	/**
	 * When this is false at onResume, PayCenter is told the purchase failed before the game
	 * resumes.
	 */
	static boolean ready = true;
	
	public final String gameId = "YOUR_GAME_ID";
	public final String signKey = "YOUR_SIGN_KEY";
	public final String merchantId = "YOUR_MERCHANT_ID";

	/**
	 * 运营商类型 0移动 1电信 2联通
	 */
	static int payType = -1;

	/**
	 * Holds the last SMS order state seen by checkSmsState, so that ChannelUtil.report fires only
	 * when that state changes.
	 */
	static boolean smsBusy = false;
	static boolean hasChannel;
	
	Handler handler = new MessageHandler(this);

	/**
	 * Sends the code through the activity's MessageHandler, so the message is handled on the
	 * thread that owns that handler rather than the caller's.
	 */
	public static void postMessage(int what) {
		activity.handler.sendMessage(activity.handler.obtainMessage(what));
	}
	
	private Handler mainHandler = new Handler();

	public static void showToast() {
		// Cancels any toast still on screen so that only one is visible at a time; the text and
		// duration come from PlatformBridge's static fields.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(activity, PlatformBridge.toastText, PlatformBridge.toastDuration);
		toast.show();
	}

	protected static void showSendConfirm() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定发送？");
		builder.setTitle("发送框");
		builder.setPositiveButton("确定", new SendConfirmListener());

		builder.setNegativeButton("返回", new SendCancelListener());
		builder.create();
		builder.show();
	}

	public static void orderSms(final int id) {
		// When payType is -1 (no operator matched), nothing happens. Index 0 clears smsBusy,
		// orders PayCenter.smsPayCodes[id] and starts a watcher for that id. Other indexes post an
		// OperatorPayTask to mainHandler.
		if (payType >= 0) {
			if (payType == 0) {
				smsBusy = false;
				smsPurchase.smsOrder(activity, PayCenter.smsPayCodes[id], smsListener);
				new SmsOrderWatcher(id).start();
			} else {
				activity.mainHandler.post(new OperatorPayTask(id));
			}
		}
	}

	
	protected static void reset() {
	}

	static void checkSmsState(int id) {
		boolean state = false;
		try {
			// reads the SMS SDK's internal order state
			Field declaredField = Class.forName("mm.sms.purchasesdk.e").getDeclaredField("b");
			declaredField.setAccessible(true);
			state = (Boolean) declaredField.get(null);
		} catch (Exception e1) {}
		if (smsBusy != state) {
			smsBusy = state;
			ChannelUtil.report(PayCenter.payTips[id]);
			System.out.println(state + "  @@@@@@@@@@@@@@@@@@@@@@@@@@@  " + smsBusy);
		}
	}

	public static void showAbout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("开发商:示例工作室\n客服电话:000-00000000\n客服邮箱：service@mail.example");
		builder.setTitle("关于");
		builder.setNegativeButton("返回", new BackListener());
		builder.create();
		builder.show();
	}

	static void payEgame(int id) {
		System.out.println("xxxxxxxxxxxxxxxxxxxxx:dx");
		HashMap map = new HashMap<>();
		map.put("toolsAlias", PayCenter.egameToolAliases[id]);
		EgamePay.pay(activity, map, new EgamePayCallback());
	}

	public static void release() {
	}

	static void payUnicom(int id) {
		Utils.getInstances().pay(activity, PayCenter.unicomPayCodes[id], new UnipayResultListener());
	}

	/**
	 * Adds one to each item count and 4888 to the money.
	 */
	static void grantGift() {
		PlayerData.setShieldCount(PlayerData.getShieldCount() + 1);
		PlayerData.setBombCount(PlayerData.getBombCount() + 1);
		PlayerData.addGems(4888);
	}

	static void resetSmsState() {
		smsBusy = false;
	}

	/**
	 * The method is empty and does not call super, so the back key neither finishes nor leaves the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is set before initialize so the game can reach the platform bridge while it starts
		// up.
		GameMain.platform = new PlatformBridge();
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = true;
		activity = this;

		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		int channel = 0;
		if (appInfo != null) {
			channel = appInfo.metaData.getInt("EGAME_CHANNEL", 0);
			System.out.println(channel);
		}
			
		// True only when the manifest meta-data EGAME_CHANNEL is a non-zero integer; a missing key
		// gives 0.
		hasChannel = channel != 0;
		
		ChannelUtil.init(this);
		
		initialize(new GameMain(), config); 
		
		// Chosen after the game is initialized. Each case initializes only its own SDK, so
		// orderSms and the pay methods must stay on the branch that matches this value.
		payType = getOperatorIndex();
		switch (payType) {
		case 0:// 移动
			smsPurchase = SMSPurchase.getInstance();
			smsPurchase.setAppInfo(smsAppId, smsAppKey, 1);
			smsListener = new SmsPurchaseListener(this);
			smsPurchase.smsInit(this, smsListener);
			break;
		case 1:
			EgamePay.init(this);
			break;
		case 2: // 联通
			Utils.getInstances().initSDK(this, 1);
			break;
		default:
			break;
		}
	}

	private int getOperatorIndex() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// With no subscriber ID available, the code falls back to index 0.
		if (imsi == null) {
			return 0;
		}
		String[][] prefixes = new String[][]{
				new String[]{"46000", "46002", "46007","898600"},
				new String[]{"46003"},
				new String[]{"46001"}};
		// The index of the first group with a matching prefix is returned. For example, an ID
		// beginning "46003" matches group 1, and one matching no prefix returns -1.
		for (int i = 0; i < prefixes.length; i++) {
			for (int j = 0; j < prefixes[i].length; j++) {
				if (imsi.startsWith(prefixes[i][j])) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public final void showActivationDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("请输入激活码：");
		final EditText text = new EditText(activity);
		// Because the dialog cannot be cancelled, it closes only through one of its two buttons;
		// the confirm listener is given the text field to read.
		dialog.setCancelable(false);
		dialog.setView(text);
		dialog.setPositiveButton("确定", new ActivationConfirmListener(this, text));
		dialog.setNegativeButton("取消", new ActivationCancelListener(this));
		dialog.create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		if(!ready)PayCenter.onPayFailed();
		super.onResume();
	}
	
	protected void onStop(){
		super.onStop();
	}
}
