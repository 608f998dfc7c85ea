package mm.sms.purchasesdk;

import java.util.HashMap;

/** Stand-in for the SMS pay SDK's answer listener. */
public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);
}
