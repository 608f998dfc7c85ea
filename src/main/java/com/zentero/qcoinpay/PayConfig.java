package com.zentero.qcoinpay;

/**
 * Settings of the pay screen.
 */
public final class PayConfig {
  static String version = "1.0";
  // folder the images are read from; empty reads them from the assets
  static String baseFolder = "";
  /** The pay server's address; each request's name is appended to it. */
  public static String server = "https://api.vendor.example/securePay/";
}
