/*
 * SQLite helper for the favourites database at version 1. Its single table is created on first
 * open. addFavorite inserts rows, and getFavorites reads them back in insertion order; each call
 * gets its database through the helper.
 */
package com.quamelio.jaipursamachar.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved favourites: one table of title and link.
 */
public class FavDbAdapter extends SQLiteOpenHelper {
    public static final String KEY_TITLE = "title";
    public static final String KEY_LINK = "link";
    private static final String TABLE = "favorites";

    public FavDbAdapter(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CursorAdapter needs a column named _id, which FavFragment's SimpleCursorAdapter relies
        // on. AUTOINCREMENT ids only grow, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT NOT NULL, " + KEY_LINK + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(String title, String link) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_LINK, link);
        // On a NOT NULL violation, such as a null link, insert returns -1 rather than throwing, so
        // the row is just not saved. Duplicate title and link pairs are stored again.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor getFavorites() {
        // Returns all columns sorted by _id ascending; the caller owns the returned cursor.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    }
}
