package com.zentero.qcoinpay;

/**
 * Told of every touch that passes through an InterceptLayout.
 */
interface TouchCallback {
  void onTouch();
}
