/*
 * Hosts the libGDX game and bridges it to Android services. onCreate sets the menu switches,
 * installs GameCallback as the game's platform, stores the activity in the static instance used by
 * every static helper, and picks a payment SDK from the SIM's subscriber ID. Game code reaches
 * dialogs through sendMessage, and MainHandler turns those codes into UI calls. purchaseItem
 * routes a purchase by operator; the pay listeners report to PayCenter and set resumed back to
 * true.
 */
package com.sg.ixvotia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chinaMobile.MobileAgent;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;
import com.sg.game.GameMain;
import com.sg.game.core.util.PayCenter;
import com.sg.game.logic.data.PlayerData;
import com.sg.game.logic.view.screen.GameInfo;
import com.sg.game.logic.view.screen.config.Switches;
import com.tendcloud.tenddata.TCAgent;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends AndroidApplication {
	/**
	 * Set in onCreate. Every static method here dereferences it, so none may run before onCreate.
	 */
	static MainActivity instance;
	/**
	 * When this is false at onResume, the pending purchase is reported failed. The pay callbacks
	 * set it back to true.
	 */
	static boolean resumed = true;
	static boolean hasChannel;
	static Toast toast;
	/**
	 * Row index from getOperatorIndex: 0 uses SMSPurchase, 1 EgamePay and 2 the dcLoader Utils
	 * SDK. -1 makes every purchase fail at once.
	 */
	static int operator = -1;

	Handler handler = new MainHandler(this);

	/**
	 * Posts message code i to MainHandler, so the UI work runs on the thread that created the
	 * handler, whatever thread calls this.
	 */
	public static void sendMessage(final int i) {
		instance.handler.sendMessage(instance.handler.obtainMessage(i));
	}

	public static void openUrl(final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		instance.startActivity(intent);
	}

	/**
	 * Cancels the previous toast first, so repeated calls replace the visible toast instead of
	 * queueing. Text and duration come from GameCallback's static fields.
	 */
	public static void showToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(instance, GameCallback.toastMessage,
				GameCallback.toastDuration);
		toast.show();
	}

	/**
	 * Sends the same event name, looked up by index in PayCenter.eventNames, to both analytics
	 * agents.
	 */
	public static void trackEvent(int i) {
		TCAgent.onEvent(instance, PayCenter.eventNames[i]);
		MobileAgent.onEvent(instance, PayCenter.eventNames[i]);
		System.out.println(PayCenter.eventNames[i]);
	}

	/**
	 * Last seen value of the SDK flag read in checkPurchaseState; a tip is reported each time the
	 * flag differs from it.
	 */
	static boolean purchaseFlag = false;
	// 移动
	private static SMSPurchase smsPurchase;
	private static OnSMSPurchaseListener smsListener;

	/**
	 * Copies the libao.jpg asset into path only when the file is absent. An existing file is never
	 * rewritten.
	 */
	private void copyLibaoToDir(String path) {
		File dir = new File(path);
		if (new File(dir, "libao.jpg").exists()) {
			System.out.println("目录存在");
		} else {
			dir.mkdirs();
			System.out.println("目录不存在");
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				fos = new FileOutputStream(path + "/libao.jpg");
				is = getAssets().open("libao.jpg");
				byte[] buffer = new byte[1024];
				int length = is.read(buffer);
				// read returns -1 at end of stream, which ends the loop.
				while (length > 0) {
					fos.write(buffer, 0, length);
					length = is.read(buffer);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed here even after a failed read or write.
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Handler postHandler = new Handler();
	private String payCodeOne = "YOUR_PAY_CODE_1";
	private String payKeyOne = "YOUR_PAY_KEY_1";
	private String smsAppId = "YOUR_SMS_APP_ID";
	private String smsAppKey = "YOUR_SMS_APP_KEY";
	private String payKeyTwo = "YOUR_PAY_KEY_2";
	private String payCodeThree = "YOUR_PAY_CODE_3";
	private String payKeyThree = "YOUR_PAY_KEY_3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TCAgent.init(this);
		Matrix.init(this);
		Switches.showMoreGames = false;
		Switches.showExitDialog = false;
		Switches.showAbout = true;
		Switches.showGiftBag = false;
		Switches.showShare = false;
		Switches.showRanking = false;
		Switches.showSound = true;
		Switches.showLogin = false;
		Switches.showCommunity = false;
		Switches.showNotice = false;
		Switches.showActivation = false;
		Switches.showPayConfirm = true;
		Switches.showHelp = true;
		Switches.showSettings = true;
		GameInfo.version = "1.4";
		GameMain.platform = new GameCallback();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// Set before initialize starts the game and before the SDK setup below, so the static
		// helpers have an activity to use.
		instance = this;

		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int channel = 0;
		if (appInfo != null) {
			// EGAME_CHANNEL defaults to 0, so hasChannel is true only when the package lookup
			// succeeded and the meta-data holds a non-zero value.
			channel = appInfo.metaData.getInt("EGAME_CHANNEL", 0);
			System.out.println(channel);
		}
		hasChannel = channel != 0;
		ChannelUtil.init(this);
		initialize(new GameMain(), cfg);
		operator = getOperatorIndex();
		// showPayConfirm is set again per operator: it is off only for operator 1, and stays as
		// set above when no operator matches.
		switch (operator) {
		case 0:
			smsPurchase = SMSPurchase.getInstance();
			smsPurchase.setAppInfo(smsAppId, smsAppKey, 1);
			smsListener = new SmsListener(this);
			smsPurchase.smsInit(this, smsListener);
			Switches.showPayConfirm = true;
			break;
		case 1:
			EgamePay.init(this);
			Switches.showPayConfirm = false;
			break;
		case 2:
			Utils.getInstances().initSDK(this, 1);
			Switches.showPayConfirm = true;
			break;
		}

	}

	public static void reportLevelFinish() {
		QHStatDo.finishLevel(String.valueOf(PlayerData.getLevel()));
		System.out.println("finish::::" + PlayerData.getLevel());
	}

	@Override
	public void onBackPressed() {
	}

	protected static void showSendConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage("确定发送？");
		builder.setTitle("发送框");
		builder.setPositiveButton("确定", new SendConfirmListener());
		builder.setNegativeButton("返回", new SendCancelListener());
		builder.create();
		builder.show();
	}

	/**
	 * Operator 0 clears purchaseFlag. It places an SMS order only when both the package check and
	 * the SIM state pass, otherwise it fails at once, and it starts PurchaseThread in both cases.
	 * Other operators post PurchaseRunnable to postHandler.
	 */
	public static void purchaseItem(final int id) {
		if (operator < 0) {
			PayCenter.onPayFailed();
			return;
		}

		if (operator == 0) {
			purchaseFlag = false;
			if (isPackageInstalled() && isSimReady()) {
				smsPurchase.smsOrder(instance, PayCenter.smsPayCodes[id], smsListener);
			} else {
				PayCenter.onPayFailed();
			}

			new PurchaseThread(id).start();
		} else {
			instance.postHandler.post(new PurchaseRunnable(id));
		}

	}

	protected static void noOpAction() {

	}

	/**
	 * Reads static field b of class e through reflection; any failure leaves state false. When the
	 * value differs from purchaseFlag, it is stored and PayCenter.payTips[id] is reported, so each
	 * change reports once.
	 */
	static void checkPurchaseState(int id) {
		boolean state = false;
		try {
			// reads the SMS SDK's internal state flag
			Field declaredField = Class.forName("mm.sms.purchasesdk.e").getDeclaredField("b");
			declaredField.setAccessible(true);
			state = (Boolean) declaredField.get(null);
		} catch (Exception e) {
		}
		if (purchaseFlag != state) {
			purchaseFlag = state;
			ChannelUtil.report(PayCenter.payTips[id]);
			System.out.println(state + "  @@@@@@@@@@@@@@@@@@@@@@@@@@@  " + purchaseFlag);
		}
	}

	public static void showAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setMessage("开发商:示例工作室\n客服电话:000-00000000\n客服邮箱：service@mail.example");
		builder.setTitle("关于");
		builder.setNegativeButton("返回", new BackListener());
		builder.create();
		builder.show();
	}

	/**
	 * Passes the tool alias at index id to EgamePay; PayCallback receives the outcome.
	 */
	static void payWithEgame(int id) {
		System.out.println("xxxxxxxxxxxxxxxxxxxxx:dx");
		HashMap map = new HashMap();
		map.put("toolsAlias", PayCenter.egameToolAliases[id]);
		EgamePay.pay(instance, map, new PayCallback());
	}

	public static void openUserCenter() {
		Bundle mBundle = new Bundle();
				mBundle.putBoolean("screen_orientation", false);
				mBundle.putString("ui_background_pictrue", "");
				mBundle.putInt("function_code", 2050);
				Intent intent = new Intent(instance, ContainerActivity.class);
				intent.putExtras(mBundle);
				Matrix.invokeActivity(instance, intent, new UserCenterCallback());
	}

	/**
	 * Passes the pay code at index id to the Utils SDK; UnipayResultListener receives the outcome.
	 */
	static void payWithUnipay(int id) {
		Utils.getInstances().pay(instance, PayCenter.unicomPayCodes[id], new UnipayResultListener());
	}

	public static void openWapGame() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://wapgame.189.cn"));
		instance.startActivity(intent);
	}

	/**
	 * One call adds 1 shield, 1 bomb and 4888 gems, and does not save; callers save afterwards.
	 */
	static void grantBonus() {
		PlayerData.setShieldCount(PlayerData.getShieldCount() + 1);
		PlayerData.setBombCount(PlayerData.getBombCount() + 1);
		PlayerData.addGems(4888);
	}

	static void resetPurchaseFlag() {
		purchaseFlag = false;
	}

	/**
	 * Scans installed packages for this app's own package name and returns true on the first
	 * match.
	 */
	static boolean isPackageInstalled() {
		String packageName = instance.getApplicationInfo().packageName;
		List<PackageInfo> packages = instance.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals(packageName))
				return true;
		}
		return false;
	}

	/**
	 * Returns the row of the first prefix list that the subscriber ID starts with; for example, an
	 * ID starting with 46003 gives 1. A null ID or no match gives -1, which disables purchases.
	 */
	private int getOperatorIndex() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		if (imsi != null) {
			String[][] prefixes = { {"46000","46002","46007","898600" }, { "46003", "46005" }, {"46001","46006"} };
			for (int i = 0; i < prefixes.length; i++) {
				for (int j = 0; j < prefixes[i].length; j++) {
					if (imsi.startsWith(prefixes[i][j])) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * True only when the SIM state is READY. Any exception from the telephony service is printed
	 * and yields false.
	 */
	private static boolean isSimReady() {
		boolean result = false;
		try {
			TelephonyManager tm = (TelephonyManager) instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			if (TelephonyManager.SIM_STATE_READY == simState) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Matrix.destroy(instance);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		MobileAgent.onPause(this);
	}

	public final String gameId = "YOUR_GAME_ID";

	public final String appKey = "YOUR_APP_KEY";

	public final String channelCode = "YOUR_CHANNEL_CODE";

	/**
	 * Looks for any network in the CONNECTED state. With none, the method returns without opening
	 * login.
	 */
	public final void checkNetworkAndLogin() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		boolean netWorkIsConnect = false;
		if (connectivityManager != null) {
			NetworkInfo[] netInfos = connectivityManager
					.getAllNetworkInfo();
			if (netInfos != null && netInfos.length > 0) {
				for (int i = 0; i < netInfos.length; i++) {
					System.out.println(i+"===状态==="+netInfos[i].getState());
					System.out.println(i+"===类型==="+netInfos[i].getTypeName());
					if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						netWorkIsConnect = true;
						break;
					}
				}
			}
		}
		if (netWorkIsConnect) {
			String rootDir = Gdx.files.getLocalStoragePath();
			// The image is copied before the bundle points at it, so the path given to the login
			// screen exists.
			copyLibaoToDir(rootDir + "/ixvotia");
			Bundle mBundle = new Bundle();
			//设置是否显示横竖屏模式切换按钮
			mBundle.putBoolean("screen_orientation", false);
			//设置启动模式
			mBundle.putInt("function_code", 257);
			//当其值为true时，表示登录界面会出现“自动登录”开关;当其值为false时，则不出现此开关。
			mBundle.putBoolean("show_autologin_switch", false);
			// Once the one-time gift flag is set, the login screen gets an empty background
			// instead of the image.
			if (PayCenter.flags[17]) {
				mBundle.putString("ui_background_pictrue", "");
			} else {
				mBundle.putString("ui_background_pictrue",
						Gdx.files.getLocalStoragePath() + "/ixvotia/libao.jpg");
			}

			Intent intent = new Intent(this, ContainerActivity.class);
			intent.putExtras(mBundle);
			Matrix.invokeActivity(this, intent, new LoginCallback(this));
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so a purchase still pending when the activity returns is
		// failed before the game resumes.
		if (!resumed) {
			PayCenter.onPayFailed();
		}
		super.onResume();
		TCAgent.onResume(this);
		MobileAgent.onResume(this);
	}

	public final void showActivationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle("请输入激活码：");
		final EditText input = new EditText(instance);
		// Not cancelable, so the back key and outside touches cannot close it; only its buttons
		// act on it.
		builder.setCancelable(false);
		builder.setView(input);
		builder.setPositiveButton("确定", new ActivationConfirmListener(this,
				input));
		builder.setNegativeButton("取消", new DismissListener(this));
		builder.create();
		builder.show();

	}
	
}
