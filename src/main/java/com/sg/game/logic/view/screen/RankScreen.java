package com.sg.game.logic.view.screen;

import com.sg.game.logic.data.PlayerData;

/** The ranking; it shows the player's name beside the rank. */
public class RankScreen {
	public static RankScreen instance;
	public String nameText = PlayerData.getName();

	public RankScreen() {
		instance = this;
	}

	public void refresh() {
		nameText = PlayerData.getName();
	}
}
