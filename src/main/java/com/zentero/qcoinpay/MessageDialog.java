package com.zentero.qcoinpay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog drawn in the screen's own container: title, image, message, a confirm button and a
 * cancel button (hidden when its text is empty). A button with no listener closes the dialog.
 */
final class MessageDialog extends FrameLayout implements View.OnClickListener {
  private final TextView titleView;
  final TextView messageView;
  final Button confirmButton;
  private View.OnClickListener onConfirm;
  private View.OnClickListener onCancel;
  private View.OnClickListener onDismiss;
  // whether the last button pressed was confirm
  boolean confirmed;

  MessageDialog(Activity activity, String image, String confirm, String cancel) {
    super(activity);
    LinearLayout box = PayUtils.dialogBox(this);
    titleView = PayUtils.add(box, new TextView(activity), "");
    ResourceManager.getInstance(activity).addImage(box, image, 32);
    messageView = PayUtils.add(box, new TextView(activity), "");
    LinearLayout buttons = new LinearLayout(activity);
    box.addView(buttons);
    confirmButton = PayUtils.add(buttons, new Button(activity), confirm);
    confirmButton.setOnClickListener(this);
    Button cancelButton = PayUtils.add(buttons, new Button(activity), cancel);
    cancelButton.setOnClickListener(this);
    cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? GONE : VISIBLE);
  }

  final void setTitle(String title) {
    titleView.setText(title);
  }

  final void setMessage(String message) {
    messageView.setText(message);
  }

  final void setOnConfirm(View.OnClickListener listener) {
    onConfirm = listener;
  }

  final void setOnCancel(View.OnClickListener listener) {
    onCancel = listener;
  }

  // told with this dialog when it closes
  final void setOnDismiss(View.OnClickListener listener) {
    onDismiss = listener;
  }

  @Override
  public final void onClick(View button) {
    confirmed = button == confirmButton;
    View.OnClickListener listener = confirmed ? onConfirm : onCancel;
    if (listener == null) {
      dismiss();
    } else {
      listener.onClick(this);
    }
  }

  final void dismiss() {
    if (getParent() != null) {
      ((ViewGroup) getParent()).removeView(this);
      if (onDismiss != null) {
        onDismiss.onClick(this);
      }
    }
  }
}
