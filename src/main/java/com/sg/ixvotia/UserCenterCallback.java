/*
 * Prints whatever the user center returns; nothing else reacts to it.
 */
package com.sg.ixvotia;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class UserCenterCallback implements IDispatcherCallback {
	public final void onFinished(String data) {
		System.out.println("usercenter: " + data);
	}
}
