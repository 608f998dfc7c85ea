package com.sg.ixvotia;

import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.sg.game.core.util.PayCenter;

import java.util.Map;

	final class PayCallback implements EgamePayListener {
		public final void paySuccess(Map arg0) {
			MainActivity.resumed = true;
			PayCenter.onPaySuccess();
		}
		public final void payFailed(Map arg0, int arg1) {
			MainActivity.resumed = true;
			PayCenter.onPayFailed();
			Toast.makeText(MainActivity.instance, "错误" + arg1, Toast.LENGTH_SHORT)
					.show();
		}
		public final void payCancel(Map arg0) {
			MainActivity.resumed = true;
			PayCenter.onPayFailed();
		}
	}
