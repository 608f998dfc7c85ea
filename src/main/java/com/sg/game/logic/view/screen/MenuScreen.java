package com.sg.game.logic.view.screen;

import com.sg.game.logic.data.PlayerData;

/** The menu; it shows the player's name. */
public class MenuScreen {
	public static MenuScreen instance;
	public String nameText = PlayerData.getName();

	public MenuScreen() {
		instance = this;
	}

	public void refresh() {
		nameText = PlayerData.getName();
	}
}
