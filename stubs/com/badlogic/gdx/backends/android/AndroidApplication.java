package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for libGDX's Android backend, which can't run under Robolectric (it needs the engine's
 * native library and EGL): it sets {@link Gdx#files} to the app's storage and creates the game.
 * There is no renderer, so Gdx.app, graphics, audio and input stay null.
 */
public class AndroidApplication extends Activity {
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		Gdx.files = new AndroidFiles(getFilesDir().getAbsolutePath());
		listener.create();
	}
}
