package com.zentero.qcoinpay;

import com.zentero.http.HttpCallback;

import org.json.JSONObject;

/**
 * Takes the order's state: paid shows the result panel with the order id, unpaid says so.
 */
class QueryListener implements HttpCallback {
  final QcoinActivity activity;

  QueryListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public void callback(int state, JSONObject json) {
    if (!PayUtils.answered(activity, state, json)) {
      return;
    }
    if ("PAID".equals(json.optString("status"))) {
      QcoinActivity.showOrderResult(activity, json.optString("order_id"));
    } else {
      unpaid();
    }
  }

  void unpaid() {
    activity.showInfoDialog(Texts.get(TextKeys.pay_unpaid), false);
  }
}
