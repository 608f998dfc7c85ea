package com.badlogic.gdx.backends.android;

/** Stand-in for libGDX's Android backend configuration: only the setting the launchers make. */
public class AndroidApplicationConfiguration {
	public boolean useGL20;
}
