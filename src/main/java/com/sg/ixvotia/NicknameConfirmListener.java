/*
 * Validates the nickname typed in the dialog built by MainHandler. When the name is valid, it
 * stores it in PlayerData and saves, then refreshes the menu screen or, if there is none, the rank
 * screen.
 */
package com.sg.ixvotia;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.sg.game.core.util.SaveData;
import com.sg.game.logic.data.PlayerData;
import com.sg.game.logic.view.screen.MenuScreen;
import com.sg.game.logic.view.screen.RankScreen;

import java.lang.reflect.Field;

final class NicknameConfirmListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	private final EditText input;
	
	NicknameConfirmListener(MainHandler mainHandler, EditText editText) {
		handler = mainHandler;
		input = editText;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		Field field = null;
		// 获取Dialog中的Field
		try {
		// Clearing the dialog's mShowing field makes the dismiss that follows a button click do
		// nothing, so the dialog stays open while a name is rejected.
		field = dialog.getClass().getSuperclass()
		.getDeclaredField("mShowing");
		// 设置可访问修饰权限
		field.setAccessible(true);
		field.set(dialog, false);
		} catch (Exception e) {
		e.printStackTrace();
		}
		String name = input.getText().toString().trim();
		if (name.equals("") || name == null) {
			Toast.makeText(MainActivity.instance, "请输入名称", Toast.LENGTH_SHORT).show();
		} else {
			// Only ASCII digits and letters pass, and they are checked before the length. "ab_1"
			// fails at '_', and a valid 12-character name fails the length test.
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (!((c >= '0' && c <= '9') 
						|| ((c >= 'a' && c <= 'z'))
						|| ((c >= 'A' && c <= 'Z')))) {
					Toast.makeText(MainActivity.instance, "名称不合法", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if(name.length()>11){
				Toast.makeText(MainActivity.instance, "名称过长。", Toast.LENGTH_SHORT).show();
				return;
			}
		// Restores mShowing so the dismiss below really closes the dialog.
		if (field != null) {
		field.setAccessible(true);
		try {
			field.set(dialog, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		}
		PlayerData.setName(name);
		dialog.dismiss();
		SaveData.save();
		// MenuScreen takes precedence; RankScreen is refreshed only when no menu screen instance
		// exists.
		if (MenuScreen.instance != null) {
			MenuScreen.instance.refresh();
			return;
		}
		if(RankScreen.instance != null){
			RankScreen.instance.refresh();
		}
		}
	}
}
