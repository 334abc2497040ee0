/*
 * A table row with a match count and five form slots, which are null until filled.
 */
package cz.fennono.android.entity;

public class ClubStats extends BaseTableItem {
    public int matches = 0;

    public FormMatch[] games = new FormMatch[5];
}
