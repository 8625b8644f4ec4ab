/*
 * Reads, saves and deletes device-kept favourites in the favorite_case table through the shared
 * DbOpenHelper. Rows come back as MyFavorite objects in a map keyed by id, newest first. Each call
 * opens the database itself, so no set-up order is needed.
 */
package com.norlavio.users.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlavio.users.bean.MyFavorite;
import com.norlavio.users.db.DbOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Favourites kept on the device, one list per type ("5" health articles, "1" medicines). A row is
 * keyed by id and type, so saving the same id and type again replaces the row.
 */
public class FavoriteCaseDao {
    public static final String TABLE_NAME = "favorite_case";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TIME = "time";

    /**
     * The process-wide helper from getInstance, so every DAO works on the same database.
     */
    private DbOpenHelper dbHelper;

    public FavoriteCaseDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * The favourites of one type, newest first, keyed by their id.
     *
     * @param type
     * @return
     */
    public Map<String, MyFavorite> getFavotiteList(String type) {
        // When the database is not open, an empty map is returned rather than an error.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, MyFavorite> favorites = new LinkedHashMap<String, MyFavorite>();
        if (db.isOpen()) {
            // time is stored as text, so it is cast to integer to sort by number: compared as
            // text, "9" would sort after "10".
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_TYPE
                    + " = ? order by cast(" + COLUMN_TIME + " as integer) desc", new String[]{type});
            while (cursor.moveToNext()) {
                MyFavorite favorite = new MyFavorite();
                favorite.setId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                favorite.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
                favorite.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                favorite.setTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
                // A LinkedHashMap keeps the query's newest-first order. The primary key makes ids
                // unique within one type, so no entry is overwritten here.
                favorites.put(favorite.getId(), favorite);
            }
            cursor.close();
        }
        return favorites;
    }

    /**
     * save a favourite
     *
     * @param favorite
     */
    public void saveFavotite(MyFavorite favorite) {
        // The values are built before the open check, so nothing is written while the database is
        // closed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, favorite.getId());
        values.put(COLUMN_TYPE, favorite.getType());
        values.put(COLUMN_NAME, favorite.getName());
        values.put(COLUMN_TIME, favorite.getTime());
        if (db.isOpen()) {
            // replace removes any row with the same id and type and then inserts, so saving the
            // same favourite again updates its name and time.
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * delete a favourite
     *
     * @param id
     * @param type
     */
    public void deleteFavotite(String id, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Deleting a pair that is not stored removes nothing and raises no error.
            db.delete(TABLE_NAME, COLUMN_ID + " = ? and " + COLUMN_TYPE + " = ?", new String[]{id, type});
        }
    }
}
