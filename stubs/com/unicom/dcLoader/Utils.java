package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the unicom pay SDK: it answers every payment unpaid (code 2), after the call
 * returns; only a test's own {@link #answerNextPaid()} makes the next answer paid (code 9).
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int code, String message);
	}

	private static final Utils instance = new Utils();
	private static boolean nextPaid;

	public static Utils getInstances() {
		return instance;
	}

	public static void answerNextPaid() {
		nextPaid = true;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		final boolean paid = nextPaid;
		nextPaid = false;
		new Handler(Looper.getMainLooper()).post(
				() -> listener.PayResult(payCode, paid ? 9 : 2, paid ? "支付成功" : "支付失败"));
	}
}
