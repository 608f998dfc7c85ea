package com.zentero.qcoinpay;

/**
 * What an SMS code is sent for.
 */
enum ResetAction {
  pay, bindphone, avoid_smscode_amt, set_qcoin_paypwd, reset_qcoin_paypwd
}
