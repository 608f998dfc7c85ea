/*
 * Handles the confirm button of the activation-code dialog. It reads the typed code and turns it
 * into an ID with ActivationCode.decode, then passes any non-negative ID to redeem. redeem grants
 * items, marks the ID as used and saves.
 */
package com.sg.ixvotia;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.sg.game.core.util.ActivationCode;
import com.sg.game.core.util.SaveData;
import com.sg.game.core.util.Sound;

	final class ActivationConfirmListener implements DialogInterface.OnClickListener {
		final MainActivity activity;
		private final EditText input;
		
		ActivationConfirmListener(MainActivity activity, EditText input) {
			this.activity = activity;
			this.input = input;
		}
		
		public final void onClick(DialogInterface dialog, int which) {
			String code = input.getText().toString().trim();
			// Input that is empty after trimming, and codes that decode to a negative ID, only
			// show a toast and never reach redeem.
			if (code.equals("") || code == null) {
				Toast.makeText(MainActivity.instance, "请输入激活码！", Toast.LENGTH_SHORT).show();
			} else {
				int codeID = ActivationCode.decode(code);
				if (codeID < 0) {
					Toast.makeText(MainActivity.instance, "激活码不正确！", Toast.LENGTH_SHORT).show();
				} else {
					redeem(dialog, codeID);
				}
			}
		}

		/** What a code that passed the check gives. */
		final void redeem(DialogInterface dialog, int codeID) {
				// An ID that is already marked only gets a toast, so each ID pays out once.
				if (ActivationCode.isRedeemed(codeID)) {
					Toast.makeText(MainActivity.instance, "激活码已兑换！", Toast.LENGTH_SHORT).show();
				} else {
					// For an ID whose remainder mod 5 is 2, grantBonus runs here and again below,
					// giving 2 shields, 2 bombs and 9776 gems. Other IDs get one call: 1, 1 and
					// 4888.
					if (codeID % 5 == 2) {
						Toast.makeText(MainActivity.instance, "兑换成功！获得必杀X2护盾X2宝石X9776", Toast.LENGTH_SHORT).show();
						MainActivity.grantBonus();
					} else {
						Toast.makeText(MainActivity.instance, "兑换成功！获得必杀X1护盾X1宝石X4888", Toast.LENGTH_SHORT).show();
					}
					ActivationCode.markRedeemed(codeID);
					Sound.play("planebigtosmall.ogg");
					MainActivity.grantBonus();
					SaveData.save();
					dialog.dismiss();
				}
		}
	}
