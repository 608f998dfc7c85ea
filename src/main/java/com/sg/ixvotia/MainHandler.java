/*
 * Turns message codes from MainActivity.sendMessage into UI actions on the thread that created the
 * handler. Codes 0, 1 and 3 show the about dialog, 2 the send confirmation, 4 the user center, 5
 * the pending toast, 6 the activation dialog and 7 a nickname dialog. Other codes do nothing.
 */
package com.sg.ixvotia;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.sg.game.logic.name.NameGenerator;

final class MainHandler extends Handler {
	final MainActivity activity;
	
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0)
			MainActivity.showAboutDialog();
		if (msg.what == 1) {
			MainActivity.noOpAction();
			MainActivity.showAboutDialog();
		}
		if (msg.what == 2) {
			MainActivity.showSendConfirmDialog();
		}
		if (msg.what == 3) {
			MainActivity.showAboutDialog();
		}
		if (msg.what == 4) {
			MainActivity.openUserCenter();
		}
		if (msg.what == 5) {
			MainActivity.showToast();
		}
		if (msg.what == 6) {
			activity.showActivationDialog();
		}
		if (msg.what == 7) {
			// The nickname field starts filled with a generated name. The dialog is not
			// cancelable, so only its two buttons act on it.
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
			builder.setTitle("请输入昵称：");
			final EditText input = new EditText(MainActivity.instance);
			input.setText(NameGenerator.randomName());
			builder.setCancelable(false);
			builder.setView(input);
			builder.setPositiveButton("确定", new NicknameConfirmListener(this,
					input));
			builder.setNegativeButton("随机取名", new RandomNameListener(this,
					input));
			builder.create();
			builder.show();
			
		}
	}
}
