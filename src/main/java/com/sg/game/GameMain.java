package com.sg.game;

import com.badlogic.gdx.ApplicationListener;
import com.sg.game.core.util.SaveData;
import com.sg.game.logic.view.screen.MenuScreen;

/**
 * The game handed to the engine. The launcher sets {@link #platform} before handing it over.
 */
public class GameMain implements ApplicationListener {
	public static GamePlatform platform;

	public void create() {
		SaveData.load();
		new MenuScreen();
	}

	public void resize(int width, int height) {
	}

	public void render() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
