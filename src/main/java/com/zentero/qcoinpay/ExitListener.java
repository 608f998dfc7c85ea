package com.zentero.qcoinpay;

import android.view.View;

/**
 * Told when the exit dialog closes: closes the screen if it was confirmed.
 */
final class ExitListener implements View.OnClickListener {
  private final QcoinActivity activity;

  ExitListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View dialog) {
    if (((MessageDialog) dialog).confirmed) {
      activity.finish();
    }
  }
}
