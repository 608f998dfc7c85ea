/*
 * Validates the reset-password form when its view is clicked and, if every check passes, hands the
 * password to the panel's callback. Which fields are required depends on whether the panel has a
 * phone: with one, an SMS code is read and checked; without one, a security answer is. Each failed
 * check shows one toast and returns, so only the first problem is reported.
 */
package com.zentero.qcoinpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class ResetPwdSubmitListener implements View.OnClickListener {

  final ResetPwdPanel panel;

  ResetPwdSubmitListener(ResetPwdPanel resetPwdPanel) {
    panel = resetPwdPanel;
  }

  @Override
  public final void onClick(View v) {
    // Fields are trimmed first, so input made only of whitespace counts as empty.
    String pwd = panel.pwdEdit.getText().toString().trim();
    String confirmPwd = panel.confirmEdit.getText().toString().trim();
    String identifyCode = "";
    String securityAnswer = "";
    if (!TextUtils.isEmpty(panel.phone)) {
      identifyCode = panel.codeEdit.getText().toString().trim();
      if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)
          || TextUtils.isEmpty(identifyCode)) {
        Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_none), Toast.LENGTH_SHORT)
            .show();
        return;
      }
      if (!ResetPwdPanel.validateIdentify(panel)) {
        Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_identify), Toast.LENGTH_SHORT)
            .show();
        return;
      }
    } else {
      securityAnswer = panel.answerEdit.getText().toString().trim();
      if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)
          || TextUtils.isEmpty(securityAnswer)) {
        Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_none), Toast.LENGTH_SHORT)
            .show();
        return;
      }
    }
    // Length is checked on the trimmed value: "abc12" (5 characters) fails, "abc123" (6) passes,
    // and up to 18 is allowed.
    if (pwd.length() < 6 || pwd.length() > 18) {
      Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_length), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    // The password must not consist of only one kind of character, as judged by the three PayUtils
    // checks.
    if (PayUtils.isDigitsOnly(pwd) || PayUtils.isLettersOnly(pwd) || PayUtils.isSymbolsOnly(pwd)) {
      Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_two_format),
          Toast.LENGTH_SHORT).show();
      return;
    }
    if (pwd.equals(panel.username)) {
      Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_same_username),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // The match with the confirmation is checked last, so a short password that also mismatches
    // gets the length message.
    if (!pwd.equals(confirmPwd)) {
      Toast.makeText(panel.activity, Texts.get(TextKeys.error_set_pwd_pwddif), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    // With a phone, the SMS code goes to submitPayment; otherwise panel.phoneNum and the answer go
    // to submitResetPayment.
    if (!TextUtils.isEmpty(panel.phone)) {

      panel.callback.submitPayment(pwd, identifyCode);
    } else {

      panel.callback.submitResetPayment(pwd, panel.phoneNum, securityAnswer);
    }
  }
}
