package com.pelrotro;

public class Consts {
	// set in bladezkg.onCreate
	public static String UniqueId;
	public static String PlanetArcadeId;

	// request codes of the Play Games screens
	public static final int REQUEST_LEADERBOARD = 5001;
	public static final int REQUEST_ACHIEVEMENT = 5002;

	// product ids that item selections 0..5 buy
	public static final String PURCHASEITEM[] = {
		"bladez_item_1000",
		"bladez_item_2000",
		"bladez_item_3000",
		"bladez_item_3900",
		"bladez_item_5000",
		"bladez_item_9900"
	};
}
