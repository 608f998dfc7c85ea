package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.http.HttpCallback;
import com.zentero.http.HttpLoader;
import com.zentero.http.HttpMethod;
import com.zentero.http.HttpTaskFactory;
import com.zentero.http.Md5Util;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

final class PayUtils {

  // MD5 of the entries sorted by key, "k=v" joined by "&", with secKey appended
  static String sign(Map params, String secKey) {
    StringBuilder builder = new StringBuilder();
    for (Object entry : new TreeMap(params).entrySet()) {
      builder.append(builder.length() == 0 ? "" : "&").append(((Map.Entry) entry).getKey())
          .append("=").append(((Map.Entry) entry).getValue());
    }
    return Md5Util.md5(builder.append(secKey).toString());
  }

  // a signed POST of params, with ts, to the named request of the pay server
  static HttpLoader post(Context context, String name, Map params, String secKey,
      HttpCallback callback) {
    params.put("ts", "" + System.currentTimeMillis());
    params.put("sign", sign(params, secKey));
    return new HttpTaskFactory().create(context, HttpMethod.POST, PayConfig.server + name, params,
        callback);
  }

  // Closes the loading dialog. A failed state says so through showErrorMessage and a refusal
  // (errno other than "0") through showMessage with its type; only a success returns true.
  static boolean answered(QcoinActivity activity, int state, JSONObject json) {
    activity.pageManager.closeLoading();
    if (state != 1 || json == null) {
      activity.showErrorMessage(Texts.get(TextKeys.network_error));
      return false;
    }
    if (!"0".equals(json.optString("errno"))) {
      activity.showMessage(json.optString("type"), "2", json.optString("errmsg"));
      return false;
    }
    return true;
  }

  static void hideKeyboard(Activity activity) {
    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
  }

  static int dipToPx(Context context, float dp) {
    return (int) (dp * ScreenUtils.density + 0.5f);
  }

  static boolean isDigitsOnly(String text) {
    return text.matches("[0-9]+");
  }

  static boolean isLettersOnly(String text) {
    return text.matches("[a-zA-Z]+");
  }

  static boolean isSymbolsOnly(String text) {
    return text.matches("[^0-9a-zA-Z]+");
  }

  // adds view to parent showing text, as a hint where the view is an edit field
  static <T extends TextView> T add(ViewGroup parent, T view, CharSequence text) {
    if (view instanceof EditText) {
      view.setHint(text);
    } else {
      view.setText(text);
    }
    parent.addView(view);
    return view;
  }

  // the box of a dialog, centred on the dialog's dimmed full-screen frame
  static LinearLayout dialogBox(FrameLayout dialog) {
    dialog.setBackgroundColor(0x80000000);
    LinearLayout box = new LinearLayout(dialog.getContext());
    box.setOrientation(LinearLayout.VERTICAL);
    box.setGravity(Gravity.CENTER_HORIZONTAL);
    box.setBackgroundColor(0xFFFFFFFF);
    int padding = dipToPx(dialog.getContext(), 16);
    box.setPadding(padding, padding, padding, padding);
    // keeps touches on the box from closing the dialog
    box.setClickable(true);
    dialog.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    return box;
  }
}
