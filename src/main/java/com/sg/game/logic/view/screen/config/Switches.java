package com.sg.game.logic.view.screen.config;

/** Which menu entries and dialogs the game shows; the launcher sets them for its version. */
public class Switches {
	public static boolean showMoreGames;
	public static boolean showExitDialog;
	public static boolean showAbout;
	public static boolean showGiftBag;
	public static boolean showShare;
	public static boolean showRanking;
	public static boolean showSound;
	public static boolean showLogin;
	public static boolean showCommunity;
	public static boolean showNotice;
	public static boolean showActivation;
	public static boolean showPayConfirm;
	public static boolean showHelp;
	public static boolean showSettings;
}
