/*
 * Builds a dialog box with a loading image and the loading text; PageManager.closeLoading removes
 * it only while it is the container's top child.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown while a request is on its way.
 */
final class LoadingDialog extends FrameLayout {
  LoadingDialog(Activity activity) {
    super(activity);
    LinearLayout box = PayUtils.dialogBox(this);
    ResourceManager.getInstance(activity).addImage(box, "img_loading.png", 32);
    PayUtils.add(box, new TextView(activity), Texts.get(TextKeys.loading));
  }
}
