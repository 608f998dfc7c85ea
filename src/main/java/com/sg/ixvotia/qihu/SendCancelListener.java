/*
 * Declining the send counts as a failed payment: pending clears and the failure toast shows.
 */
package com.sg.ixvotia.qihu;

import android.content.DialogInterface;

import com.sg.game.core.util.PayCenter;

final class SendCancelListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		PayCenter.onPayFailed();
	}
}
