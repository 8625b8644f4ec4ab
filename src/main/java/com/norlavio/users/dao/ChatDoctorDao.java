/*
 * Stores and loads ChatDoctor contacts in one SQLite table, through the helper obtained in the
 * constructor. The save methods write uid, username, head image and, when present, nick with
 * replace, which overwrites a row only when the new values clash with a unique key of the table.
 * getContactList reads every row into a map keyed by uid, and deleteContact removes rows by uid.
 * Each method does nothing if the database is not open; the read then returns an empty map.
 */
package com.norlavio.users.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norlavio.users.bean.ChatDoctor;
import com.norlavio.users.db.DbOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDoctorDao {
    /**
     * Table and column names used to build every statement below; the read path finds columns by
     * these names, so they must match the table schema.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_UID = "uid";
    public static final String COLUMN_NAME_USERNAME = "username";
    public static final String COLUMN_HEAD = "head";
    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_NAME_IS_STRANGER = "is_stranger";

    private DbOpenHelper dbHelper;

    public ChatDoctorDao(Context context) {
        if (dbHelper == null) {
            dbHelper = DbOpenHelper.getInstance(context);
        }
    }

    /**
     * save contact list
     *
     * @param contactList
     */
    public void saveContactList(List<ChatDoctor> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // When the database is not open, the whole list is dropped without any error.
        if (db.isOpen()) {
            // A null nick is not written, so replacing an existing row leaves its name column at
            // the column default. No transaction wraps the loop, so rows written before a failure
            // stay.
            for (ChatDoctor doctor : contactList) {
                ContentValues values = new ContentValues();
                // A null id, username or head image is still put, and so is stored as SQL NULL.
                values.put(COLUMN_NAME_UID, doctor.getId());
                values.put(COLUMN_NAME_USERNAME, doctor.getUsername());
                values.put(COLUMN_HEAD, doctor.getHeadImg());
                if (doctor.getNick() != null)
                    values.put(COLUMN_NAME, doctor.getNick());
                // The result of replace, which is -1 on failure, is not checked, so a failed row
                // is skipped without notice and the loop goes on.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * get all contacts
     *
     * @return
     */
    public Map<String, ChatDoctor> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, ChatDoctor> users = new HashMap<String, ChatDoctor>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                // Columns are found by name, so their order in the table does not matter.
                String id=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_UID));
                String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USERNAME));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String headimg = cursor.getString(cursor.getColumnIndex(COLUMN_HEAD));
                ChatDoctor user = new ChatDoctor();
                user.setId(id);
                user.setUsername(username);
                user.setNick(name);
                user.setHeadImg(headimg);
                if (!TextUtils.isEmpty(user.getNick()))
                    user.getNick();
                else
                    user.getUsername();
                // If two rows share a uid, the row read later replaces the earlier entry in the
                // map.
                users.put(id, user);
            }
            cursor.close();
        }

        return users;
    }

    /**
     * delete a contact
     *
     * @param id
     */
    public void deleteContact(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The id is bound as a query argument; an id that matches no row deletes nothing.
            db.delete(TABLE_NAME, COLUMN_NAME_UID + " = ?", new String[]{id});
        }
    }

    /**
     * save a contact
     *
     * @param user
     */
    public void saveContact(ChatDoctor user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The values follow the same rules as saveContactList: a null nick leaves the name column
        // out of the write.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UID, user.getId());
        values.put(COLUMN_NAME_USERNAME, user.getUsername());
        values.put(COLUMN_HEAD, user.getHeadImg());
        if (user.getNick() != null)
            values.put(COLUMN_NAME, user.getNick());
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, values);
        }
    }

}
