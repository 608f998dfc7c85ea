/*
 * Copies the order fields out of the JSON; optString gives the empty string for any missing key.
 */
package com.zentero.qcoinpay;

import org.json.JSONObject;

/**
 * The order as the getOrder answer carries it.
 */
final class OrderInfo {
  final String orderId;
  final String product;
  final String amount;
  final String mobile;
  final String smsSender;
  final String username;
  /**
   * question and hasPwd change after InitPwdListener sets a password.
   */
  String question;
  boolean hasPwd;

  OrderInfo(JSONObject json) {
    orderId = json.optString("order_id");
    product = json.optString("product");
    amount = json.optString("amount");
    mobile = json.optString("mobile");
    smsSender = json.optString("sms_sender");
    username = json.optString("username");
    question = json.optString("question");
    // Only "0" means no password, so a missing has_paypwd counts as set.
    hasPwd = !"0".equals(json.optString("has_paypwd"));
  }
}
