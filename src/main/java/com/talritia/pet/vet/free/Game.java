package com.talritia.pet.vet.free;

/**
 * The game's state that the shell reads and changes: the coins, the day and the upgrade menu.
 */
public class Game {
	public static int coins;
	public static int day = 1;
	// the saved copy of the coins
	public static int[] money = new int[1];
	public static MenuObject upgradeMenu;

	public static void initUpgradeMenu()
	{
		upgradeMenu = new MenuObject("Upgrades", new String[]{"Coins: " + coins, "Day: " + day});
	}
}
