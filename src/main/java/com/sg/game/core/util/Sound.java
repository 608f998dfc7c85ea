package com.sg.game.core.util;

import com.badlogic.gdx.Gdx;

public class Sound {
	/** Plays a sound file through the engine's audio, where there is one. */
	public static void play(String name) {
		if (Gdx.audio != null) {
			Gdx.audio.newSound(Gdx.files.internal(name)).play();
		}
	}
}
