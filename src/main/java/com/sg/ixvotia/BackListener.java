/*
 * Closes the dialog whichever button is pressed.
 */
package com.sg.ixvotia;

import android.content.DialogInterface;

public final class BackListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
