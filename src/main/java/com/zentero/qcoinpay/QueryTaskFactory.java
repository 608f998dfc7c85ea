package com.zentero.qcoinpay;

import android.content.Context;

import com.zentero.http.HttpCallback;
import com.zentero.http.HttpLoader;

import java.util.HashMap;

/**
 * The signed pay request: charges the order with the code the pay panel took, and answers the
 * order's state.
 */
final class QueryTaskFactory {
  private final Context context;
  private final HttpCallback callback;

  QueryTaskFactory(Context context, HttpCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  final HttpLoader create(String smsCode, String token, String secKey) {
    HashMap params = new HashMap();
    params.put("token", token);
    params.put("code", smsCode);
    return PayUtils.post(context, "pay", params, secKey, callback);
  }
}
