/*
 * The result of one match in a team's form. Each constant has a one-letter code in mapStr, which
 * parse reads and toString writes, plus a color and a background resource for display.
 */
package cz.fennono.android.entity;

import cz.fennono.android.R;

import java.util.HashMap;
import java.util.Iterator;

public enum FormMatch {
    WIN, DRAW, LOSE;

    protected static HashMap<FormMatch, String> mapStr = new HashMap<FormMatch, String>();

    static {
        mapStr.put(WIN, "V");
        mapStr.put(DRAW, "R");
        mapStr.put(LOSE, "P");
    }

	/**
	 * Searches the map entry by entry for the code, so "R" returns DRAW; unknown codes and null
	 * return null.
	 */
	public static FormMatch parse(String v) {
		Iterator<FormMatch> iterator = mapStr.keySet().iterator();
		while (iterator.hasNext()) {
			FormMatch mc = iterator.next();
			if (mapStr.get(mc).equals(v)) {
				return mc;
			}
		}
		return null;
	}

    @Override
    public String toString() {
        // Each of the three constants has a code in the map, so "?" is only a fallback.
        return mapStr.containsKey(this) ? mapStr.get(this) : "?";
    }
    

    /**
     * Returns a color resource id, not a color value, so it must be resolved through Resources
     * before it is used as a color.
     */
    public int getTextColor() {
        switch (this) {
        case WIN:
        	return R.color.form_win;
		case DRAW:
			return R.color.form_draw;
		case LOSE:
			return R.color.form_lose;
		default:
			return 0;
        }
    }
    
    public int getBgResourceId() {
        switch (this) {
        case WIN:
        	return R.drawable.form_win_bg;
		case DRAW:
			return R.drawable.form_draw_bg;
		case LOSE:
			return R.drawable.form_lose_bg;
		default:
			return 0;
        }
    }

}
