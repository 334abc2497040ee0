/*
 * Abstract base for statistic lists: an ArrayList of StatsItem whose subclasses supply a name and
 * a value-unit label, with toString returning the name.
 */
package cz.fennono.android.list;

import android.os.Parcelable;

import cz.fennono.android.entity.StatsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class StatsList extends ArrayList<StatsItem> implements Serializable, Parcelable {

	public StatsList() {
	}
	
	/**
	 * Copies the parcelables into a StatsItem array first; System.arraycopy throws
	 * ArrayStoreException if any element is not a StatsItem.
	 */
	public StatsList(Parcelable[] list) {
		super(Arrays.asList(toStatItems(list)));
	}

	protected static StatsItem[] toStatItems(Parcelable[] list) {
		StatsItem[] casted = new StatsItem[list.length];
		System.arraycopy(list, 0, casted, 0, list.length);
		return casted;
	}
	
	public StatsList(StatsItem[] list) {
		super(Arrays.asList(list));
	}
	
	public String toString() {
		return getName();
	}
	
	public abstract String getName();

	public abstract String getValueRowDescription();

}
