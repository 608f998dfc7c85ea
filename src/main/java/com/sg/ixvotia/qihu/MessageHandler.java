/*
 * Runs the activity's dialogs and toasts for the codes that PlatformBridge posts: 0 about, 2 send
 * confirm, 5 toast, 6 activation. Any other code is ignored.
 */
package com.sg.ixvotia.qihu;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			MainActivity.showAbout();
		}
		if (msg.what == 2) {
			MainActivity.showSendConfirm();
		}
		if (msg.what == 5) {
			MainActivity.showToast();
		}
		if (msg.what == 6) {
			activity.showActivationDialog();
		}
	}
}
