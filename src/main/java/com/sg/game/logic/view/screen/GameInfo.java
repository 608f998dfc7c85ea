/*
 * One static version string, null until some code assigns it.
 */
package com.sg.game.logic.view.screen;

public class GameInfo {
	public static String version;
}
