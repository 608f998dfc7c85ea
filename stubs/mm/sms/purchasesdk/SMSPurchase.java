package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the mobile operator's SMS pay SDK: an order is in flight ({@code e.b}) while its
 * SMS is being sent on the SDK's thread, then the listener gets the answer: unpaid, unless a
 * test's own {@link #answerNextPaid()} made it paid.
 */
public class SMSPurchase {
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1002;
	static final long SEND_MILLIS = 300;
	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean nextPaid;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public static void answerNextPaid() {
		nextPaid = true;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
	}

	public void smsOrder(Context context, final String payCode, final OnSMSPurchaseListener listener) {
		final int code = nextPaid ? ORDER_OK : ORDER_FAILED;
		nextPaid = false;
		e.b = true;
		new Thread(() -> {
			try {
				Thread.sleep(SEND_MILLIS);
			} catch (InterruptedException ignored) {
			}
			e.b = false;
			HashMap result = new HashMap();
			result.put("paycode", payCode);
			listener.onBillingFinish(code, result);
		}).start();
	}
}
