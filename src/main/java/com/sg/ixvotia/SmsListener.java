/*
 * Passes the SMS SDK's billing answer to PayCenter after printing the code and the result.
 */
package com.sg.ixvotia;

import com.sg.game.core.util.PayCenter;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

final class SmsListener implements OnSMSPurchaseListener {
	final MainActivity activity;

	SmsListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onBillingFinish(int code, HashMap result) {
		System.out.println("sms billing: " + code + " " + result);
		// Only ORDER_OK grants the pending item; every other code counts as a failure.
		if (code == SMSPurchase.ORDER_OK) {
			PayCenter.onPaySuccess();
		} else {
			PayCenter.onPayFailed();
		}
	}
}
