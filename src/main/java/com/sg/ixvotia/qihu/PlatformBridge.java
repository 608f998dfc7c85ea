/*
 * Forwards purchase to MainActivity.orderSms, and turns about, pay confirm, toast and activation
 * into the codes that MessageHandler handles.
 */
package com.sg.ixvotia.qihu;

import com.sg.game.GamePlatform;

/** The game's bridge to this version's activity; the jobs this version lacks do nothing. */
final class PlatformBridge implements GamePlatform {
	/**
	 * Held for the message-5 handler to read; a later showToast overwrites them.
	 */
	static String toastText;
	static int toastDuration;

	/**
	 * Buys at once; confirmPay is the path that asks first, through SendConfirmListener.
	 */
	public void purchase(int id) {
		MainActivity.orderSms(id);
	}

	public void confirmPay() {
		MainActivity.postMessage(2);
	}

	public void showAbout() {
		MainActivity.postMessage(0);
	}

	public void showHelp() {
	}

	public void showToast(String text, int duration) {
		toastText = text;
		toastDuration = duration;
		MainActivity.postMessage(5);
	}

	public void openUserCenter() {
	}

	public void activate() {
		MainActivity.postMessage(6);
	}

	public void editName() {
	}

	public void login() {
	}

	public void trackEvent(int id) {
	}

	public void levelFinished() {
	}

	public void openUrl(String url) {
	}

	public void moreGames() {
	}
}
