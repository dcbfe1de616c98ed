package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the game's C++ side of AppActivity's natives (addGold, shareOK, exitC): a Robolectric
 * shadow that keeps the gold and stone credited and the shares; exitC finishes the activity.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	public static int gold;
	public static int stone;
	public static int credits;
	public static int shares;

	@Implementation
	protected static void addGold(int money, int stones) {
		gold += money;
		stone += stones;
		credits++;
	}

	@Implementation
	protected static void shareOK() {
		shares++;
	}

	@Implementation
	protected static void exitC() {
		AppActivity.activity.finish();
	}

	public static void reset() {
		gold = stone = credits = shares = 0;
	}
}
