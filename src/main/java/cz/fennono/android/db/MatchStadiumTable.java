/*
 * Holds the schema of the match_stadium table as column-name constants and builds it with one
 * CREATE TABLE statement. Db calls onCreate on a new database and onUpgrade on a version change.
 */
package cz.fennono.android.db;

import android.database.sqlite.SQLiteDatabase;

public class MatchStadiumTable {
    public static final String TABLE_NAME = "match_stadium";
    /**
     * SQLite makes an INTEGER PRIMARY KEY column an alias of the rowid.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_BEGIN = "begin";
    public static final String COLUMN_STADIUM_NAME = "stadium_name";
    public static final String COLUMN_LAT = "lat";
    public static final String COLUMN_LON = "lon";
    /**
     * An integer flag that is 0 for rows inserted without a value for it.
     */
    public static final String COLUMN_CHECKED = "checked";

    private static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME
            + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_BEGIN + " TEXT, "
            + COLUMN_STADIUM_NAME + " TEXT, "
            + COLUMN_LAT + " REAL, "
            + COLUMN_LON + " REAL, "
            + COLUMN_CHECKED + " INTEGER DEFAULT 0 "
            + ")";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    /**
     * Drops and recreates the table whatever oldV and newV are, so every stored row is lost on an
     * upgrade.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
