/*
 * Maps Utils SDK result codes to PayCenter: 9 is success, and 2 or 3 is failure. Any other code,
 * 15 included, only sets resumed and logs the message.
 */
package com.sg.ixvotia;

import android.util.Log;

import com.sg.game.core.util.PayCenter;
import com.unicom.dcLoader.Utils;

	public final class UnipayResultListener implements Utils.UnipayPayResultListener {
		public final void PayResult(String payCode, int code,
				String message) {
			MainActivity.resumed = true;
			if (code == 9) {
				PayCenter.onPaySuccess();
			}

			if (code != 15) {
				if (code == 2) {
					PayCenter.onPayFailed();
				} else if (code == 3) {

					PayCenter.onPayFailed();
				}
			}
			Log.i("zx", "::" + message);
		}
	}
