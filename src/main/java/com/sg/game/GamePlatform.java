package com.sg.game;

/**
 * What the game asks of the activity that hosts it: one method for each job it starts there.
 */
public interface GamePlatform {
	void purchase(int id);

	void confirmPay();

	void showAbout();

	void showHelp();

	void showToast(String text, int duration);

	void openUserCenter();

	void activate();

	void editName();

	void login();

	void trackEvent(int id);

	void levelFinished();

	void openUrl(String url);

	void moreGames();
}
