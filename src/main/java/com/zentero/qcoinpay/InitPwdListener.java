package com.zentero.qcoinpay;

import com.zentero.http.HttpCallback;

import org.json.JSONObject;

/**
 * Takes the answer to initQidPassword: on success the account has a pay password and the
 * question it was given, and the panel closes.
 */
final class InitPwdListener implements HttpCallback {
  private final QcoinActivity activity;
  private final String question;

  InitPwdListener(QcoinActivity activity, String question) {
    this.activity = activity;
    this.question = question;
  }

  @Override
  public final void callback(int state, JSONObject json) {
    if (PayUtils.answered(activity, state, json)) {
      activity.orderInfo.hasPwd = true;
      activity.orderInfo.question = question;
      activity.onPanelClosed(ResetPwdPanel.class.getName());
      activity.showMessage("1", null, Texts.get(TextKeys.init_success));
    }
  }
}
