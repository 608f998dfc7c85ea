/*
 * Checks the typed code. When it is new and valid, it grants the gift, records the code as
 * redeemed and saves. Each failure shows a toast and leaves the dialog open for another try.
 */
package com.sg.ixvotia.qihu;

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
		if (code.equals("")) {
			Toast.makeText(activity, "请输入激活码！", Toast.LENGTH_SHORT).show();
		} else {
			int codeID = ActivationCode.decode(code);
			// decode returns -1 for text without a dot, a bad signature or an id that is not a
			// number.
			if (codeID < 0) {
				Toast.makeText(activity, "激活码不正确！", Toast.LENGTH_SHORT).show();
			} else if (ActivationCode.isRedeemed(codeID)) {
				Toast.makeText(activity, "激活码已兑换！", Toast.LENGTH_SHORT).show();
			} else {
				// Ids with remainder 2 modulo 5, such as 7 or 12, take the larger gift; grantGift
				// runs here and again below.
				if (codeID % 5 == 2) {
					Toast.makeText(activity, "兑换成功！获得必杀X2护盾X2宝石X9776", Toast.LENGTH_SHORT).show();
					MainActivity.grantGift();
				} else {
					Toast.makeText(activity, "兑换成功！获得必杀X1护盾X1宝石X4888", Toast.LENGTH_SHORT).show();
				}
				// Marked before saving, so the redeemed id is written with the rest.
				ActivationCode.markRedeemed(codeID);
				Sound.play("planebigtosmall.ogg");
				MainActivity.grantGift();
				SaveData.save();
				dialog.dismiss();
			}
		}
	}
}
