/*
 * The application. Holds the league's clubs, which the parsers resolve by id without a Context,
 * the user's club stored as the int preference club_id (-1 = none), the date formats of the API
 * and the start of the push settings update.
 */
package cz.fennono.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import cz.fennono.android.entity.Club;
import cz.fennono.android.service.GcmIntentService;

import java.text.SimpleDateFormat;

public class MyApp extends Application {

	/**
	 * The order is the order of the clubs in the right menus and lists.
	 */
	public static final Club[] CLUB_LIST = new Club[] {
			club(1, "FK Lípa Horákov", "Lípa", "LIP", R.drawable.logo_1),
			club(2, "SK Buk Vranov", "Buk", "BUK", R.drawable.logo_2),
			club(3, "FC Dub Sedlec", "Dub", "DUB", R.drawable.logo_3),
			club(4, "TJ Jasan Kamenice", "Jasan", "JAS", R.drawable.logo_4),
			club(5, "FK Javor Lhota", "Javor", "JAV", R.drawable.logo_5),
			club(6, "SK Olše Podhradí", "Olše", "OLS", R.drawable.logo_6),
			club(7, "FC Habr Zálesí", "Habr", "HAB", R.drawable.logo_7),
			club(8, "FK Jilm Borovany", "Jilm", "JIL", R.drawable.logo_8),
			club(9, "SK Modřín Luka", "Modřín", "MOD", R.drawable.logo_9),
			club(10, "FC Topol Rybníky", "Topol", "TOP", R.drawable.logo_10),
			club(11, "TJ Bříza Skalice", "Bříza", "BRI", R.drawable.logo_11),
			club(12, "FK Smrk Horka", "Smrk", "SMR", R.drawable.logo_12),
			club(13, "SK Jeřáb Údolí", "Jeřáb", "JER", R.drawable.logo_13),
			club(14, "FC Vrba Potoky", "Vrba", "VRB", R.drawable.logo_14),
			club(15, "FK Kaštan Nová Ves", "Kaštan", "KAS", R.drawable.logo_15),
			club(16, "SK Jedle Hřebeny", "Jedle", "JED", R.drawable.logo_16) };

	/**
	 * One logo file serves the small, mini and big size.
	 */
	private static Club club(int id, String name, String shortName, String abbr, int logo) {
		return new Club(id, name, shortName, abbr, logo, logo, logo);
	}

	/**
	 * Returns null for an id that no club has.
	 */
	public static Club getClubById(int id) {
		for (Club club : CLUB_LIST) {
			if (club.id == id) {
				return club;
			}
		}
		return null;
	}

	/**
	 * Returns null while no club has been picked.
	 */
	public static Club getMyClub(Context context) {
		return getClubById(PreferenceManager.getDefaultSharedPreferences(context).getInt("club_id", -1));
	}

	/**
	 * SimpleDateFormat is not thread-safe and the parsers run on several threads, so every call
	 * gets a new instance.
	 */
	public static SimpleDateFormat getDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * GcmIntentService sends the current push settings to the API.
	 */
	public static void updatePushSettings(Context context) {
		context.startService(new Intent(context, GcmIntentService.class));
	}
}
