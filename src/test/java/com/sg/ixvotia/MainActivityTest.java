/*
 * Runs MainActivity under Robolectric and checks its purchases, about dialogs, toasts, activation
 * codes, nicknames, sign-in, analytics and links. Each test calls start to build a fresh activity
 * for a given IMSI and then drives it through the main looper. idle runs queued work, click
 * presses a button on the latest AlertDialog and idles again, and toast reads the latest toast.
 * Results are read back from PlayerData, PayCenter and the recorded events. These live in static
 * fields, so reset restores them before every test.
 */
package com.sg.ixvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Toast;
import cn.egame.terminal.paysdk.EgamePay;
import com.badlogic.gdx.Gdx;
import com.chinaMobile.MobileAgent;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;
import com.sg.game.GameMain;
import com.sg.game.core.util.ActivationCode;
import com.sg.game.core.util.PayCenter;
import com.sg.game.logic.data.PlayerData;
import com.sg.game.logic.view.screen.GameInfo;
import com.sg.game.logic.view.screen.MenuScreen;
import com.sg.game.logic.view.screen.RankScreen;
import com.sg.game.logic.view.screen.config.Switches;
import com.tendcloud.tenddata.TCAgent;
import com.unicom.dcLoader.Utils;
import java.io.File;
import java.util.Arrays;
import mm.sms.purchasesdk.SMSPurchase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Kept from the last start so tests can pause and resume the activity or reach it again.
   */
  private ActivityController<MainActivity> controller;

  /**
   * Static fields outlive a test. This puts pending back to -1, clears the flags, zeroes the
   * counts, empties the name and the event logs, and marks the activity resumed.
   */
  @Before
  public void reset() {
    PayCenter.pending = -1;
    Arrays.fill(PayCenter.flags, false);
    PlayerData.setGems(0);
    PlayerData.setShieldCount(0);
    PlayerData.setBombCount(0);
    PlayerData.setName("");
    MainActivity.resumed = true;
    Matrix.lastIntent = null;
    QHStatDo.events.clear();
  }

  /**
   * The subscriber id and a ready SIM are set on the shadow TelephonyManager before setup runs, so
   * the activity sees them from its first step.
   */
  private MainActivity start(String imsi) {
    TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSubscriberId(imsi);
    shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    return controller.get();
  }

  private static void idle() {
    // Dialogs and toasts that were posted appear only after this runs the main looper's queued
    // tasks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Idling after the click lets work posted by the button's listener finish. The dialog is
   * returned so callers can check isShowing.
   */
  private static AlertDialog click(int which) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(which).performClick();
    idle();
    return dialog;
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void startPicksTheOperatorFromTheImsiAndHandsTheGameOver() {
    // The IMSIs given map to operators 0, 1 and 2, and a null IMSI maps to -1. Of the three, only
    // operator 1 turns showPayConfirm off. Each start rebuilds the activity, so the operator is
    // read again.
    start("460070123456789");
    assertEquals(0, MainActivity.operator);
    assertTrue(MainActivity.hasChannel);
    assertTrue(GameMain.platform instanceof GameCallback);
    assertEquals("1.4", GameInfo.version);
    assertTrue(MenuScreen.instance != null && Gdx.files != null);
    assertTrue(Switches.showPayConfirm);
    start("460050123456789");
    assertEquals(1, MainActivity.operator);
    assertFalse(Switches.showPayConfirm);
    start("460060123456789");
    assertEquals(2, MainActivity.operator);
    assertTrue(Switches.showPayConfirm);
    start(null);
    assertEquals(-1, MainActivity.operator);
  }

  @Test
  public void noOperatorFailsThePurchaseAfterTheSendConfirmation() {
    // With no operator the send confirmation still appears, but confirming it fails and leaves
    // pending at -1 and no gems.
    start(null);
    PayCenter.pay(0);
    idle();
    assertEquals("确定发送？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("购买失败", toast());
    assertEquals(-1, PayCenter.pending);
    assertEquals(0, PlayerData.getGems());
  }

  private static void joinWatchers() throws InterruptedException {
    // getAllStackTraces lists only live threads, so this waits for the purchase threads still
    // running and skips those already done.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof PurchaseThread) {
        thread.join();
      }
    }
  }

  @Test
  public void smsPurchaseReportsOrderStateAndDeliversOnlyAPaidAnswer() throws Exception {
    start("460000123456789");
    PayCenter.pay(1);
    idle();
    click(DialogInterface.BUTTON_NEGATIVE);
    assertEquals("购买失败", toast());

    // Once the next answer is paid, pay(0) delivers 3000 gems, records the same event twice and
    // writes save.properties.
    SMSPurchase.answerNextPaid();
    PayCenter.pay(0);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    joinWatchers();
    assertEquals(Arrays.asList("宝石X3000", "宝石X3000"), QHStatDo.events);
    assertEquals(3000, PlayerData.getGems());
    assertTrue(new File(Gdx.files.getLocalStoragePath(), "save.properties").exists());

    // Without answerNextPaid the purchase fails and gems stay at 3000. The idle after joining lets
    // anything the thread queued run before the toast is read.
    PayCenter.pay(0);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    joinWatchers();
    idle();
    assertEquals("购买失败", toast());
    assertEquals(3000, PlayerData.getGems());

    shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
        .setSimState(TelephonyManager.SIM_STATE_ABSENT);
    // Clears earlier toasts so the failure read next comes from this attempt, made with no SIM.
    ShadowToast.reset();
    PayCenter.pay(0);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("购买失败", toast());
  }

  @Test
  public void telecomAndUnicomPayOnTheMainThread() {
    // With this IMSI, pay(2) shows no confirmation and fails with an error toast and then the
    // failure toast. Once answered paid, it adds 5 shields with idle alone.
    start("460030123456789");
    PayCenter.pay(2);
    idle();
    assertTrue(ShadowToast.showedToast("错误" + EgamePay.NOT_PAID));
    assertEquals("购买失败", toast());
    EgamePay.answerNextPaid();
    PayCenter.pay(2);
    idle();
    assertEquals(5, PlayerData.getShieldCount());

    // With this IMSI every purchase asks for confirmation, and pay(3) adds 5 bombs once paid.
    start("460010123456789");
    ShadowToast.reset();
    PayCenter.pay(3);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("购买失败", toast());
    Utils.answerNextPaid();
    PayCenter.pay(3);
    idle();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(5, PlayerData.getBombCount());
    // A pause and resume while a confirmation is open keeps pending at 1. Confirming afterwards
    // still fails and gives no gems.
    PayCenter.pay(1);
    idle();
    controller.pause().resume();
    assertEquals(1, PayCenter.pending);
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("购买失败", toast());
    assertEquals(0, PlayerData.getGems());
  }

  @Test
  public void comingBackWhileThePayScreenHasTheActivityFailsThePurchase() {
    start("460030123456789");
    PayCenter.pay(2);
    // Running only the first queued task leaves the activity not resumed. Resuming then clears
    // pending, and idle shows the failure toast.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertFalse(MainActivity.resumed);
    controller.get().onResume();
    assertEquals(-1, PayCenter.pending);
    idle();
    assertEquals("购买失败", toast());
  }

  @Test
  public void aboutDialogsCloseWithBack() {
    start(null);
    // Messages 0, 1 and 3 each open a dialog with the same title, which the negative button
    // closes.
    for (int what : new int[] {0, 1, 3}) {
      MainActivity.sendMessage(what);
      idle();
      assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
      assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
    }
  }

  @Test
  public void toastReplacesTheOneShowing() {
    start(null);
    // A second toast cancels the first and keeps its own duration.
    GameMain.platform.showToast("一", Toast.LENGTH_SHORT);
    idle();
    Toast first = ShadowToast.getLatestToast();
    GameMain.platform.showToast("二", Toast.LENGTH_LONG);
    idle();
    assertTrue(shadowOf(first).isCancelled());
    assertEquals("二", toast());
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void activationCodes() {
    start(null);
    GameMain.platform.activate();
    idle();
    // An empty code and the code 12.abcd each get their own toast, and the negative button closes
    // the dialog.
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("请输入激活码！", toast());
    GameMain.platform.activate();
    idle();
    ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("12.abcd");
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("激活码不正确！", toast());
    GameMain.platform.activate();
    idle();
    assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());

    // behind the check: what an id that passed it gives
    GameMain.platform.activate();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // redeem is called directly. Id 7 gives 2 shields and 9776 gems, marks itself redeemed and
    // closes the dialog; a second 7 gives only a toast; 8 adds 4888 gems.
    ActivationConfirmListener listener = new ActivationConfirmListener(controller.get(), null);
    listener.redeem(dialog, 7);
    assertEquals(2, PlayerData.getShieldCount());
    assertEquals(9776, PlayerData.getGems());
    assertTrue(ActivationCode.isRedeemed(7));
    assertFalse(dialog.isShowing());
    listener.redeem(dialog, 7);
    assertEquals("激活码已兑换！", toast());
    listener.redeem(dialog, 8);
    assertEquals(4888 + 9776, PlayerData.getGems());
    PlayerData.setGems(0);
    // A new GameMain reloads the saved gems, so the redeemed total survives.
    new GameMain().create();
    assertEquals(4888 + 9776, PlayerData.getGems());
  }

  @Test
  public void nicknameRules() {
    start(null);
    GameMain.platform.editName();
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    EditText input = (EditText) shadowOf(dialog).getView();
    // The dialog opens with a name of 1 to 11 letters or digits already filled in.
    assertTrue(input.getText().toString().matches("[A-Za-z0-9]{1,11}"));
    // An empty name, a name with an underscore and a 12-character name each give their own toast
    // while the dialog stays attached.
    String[][] rules = {{"", "请输入名称"}, {"ab_c", "名称不合法"}, {"abcdefghijkl", "名称过长。"}};
    for (String[] rule : rules) {
      input.setText(rule[0]);
      click(DialogInterface.BUTTON_POSITIVE);
      assertEquals(rule[1], toast());
      assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
    }
    input.setText("");
    // Cancelling with an empty field leaves the dialog up and refills a valid name.
    click(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(input.getText().toString().matches("[A-Za-z0-9]{1,11}"));
    assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
    input.setText("Hero1");
    click(DialogInterface.BUTTON_POSITIVE);
    assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
    assertEquals("Hero1", MenuScreen.instance.nameText);

    // With no MenuScreen, the new name goes to the RankScreen instance, and a new GameMain reads
    // it back from the save.
    MenuScreen.instance = null;
    new RankScreen();
    GameMain.platform.editName();
    idle();
    ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Ace7");
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Ace7", RankScreen.instance.nameText);
    PlayerData.setName("");
    new GameMain().create();
    assertEquals("Ace7", PlayerData.getName());

    input.setText("Bob2"); // a platform whose dialog has no mShowing field
    new NicknameConfirmListener(null, input).onClick(new DialogInterface() {
      public void cancel() {}

      public void dismiss() {}
    }, DialogInterface.BUTTON_POSITIVE);
    assertEquals("Bob2", PlayerData.getName());
  }

  @Test
  public void signInGivesTheFirstLoginGiftOnce() {
    start(null);
    // Login copies the image into local storage and passes its path and function code 257 in the
    // intent. With no answer it shows the cancel toast.
    GameMain.platform.login();
    File libao = new File(Gdx.files.getLocalStoragePath() + "/ixvotia/libao.jpg");
    assertTrue(libao.length() > 0);
    assertEquals(libao.getPath(),
        Matrix.lastIntent.getStringExtra("ui_background_pictrue"));
    assertEquals(257, Matrix.lastIntent.getIntExtra("function_code", 0));
    assertEquals("取消登录", toast());
    assertTrue(libao.delete()); // the folder stays from a copy that failed
    GameMain.platform.login();
    assertTrue(libao.length() > 0);

    // An answer whose data is offline gives nothing. AUTHCODE1 sets flag 17 and gives 2888 gems
    // plus four shields and bombs in all.
    Matrix.answerNext("{\"error_code\":0,\"data\":\"offline\"}");
    GameMain.platform.login();
    assertEquals(0, PlayerData.getGems());
    Matrix.answerNext("{\"error_code\":0,\"data\":\"AUTHCODE1\"}");
    GameMain.platform.login();
    assertTrue(PayCenter.flags[17]);
    assertEquals(2888, PlayerData.getGems());
    assertEquals(2, PlayerData.getShieldCount() + PlayerData.getBombCount() - 2);
    assertEquals("护盾*2，必杀*2，宝石*2888", toast());
    // Logging in again with the same code gives no gems and sends an empty background path, and an
    // error code shows the failure toast.
    Matrix.answerNext("{\"error_code\":0,\"data\":\"AUTHCODE1\"}");
    GameMain.platform.login();
    assertEquals(2888, PlayerData.getGems());
    assertEquals("", Matrix.lastIntent.getStringExtra("ui_background_pictrue"));
    Matrix.answerNext("{\"error_code\":4009911}");
    GameMain.platform.login();
    assertEquals("登录失败", toast());

    Matrix.lastIntent = null;
    // With both mobile and Wi-Fi disconnected, login sends no intent at all.
    ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment
        .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
          type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
    GameMain.platform.login();
    assertNull(Matrix.lastIntent);
  }

  @Test
  public void userCenterAnalyticsAndLinks() {
    MainActivity activity = start(null);
    // The user center uses function code 2050. trackEvent(1) reaches both TCAgent and MobileAgent,
    // and levelFinished logs the level number.
    GameMain.platform.openUserCenter();
    idle();
    assertEquals(2050, Matrix.lastIntent.getIntExtra("function_code", 0));

    GameMain.platform.trackEvent(1);
    assertTrue(TCAgent.events.contains(PayCenter.eventNames[1]));
    assertTrue(MobileAgent.events.contains(PayCenter.eventNames[1]));
    PlayerData.setLevel(6);
    GameMain.platform.levelFinished();
    assertTrue(QHStatDo.events.contains("finishLevel 6"));

    // openUrl and moreGames each start an ACTION_VIEW activity, the first with the given address
    // and the second with a fixed one.
    GameMain.platform.openUrl("http://game.example/a");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("http://game.example/a", intent.getDataString());
    GameMain.platform.moreGames();
    assertEquals("http://wapgame.189.cn", shadowOf(activity).getNextStartedActivity().getDataString());
  }
}
