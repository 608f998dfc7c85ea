/*
 * Reads each message in an SMS broadcast. When the sender equals the order's smsSender exactly, it
 * passes the first run of six digits to QcoinActivity.showSmsFilled.
 */
package com.zentero.qcoinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes an SMS from the order's sender and hands its 6-digit code to the reset panel.
 */
final class SmsReceiver extends BroadcastReceiver {
  private final QcoinActivity activity;

  SmsReceiver(QcoinActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
      // find takes the first six digits in a row, so 12345678 yields 123456; a message with no
      // such run is skipped.
      Matcher code = Pattern.compile("\\d{6}").matcher(sms.getMessageBody());
      if (activity.orderInfo.smsSender.equals(sms.getOriginatingAddress()) && code.find()) {
        QcoinActivity.showSmsFilled(activity, code.group());
      }
    }
  }
}
