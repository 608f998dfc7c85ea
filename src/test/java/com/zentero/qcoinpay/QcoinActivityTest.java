/*
 * Drives QcoinActivity against a local PayServer that holds one signed order, through the pay,
 * password reset, password init, back key and error paths. Each test gets a new server and order
 * before it starts the activity. The helpers click, press back or deliver an SMS and then settle,
 * so every request and its posted answer has finished before the asserts. The order map is read by
 * the server: tests edit it to change what the server answers, and read it back to see what a
 * request stored.
 */
package com.zentero.qcoinpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.zentero.http.HttpLoader;
import com.zentero.http.NetworkTestRunner;
import com.zentero.qcoinpay.server.PayServer;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(NetworkTestRunner.class)
public class QcoinActivityTest {
  static final String KEY = "0123456789abcdef0123456789abcdef";
  PayServer server;
  Map<String, String> order;
  ActivityController<QcoinActivity> controller;
  QcoinActivity a;

  @Before
  public void startServer() throws Exception {
    server = new PayServer(KEY);
    // This must point at this server before start builds the activity, because the activity
    // requests the order while it starts.
    PayConfig.server = server.url();
    order = server.order("t", "13800138000");
  }

  @After
  public void stopServer() {
    server.stop();
  }

  void start(String secKey) throws Exception {
    // The seckey extra is the key the activity works with; a key other than the server's gives the
    // refusal tested below.
    controller = Robolectric.buildActivity(QcoinActivity.class, new Intent().putExtra("token", "t")
        .putExtra("seckey", secKey).putExtra("basefolder_load", "")).setup();
    a = controller.get();
    settle();
  }

  // runs the main looper until no request is on its way
  static void settle() throws Exception {
    // Repeats until one pass finds no live loader thread and an idle looper, so a request started
    // by an answer is waited for too. getAllStackTraces lists only threads that are still alive.
    for (boolean busy = true; busy;) {
      busy = false;
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (thread instanceof HttpLoader) {
          thread.join();
          busy = true;
        }
      }
      // a loader that ended before the look above has already posted its answer
      busy |= !shadowOf(Looper.getMainLooper()).isIdle();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static void click(View view) throws Exception {
    // A hidden view fails the test instead of being clicked.
    assertTrue(view.isShown());
    view.performClick();
    settle();
  }

  void back() throws Exception {
    a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    settle();
  }

  MessageDialog dialog() {
    // Dialogs are added on top of the page container, so the last child is the one in front. The
    // cast fails if that child is not a MessageDialog.
    View top = a.pageManager.container.getChildAt(a.pageManager.container.getChildCount() - 1);
    assertTrue(top.isShown());
    return (MessageDialog) top;
  }

  void deliverSms() throws Exception {
    // The server's SMS PDU is broadcast as a received 3GPP message, the way the activity's
    // receiver would get it.
    a.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
        .putExtra("pdus", new Object[] {server.sms}).putExtra("format", "3gpp"));
    settle();
  }

  static void assertToast(TextKeys key) {
    assertEquals(Texts.get(key), ShadowToast.getTextOfLatestToast());
  }

  ResetPwdPanel openReset() throws Exception {
    start(KEY);
    // Opens the pay panel and then its forget-password button to reach the reset panel.
    click(a.pageManager.payWay);
    click(a.payPanel.forgetButton);
    return a.resetPwdPanel;
  }

  static void fill(ResetPwdPanel panel, String pwd, String confirm) throws Exception {
    panel.pwdEdit.setText(pwd);
    panel.confirmEdit.setText(confirm);
    click(panel.submitButton);
  }

  void resetAndPayOn(ResetPwdPanel reset) throws Exception {
    // A valid password, entered twice, resets it and returns to the pay panel.
    fill(reset, "abc123", "abc123");
    assertToast(TextKeys.reset_success);
    assertTrue(a.payPanel.view().isShown());
  }

  @Test
  public void startShowsTheSignedOrder() throws Exception {
    start(KEY);
    assertEquals("订单号：Qt\n商品：金币×100\n金额：10 Q币\n账号：player01",
        a.pageManager.noteView.getText().toString());
    assertTrue(a.pageManager.payWay.isShown());
  }

  @Test
  public void payIsUnpaidUntilTheServerSaysPaid() throws Exception {
    start(KEY);
    click(a.pageManager.payWay);
    PayPanel pay = a.payPanel;
    // With no code entered, the panel shows its error note and sends no request, which is why only
    // three tasks are counted below.
    click(pay.payButton);
    assertTrue(pay.errorNote.isShown());
    pay.codeEdit.setText("pay123");
    click(pay.payButton);
    assertEquals(Texts.get(TextKeys.pay_unpaid), dialog().messageView.getText().toString());
    assertEquals(3, a.tasks.size()); // getOrder, pay, and queryOrder after the unpaid answer
    click(dialog().confirmButton);
    // Once the server reports paid, the same button leads to the result panel with the order id.
    server.paid = true;
    click(pay.payButton);
    assertTrue(a.pageManager.resultPanel.rootView.isShown());
    assertEquals("订单号：Qt", a.pageManager.resultPanel.messageView.getText().toString());
  }

  @Test
  public void resetWithTheSmsCode() throws Exception {
    ResetPwdPanel reset = openReset();
    // After a sent request the button reads as resend, and the delivered SMS fills the code field
    // with the order's _code.
    click(reset.sendButton);
    assertToast(TextKeys.request_sms_success);
    assertEquals(Texts.get(TextKeys.resend_code), reset.sendButton.getText().toString());
    deliverSms();
    assertToast(TextKeys.sms_auto_input);
    assertEquals(order.get("_code"), reset.codeEdit.getText().toString());
    resetAndPayOn(reset);
  }

  @Test
  public void resetWithTheSecurityAnswer() throws Exception {
    // An empty mobile switches the reset to the security question: the code field is hidden and
    // the question comes from the order.
    order.put("mobile", "");
    ResetPwdPanel reset = openReset();
    assertFalse(reset.codeEdit.isShown());
    assertEquals("我的小学叫什么？", reset.questionEdit.getText().toString());
    reset.answerEdit.setText("实验小学");
    resetAndPayOn(reset);
  }

  @Test
  public void initPayPassword() throws Exception {
    // has_paypwd 0 makes the pay way open the reset panel as an init form. It succeeds with the
    // confirmation left empty, and the server stores the question and _answer in the order.
    order.put("has_paypwd", "0");
    start(KEY);
    click(a.pageManager.payWay);
    ResetPwdPanel init = a.resetPwdPanel;
    init.loginEdit.setText("login123");
    init.questionEdit.setText("宠物叫什么？");
    init.answerEdit.setText("旺财");
    fill(init, "abc123", "");
    assertToast(TextKeys.init_success);
    assertEquals("宠物叫什么？", order.get("question"));
    assertEquals("旺财", order.get("_answer"));
    click(a.pageManager.payWay);
    assertTrue(a.payPanel.view().isShown());
  }

  @Test
  public void backKeyRotationAndResultCode() throws Exception {
    start(KEY);
    // The first back shows the exit dialog, and a second one closes it without finishing.
    back();
    MessageDialog exit = dialog();
    assertEquals(Texts.get(TextKeys.dialog_exit), exit.messageView.getText().toString());
    back();
    assertFalse(exit.isShown());
    assertFalse(a.isFinishing());
    click(a.pageManager.payWay);
    click(a.payPanel.forgetButton);
    back();
    assertTrue(a.payPanel.view().isShown());
    // Adding the land qualifier and applying the change lays the pay box out horizontally at 400
    // wide.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange();
    assertEquals(LinearLayout.HORIZONTAL, a.payPanel.box.getOrientation());
    assertEquals(400, a.payPanel.box.getLayoutParams().width);
    back();
    assertTrue(a.pageManager.noteView.isShown());
    // Back from the note view shows the exit dialog again, as the same object as before.
    // Confirming it finishes the activity, yet the test still pays on the finishing activity after
    // that.
    back();
    click(exit.confirmButton);
    assertTrue(a.isFinishing());
    click(a.pageManager.payWay);
    a.payPanel.codeEdit.setText("pay123");
    click(a.payPanel.payButton);
    MessageDialog unpaid = dialog();
    // Back leaves the unpaid dialog showing; only its confirm button closes it.
    back();
    assertTrue(unpaid == dialog() && unpaid.isShown());
    click(unpaid.confirmButton);
    assertTrue(a.payPanel.view().isShown());
    server.paid = true;
    click(a.payPanel.payButton);
    // Back from the paid result sets result code 100.
    back();
    assertEquals(100, shadowOf(a).getResultCode());
  }

  @Test
  public void orderWithABadSignIsRefused() throws Exception {
    start(KEY);
    // The sign covers amount 1, then amount is raised to 1000, so the sign no longer matches the
    // fields.
    Map<String, String> tampered = new HashMap<>();
    tampered.put("errno", "0");
    tampered.put("amount", "1");
    tampered.put("sign", PayUtils.sign(tampered, KEY));
    tampered.put("amount", "1000");
    new OrderListener(a).callback(1, new JSONObject(tampered));
    assertEquals(Texts.get(TextKeys.sign_error), dialog().messageView.getText().toString());
    // The refused answer leaves the loaded order in place, and confirming the dialog finishes the
    // activity.
    assertEquals("Qt", a.orderInfo.orderId);
    click(dialog().confirmButton);
    assertTrue(a.isFinishing());
  }

  @Test
  public void requestSignedWithAnotherKeyIsRefused() throws Exception {
    // Replacing each 0 with 1 yields a key the server does not hold, so the order request is
    // refused with the server's message and no pay way is shown.
    start(KEY.replace('0', '1'));
    assertEquals("签名错误或订单不存在", dialog().messageView.getText().toString());
    assertFalse(a.pageManager.payWay.isShown());
    click(dialog().confirmButton);
    assertTrue(a.isFinishing());
  }

  @Test
  public void resetRules() throws Exception {
    ResetPwdPanel reset = openReset();
    // Each row holds the code, password, confirmation and expected toast key. The rows run in turn
    // on the same open panel.
    Object[][] rules = {
        {"", "abc123", "abc123", TextKeys.error_set_pwd_none},
        {"12345a", "abc123", "abc123", TextKeys.error_set_identify},
        {"123456", "ab1", "ab1", TextKeys.error_set_pwd_length},
        {"123456", "12345678", "12345678", TextKeys.error_set_pwd_two_format},
        {"123456", "player01", "player01", TextKeys.error_set_pwd_same_username},
        {"123456", "abc123", "abc124", TextKeys.error_set_pwd_pwddif}};
    for (Object[] rule : rules) {
      reset.codeEdit.setText((String) rule[0]);
      fill(reset, (String) rule[1], (String) rule[2]);
      assertToast((TextKeys) rule[3]);
    }
  }

  @Test
  public void failedStates() throws Exception {
    ResetPwdPanel reset = openReset();
    // A mobile that no longer matches makes the code request fail: the failure toast shows, the
    // server's message appears in a dialog, and the send button is enabled again.
    order.put("mobile", "13900000000");
    click(reset.sendButton);
    assertToast(TextKeys.request_sms_failed);
    assertTrue(reset.sendButton.isEnabled());
    assertEquals("手机号与账号不符", dialog().messageView.getText().toString());
    click(dialog().confirmButton);
    // A wrong code brings the server's message in a dialog that does not finish the activity.
    reset.codeEdit.setText("123456");
    fill(reset, "abc123", "abc123");
    assertEquals("验证码错误", dialog().messageView.getText().toString());
    click(dialog().confirmButton);
    assertFalse(a.isFinishing());
    order.put("mobile", "13800138000");
    // Changing the expected sender makes the delivered SMS count as coming from another sender.
    order.put("sms_sender", "10000");
    click(reset.sendButton);
    deliverSms();
    assertEquals("", reset.codeEdit.getText().toString()); // not from the order's sender
    back();
    // With the server stopped, a payment ends in the network error dialog with the pay button
    // enabled again, and confirming that dialog finishes the activity.
    server.stop();
    a.payPanel.codeEdit.setText("pay123");
    click(a.payPanel.payButton);
    assertTrue(a.payPanel.payButton.isEnabled());
    assertEquals(Texts.get(TextKeys.network_error), dialog().messageView.getText().toString());
    click(dialog().confirmButton);
    assertTrue(a.isFinishing());
  }
}
