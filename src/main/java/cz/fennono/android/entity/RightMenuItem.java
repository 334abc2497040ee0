/*
 * Pairs a side-menu label with an arbitrary data object and an optional icon resource id; toString
 * returns the label.
 */
package cz.fennono.android.entity;

public class RightMenuItem {
	private String name;
	private Object data;
	/**
	 * Stays at NO_ICON (-1) unless the three-argument constructor sets it, which callers can
	 * compare against.
	 */
	private int iconId = NO_ICON;
	public static final int NO_ICON = -1;

	public RightMenuItem(final String s, final Object o) {
		this.name = s;
		this.data = o;
	}
	
	public RightMenuItem(final String s, final Object o, final int iconId) {
		this(s, o);
		this.iconId = iconId;
	}


	@Override
	public String toString() {
		return name;
	}

	public Object getData() {
		return data;
	}

	public int getIconId() {
		return iconId;
	}
}
