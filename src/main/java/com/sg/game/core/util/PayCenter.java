/*
 * Holds four shop items as parallel arrays indexed by item id, and tracks one purchase at a time
 * in pending. pay records the id and asks the platform either to confirm or to buy. The platform's
 * answer calls onPaySuccess, which grants the item and saves, or onPayFailed, which only clears
 * pending and shows a toast.
 */
package com.sg.game.core.util;

import com.sg.game.GameMain;
import com.sg.game.logic.data.PlayerData;
import com.sg.game.logic.view.screen.config.Switches;

/**
 * The shop's items, by id, and the purchase of one: {@link #pay} starts it on the platform, which
 * answers with {@link #onPaySuccess} or {@link #onPayFailed}.
 */
public class PayCenter {
	/**
	 * Row i of these three arrays is what item i grants: item 0 adds 3000 gems, item 2 adds 5
	 * shields and item 3 adds 5 bombs.
	 */
	static final int[] itemGems = { 3000, 8000, 0, 0 };
	static final int[] itemShields = { 0, 0, 5, 0 };
	static final int[] itemBombs = { 0, 0, 0, 5 };
	public static final String[] smsPayCodes = { "YOUR_SMS_PAY_CODE_1", "YOUR_SMS_PAY_CODE_2",
			"YOUR_SMS_PAY_CODE_3", "YOUR_SMS_PAY_CODE_4" };
	public static final String[] egameToolAliases = { "YOUR_TOOL_ALIAS_1", "YOUR_TOOL_ALIAS_2",
			"YOUR_TOOL_ALIAS_3", "YOUR_TOOL_ALIAS_4" };
	public static final String[] unicomPayCodes = { "001", "002", "003", "004" };
	public static final String[] payTips = { "宝石X3000", "宝石X8000", "护盾X5", "必杀X5" };
	public static final String[] eventNames = { "开始游戏", "进入商店", "游戏失败", "游戏通关" };
	public static boolean[] flags = new boolean[18];
	/** The item being bought, -1 while none is. */
	public static int pending = -1;

	public static synchronized void pay(int id) {
		pending = id;
		if (Switches.showPayConfirm) {
			GameMain.platform.confirmPay();
		} else {
			GameMain.platform.purchase(id);
		}
	}

	public static synchronized void onPaySuccess() {
		// A second answer for the same order finds pending at -1 and does nothing.
		if (pending < 0) {
			return;
		}
		PlayerData.addGems(itemGems[pending]);
		PlayerData.setShieldCount(PlayerData.getShieldCount() + itemShields[pending]);
		PlayerData.setBombCount(PlayerData.getBombCount() + itemBombs[pending]);
		pending = -1;
		SaveData.save();
	}

	public static synchronized void onPayFailed() {
		if (pending < 0) {
			return;
		}
		pending = -1;
		GameMain.platform.showToast("购买失败", 0);
	}
}
