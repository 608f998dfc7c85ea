package com.zentero.qcoinpay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentero.http.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stands in for the Q-coin pay server (PayConfig.server, https://api.vendor.example/securePay/),
 * which can't be had: serves getOrder, sendSMSCode, pay, resetPaypwd and initQidPaypwd on
 * 127.0.0.1. Each request's sign is checked with the secKey it was started with; orders are kept
 * by token, their keys starting with "_" kept from the answers. Every payment is answered UNPAID
 * unless the caller sets paid.
 */
public final class PayServer {
  public final Map<String, Map<String, String>> orders = new HashMap<>();
  /** The last SMS sent, as the PDU its phone receives. */
  public byte[] sms;
  public boolean paid;
  private final String secKey;
  private final HttpServer server;

  public PayServer(String secKey) throws IOException {
    this.secKey = secKey;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/securePay/", this::handle);
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/securePay/";
  }

  public void stop() {
    server.stop(0);
  }

  /** Keeps an order under token for the account of that phone ("" for none). */
  public Map<String, String> order(String token, String mobile) {
    Map<String, String> order = new HashMap<>();
    order.put("order_id", "Q" + token);
    order.put("product", "金币×100");
    order.put("amount", "10");
    order.put("mobile", mobile);
    order.put("sms_sender", "10690000");
    order.put("username", "player01");
    order.put("question", "我的小学叫什么？");
    order.put("has_paypwd", "1");
    order.put("_answer", "实验小学");
    order.put("_loginpwd", "login123");
    orders.put(token, order);
    return order;
  }

  private String sign(Map<String, String> params) {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
      text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=')
          .append(e.getValue());
    }
    return Md5Util.md5(text + secKey);
  }

  private void handle(HttpExchange ex) throws IOException {
    Map<String, String> p = new TreeMap<>();
    Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
    for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
      String[] kv = pair.split("=", 2);
      p.put(URLDecoder.decode(kv[0], "UTF-8"),
          URLDecoder.decode(kv.length < 2 ? "" : kv[1], "UTF-8"));
    }
    Map<String, String> a = new TreeMap<>();
    a.put("errno", "0");
    Map<String, String> o = orders.get(p.get("token"));
    String name = ex.getRequestURI().getPath().substring("/securePay/".length());
    String sign = p.remove("sign");
    if (!sign(p).equals(sign) || o == null) {
      refuse(a, "签名错误或订单不存在", "3");
    } else if (name.equals("getOrder")) {
      for (Map.Entry<String, String> e : o.entrySet()) {
        if (!e.getKey().startsWith("_")) {
          a.put(e.getKey(), e.getValue());
        }
      }
      a.put("ts", "" + System.currentTimeMillis());
      a.put("sign", sign(a));
    } else if (name.equals("sendSMSCode")) {
      if (o.get("mobile").isEmpty() || !o.get("mobile").equals(p.get("phone"))) {
        refuse(a, "手机号与账号不符", "2");
      } else {
        o.put("_code", String.format("%06d", new Random().nextInt(1000000)));
        sms = pdu(o.get("sms_sender"), "您的验证码是" + o.get("_code") + "。");
      }
    } else if (name.equals("pay")) {
      a.put("status", paid ? "PAID" : "UNPAID");
      a.put("order_id", o.get("order_id"));
    } else if (name.equals("resetPaypwd")) {
      String proof = p.containsKey("code") ? "_code" : "_answer";
      if (!p.get(proof.substring(1)).equals(o.get(proof))) {
        refuse(a, proof.equals("_code") ? "验证码错误" : "密保答案错误", "2");
      } else {
        o.remove("_code");
        o.put("has_paypwd", "1");
      }
    } else if (name.equals("initQidPaypwd")) {
      if (!o.get("_loginpwd").equals(decrypt(p.get("loginpwd")))) {
        refuse(a, "登录密码错误", "2");
      } else {
        o.put("has_paypwd", "1");
        o.put("question", p.get("question"));
        // the client prefixes the answer with its 16-character salt
        o.put("_answer", decrypt(p.get("answer")).substring(16));
      }
    }
    byte[] bytes = new JSONObject(a).toString().getBytes("UTF-8");
    ex.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static void refuse(Map<String, String> answer, String message, String type) {
    answer.put("errno", "1");
    answer.put("errmsg", message);
    answer.put("type", type);
  }

  // AES/CBC under the secKey's first 16 characters, the rest its IV, as the client encrypts
  private String decrypt(String base64) {
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secKey.substring(0, 16).getBytes("UTF-8"),
          "AES"), new IvParameterSpec(secKey.substring(16).getBytes("UTF-8")));
      return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // a GSM SMS-DELIVER PDU from sender, its text in UCS-2
  private static byte[] pdu(String sender, String text) throws IOException {
    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
    pdu.write(new byte[] {0, 4, (byte) sender.length(), (byte) 0x81});
    String digits = sender.length() % 2 == 0 ? sender : sender + "F";
    for (int i = 0; i < digits.length(); i += 2) {
      pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
    }
    byte[] ud = text.getBytes("UTF-16BE");
    pdu.write(new byte[] {0, 8, 0x62, 0x10, 0x10, 0, 0, 0, 0, (byte) ud.length});
    pdu.write(ud);
    return pdu.toByteArray();
  }
}
