package com.zentero.qcoinpay;

import android.view.View;

import org.json.JSONObject;

/**
 * Takes the pay answer and gives the pay button back. Paid shows the result; unpaid queries the
 * order once more, as the charge may land late, and QueryListener tells the outcome.
 */
final class PayResultListener extends QueryListener {
  private final View parent;

  PayResultListener(QcoinActivity activity, View parent) {
    super(activity);
    this.parent = parent;
  }

  @Override
  public final void callback(int state, JSONObject json) {
    parent.setEnabled(true);
    super.callback(state, json);
  }

  @Override
  final void unpaid() {
    QcoinActivity.queryOrder(activity, activity.payPanel.codeEdit.getText().toString().trim());
  }
}
