/*
 * Keeps the activity and the answer callback fixed. service is the one field that is not final, so
 * it can be set after construction.
 */
package com.zentero.qcoinpay;

import android.app.Activity;

import com.zentero.http.HttpCallback;

/**
 * What QcoinActivity.sendSmsCode builds its request from.
 */
final class ResetSmsTaskFactory {
  String service;
  final Activity activity;
  final HttpCallback callback;

  ResetSmsTaskFactory(Activity activity, HttpCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }
}
