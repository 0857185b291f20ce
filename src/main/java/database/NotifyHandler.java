/*
 * Stores notifications in the "notify" table. insert writes the content, type, time and a
 * reference name and ID. getByID and getAllBy copy columns into Notify objects themselves, since
 * cursortoObject returns null. getAllBy adds caller-given where and limit/offset text to its query
 * and returns rows newest first.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Notify;

import java.util.ArrayList;

public class NotifyHandler extends DataBaseHandler {




    public NotifyHandler(Context context) {
        super(context);

    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }

    public void insert(Notify object) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("notifycontent", object.content);
        values.put("notifytype", object.type);
        values.put("time", object.time);
        values.put("notifyrefname", object.refname);
        values.put("notifyrefid", object.refid);


        db.insert("notify", null, values);

        db.close();

    }

    /**
     * notifyId is put into the SQL as a quoted value. The returned object takes its ID from the
     * argument, not from the row. Returns null when nothing matches.
     */
    public synchronized Notify getByID(long notifyId) {

        Notify object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "";
        sql += "SELECT * FROM notify";
        sql += " WHERE notifyid = '" + notifyId + "'";

        Cursor cursor = db.rawQuery(sql, null);


        if (cursor.moveToFirst()) {
            object = new Notify();
            object.notifyId = notifyId;
            object.content = cursor.getString(cursor
                    .getColumnIndex("notifycontent"));
            object.type = cursor.getInt(cursor
                    .getColumnIndex("notifytype"));
            object.time = cursor.getLong(cursor
                    .getColumnIndex("time"));
            object.refid = cursor.getString(cursor
                    .getColumnIndex("notifyrefid"));
            object.refname = cursor.getString(cursor
                    .getColumnIndex("notifyrefname"));
        }

        cursor.close();

        db.close();

        return object;
    }

    /**
     * For example, where "WHERE notifytype=1" and limitoffset "LIMIT 10" give "SELECT * FROM
     * notify WHERE notifytype=1 ORDER BY notifyid DESC LIMIT 10". Empty strings return every
     * notification.
     */
    public ArrayList<Notify> getAllBy(String where,String limitoffset) {


        ArrayList<Notify> recordsList = new ArrayList<Notify>();
        String sql = "";
        sql += "SELECT * FROM notify";
        sql += " " + where;
        sql += " " + "ORDER BY notifyid DESC";
        sql += " " + limitoffset;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql,null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Notify object = new Notify();
                object.notifyId = cursor.getLong(cursor
                        .getColumnIndex("notifyid"));


                object.content = cursor.getString(cursor
                        .getColumnIndex("notifycontent"));
                object.type = cursor.getInt(cursor
                        .getColumnIndex("notifytype"));
                object.time = cursor.getLong(cursor
                        .getColumnIndex("time"));
                object.refid = cursor.getString(cursor
                        .getColumnIndex("notifyrefid"));
                object.type = cursor.getInt(cursor
                        .getColumnIndex("notifytype"));
                object.refname = cursor.getString(cursor.getColumnIndex("notifyrefname"));


                // Adding notification to list
                recordsList.add(object);

            } while (cursor.moveToNext());
        }

        // return notification list
        cursor.close();

        db.close();
        return recordsList;
    }



    @Override
    public void DeleteAllRecords() {
        // Removes every row from the notify table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("notify", null, null);

    }


}
