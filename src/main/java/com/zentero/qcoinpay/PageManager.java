package com.zentero.qcoinpay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen's container: a stack of pages, the base page (the order and the way to pay) at its
 * bottom and only the top page visible, with the dialogs over it.
 */
final class PageManager {
  final Activity activity;
  final PayParams payParams;
  final PayCallback callback;
  final FrameLayout container;
  private final FrameLayout pages;
  final TextView noteView;
  final Button payWay;
  ResultPanel resultPanel;
  Page currentPage = new Page(null);

  PageManager(Activity activity, PayParams payParams, PayCallback callback) {
    this.activity = activity;
    this.payParams = payParams;
    this.callback = callback;
    container = new FrameLayout(activity);
    pages = new FrameLayout(activity);
    container.addView(pages);
    // the pages under a modal message count as hidden until it closes
    container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      public void onChildViewAdded(View parent, View child) {}

      public void onChildViewRemoved(View parent, View child) {
        if (child instanceof MessageDialog) {
          pages.setVisibility(View.VISIBLE);
        }
      }
    });
    LinearLayout base = new LinearLayout(activity);
    base.setOrientation(LinearLayout.VERTICAL);
    pages.addView(base);
    noteView = PayUtils.add(base, new TextView(activity), Texts.get(TextKeys.loading));
    payWay = PayUtils.add(base, new Button(activity), Texts.get(TextKeys.pay_way));
    payWay.setVisibility(View.GONE);
    payWay.setOnClickListener(v -> {
      QcoinActivity qcoin = (QcoinActivity) activity;
      // an account with no pay password sets one first
      if (qcoin.orderInfo.hasPwd) {
        callback.showPayView("MOBILE_QCOIN", payParams.token, v);
      } else {
        ResetPwdPanel.open(qcoin, v, ResetPwdPanel.INIT);
      }
    });
  }

  // puts page on top of the stack
  final void show(View page) {
    pages.getChildAt(pages.getChildCount() - 1).setVisibility(View.GONE);
    pages.addView(page);
    currentPage = new Page(page.getTag());
  }

  // takes the top page off the stack
  final void hide() {
    pages.removeViewAt(pages.getChildCount() - 1);
    View top = pages.getChildAt(pages.getChildCount() - 1);
    top.setVisibility(View.VISIBLE);
    currentPage = new Page(top.getTag());
  }

  // A modal dialog keeps every touch; another one closes when touched outside its box.
  final void show(View dialog, boolean modal) {
    dialog.setOnClickListener(modal ? null : v -> dismissTop());
    container.removeView(dialog);
    container.addView(dialog);
    if (modal && dialog instanceof MessageDialog) {
      pages.setVisibility(View.INVISIBLE);
    }
  }

  final void dismissTop() {
    View top = container.getChildAt(container.getChildCount() - 1);
    if (top instanceof MessageDialog) {
      ((MessageDialog) top).dismiss();
    }
  }

  final void closeLoading() {
    View top = container.getChildAt(container.getChildCount() - 1);
    if (top instanceof LoadingDialog) {
      container.removeView(top);
    }
  }

  /** The page on top: the pay panel's, tagged with its service, or another. */
  static final class Page {
    final String tag;
    final PayPanel panel;

    Page(Object owner) {
      panel = owner instanceof PayPanel ? (PayPanel) owner : null;
      tag = panel == null ? null : "MOBILE_QCOIN";
    }
  }
}
