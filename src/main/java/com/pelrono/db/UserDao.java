/*
 * Keeps a single logged-in user in a one-table SQLite database and mirrors its token into
 * SharedUtils. insert adds a row and writes the token, getUser reads back one row, and deleteAll
 * empties both stores. insert never removes earlier rows, so callers replacing a user should call
 * deleteAll first.
 */
package com.pelrono.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelrono.db.model.User;
import com.work.util.SharedUtils;

/**
 * Stores the logged-in user in SQLite, and the user's token in SharedUtils under "token". Each call
 * opens and closes the database.
 */
public class UserDao {
    private static final String TABLE = "user";
    private final SQLiteOpenHelper mHelper;

    public UserDao(Context context) {
        // The application context keeps the helper from holding on to an activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "pelrono.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column names match the keys that insert writes and getUser reads, so a
                // rename must change all three places.
                db.execSQL("CREATE TABLE user (id TEXT, userName TEXT, phone TEXT, company TEXT,"
                        + " plateNo TEXT, vehicleId TEXT, token TEXT, role INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public long insert(User user) {
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("userName", user.getUserName());
        values.put("phone", user.getPhone());
        values.put("company", user.getCompany());
        values.put("plateNo", user.getPlateNo());
        values.put("vehicleId", user.getVehicleId());
        values.put("token", user.getToken());
        values.put("role", user.getRole());
        // The token is saved before the database write, so it is stored even when the insert
        // fails.
        SharedUtils.putData("token", user.getToken());
        // try-with-resources closes the database after this single statement.
        try (SQLiteDatabase db = mHelper.getWritableDatabase()) {
            // SQLiteDatabase.insert returns the new row id, or -1 on error.
            return db.insert(TABLE, null, values);
        }
    }

    public void deleteAll() {
        try (SQLiteDatabase db = mHelper.getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
        SharedUtils.putData("token", null);
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public User getUser() {
        try (SQLiteDatabase db = mHelper.getReadableDatabase();
             Cursor c = db.query(TABLE, null, null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the table.
            user.setId(c.getString(c.getColumnIndexOrThrow("id")));
            user.setUserName(c.getString(c.getColumnIndexOrThrow("userName")));
            user.setPhone(c.getString(c.getColumnIndexOrThrow("phone")));
            user.setCompany(c.getString(c.getColumnIndexOrThrow("company")));
            user.setPlateNo(c.getString(c.getColumnIndexOrThrow("plateNo")));
            user.setVehicleId(c.getString(c.getColumnIndexOrThrow("vehicleId")));
            user.setToken(c.getString(c.getColumnIndexOrThrow("token")));
            user.setRole(c.getInt(c.getColumnIndexOrThrow("role")));
            return user;
        }
    }
}
