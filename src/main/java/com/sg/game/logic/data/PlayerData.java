/*
 * Holds the player's counts, level and name in static fields shared by the whole game; SaveData
 * reads and writes them all. Level starts at 1 and name at the empty string.
 */
package com.sg.game.logic.data;

public class PlayerData {
	private static int shieldCount;
	private static int bombCount;
	private static int gems;
	private static int level = 1;
	private static String name = "";

	public static int getShieldCount() {
		return shieldCount;
	}

	public static void setShieldCount(int count) {
		shieldCount = count;
	}

	public static int getBombCount() {
		return bombCount;
	}

	public static void setBombCount(int count) {
		bombCount = count;
	}

	public static int getGems() {
		return gems;
	}

	public static void setGems(int count) {
		gems = count;
	}

	/**
	 * Adds without a bound; PayCenter uses it for bought gems.
	 */
	public static void addGems(int count) {
		gems += count;
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int value) {
		level = value;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String value) {
		name = value;
	}
}
