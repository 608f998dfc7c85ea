package com.zentero.qcoinpay;

import android.util.Base64;

/**
 * Writes encrypted bytes as Base64 text for a request.
 */
final class CipherEncoder {
  static String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }
}
