/*
 * Holds a fixed key, IV and transformation and encrypts byte arrays with them. Each call builds a
 * new Cipher, so no cipher state carries between calls.
 */
package com.zentero.qcoinpay;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts with AES under a key and an IV, each given as text of 16 characters.
 */
final class AesCipher {
  private final SecretKeySpec key;
  private final IvParameterSpec iv;
  private final String transformation;

  AesCipher(String key, String iv, String transformation) {
    // Sixteen ASCII characters give 16 bytes, an AES-128 key; a length that AES refuses fails only
    // at cipher.init.
    this.key = new SecretKeySpec(ByteUtils.toBytes(key), "AES");
    this.iv = new IvParameterSpec(ByteUtils.toBytes(iv));
    this.transformation = transformation;
  }

  final byte[] encrypt(byte[] data) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(transformation);
    cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    return cipher.doFinal(data);
  }
}
