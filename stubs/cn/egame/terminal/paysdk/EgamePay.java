package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the telecom pay SDK: it answers every payment unpaid (payFailed), after the call
 * returns, as the SDK does from its own screen. Only a test's own {@link #answerNextPaid()} makes
 * the next answer paid.
 */
public class EgamePay {
	public static final int NOT_PAID = -1;
	private static boolean nextPaid;

	public static void answerNextPaid() {
		nextPaid = true;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map params, final EgamePayListener listener) {
		final boolean paid = nextPaid;
		nextPaid = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid) {
				listener.paySuccess(params);
			} else {
				listener.payFailed(params, NOT_PAID);
			}
		});
	}
}
