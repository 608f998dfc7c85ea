package com.sg.game.logic.name;

import java.util.Random;

/** Random nicknames of letters and digits, at most 11 characters, as the nickname rules allow. */
public class NameGenerator {
	private static final String[] SYLLABLES = { "Ka", "Lo", "Mi", "Ra", "Zen", "Tu", "Xi", "Yo", "Fe", "Do" };
	private static final Random random = new Random();

	public static String randomName() {
		return SYLLABLES[random.nextInt(SYLLABLES.length)]
				+ SYLLABLES[random.nextInt(SYLLABLES.length)].toLowerCase()
				+ (100 + random.nextInt(900));
	}
}
