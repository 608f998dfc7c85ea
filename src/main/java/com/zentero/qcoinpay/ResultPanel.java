/*
 * Builds a success image above three empty text rows, centred in a vertical column. The text views
 * are package-visible so that the title, hint and message can be set later.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page that ends a paid order.
 */
final class ResultPanel {
  final LinearLayout rootView;
  final TextView titleView;
  final TextView hintView;
  final TextView messageView;

  ResultPanel(Activity activity) {
    rootView = new LinearLayout(activity);
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setGravity(Gravity.CENTER);
    ResourceManager.getInstance(activity).addImage(rootView, "img_success.png", 48);
    titleView = PayUtils.add(rootView, new TextView(activity), "");
    hintView = PayUtils.add(rootView, new TextView(activity), "");
    messageView = PayUtils.add(rootView, new TextView(activity), "");
  }
}
