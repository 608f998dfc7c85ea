package com.zentero.qcoinpay;

import android.view.View;

/**
 * Closes the info dialog, and the screen too where confirm says so.
 */
final class MessageDialogListener implements View.OnClickListener {
  private final QcoinActivity activity;
  private final boolean confirm;

  MessageDialogListener(QcoinActivity activity, boolean confirm) {
    this.activity = activity;
    this.confirm = confirm;
  }

  @Override
  public final void onClick(View dialog) {
    // Closing the dialog calls this listener again, with the dialog gone.
    if (dialog.getParent() != null) {
      ((MessageDialog) dialog).dismiss();
    } else if (confirm) {
      activity.finish();
    }
  }
}
