package com.zentero.qcoinpay;

import android.view.View;

/**
 * The exit dialog's buttons: each closes the dialog.
 */
final class InfoDialogListener implements View.OnClickListener {
  private final QcoinActivity activity;

  InfoDialogListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View dialog) {
    activity.pageManager.dismissTop();
  }
}
