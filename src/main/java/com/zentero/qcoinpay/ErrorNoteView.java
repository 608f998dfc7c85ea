/*
 * A red, single-line error note that waits hidden in a RelativeLayout until showAt moves it next
 * to a given point and shows a message there.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.http.Logger;

public final class ErrorNoteView extends LinearLayout {

  private Activity activity;
  private ResourceManager resourceManager;
  private TextView messageView;

  public ErrorNoteView(Activity activity) {
    super(activity);
    this.activity = activity;
    resourceManager = ResourceManager.getInstance(this.activity);
    resourceManager.setBackground(this, "bg_errornote.9.png");
    // Height is fixed at 33.5dp, and showAt converts the same value again to place the note.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            PayUtils.dipToPx(this.activity, 33.5f));
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    setLayoutParams(params);
    LinearLayout.LayoutParams linearParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    linearParams.gravity = Gravity.CENTER_VERTICAL;
    messageView = new TextView(this.activity);
    messageView.setSingleLine();
    messageView.setLayoutParams(linearParams);

    messageView.setTextSize(12);
    messageView.setTextColor(0xffd90000);

    addView(messageView);
    // INVISIBLE keeps the note's space in the layout until showAt makes it visible.
    setVisibility(INVISIBLE);

  }

  public final void showAt(int vertical, int horizontal, String message) {
    // This places the note's bottom edge 10px below vertical. Example: if dipToPx gives 67, offset
    // is 57, and vertical 200 sets topMargin to 143. The cast works only while the RelativeLayout
    // params set in the constructor are still in place.
    int offset = PayUtils.dipToPx(activity, 33.5f) - 10;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
    params.topMargin = vertical - offset;
    params.leftMargin = horizontal;
    this.setLayoutParams(params);
    messageView.setText(message);
    setVisibility(VISIBLE);

    Logger.info();

  }
}
