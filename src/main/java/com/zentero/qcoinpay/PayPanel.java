/*
 * Builds the pay page from the activity's OrderInfo and sends its clicks through PayCallback. The
 * root is an InterceptLayout that reports touches back through onTouch, and it carries the panel
 * as its tag. A pay click with a password disables the button and calls startPay, the close image
 * reports the panel by class name, and forget opens ResetPwdPanel. The two refresh methods set the
 * box's width and orientation, and they can be called again when the screen or configuration
 * changes.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The pay page: the order, the pay password, the pay button and the way to reset the password.
 * An empty password shows an ErrorNoteView over the field until the next touch.
 */
final class PayPanel implements TouchCallback, View.OnClickListener {
  private final Activity activity;
  private final PayCallback callback;
  private final InterceptLayout root;
  final LinearLayout box;
  private final LinearLayout form;
  final EditText codeEdit;
  final Button payButton;
  final Button forgetButton;
  private final ImageView closeButton;
  final ErrorNoteView errorNote;

  PayPanel(Activity activity, String orderToken, PayCallback callback) {
    this.activity = activity;
    this.callback = callback;
    // The activity must be a QcoinActivity whose orderInfo is already set, or this cast and the
    // field reads below fail.
    OrderInfo order = ((QcoinActivity) activity).orderInfo;
    root = new InterceptLayout(this, activity);
    // The tag lets code that holds only the view get back to the panel.
    root.setTag(this);
    box = new LinearLayout(activity);
    root.addView(box, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    // The product sits on the first line and the amount on the next, followed by the qcoin text,
    // which carries its own leading space.
    PayUtils.add(box, new TextView(activity),
        order.product + "\n" + order.amount + Texts.get(TextKeys.qcoin));
    // The form is its own vertical group, so refresh(Configuration) can place it beside or below
    // the order text as a whole.
    form = new LinearLayout(activity);
    form.setOrientation(LinearLayout.VERTICAL);
    box.addView(form);
    codeEdit = PayUtils.add(form, new EditText(activity), Texts.get(TextKeys.pay_pwd_hint));
    codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    payButton = PayUtils.add(form, new Button(activity), Texts.get(TextKeys.pay));
    forgetButton = PayUtils.add(form, new Button(activity), Texts.get(TextKeys.forget_pwd));
    // The close image goes on root rather than on the box, and the rule added next pins it to
    // root's right edge.
    closeButton = ResourceManager.getInstance(activity).addImage(root, "btn_close.png", 32);
    ((RelativeLayout.LayoutParams) closeButton.getLayoutParams())
        .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    for (View view : new View[] {payButton, forgetButton, closeButton}) {
      view.setOnClickListener(this);
    }
    // Added to root last so that, when shown, it draws above the box.
    errorNote = new ErrorNoteView(activity);
    root.addView(errorNote);
    // Both refreshes run once here, so the first layout already has the right width and
    // orientation.
    refresh();
    refresh(activity.getResources().getConfiguration());
  }

  final View view() {
    return root;
  }

  final void close() {
    callback.onPanelClosed(PayPanel.class.getName());
  }

  // fits the pay box to the screen's width, at most 400dp
  final void refresh() {
    ScreenUtils.initScreen(activity);
    // With density 2, 400dp is 800px: a 720px-wide screen gives the box 720 and a 1080px one gives
    // 800. dipToPx uses ScreenUtils.density, which stays 1 until initDensity runs.
    box.getLayoutParams().width =
        Math.min(ScreenUtils.getWidth(activity), PayUtils.dipToPx(activity, 400));
    box.requestLayout();
  }

  // the order beside the form in landscape, above it in portrait
  final void refresh(Configuration config) {
    box.setOrientation(config.orientation == Configuration.ORIENTATION_LANDSCAPE
        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
  }

  @Override
  public final void onTouch() {
    errorNote.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onClick(View v) {
    // Read before the branch but used only by the pay case. An entry of only spaces trims to empty
    // and counts as none.
    String code = codeEdit.getText().toString().trim();
    if (v == closeButton) {
      close();
    } else if (v == forgetButton) {
      ResetPwdPanel.open((QcoinActivity) activity, v, -1);
    } else if (code.length() == 0) {
      // getTop is relative to each view's parent, so the three values are summed to reach root's
      // coordinates. For example, box at 0, form at 120 and the field at 10 put the note at 130.
      errorNote.showAt(box.getTop() + form.getTop() + codeEdit.getTop(), codeEdit.getLeft(),
          Texts.get(TextKeys.pay_pwd_hint));
    } else {
      // PayResultListener enables it again
      v.setEnabled(false);
      // The typed password travels in startPay's smsCode argument, with the type MOBILE_QCOIN.
      callback.startPay(v, "MOBILE_QCOIN", code);
    }
  }
}
