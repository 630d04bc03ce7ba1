/*
 * Opens the app's SQLite database under a fixed name and version and leaves all table work to
 * Cupboard. Cupboard knows FavouriteEntity only because the static block registers it before any
 * helper is built.
 */
package com.jalrevex.cleantimer.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * Opens the favourites database. Cupboard creates the FavouriteEntity table and adds new columns
 * on upgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cleantimer.db";
    /**
     * onUpgrade runs only when this number is higher than the version already stored on the
     * device.
     */
    private static final int DATABASE_VERSION = 1;

    static {
        cupboard().register(FavouriteEntity.class);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        cupboard().withDatabase(db).upgradeTables();
    }
}
