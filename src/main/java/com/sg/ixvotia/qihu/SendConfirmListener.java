/*
 * Orders the item that PayCenter.pay left in pending before it asked for confirmation.
 */
package com.sg.ixvotia.qihu;

import android.content.DialogInterface;

import com.sg.game.core.util.PayCenter;

final class SendConfirmListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.orderSms(PayCenter.pending);
	}
}
