/*
 * Hosts the MOBILE_QCOIN payment flow. onCreate reads token and seckey from the launch intent,
 * builds the PageManager container and posts a signed getOrder request. The PayCallback methods
 * then show the pay or reset-password panels and start signed HTTP requests for paying,
 * submitting, SMS codes and password setup. Every started HttpLoader goes into tasks, so onDestroy
 * can cancel the live ones. The static helpers take this activity as an argument and update the UI
 * when responses arrive.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zentero.http.HttpCallback;
import com.zentero.http.HttpLoader;
import com.zentero.http.HttpMethod;
import com.zentero.http.HttpTaskFactory;
import com.zentero.http.Logger;
import com.zentero.http.Md5Util;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QcoinActivity extends Activity implements PayCallback {
  PayPanel payPanel;
  ResetPwdPanel resetPwdPanel;
  Activity activity;
  private Intent intent;
  PageManager pageManager;
  PayParams payParams;
  private ResourceManager resourceManager;
  String orderToken;
  /**
   * Every HttpLoader started here is added, so onDestroy can cancel the ones still alive.
   */
  ArrayList tasks;
  OrderInfo orderInfo;
  private MessageDialog alertDialog; //dialog panel
  private MessageDialog infoDialog;
  private ListView listView;
  private MessageDialog exitDialog; //dialog panel
  private LoadingDialog loadingDialog; //loading
  private SmsReceiver smsReceiver;
  /**
   * Receives the response to the getOrder request started in onCreate.
   */
  private HttpCallback initCallback = new OrderListener(this);

  /**
   * Passed to resetPwdPanel.showPage in showSmsSent; it starts at -1.
   */
  int pendingPage = -1;
  /**
   * True only between a successful registerReceiver and the matching unregisterReceiver, so
   * neither call is made twice.
   */
  private boolean smsReceiverRegistered = false;

  // checks the "sign" entry against the MD5 of the other entries sorted by key
  static boolean verifySign(QcoinActivity activity, HashMap map) {
    // Example: entries ts=2, sign=s, amount=5 sorted as amount, sign, ts build "amount=5&ts=2".
    // The trailing & is trimmed before secKey is appended, and the MD5 of that string must equal
    // s.
    List list = new ArrayList(map.entrySet());
    Collections.sort(list, new EntryKeyComparator(activity));
    StringBuilder builder = new StringBuilder();
    String sign = "";
    for (Map.Entry entry : (List<Map.Entry>) list) {
      if ("sign".equals(entry.getKey())) {
        sign = (String) entry.getValue();
        continue;
      }
      builder.append((String) entry.getKey()).append("=").append((String) entry.getValue())
          .append("&");
    }
    if (builder.toString().endsWith("&")) {
      builder.deleteCharAt(builder.length() - 1);
    }
    String localSign = Md5Util.md5(builder.append(activity.payParams.secKey).toString());
    Logger.info();
    // Only an explicit null value under the sign key reaches this false.
    if (sign == null) {
      return false;
    }
    Charset utf8 = Charset.forName("UTF-8");
    // MessageDigest.isEqual compares the UTF-8 bytes of both strings in full, so the case of the
    // characters matters.
    return MessageDigest.isEqual(localSign.getBytes(utf8), sign.getBytes(utf8));
  }

  /**
   * The dialog is created once and reused. While it is shown, onKeyDown swallows back presses.
   */
  private void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(activity);
    }
    pageManager.show(loadingDialog, true);

  }

  /**
   * Lazily creates the shared result panel, then replaces everything in the container with it, so
   * earlier pages are dropped rather than stacked. Example: orderId "123" shows the
   * result_msg_order text followed directly by 123.
   */
  static void showOrderResult(QcoinActivity activity, String orderId) {
    PageManager manager = activity.pageManager;
    if (manager.resultPanel == null) {
      manager.resultPanel = new ResultPanel(manager.activity);
    }
    ResultPanel resultPanel = manager.resultPanel;
    resultPanel.titleView.setText(Texts.get(TextKeys.result_msg_title));
    resultPanel.hintView.setVisibility(View.GONE);
    resultPanel.messageView.setText(Texts.get(TextKeys.result_msg_order) + orderId);
    manager.container.removeAllViews();
    manager.container.addView(manager.resultPanel.rootView);
  }

  static void queryOrder(QcoinActivity activity, String smsCode) {
    // Unlike startPay, this starts an order query without the loading dialog and routes the
    // response to QueryListener.
    HttpLoader httpLoader = new QueryTaskFactory(activity.activity, new QueryListener(activity))
        .create(smsCode, activity.payParams.token, activity.payParams.secKey);
    activity.tasks.add(httpLoader);
    httpLoader.start();
  }

  static boolean isQcoinService(String service) {
    // True for any non-empty service containing MOBILE_QCOIN, so MOBILE_QCOIN_RESET also matches.
    return !TextUtils.isEmpty(service) && service.contains("MOBILE_QCOIN");
  }

  static void showSmsFilled(QcoinActivity activity, String code) {
    // The toast always shows. The code is filled only when the reset panel exists and is on
    // screen, and the next two helpers use the same guard.
    Toast.makeText(activity.activity, Texts.get(TextKeys.sms_auto_input),
        Toast.LENGTH_SHORT).show();
    if (activity.resetPwdPanel != null && activity.resetPwdPanel.view().isShown()) {
      activity.resetPwdPanel.fillCode(code);
    }
  }

  static void showSmsFailed(QcoinActivity activity) {
    Toast.makeText(activity.activity, Texts.get(TextKeys.request_sms_failed), Toast.LENGTH_SHORT)
        .show();
    if (activity.resetPwdPanel != null && activity.resetPwdPanel.view().isShown()) {
      activity.resetPwdPanel.onSmsFailed();
    }
  }

  static void showSmsSent(QcoinActivity activity) {
    Toast.makeText(activity.activity, Texts.get(TextKeys.request_sms_success), Toast.LENGTH_SHORT)
        .show();
    if (activity.resetPwdPanel != null && activity.resetPwdPanel.view().isShown()) {
      activity.resetPwdPanel.onSmsSuccess();
      // showPage receives pendingPage, which starts at -1.
      activity.resetPwdPanel.showPage(activity.pendingPage);

    }
  }



  @Override
  public final void showExitDialog() {
    // Created on the first call and reused after that. One InfoDialogListener handles both
    // buttons, and ExitListener runs on dismiss.
    if (exitDialog == null) {
      exitDialog =
          new MessageDialog(activity, "img_error.png", Texts.get(TextKeys.confirm),
              Texts.get(TextKeys.cancel));
      exitDialog.setMessage(Texts.get(TextKeys.dialog_exit));
      InfoDialogListener infoDialogListener = new InfoDialogListener(this);
      exitDialog.setOnConfirm(infoDialogListener);
      exitDialog.setOnCancel(infoDialogListener);
      exitDialog.setOnDismiss(new ExitListener(this));
    }
    pageManager.show(exitDialog, false);
  }

  @Override
  public final void startPay(View parent, String type, String smsCode) {
    // Only MOBILE_QCOIN starts a payment query, and other types do nothing. The keyboard is hidden
    // and loading is shown before the request starts, and PayResultListener keeps parent for the
    // response.
    if ("MOBILE_QCOIN".equals(type)) {
      // 隐藏键盘
      PayUtils.hideKeyboard(activity);
      QueryTaskFactory queryTaskFactory = new QueryTaskFactory(activity, new PayResultListener(this, parent));
      showLoading();
      HttpLoader httpLoader = queryTaskFactory.create(smsCode, payParams.token, payParams.secKey);
      tasks.add(httpLoader);
      httpLoader.start();
    }
  }
  public final void showErrorMessage(String errorMsg) {
    // Same as showInfoDialog with confirm set to true.
    showInfoDialog(errorMsg, true);
  }


  @Override
  public final void sendSmsCode(String service, String phone) {
    // Only MOBILE_QCOIN_RESET sends a code; any other service does nothing.
    if ("MOBILE_QCOIN_RESET".equals(service)) {
      if (resetPwdPanel != null) {
        resetPwdPanel.reset();
      }
      ResetSmsTaskFactory factory = new ResetSmsTaskFactory(this, resetCallback);
      // Because action is fixed here, the chain below always sets factory.service to
      // reset_qcoin_paypwd. The other branches keep the mapping used for other actions.
      ResetAction action = ResetAction.reset_qcoin_paypwd;
      String token = payParams.token;
      String secKey = payParams.secKey;
      HashMap params = new HashMap();
      Logger.debug();
      if (TextUtils.isEmpty(phone)) {
        Logger.debug();
      }
      params.put("token", token);
      params.put("phone", phone);
      if (action == ResetAction.pay) {
        factory.service = "pay";
      } else if (action == ResetAction.bindphone) {
        factory.service = "user_bindphone";
      } else if (action == ResetAction.avoid_smscode_amt) {
        factory.service = "avoid_smscode_amt";
      } else if (action == ResetAction.set_qcoin_paypwd) {
        factory.service = "set_qcoin_paypwd";
      } else if (action == ResetAction.reset_qcoin_paypwd) {
        factory.service = "reset_qcoin_paypwd";
      } else {
        Logger.debug();
      }
      params.put("service", factory.service);
      params.put("ts", "" + System.currentTimeMillis());
      params.put("version", PayConfig.version);
      // sign is computed while params holds token, phone, service, ts and version, and it is added
      // last, so it is not part of its own input.
      params.put("sign", PayUtils.sign(params, secKey));
      // Of the factory, only activity, service and callback are used, and the request goes through
      // the generic HttpTaskFactory to sendSMSCode.
      HttpLoader httpLoader = new HttpTaskFactory().create(factory.activity, HttpMethod.POST,
          PayConfig.server + "sendSMSCode", params, factory.callback);
      tasks.add(httpLoader);
      httpLoader.start();
    }
  }

  @Override
  public final void showPayView(String service, String orderToken, View v) {
    if ("MOBILE_QCOIN".equals(service)) {
      // A new PayPanel is built on every call and replaces the previous one; the reset panel, by
      // contrast, is reused.
      payPanel = new PayPanel(activity, orderToken, this);
      payPanel.view().setLayoutParams(new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
      pageManager.show(payPanel.view());
      v.setEnabled(true);
    }

  }

  // type wins over defaultType when set: "1" shows a toast, "2" and "3" a dialog
  public final void showMessage(String type, String defaultType, String message) {
    // Example: an empty type with defaultType "3" shows a dialog with confirm set to true, and
    // type "1" gives a toast whatever defaultType is. Any other value shows nothing.
    if (!TextUtils.isEmpty(type)) {
      defaultType = type;
    }
    if (defaultType.equals("2")) {
      showInfoDialog(message, false);
    } else if (defaultType.equals("3")) {
      showInfoDialog(message, true);
    } else if (defaultType.equals("1")) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  private HttpCallback resetCallback = new ResetListener(this);

  @Override
  public final void showResetPwdView(String service, String orderToken, String smsSender,
      String phone, String username, View v) {
    if ("MOBILE_QCOIN_RESET".equals(service)) {
      // Created only on the first call, so later calls show the same panel even if orderToken,
      // phone or username differ.
      if (resetPwdPanel == null) {
        resetPwdPanel = new ResetPwdPanel(activity, orderToken, smsSender, phone, username, this);
        resetPwdPanel.view().setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
      }
      pageManager.show(resetPwdPanel.view());

      // A receiver is set up only when a sender is given. Failures in construction or registration
      // are logged and swallowed, which leaves smsReceiverRegistered false so a later call tries
      // again.
      if (!TextUtils.isEmpty(smsSender)) {
        Logger.debug();
        Logger.info();
        if (smsReceiver == null) {
          try {
            smsReceiver = new SmsReceiver(this);
          } catch (Exception e) {
            Logger.debug();
          }
        }

        if (smsReceiver != null && !smsReceiverRegistered) {
          try {
            registerReceiver(smsReceiver, new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED"));
            smsReceiverRegistered = true;
            Logger.debug();
          } catch (Exception e) {
            Logger.debug();
          }
        }
      }
      v.setEnabled(true);
    }
  }


  public final void showInfoDialog(String message, boolean confirm) {
    // The dialog is reused, but a fresh MessageDialogListener is attached on each call, so dismiss
    // and cancel use this call's confirm flag.
    if (infoDialog == null) {
      infoDialog =
          new MessageDialog(activity, "img_error.png", Texts.get(TextKeys.confirm), "");
    }
    infoDialog.setMessage(message);
    infoDialog.setTitle(Texts.get(TextKeys.app_title));
    MessageDialogListener infoDialogListener = new MessageDialogListener(this, confirm);
    infoDialog.setOnDismiss(infoDialogListener);
    infoDialog.setOnCancel(infoDialogListener);
    pageManager.show(infoDialog, true);
  }

  @Override
  public final void onPanelClosed(String currentPanel) {
    PayUtils.hideKeyboard(activity);
    // Panels are told apart by class name, and any other name only hides the keyboard.
    if (currentPanel.equals(PayPanel.class.getName())) {
      pageManager.hide();
    } else if (currentPanel.equals(ResetPwdPanel.class.getName())) {
      pageManager.hide();
      // orderInfo must be set by now. The receiver is unregistered here only when orderInfo.mobile
      // is non-empty, else at onDestroy.
      if (!TextUtils.isEmpty(orderInfo.mobile)) {

        Logger.info();
        if (smsReceiver != null && smsReceiverRegistered) {
          try {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
            smsReceiverRegistered = false;
            Logger.debug();
          } catch (Exception e) {
            Logger.debug();
          }
        }
      }
    }
  }

  private HttpCallback submitCallback = new SubmitListener(this);

  @Override
  public final void submitPayment(String pwd, String smsCode) {
    // submitPayment and submitResetPayment share submitCallback, so both responses go to one
    // SubmitListener. The two differ only in which create overload builds the request.
    SubmitTaskFactory factory = new SubmitTaskFactory(this, submitCallback);
    showLoading();
    HttpLoader httpLoader = factory.create(smsCode, pwd, payParams.token, payParams.secKey);
    tasks.add(httpLoader);
    httpLoader.start();

  }

  @Override
  public final void submitResetPayment(String pwd, String phone, String answer) {
    SubmitTaskFactory factory = new SubmitTaskFactory(this, submitCallback);
    showLoading();
    HttpLoader httpLoader =
        factory.create(pwd, phone, answer, payParams.token, payParams.secKey);
    tasks.add(httpLoader);
    httpLoader.start();
  }
  @Override
  public final void initQidPassword(String loginPwd, String payPwd, String question, String answer) {

    PayUtils.hideKeyboard(activity);

    showLoading();
    // LinkedHashMap keeps the parameters in the order they are put below.
    Map params = new LinkedHashMap();

    String ts = System.currentTimeMillis() + "";


    String encryptLoginPwd = "";
    String encryptPayPwdO = "";
    String encryptPayPwd = "";
    String encryptAnswer = "";
    try {
      // secKey is split, and its first 16 characters and the remainder go to AesCipher as separate
      // arguments. If secKey is shorter than 16 characters, or any encryption step throws, the
      // error is caught below. The request is then still sent, with the encrypted fields keeping
      // their initial values.
      AesCipher aesCipher =
          new AesCipher(payParams.secKey.substring(0, 16),
              payParams.secKey.substring(16),
              "AES/CBC/PKCS5Padding");

      byte[] loginPwdRet = aesCipher.encrypt(ByteUtils.toBytes(loginPwd));
      encryptLoginPwd = CipherEncoder.encode(loginPwdRet);

      // paypwd carries the prefixed password and paypwdo the bare one, both encrypted with the
      // same cipher. The answer gets the same prefix.
      byte[] payPwdRet = aesCipher.encrypt(ByteUtils.toBytes("SALT_PLACEHOLDER" + payPwd));

      byte[] passwordRet = aesCipher.encrypt(ByteUtils.toBytes(payPwd));
      encryptPayPwdO = CipherEncoder.encode(passwordRet);

      encryptPayPwd = CipherEncoder.encode(payPwdRet);

      byte[] answerRet = aesCipher.encrypt(ByteUtils.toBytes("SALT_PLACEHOLDER" + answer));
      encryptAnswer = CipherEncoder.encode(answerRet);

    } catch (Exception e) {
      Logger.error();
    }
    params.put("answer", encryptAnswer);
    params.put("loginpwd", encryptLoginPwd);
    params.put("paypwd", encryptPayPwd);
    params.put("paypwdo", encryptPayPwdO);
    params.put("question", question);
    params.put("token", payParams.token);
    params.put("ts", ts);
    // The sign is computed before it is added, as in the other requests, and InitPwdListener keeps
    // question for the response.
    String sign = PayUtils.sign(params, payParams.secKey);
    params.put("sign", sign);
    HttpLoader httpLoader = new HttpTaskFactory().create(activity, HttpMethod.POST,
        PayConfig.server + "initQidPaypwd",
        params, new InitPwdListener(this, question));
    tasks.add(httpLoader);
    httpLoader.start();

  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    Logger.debug();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only a MOBILE_QCOIN page is refreshed, first without and then with the new configuration.
    if ("MOBILE_QCOIN".equals(pageManager.currentPage.tag)) {
      pageManager.currentPage.panel.refresh();
      pageManager.currentPage.panel.refresh(newConfig);
    }

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    activity = this;
    intent = getIntent();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    ScreenUtils.initScreen(activity);
    ScreenUtils.initDensity(activity);
    Logger.info();
    String resPath = intent.getExtras().getString("basefolder_load");
    // Example: basefolder_load "res" becomes "res" plus File.separator. An empty or absent value
    // keeps the current PayConfig.baseFolder.
    if (!TextUtils.isEmpty(resPath)) {
      PayConfig.baseFolder = resPath.endsWith(File.separator) ? resPath : resPath + File.separator;
    }
    Logger.info();
    // This must be set before PageManager and the request below, since both read token and secKey
    // from payParams.
    payParams = new PayParams(intent.getStringExtra("token"), intent.getStringExtra("seckey"));
    resourceManager = ResourceManager.getInstance(activity);
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
    tasks = new ArrayList();
    pageManager = new PageManager(activity,payParams, this);
    activity.setContentView(pageManager.container);
    LinkedHashMap params = new LinkedHashMap();
    String ts = "" + System.currentTimeMillis();
    // This is the format verifySign checks: token and ts in key order joined with &, then secKey
    // appended before the MD5.
    String sign = Md5Util.md5("token=" + payParams.token + "&ts=" + ts + payParams.secKey);
    params.put("token", payParams.token);
    params.put("ts", ts);
    params.put("sign", sign);
    HttpLoader httpLoader = new HttpTaskFactory()
    .create(activity, HttpMethod.POST, PayConfig.server + "getOrder", params,
        initCallback);
    tasks.add(httpLoader);
    httpLoader.start();
    smsReceiverRegistered = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.info();
    // 释放网络连接
    for (HttpLoader task : (ArrayList<HttpLoader>) tasks) {
      Logger.info();
      if (task.isAlive()) {
        task.cancel();
      }
    }
    tasks.clear();
    // Unregisters only while still registered, since onPanelClosed may already have done it.
    if (smsReceiverRegistered) {
      unregisterReceiver(smsReceiver);
    }
    ImageCache imageCache = ResourceManager.imageCache;
    if (imageCache.lruCache != null) {
      // trimToSize(-1) evicts every cached image before the static ResourceManager fields are set
      // to null.
      imageCache.lruCache.trimToSize(-1);
      Logger.info();
    }
    ResourceManager.context = null;
    ResourceManager.instance = null;
    ResourceManager.imageCache = null;
    Runtime.getRuntime().gc();
    Logger.debug();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back presses are checked against the visible UI in order, and the first match wins. While
    // loading or the info dialog is shown, the key is consumed with no action. The pay panel
    // closes, the reset panel steps back, and the alert dialog, list or exit dialog is dismissed.
    // With only the note view showing, the exit dialog opens. On the result panel, result code 100
    // is set before default handling.
    boolean isHandled = true;
    Logger.info();
    if (KeyEvent.KEYCODE_BACK == keyCode) {

      if (loadingDialog != null && loadingDialog.isShown()) {} else if (payPanel != null && payPanel.view() != null
          && payPanel.view().isShown()) {
        payPanel.close();
      } else if (resetPwdPanel != null && resetPwdPanel.view() != null
          && resetPwdPanel.view().isShown()) {
        resetPwdPanel.back();
      } else if (infoDialog != null && infoDialog.isShown()) {} else if (alertDialog != null && alertDialog.isShown()) {

        pageManager.dismissTop();
      } else if (listView != null && listView.isShown()) {
        pageManager.dismissTop();
      } else if (exitDialog != null && exitDialog.isShown()) {

        pageManager.dismissTop();
      } else if (pageManager != null && pageManager.noteView != null
          && pageManager.noteView.isShown()) {
        showExitDialog();
      }
      else if ((pageManager != null)
          && (pageManager.resultPanel != null)
          && (pageManager.resultPanel.rootView.isShown())) {
        activity.setResult(100);
        isHandled = super.onKeyDown(keyCode, event);
      }
      else{
        isHandled = super.onKeyDown(keyCode, event);
      }
    } else {
      isHandled = super.onKeyDown(keyCode, event);

    }
    return isHandled;
  }
}
