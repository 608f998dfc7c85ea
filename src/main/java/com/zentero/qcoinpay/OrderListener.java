package com.zentero.qcoinpay;

import android.view.View;

import com.zentero.http.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Takes the getOrder answer: an order whose sign holds is shown on the base page with the way to
 * pay; any other is refused.
 */
final class OrderListener implements HttpCallback {
  private final QcoinActivity activity;

  OrderListener(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void callback(int state, JSONObject json) {
    if (!PayUtils.answered(activity, state, json)) {
      return;
    }
    HashMap map = new HashMap();
    for (Iterator keys = json.keys(); keys.hasNext();) {
      String key = (String) keys.next();
      map.put(key, json.optString(key));
    }
    if (!QcoinActivity.verifySign(activity, map)) {
      activity.showErrorMessage(Texts.get(TextKeys.sign_error));
      return;
    }
    OrderInfo order = new OrderInfo(json);
    activity.orderInfo = order;
    activity.pageManager.noteView.setText(String.format(Texts.get(TextKeys.order_info),
        order.orderId, order.product, order.amount, order.username));
    activity.pageManager.payWay.setVisibility(View.VISIBLE);
  }
}
