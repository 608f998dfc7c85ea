package com.sg.ixvotia;

import android.content.DialogInterface;

import com.sg.game.core.util.PayCenter;

/** Goes on with the purchase that asked to confirm sending. */
final class SendConfirmListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.purchaseItem(PayCenter.pending);
	}
}
