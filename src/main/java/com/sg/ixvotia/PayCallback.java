/*
 * Receives EgamePay results for payWithEgame. Each outcome sets MainActivity.resumed back to true
 * and reports success or failure to PayCenter, so onResume does not fail the purchase again.
 */
package com.sg.ixvotia;

import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.sg.game.core.util.PayCenter;

import java.util.Map;

	final class PayCallback implements EgamePayListener {
		public final void paySuccess(Map params) {
			MainActivity.resumed = true;
			PayCenter.onPaySuccess();
		}
		public final void payFailed(Map params, int errorCode) {
			MainActivity.resumed = true;
			PayCenter.onPayFailed();
			Toast.makeText(MainActivity.instance, "错误" + errorCode, Toast.LENGTH_SHORT)
					.show();
		}
		public final void payCancel(Map params) {
			MainActivity.resumed = true;
			PayCenter.onPayFailed();
		}
	}
