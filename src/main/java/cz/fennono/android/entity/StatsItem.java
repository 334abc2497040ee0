/*
 * Abstract base for statistics rows that are both serializable and parcelable, each subclass
 * supplying its displayed value through getStatValue.
 */
package cz.fennono.android.entity;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class StatsItem implements Serializable, Parcelable {

	public abstract String getStatValue();
}
