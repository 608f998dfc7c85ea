/*
 * Builds the form that resets or first sets the pay password and routes its actions through
 * PayCallback. The constructor creates every field once. showPage picks which fields are visible,
 * whether the question can be edited and which submit action runs. open builds the panel through
 * the activity and then chooses the page. The send button asks for an SMS code; reset,
 * onSmsSuccess and onSmsFailed drive that button around the request, and fillCode puts a received
 * code into the field.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sets a new pay password. Page 0 proves the account by an SMS code sent to its phone, page 1 by
 * the answer to its security question; page INIT sets the first pay password, with the login
 * password and a new question and answer.
 */
final class ResetPwdPanel {
  static final int INIT = 2;
  final Activity activity;
  final String phone;
  // the phone as shown, its middle digits hidden
  final String phoneNum;
  final String username;
  final PayCallback callback;
  private final LinearLayout root;
  private final TextView titleView;
  private final LinearLayout codeRow;
  final EditText codeEdit;
  final Button sendButton;
  final EditText questionEdit;
  final EditText answerEdit;
  final EditText loginEdit;
  final EditText pwdEdit;
  final EditText confirmEdit;
  final Button submitButton;

  ResetPwdPanel(Activity activity, String orderToken, String smsSender, String phone,
      String username, PayCallback callback) {
    this.activity = activity;
    this.phone = phone;
    this.username = username;
    this.callback = callback;
    // Replaces the four digits after the first three with stars, so 13812345678 becomes
    // 138****5678. A phone with fewer than seven leading digits is left unchanged.
    phoneNum = phone.replaceAll("^(\\d{3})\\d{4}", "$1****");
    root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    LinearLayout top = new LinearLayout(activity);
    root.addView(top);
    // Empty until showPage sets the title for the chosen page.
    titleView = PayUtils.add(top, new TextView(activity), "");
    ResourceManager.getInstance(activity).addImage(top, "btn_close.png", 32)
        .setOnClickListener(v -> back());
    codeRow = new LinearLayout(activity);
    root.addView(codeRow);
    codeEdit =
        PayUtils.add(codeRow, new EditText(activity), Texts.get(TextKeys.code_hint) + phoneNum);
    sendButton = PayUtils.add(codeRow, new Button(activity), Texts.get(TextKeys.send_code));
    // The code goes to the full phone, not the masked one, under the MOBILE_QCOIN_RESET service.
    sendButton.setOnClickListener(v -> callback.sendSmsCode("MOBILE_QCOIN_RESET", phone));
    questionEdit = PayUtils.add(root, new EditText(activity), Texts.get(TextKeys.question_hint));
    answerEdit = PayUtils.add(root, new EditText(activity), Texts.get(TextKeys.answer_hint));
    loginEdit = PayUtils.add(root, new EditText(activity), Texts.get(TextKeys.login_pwd_hint));
    pwdEdit = PayUtils.add(root, new EditText(activity), Texts.get(TextKeys.new_pwd_hint));
    confirmEdit = PayUtils.add(root, new EditText(activity), Texts.get(TextKeys.confirm_pwd_hint));
    // The question and answer stay readable as typed; only the three password fields are masked.
    for (EditText edit : new EditText[] {loginEdit, pwdEdit, confirmEdit}) {
      edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    submitButton = PayUtils.add(root, new Button(activity), Texts.get(TextKeys.submit));
    // Starts on the page the phone allows; open may switch it right after.
    showPage(-1);
  }

  // opens the panel from view v on page (-1: the reset page for the account)
  static void open(QcoinActivity activity, View v, int page) {
    OrderInfo order = activity.orderInfo;
    // showResetPwdView must leave the new panel in activity.resetPwdPanel, because the next line
    // reads it.
    activity.showResetPwdView("MOBILE_QCOIN_RESET", activity.payParams.token, order.smsSender,
        order.mobile, order.username, v);
    activity.resetPwdPanel.showPage(page);
  }

  static boolean validateIdentify(ResetPwdPanel panel) {
    // Exactly six digits after trimming: 123456 passes, while 12345 and 1234567 fail.
    return panel.codeEdit.getText().toString().trim().matches("\\d{6}");
  }

  final View view() {
    return root;
  }

  final void back() {
    callback.onPanelClosed(ResetPwdPanel.class.getName());
  }

  // -1 shows page 0 with a phone, else page 1
  final void showPage(int page) {
    // Page -1 shows 1 when the phone is empty and 0 when there is one; page 2 is INIT whatever the
    // phone.
    int shown = page >= 0 ? page : TextUtils.isEmpty(phone) ? 1 : 0;
    titleView.setText(Texts.get(shown == INIT ? TextKeys.init_title : TextKeys.reset_title));
    codeRow.setVisibility(shown == 0 ? View.VISIBLE : View.GONE);
    // The question and answer prove the account on page 1 and set new ones on INIT, so page 0 is
    // the only page that hides them.
    questionEdit.setVisibility(shown == 0 ? View.GONE : View.VISIBLE);
    answerEdit.setVisibility(shown == 0 ? View.GONE : View.VISIBLE);
    loginEdit.setVisibility(shown == INIT ? View.VISIBLE : View.GONE);
    // INIT swaps the confirm field for the login password field.
    confirmEdit.setVisibility(shown == INIT ? View.GONE : View.VISIBLE);
    questionEdit.setEnabled(shown == INIT);
    // On page 1 the question is the account's own and read only; INIT clears it so a new one can
    // be typed.
    questionEdit.setText(shown == INIT ? "" : ((QcoinActivity) activity).orderInfo.question);
    // setOnClickListener replaces the earlier listener, so each showPage leaves exactly one submit
    // action.
    if (shown == INIT) {
      // INIT passes its four fields, trimmed, straight to initQidPassword; the other pages go
      // through ResetPwdSubmitListener.
      submitButton.setOnClickListener(v -> callback.initQidPassword(text(loginEdit),
          text(pwdEdit), text(questionEdit), text(answerEdit)));
    } else {
      submitButton.setOnClickListener(new ResetPwdSubmitListener(this));
    }
  }

  private static String text(EditText edit) {
    return edit.getText().toString().trim();
  }

  final void fillCode(String code) {
    codeEdit.setText(code);
  }

  // before a code is sent: clears the code and holds the send button
  final void reset() {
    codeEdit.setText("");
    // Held until onSmsSuccess or onSmsFailed enables it again, so a second request cannot start
    // while one is out.
    sendButton.setEnabled(false);
  }

  final void onSmsSuccess() {
    // After a first code has gone out, the button offers to resend.
    sendButton.setText(Texts.get(TextKeys.resend_code));
    sendButton.setEnabled(true);
  }

  final void onSmsFailed() {
    sendButton.setEnabled(true);
  }
}
