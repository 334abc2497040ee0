/*
 * Pairs a menu label with the fragment class to open and up to four icon resource ids; toString
 * returns the label.
 */
package cz.fennono.android.entity;

public class MenuItem {
	protected final String name;
	public final Class fragmentCls;
	public int[] icons = new int[4];

	public MenuItem(String name, Class fragmentCls) {
		this.name = name;
		this.fragmentCls = fragmentCls;
	}

	/**
	 * The given array replaces the default four-slot array as is; its length is not checked.
	 */
	public MenuItem(String name, Class fragmentCls, int[] ids) {
		this(name, fragmentCls);
		icons = ids;
	}

	@Override
	public String toString() {
		return name;
	}
}
