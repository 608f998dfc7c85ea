package com.zentero.qcoinpay;

import com.zentero.http.HttpCallback;

import org.json.JSONObject;

/**
 * Takes the reset answer: on success the reset panel closes and paying goes on.
 */
final class SubmitListener implements HttpCallback {
  private final QcoinActivity activity;

  SubmitListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void callback(int state, JSONObject json) {
    if (PayUtils.answered(activity, state, json)) {
      activity.onPanelClosed(ResetPwdPanel.class.getName());
      activity.showMessage("1", null, Texts.get(TextKeys.reset_success));
    }
  }
}
