/*
 * Lets the panels drive the pay screen. PayPanel calls startPay and onPanelClosed, and
 * ResetPwdPanel calls sendSmsCode, initQidPassword and onPanelClosed. Each panel passes its own
 * class name to onPanelClosed to say which one closed.
 */
package com.zentero.qcoinpay;

import android.view.View;

/**
 * What the panels ask of the pay screen.
 */
interface PayCallback {
  void showExitDialog();

  void startPay(View parent, String type, String smsCode);

  void sendSmsCode(String service, String phone);

  void showPayView(String service, String orderToken, View v);

  void showResetPwdView(String service, String orderToken, String smsSender, String phone,
      String username, View v);

  void onPanelClosed(String currentPanel);

  void submitPayment(String pwd, String smsCode);

  void submitResetPayment(String pwd, String phone, String answer);

  void initQidPassword(String loginPwd, String payPwd, String question, String answer);
}
