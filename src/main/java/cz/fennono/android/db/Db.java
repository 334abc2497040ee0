/*
 * Opens the app's SQLite database through a shared helper that is created on first use, and passes
 * table creation and upgrades to MatchStadiumTable.
 */
package cz.fennono.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {
    private static Db sInstance;

    /**
     * The context from the first call builds the instance; later calls return that instance and
     * ignore their argument.
     */
    public static final Db getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new Db(ctx);
        }

        return sInstance;
    }

    private static final String DB_NAME = "synot_liga";
    /**
     * Raising this number makes the helper call onUpgrade on databases that already exist.
     */
    private static final int VERSION = 1;

    public Db(Context ctx) {
        super(ctx, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MatchStadiumTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MatchStadiumTable.onUpgrade(db, oldVersion, newVersion);
    }
}
