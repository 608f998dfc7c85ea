/*
 * Checks the qihu MainActivity: which pay type its start picks for an IMSI, how PayCenter.pay
 * reaches the pay SDKs and credits PlayerData, the confirm and activation dialogs, and the gift.
 * All checked state is static, so reset runs before each test. The helpers drive the main looper
 * by hand with idle, so posted answers and dialogs arrive before the asserts.
 */
package com.sg.ixvotia.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import cn.egame.terminal.paysdk.EgamePay;
import com.qihoo.stat.QHStatDo;
import com.sg.game.GameMain;
import com.sg.game.core.util.PayCenter;
import com.sg.game.logic.data.PlayerData;
import com.sg.game.logic.view.screen.config.Switches;
import com.unicom.dcLoader.Utils;
import java.util.Arrays;
import mm.sms.purchasesdk.SMSPurchase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihuMainActivityTest {
  @Before
  public void reset() {
    // These fields are static and outlive a single test, so each test starts from no pending
    // payment, no confirm dialog, empty stock and an empty event list.
    PayCenter.pending = -1;
    Switches.showPayConfirm = false;
    PlayerData.setGems(0);
    PlayerData.setShieldCount(0);
    PlayerData.setBombCount(0);
    MainActivity.ready = true;
    QHStatDo.events.clear();
  }

  private static MainActivity start(String imsi) {
    shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    // Each call builds a fresh activity, and the static payType and platform it sets replace those
    // of the one before.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Clicks a button of the latest alert dialog and idles so that what the click posted has run.
   * The dialog is returned so the caller can check that it closed.
   */
  private static AlertDialog click(int which) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(which).performClick();
    idle();
    return dialog;
  }

  @Test
  public void startUsesThisVersionsImsiTable() {
    start(null);
    assertEquals(0, MainActivity.payType);
    assertTrue(MainActivity.hasChannel);
    assertTrue(GameMain.platform instanceof PlatformBridge);
    start("460030000000000");
    assertEquals(1, MainActivity.payType);
    start("460010000000000");
    assertEquals(2, MainActivity.payType);
    start("460050000000000");
    assertEquals(-1, MainActivity.payType);
  }

  @Test
  public void orderSmsByOperator() throws Exception {
    // With this IMSI the payment for item 0 stays pending and nothing is toasted.
    start("460060000000000");
    PayCenter.pay(0);
    idle();
    assertNull(ShadowToast.getLatestToast());
    assertEquals(0, PayCenter.pending);

    start(null);
    SMSPurchase.answerNextPaid();
    PayCenter.pay(0);
    // The SMS order runs on an SmsOrderWatcher thread, so the test waits for that thread before
    // reading the stock.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof SmsOrderWatcher) {
        thread.join();
      }
    }
    assertEquals(Arrays.asList("宝石X3000", "宝石X3000"), QHStatDo.events);
    assertEquals(3000, PlayerData.getGems());

    start("460030000000000");
    PayCenter.pay(2);
    idle();
    assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
    // The first pay(2) is answered unpaid and toasts failure; after answerNextPaid, the second one
    // adds 5 shields.
    EgamePay.answerNextPaid();
    PayCenter.pay(2);
    idle();
    assertEquals(5, PlayerData.getShieldCount());

    MainActivity activity = start("460010000000000");
    Utils.answerNextPaid();
    PayCenter.pay(3);
    idle();
    assertEquals(5, PlayerData.getBombCount());
    PayCenter.pay(3);
    // Only the first posted task runs, so this payment is still unanswered when onResume comes,
    // and the resume is expected to drop pending back to -1.
    shadowOf(Looper.getMainLooper()).runOneTask();
    activity.onResume();
    assertEquals(-1, PayCenter.pending);
  }

  @Test
  public void postMessageDialogsAndToast() {
    start("460030000000000");
    MainActivity.postMessage(0);
    idle();
    assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
    // With the confirm switch on, pay(1) first shows a dialog. The positive button goes on to the
    // paid answer and credits 8000 gems; the negative one ends in the failure toast.
    Switches.showPayConfirm = true;
    EgamePay.answerNextPaid();
    PayCenter.pay(1);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(8000, PlayerData.getGems());
    PayCenter.pay(1);
    idle();
    click(DialogInterface.BUTTON_NEGATIVE);
    assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

    // activate shows an input dialog. Confirming it empty, or with a code it refuses, each gives
    // its own toast, and the negative button closes it.
    GameMain.platform.activate();
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("请输入激活码！", ShadowToast.getTextOfLatestToast());
    GameMain.platform.activate();
    idle();
    ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("3.xyz");
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("激活码不正确！", ShadowToast.getTextOfLatestToast());
    GameMain.platform.activate();
    idle();
    assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
  }

  @Test
  public void grantGiftAddsOneOfEachAndGems() {
    PlayerData.setGems(100);
    MainActivity.grantGift();
    MainActivity.grantGift();
    assertEquals(2, PlayerData.getShieldCount());
    assertEquals(2, PlayerData.getBombCount());
    // Each grant adds one shield, one bomb and 4888 gems, so starting from 100, two grants give
    // 100 + 9776 = 9876.
    assertEquals(100 + 2 * 4888, PlayerData.getGems());
  }
}
