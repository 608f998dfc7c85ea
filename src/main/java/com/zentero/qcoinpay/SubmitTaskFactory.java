/*
 * Builds the signed resetPaypwd POST for either proof. Each public create fills its own proof
 * fields and then calls the private one. That call adds paypwd and token before PayUtils.post adds
 * ts and sign.
 */
package com.zentero.qcoinpay;

import android.content.Context;

import com.zentero.http.HttpCallback;
import com.zentero.http.HttpLoader;

import java.util.HashMap;

/**
 * The signed request that resets the pay password, proven by an SMS code or by the security
 * answer.
 */
final class SubmitTaskFactory {
  private final Context context;
  private final HttpCallback callback;

  SubmitTaskFactory(Context context, HttpCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  final HttpLoader create(String smsCode, String pwd, String token, String secKey) {
    HashMap params = new HashMap();
    params.put("code", smsCode);
    return create(params, pwd, token, secKey);
  }

  /**
   * Unlike the SMS overload, this one takes the password first, before the phone and the answer.
   */
  final HttpLoader create(String pwd, String phone, String answer, String token, String secKey) {
    HashMap params = new HashMap();
    params.put("phone", phone);
    params.put("answer", answer);
    return create(params, pwd, token, secKey);
  }

  private HttpLoader create(HashMap params, String pwd, String token, String secKey) {
    params.put("paypwd", pwd);
    params.put("token", token);
    return PayUtils.post(context, "resetPaypwd", params, secKey, callback);
  }
}
