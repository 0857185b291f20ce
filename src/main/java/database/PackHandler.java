/*
 * Keeps pack records in the "Packs" table, keyed by PackID. add inserts a pack when checkIdExist
 * finds no row with its ID, and otherwise hands it to update, which rewrites every column except
 * PackID. getAllBy and getByID read values by column position from a fixed projection. The order
 * of names in those arrays must match the index each getString or getInt uses.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Pack;

import java.util.ArrayList;

public class PackHandler extends DataBaseHandler {


    public PackHandler(Context context) {
        super(context);

    }



    /**
     * The existence check and the insert are separate database calls. Being synchronized keeps
     * other synchronized calls on this instance from running between them.
     */
    public synchronized void add(Pack object) {
        if(!checkIdExist(object.ID)){
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("PackID", object.ID);
            values.put("PackName", object.Name);
            values.put("PackType", object.Type);
            values.put("description", object.Description);
            values.put("More", object.More);
            values.put("Author", object.AuthorName);
            values.put("SetsTermsCount", object.NumberOfItems);
            values.put("Keyword", object.Keyword);

            db.insert("Packs", null, values);
            db.close();
        }
        else{
            update(object);
        }

    }


    /**
     * Matches on PackID. If no row has that ID, nothing is written and no error is raised.
     */
    public synchronized void update(Pack pack) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PackName", pack.Name);
        values.put("PackType", pack.Type);

        values.put("description", pack.Description);
        values.put("More", pack.More);

        values.put("Author", pack.AuthorName);
        values.put("SetsTermsCount", pack.NumberOfItems);
        values.put("Keyword", pack.Keyword);

        db.update("Packs", values, "PackID = ?",
                new String[] { pack.ID });
        db.close();
    }

    /**
     * The arguments go straight to SQLiteDatabase.delete. A null selection removes every pack.
     */
    public synchronized void deleteBy(String selection, String[] selectionArgs){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Packs", selection, selectionArgs);
        db.close();
    }

    public synchronized ArrayList<Pack> getAllBy(String selection,
                                                  String[] selectionArgs, String orderBy) {
        ArrayList<Pack> list = new ArrayList<Pack>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Index 0 is PackID, 4 is Author and 7 is More. Reordering these names changes which field
        // each index below fills.
        Cursor cursor = db.query("Packs", new String[] {
                        "PackID", "PackName", "PackType", "description", "Author",
                        "SetsTermsCount", "Keyword", "More" }, selection,
                selectionArgs, null, null, orderBy);



        if (cursor.moveToFirst()) {
            do {
                Pack object = new Pack();
                object.ID = cursor.getString(0);
                object.Name = cursor.getString(1);
                object.Type = cursor.getInt(2);
                object.Description = cursor.getString(3);
                object.AuthorName = cursor.getString(4);
                object.NumberOfItems = cursor.getInt(5);
                object.Keyword = cursor.getString(6);
                object.More = cursor.getString(7);

                list.add(object);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return list;

    }



    /**
     * String.valueOf turns a null ID into the text "null". A null ID therefore matches only a row
     * with that literal PackID.
     */
    public synchronized boolean checkIdExist(String ID) {
        boolean check = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Packs WHERE PackID= ?",
                new String[] { String.valueOf(ID) });
        if (c != null) {
            if (c.getCount() != 0) {
                check = true;
            }
        }
        c.close();
        db.close();

        return check;
    }

    /**
     * Uses the same column order as getAllBy. Returns null when no pack has this ID.
     */
    public synchronized Pack getByID(String ID) {

        Pack object = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Packs", new String[] {
                        "PackID", "PackName", "PackType", "description", "Author",
                        "SetsTermsCount", "Keyword", "More" }, "PackID=?", new String[] { ID },
                null, null, null);

        if (cursor.moveToFirst()) {

            object = new Pack();
            object.ID = cursor.getString(0);
            object.Name = cursor.getString(1);
            object.Type = cursor.getInt(2);
            object.Description = cursor.getString(3);
            object.AuthorName = cursor.getString(4);
            object.NumberOfItems = cursor.getInt(5);
            object.Keyword = cursor.getString(6);
            object.More = cursor.getString(7);
        }

        cursor.close();

        db.close();

        return object;
    }



    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Packs", null, null);

    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
