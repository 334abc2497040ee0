/*
 * Serializable base for a table row, carrying its club, which is null until set.
 */
package cz.fennono.android.entity;

import java.io.Serializable;

public abstract class BaseTableItem implements Serializable {
    public Club club = null;

}
