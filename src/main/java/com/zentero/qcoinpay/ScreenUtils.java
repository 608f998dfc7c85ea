package com.zentero.qcoinpay;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read again on each init.
 */
final class ScreenUtils {
  private static int width;
  private static int height;
  static float density = 1;

  static void initScreen(Activity activity) {
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    width = metrics.widthPixels;
    height = metrics.heightPixels;
  }

  static void initDensity(Activity activity) {
    density = activity.getResources().getDisplayMetrics().density;
  }

  static int getWidth(Activity activity) {
    return width;
  }

  static int getHeight(Activity activity) {
    return height;
  }
}
