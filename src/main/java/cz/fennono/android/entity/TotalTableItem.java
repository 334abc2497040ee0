package cz.fennono.android.entity;

public final class TotalTableItem
extends BaseTableItem
{
	/**
	 * Pozice v tabulce
	 */
	public int position = 0;
	/**
	 * Odehrané zápasy
	 */
	public int games = 0;
	/**
	 * Vítězné zápasy
	 */
	public int wins = 0;
	/**
	 * Prohry
	 */
	public int losts = 0;
	/**
	 * Remízy
	 */
	public int draw = 0;
	/**
	 * Skóre
	 */
	public int score1 = 0;
	public int score2 = 0;
	/**
	 * Žluté karty
	 */
	public int yellowcards = 0;
	public int redcards = 0;

	public int points = 0;
}
