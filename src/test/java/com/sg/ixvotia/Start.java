/*
 * Builds one activity under Robolectric, optionally with a SIM subscriber ID and, for the pay
 * screen, a local pay server and order, then waits for the requests it sent, runs the main looper
 * and prints the visible text of its window, any showing dialog and the latest toast. The IMSI
 * must be set before the build, because the activity can read it while it is being created.
 */
package com.sg.ixvotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zentero.http.HttpLoader;
import com.zentero.http.NetworkTestRunner;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.QcoinActivity;
import com.zentero.qcoinpay.server.PayServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a start: builds the activity named by -Dactivity (the launcher by default),
 * with the SIM's IMSI from -Dimsi, idles it, and prints what its window, dialog and toast show.
 * Run with: mvn -q test -Dtest=Start [-Dactivity=...] [-Dimsi=...]
 */
@RunWith(NetworkTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    String name = System.getProperty("activity", MainActivity.class.getName());
    String imsi = System.getProperty("imsi");
    // Without -Dimsi the subscriber ID is left as it is.
    if (imsi != null) {
      shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
          .getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }
    Intent intent = new Intent();
    if (name.equals(QcoinActivity.class.getName())) { // the pay screen, on a stand-in's order
      String key = "0123456789abcdef0123456789abcdef";
      PayServer server = new PayServer(key);
      server.order("demo", "13800138000");
      // The activity's requests go to this local server, so this must be set before the build
      // below.
      PayConfig.server = server.url();
      intent.putExtra("token", "demo").putExtra("seckey", key).putExtra("basefolder_load", "");
    }
    Activity activity =
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
            .setup().get();
    // Only threads alive at this moment are joined. Their answers are posted to the main looper,
    // and the idle below then runs them.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof HttpLoader) {
        thread.join(); // a request the start sent
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("started " + activity.getClass().getName());
    print(activity.getWindow().getDecorView());
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("dialog:");
      print(dialog.getWindow().getDecorView());
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
  }

  /**
   * Walks the view tree depth first. A view that is not VISIBLE is skipped along with all its
   * children, and empty texts print nothing, so only text that is laid out to show is printed.
   */
  static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
