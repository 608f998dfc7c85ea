/*
 * Closes the activation dialog without reading or checking the typed code.
 */
package com.sg.ixvotia.qihu;

import android.content.DialogInterface;

final class ActivationCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ActivationCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
