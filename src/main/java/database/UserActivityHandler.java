/*
 * Records user activity entries in the Activities table, each holding a related item id, a related
 * string and a time in whole seconds that is set when the row is written. add returns the new row
 * id, which getByID and update use as ActivityID to find the row again. getAllBy and getByID read
 * the same four-column projection and copy it into UserActivity fields by position.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.UserActivity;

import java.util.ArrayList;

public class UserActivityHandler extends DataBaseHandler {

    public UserActivityHandler(Context context) {
        super(context);
    }

    /**
     * time is the current clock in seconds, e.g. 1700000000123 ms stores 1700000000. The id from
     * SQLiteDatabase.insert is returned, and that call gives -1 when the insert fails.
     */
    public synchronized long add(UserActivity object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ItemId_Related", object.ItemId_Related);
        values.put("String_Related", object.String_Related);
        values.put("time", System.currentTimeMillis()/1000);

        long newid = db.insert("Activities", null, values);

        db.close();
        return newid;
    }

    /**
     * Rewrites the row whose ActivityID matches and stamps time again with the current seconds, so
     * time reflects the last write rather than the first.
     */
    public synchronized void update(UserActivity object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ItemId_Related", object.ItemId_Related);
        values.put("String_Related", object.String_Related);
        values.put("time", System.currentTimeMillis()/1000);

        db.update("Activities", values, "ActivityID=?", new String[]{""+object.ActivityID});
        db.close();
    }



    /**
     * Maps columns by position: 0 ItemId_Related, 1 String_Related, 2 time read as a long, 3
     * ActivityID. A null selection lists every activity.
     */
    public synchronized ArrayList<UserActivity> getAllBy(String selection, String[] selectionArgs, String orderBy) {
        ArrayList<UserActivity> list = new ArrayList<UserActivity>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("Activities",
                new String[]{"ItemId_Related", "String_Related","time","ActivityID"},
                selection, selectionArgs,
                null, null, orderBy);
        if (cursor.moveToFirst()) {
            do {
                UserActivity object = new UserActivity();
                object.ItemId_Related = cursor.getString(0);
                object.String_Related = cursor.getString(1);
                object.Time= cursor.getLong(2);
                object.ActivityID= cursor.getInt(3);
                list.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * Returns null when no row has this ActivityID; only the first row of the cursor is mapped.
     */
    public synchronized UserActivity getByID(long ID) {

        UserActivity object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Activities",
                new String[]{"ItemId_Related", "String_Related","time","ActivityID"},
                "ActivityID=?",
                new String[]{ID + ""},
                null, null, null);

        if (cursor.moveToFirst()) {
            object = new UserActivity();
            object.ItemId_Related = cursor.getString(0);
            object.String_Related = cursor.getString(1);
            object.Time= cursor.getLong(2);
            object.ActivityID= cursor.getInt(3);
        }

        cursor.close();
        db.close();
        return object;
    }


    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("Activities",null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
