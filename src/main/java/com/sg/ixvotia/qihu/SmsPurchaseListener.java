/*
 * Passes the SMS SDK's answer to PayCenter: ORDER_OK grants the pending item, and any other code
 * counts as a failure.
 */
package com.sg.ixvotia.qihu;

import com.sg.game.core.util.PayCenter;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

final class SmsPurchaseListener implements OnSMSPurchaseListener {
	final MainActivity activity;

	SmsPurchaseListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onBillingFinish(int code, HashMap result) {
		if (code == SMSPurchase.ORDER_OK) {
			PayCenter.onPaySuccess();
		} else {
			PayCenter.onPayFailed();
		}
	}
}
