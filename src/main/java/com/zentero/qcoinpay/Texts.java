package com.zentero.qcoinpay;

/**
 * The screen's texts, by key.
 */
final class Texts {
  static String get(TextKeys key) {
    return key.text;
  }
}
