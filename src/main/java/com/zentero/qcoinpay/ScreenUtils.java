/*
 * Keeps the last screen width and density that were read in static fields shared by every caller.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read again on each init.
 */
final class ScreenUtils {
  /**
   * Zero until initScreen runs; getWidth ignores its argument and returns this value.
   */
  private static int width;
  /**
   * 1 until initDensity runs.
   */
  static float density = 1;

  static void initScreen(Activity activity) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    width = metrics.widthPixels;
  }

  static void initDensity(Activity activity) {
    density = activity.getResources().getDisplayMetrics().density;
  }

  static int getWidth(Activity activity) {
    return width;
  }
}
