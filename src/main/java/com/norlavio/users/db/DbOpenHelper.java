/*
 * Creates and opens the app's single local database, holding the chat contact table and the
 * favourites table. DAOs get the one shared instance through getInstance, and their column
 * constants build the create statements, so a column renamed in a DAO changes its table here too.
 */
package com.norlavio.users.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavio.users.dao.ChatDoctorDao;
import com.norlavio.users.dao.FavoriteCaseDao;

/**
 * The app's one local database: chat contacts (dao.ChatDoctorDao) and the favourites kept on the
 * device (dao.FavoriteCaseDao).
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "users.db";
    /**
     * SQLiteOpenHelper calls onCreate when the file does not exist yet, and onUpgrade when this
     * number is higher than the one stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * uid is the primary key, so there is one row per chat contact.
     */
    private static final String CHAT_DOCTOR_TABLE_CREATE = "CREATE TABLE "
            + ChatDoctorDao.TABLE_NAME + " ("
            + ChatDoctorDao.COLUMN_NAME_UID + " TEXT PRIMARY KEY, "
            + ChatDoctorDao.COLUMN_NAME_USERNAME + " TEXT, "
            + ChatDoctorDao.COLUMN_HEAD + " TEXT, "
            + ChatDoctorDao.COLUMN_NAME + " TEXT, "
            + ChatDoctorDao.COLUMN_NAME_IS_STRANGER + " INTEGER)";

    /**
     * The key spans id and type, so the same id can be saved once per type; FavoriteCaseDao's
     * replace depends on this key.
     */
    private static final String FAVORITE_TABLE_CREATE = "CREATE TABLE "
            + FavoriteCaseDao.TABLE_NAME + " ("
            + FavoriteCaseDao.COLUMN_ID + " TEXT NOT NULL, "
            + FavoriteCaseDao.COLUMN_TYPE + " TEXT NOT NULL, "
            + FavoriteCaseDao.COLUMN_NAME + " TEXT, "
            + FavoriteCaseDao.COLUMN_TIME + " TEXT, "
            + "PRIMARY KEY (" + FavoriteCaseDao.COLUMN_ID + ", " + FavoriteCaseDao.COLUMN_TYPE + "))";

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads cannot each build a helper.
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the static instance holds on to no activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in the one onCreate call that runs when the database file is
        // first made.
        db.execSQL(CHAT_DOCTOR_TABLE_CREATE);
        db.execSQL(FAVORITE_TABLE_CREATE);
    }

    /**
     * Empty, so raising DATABASE_VERSION changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
