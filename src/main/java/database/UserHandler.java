/*
 * Keeps user rows in the user table, keyed by the string userid and holding a name, a numeric type
 * and a token stored in userregid. insert checks checkIfExists and falls back to update with
 * updatetype false, so inserting an existing user again refreshes the name and token but keeps the
 * stored type. The readers find columns by name through getColumnIndex, so the table's column
 * order does not affect them. insert, getAllBy and deleteByID are not synchronized, unlike the
 * other data methods here.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.User;

import java.util.ArrayList;

public class UserHandler extends DataBaseHandler {

    public UserHandler(Context context) {
        super(context);

    }

    /**
     * Example: if user "u1" is stored with type 2 and is inserted again with type 5, the row keeps
     * type 2 because update is called with updatetype false.
     */
    public void insert(User object) {
        if ( !checkIfExists(object.userID)) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("userid", object.userID);
            values.put("username", object.name);
            values.put("usertype", object.type);
            values.put("userregid", object.fcmtoken);
            db.insert("user", null, values);

            db.close();
        } else {
            update(object,false);
        }
    }

    /**
     * usertype is written only when updatetype is true; a null Boolean argument throws
     * NullPointerException when it is unboxed.
     */
    public synchronized void update(User object,Boolean updatetype) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("username", object.name);
        if(updatetype) values.put("usertype", object.type);
        values.put("userregid", object.fcmtoken);

        db.update("user", values, "userid = ?",new String[]{object.userID});
        db.close();
    }

    /**
     * Returns null when no row has this userid. String.valueOf turns a null id into the string
     * "null", which is then matched literally.
     */
    public synchronized User getByID(String userId) {

        User object = null;

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "";
        sql += "SELECT * FROM user";
        sql += " WHERE userid = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userId)});

        if (cursor.moveToFirst()) {
            object = new User();
            object.userID = cursor.getString(cursor.getColumnIndex("userid"));
            object.name=cursor.getString(cursor.getColumnIndex("username"));

            object.fcmtoken = cursor.getString(cursor.getColumnIndex("userregid"));
            object.type = cursor.getInt(cursor.getColumnIndex("usertype"));

        }
        cursor.close();
        db.close();

        return object;
    }

    /**
     * where and limitoffset are pasted into the SQL text as given, so callers pass whole clauses
     * such as "WHERE usertype = 1" and "LIMIT 10 OFFSET 20"; empty strings return every user.
     * Results are always sorted by username in descending order.
     */
    public ArrayList<User> getAllBy(String where, String limitoffset) {

        ArrayList<User> recordsList = new ArrayList<User>();

        String sql = "";
        sql += "SELECT * FROM user";
        sql += " " + where;
        sql += " ORDER BY username DESC";
        sql += " " + limitoffset;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                User object = new User();
                object.userID = cursor.getString(cursor.getColumnIndex("userid"));
                object.name=cursor.getString(cursor.getColumnIndex("username"));
                object.fcmtoken = cursor.getString(cursor.getColumnIndex("userregid"));
                object.type = cursor.getInt(cursor.getColumnIndex("usertype"));

                recordsList.add(object);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return recordsList;
    }

    /**
     * True when at least one row has this userid; insert uses it to choose between insert and
     * update.
     */
    public synchronized boolean checkIfExists(String userId) {

        boolean recordExists = false;

        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.rawQuery("SELECT userid FROM user WHERE userid = ?", new String[]{String.valueOf(userId)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                recordExists = true;
            }
        }
        cursor.close();
        db.close();
        return recordExists;
    }

    /**
     * Deletes the rows whose userid matches.
     */
    public void deleteByID(String userID) {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("user", "userid = ?", new String[]{userID});

    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("user", null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
