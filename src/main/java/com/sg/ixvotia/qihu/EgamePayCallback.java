/*
 * Maps the egame SDK's answers onto PayCenter: success grants the pending item, while failure and
 * cancel both count as a failure.
 */
package com.sg.ixvotia.qihu;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.sg.game.core.util.PayCenter;

import java.util.Map;

final class EgamePayCallback implements EgamePayListener {
	public final void paySuccess(Map params) {
		PayCenter.onPaySuccess();
	}

	public final void payFailed(Map params, int errorCode) {
		PayCenter.onPayFailed();
	}

	public final void payCancel(Map params) {
		PayCenter.onPayFailed();
	}
}
