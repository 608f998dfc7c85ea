package com.sg.ixvotia;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sg.game.logic.name.NameGenerator;

import java.lang.reflect.Field;

/** Puts a new random name in the field and keeps the nickname dialog open. */
final class RandomNameListener implements DialogInterface.OnClickListener {
	final MainHandler handler;
	private final EditText input;

	RandomNameListener(MainHandler mainHandler, EditText editText) {
		handler = mainHandler;
		input = editText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// the button's dismiss does nothing while the dialog says it is not showing
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		input.setText(NameGenerator.randomName());
	}
}
