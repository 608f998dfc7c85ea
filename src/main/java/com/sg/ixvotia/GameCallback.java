/*
 * Implements GamePlatform for MainActivity. Most jobs become a message code through
 * MainActivity.sendMessage: 0 about, 1 help, 2 pay confirm, 4 user center, 5 toast, 6 activation,
 * 7 name. Purchase, login, tracking, level finish and links call MainActivity directly.
 */
package com.sg.ixvotia;

import com.sg.game.GamePlatform;

/** The game's bridge to this activity. */
final class GameCallback implements GamePlatform {
	/**
	 * showToast leaves its text here for the message-5 handler; a second toast sent before then
	 * overwrites the first.
	 */
	static String toastMessage;
	static int toastDuration;

	public void purchase(int id) {
		MainActivity.purchaseItem(id);
	}

	public void confirmPay() {
		MainActivity.sendMessage(2);
	}

	public void showAbout() {
		MainActivity.sendMessage(0);
	}

	public void showHelp() {
		MainActivity.sendMessage(1);
	}

	public void showToast(String text, int duration) {
		toastMessage = text;
		toastDuration = duration;
		MainActivity.sendMessage(5);
	}

	public void openUserCenter() {
		MainActivity.sendMessage(4);
	}

	public void activate() {
		MainActivity.sendMessage(6);
	}

	public void editName() {
		MainActivity.sendMessage(7);
	}

	public void login() {
		MainActivity.instance.checkNetworkAndLogin();
	}

	public void trackEvent(int id) {
		MainActivity.trackEvent(id);
	}

	public void levelFinished() {
		MainActivity.reportLevelFinish();
	}

	public void openUrl(String url) {
		MainActivity.openUrl(url);
	}

	public void moreGames() {
		MainActivity.openWapGame();
	}
}
