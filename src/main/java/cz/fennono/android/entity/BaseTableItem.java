package cz.fennono.android.entity;

public abstract class BaseTableItem {
    public Club club = null;

}
