/*
 * Holds the current game's state in static fields shared across screens; init() resets it for a
 * new game.
 */
package com.dalnenor.pj005.main;

public class Player {

	public static int level; // 0:Easy / 1:Normal / 2:Hard
	public static int score;
	public static int score2;
	public static int compCnt;
	public static int ranking;
	public static boolean isRetry = false;
	public static int hint;
	public static int hint2;
	public static float time;
	public static boolean isEvaluateMsg;
	public static boolean isThankYou;
	
	static {
		init(0);
		isRetry = false;
	}

	public static void init(int level) {
		score = 0;
		score2 = 0;
		ranking = 10;
		isRetry = false;
		isEvaluateMsg = false;
		Player.level = level;
		hint = 0;
		hint2 = 0;
		time = 0f;
		compCnt = 0;
		// compCnt becomes 12, 16 or 20 for levels 0, 1 or 2, and 0 for any other level.
		compCnt += (level == 0 ? 12 : 0);
		compCnt += (level == 1 ? 16 : 0);
		compCnt += (level == 2 ? 20 : 0);
	}

}
