/*
 * Writes PlayerData, PayCenter.flags and ActivationCode.redeemed into one properties file in local
 * storage, and reads them back in load, which GameMain.create runs before the menu. Flags are
 * stored as a string of '1' and '0', and redeemed ids as a comma list.
 */
package com.sg.game.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.sg.game.logic.data.PlayerData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Keeps the player's data, the game's flags and the redeemed activation codes in local storage. */
public class SaveData {
	static final String FILE = "save.properties";

	public static synchronized void save() {
		Properties p = new Properties();
		p.setProperty("name", PlayerData.getName());
		p.setProperty("level", "" + PlayerData.getLevel());
		p.setProperty("gems", "" + PlayerData.getGems());
		p.setProperty("shields", "" + PlayerData.getShieldCount());
		p.setProperty("bombs", "" + PlayerData.getBombCount());
		StringBuilder flags = new StringBuilder();
		for (boolean flag : PayCenter.flags) {
			flags.append(flag ? '1' : '0');
		}
		p.setProperty("flags", flags.toString());
		StringBuilder redeemed = new StringBuilder();
		for (int id : ActivationCode.redeemed) {
			redeemed.append(id).append(',');
		}
		p.setProperty("redeemed", redeemed.toString());
		// write(false) replaces the file instead of appending to it.
		OutputStream out = Gdx.files.local(FILE).write(false);
		try {
			p.store(out, null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void load() {
		FileHandle file = Gdx.files.local(FILE);
		// With no file yet, the defaults in PlayerData stay.
		if (!file.exists()) {
			return;
		}
		Properties p = new Properties();
		InputStream in = file.read();
		try {
			p.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		PlayerData.setName(p.getProperty("name"));
		// load expects every key that save writes; a missing number key makes parseInt throw.
		PlayerData.setLevel(Integer.parseInt(p.getProperty("level")));
		PlayerData.setGems(Integer.parseInt(p.getProperty("gems")));
		PlayerData.setShieldCount(Integer.parseInt(p.getProperty("shields")));
		PlayerData.setBombCount(Integer.parseInt(p.getProperty("bombs")));
		String flags = p.getProperty("flags");
		// Copies only as many flags as both hold, so a shorter or longer saved string still loads.
		for (int i = 0; i < flags.length() && i < PayCenter.flags.length; i++) {
			PayCenter.flags[i] = flags.charAt(i) == '1';
		}
		// Ids are saved as "3,7,"; split drops the trailing empty piece, and the length check
		// skips the single empty piece that an empty list gives.
		for (String id : p.getProperty("redeemed").split(",")) {
			if (id.length() > 0) {
				ActivationCode.redeemed.add(Integer.valueOf(id));
			}
		}
	}
}
