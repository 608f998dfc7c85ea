/*
 * Turns text into UTF-8 bytes, as AesCipher does for its key and IV.
 */
package com.zentero.qcoinpay;

import java.nio.charset.Charset;

final class ByteUtils {
  static byte[] toBytes(String text) {
    return text.getBytes(Charset.forName("UTF-8"));
  }
}
