/*
 * A RelativeLayout that calls its TouchCallback on every touch event passing through it, before
 * the default intercept decision, which it returns unchanged so children still receive events.
 */
package com.zentero.qcoinpay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zentero.http.Logger;

public final class InterceptLayout extends RelativeLayout {

  final TouchCallback touchCallback;

  public InterceptLayout(TouchCallback touchCallback, Context context) {
    super(context);
    this.touchCallback = touchCallback;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    touchCallback.onTouch();
    boolean ret = super.onInterceptTouchEvent(ev);
    Logger.info();
    return ret;
  }
}
