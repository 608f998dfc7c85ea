package com.zentero.qcoinpay;

import com.zentero.http.HttpCallback;

import org.json.JSONObject;

/**
 * Takes the answer to sendSmsCode and tells the reset panel whether the code went out.
 */
final class ResetListener implements HttpCallback {
  private final QcoinActivity activity;

  ResetListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void callback(int state, JSONObject json) {
    if (state != 1 || json == null || !"0".equals(json.optString("errno"))) {
      // told before the failure's message covers the panel
      QcoinActivity.showSmsFailed(activity);
    }
    if (PayUtils.answered(activity, state, json)) {
      QcoinActivity.showSmsSent(activity);
    }
  }
}
