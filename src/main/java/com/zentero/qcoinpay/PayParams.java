package com.zentero.qcoinpay;

/**
 * The order token and the key that signs the requests for it.
 */
final class PayParams {
  final String token;
  final String secKey;

  PayParams(String token, String secKey) {
    this.token = token;
    this.secKey = secKey;
  }
}
