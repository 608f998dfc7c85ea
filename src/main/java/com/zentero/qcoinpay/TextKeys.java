/*
 * Pairs each key with its fixed display text, which is read through Texts.get.
 */
package com.zentero.qcoinpay;

/**
 * The keys of the screen's texts, each with its text.
 */
enum TextKeys {
  app_title("Q币支付"),
  confirm("确定"),
  cancel("取消"),
  loading("请稍候…"),
  network_error("网络连接失败，请稍后再试"),
  sign_error("订单校验失败"),
  dialog_exit("确定放弃本次支付吗？"),
  /**
   * Has four %s slots, so it needs four values, in this order, when formatted.
   */
  order_info("订单号：%s\n商品：%s\n金额：%s Q币\n账号：%s"),
  pay_way("使用Q币支付"),
  /**
   * Starts with a space because PayPanel appends it straight after the amount.
   */
  qcoin(" Q币"),
  pay_pwd_hint("请输入支付密码"),
  pay("确认支付"),
  forget_pwd("忘记支付密码？"),
  pay_unpaid("订单尚未支付成功"),
  result_msg_title("支付成功"),
  result_msg_order("订单号："),
  reset_title("重置支付密码"),
  init_title("设置支付密码"),
  /**
   * ResetPwdPanel appends the masked phone directly after this text.
   */
  code_hint("短信验证码，发至"),
  send_code("获取验证码"),
  resend_code("重新获取"),
  request_sms_success("验证码已发送"),
  request_sms_failed("验证码发送失败"),
  sms_auto_input("已自动填入短信验证码"),
  question_hint("密保问题"),
  answer_hint("密保答案"),
  login_pwd_hint("登录密码"),
  new_pwd_hint("新支付密码（6-18位）"),
  confirm_pwd_hint("再次输入支付密码"),
  submit("提交"),
  reset_success("支付密码已重置"),
  init_success("支付密码已设置"),
  error_set_pwd_none("请填写完整"),
  error_set_identify("请输入6位数字验证码"),
  error_set_pwd_length("密码长度须为6-18位"),
  error_set_pwd_two_format("密码须含数字、字母、符号中的至少两种"),
  error_set_pwd_same_username("密码不能与用户名相同"),
  error_set_pwd_pwddif("两次输入的密码不一致");

  final String text;

  TextKeys(String text) {
    this.text = text;
  }
}
