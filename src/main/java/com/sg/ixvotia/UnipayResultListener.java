package com.sg.ixvotia;

import android.util.Log;

import com.sg.game.core.util.PayCenter;
import com.unicom.dcLoader.Utils;

	public final class UnipayResultListener implements Utils.UnipayPayResultListener {
		public final void PayResult(String paramString1, int paramInt,
				String paramString2) {
			MainActivity.resumed = true;
			if (paramInt == 9) {
				PayCenter.onPaySuccess();
			}

			if (paramInt != 15) {
				if (paramInt == 2) {
					PayCenter.onPayFailed();
				} else if (paramInt == 3) {

					PayCenter.onPayFailed();
				}
			}
			Log.i("zx", "::" + paramString2);
		}
	}
