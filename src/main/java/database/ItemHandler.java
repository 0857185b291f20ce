/*
 * Saves and reads bookmarked items in the "Items" table of the SQLite database that
 * DataBaseHandler provides. Each public method opens its own database handle, does one job and
 * then closes the handle. Most methods are synchronized, so they run one at a time on the same
 * handler instance. add inserts a new row, or calls update when a row with that itemID already
 * exists. addArticleList inserts a whole list of articles in one transaction. Reads use the
 * result_columns projection and cursortoObject, which also builds each item's url from its type.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.MItem;

import java.util.ArrayList;

import json.PackArticleJson;

public class ItemHandler extends DataBaseHandler {

    /**
     * getByID and getAllBy query these columns, and cursortoObject looks up each name. Every
     * column that cursortoObject reads must stay in this list.
     */
    String[] result_columns = new String[] {
            "itemID", "itemName", "description", "ItemContent", "mark", "PackID", "source","bookmarkTime","type"
    };

    public ItemHandler(Context context) {
        super(context);

    }


    public synchronized void add(MItem object) {

        // The existence check and the insert are two separate database calls. Because this method
        // is synchronized, other synchronized calls on this instance cannot run between them.
        if(!checkIdExist(object.ItemID)){
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("itemID", object.ItemID);
            values.put("itemName", object.ItemName); // Item Name
            values.put("description", object.ItemDescription); // Item Description
            values.put("ItemContent", object.ItemContent);
            values.put("mark", object.mark);
            values.put("PackID", object.PackID);
            values.put("source", object.source);
            // bookmarkTime is stored in whole seconds. For example, 1234567 ms divided by 1000
            // gives 1234. The update path does not set this value; it writes whatever bookmarkTime
            // the caller's object holds.
            values.put("bookmarkTime", System.currentTimeMillis()/1000);
            values.put("type", object.type);

            // Inserting Row
            db.insert("Items", null, values);
            db.close();
        }else{
            // When the ID already exists, update rewrites every column except itemID and type, so
            // an existing row keeps its stored type.
            update(object);
        }


    }

    /**
     * Every article is inserted without an existence check, and each row is written with type 2.
     * Type 2 is what makes cursortoObject build an asset url for the row. The transaction makes
     * the batch commit together, or roll back if an exception escapes the loop.
     */
    public synchronized void addArticleList(ArrayList<PackArticleJson.Article> list, int type) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (PackArticleJson.Article object : list) {

                ContentValues values = new ContentValues();
                values.put("itemID", object.ItemID);
                values.put("itemName", object.ItemName); // Item Name
                values.put("description", object.Description); // Item Description
                values.put("mark", object.mark);
                values.put("PackID", object.PackID);
                values.put("source", object.source);
                values.put("bookmarkTime", System.currentTimeMillis()/1000);
                values.put("type", 2);

                // Inserting Row
                db.insert("Items", null, values);
            }
            // If this call is not reached, endTransaction rolls back every insert made in the
            // loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    public synchronized void update(MItem object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("itemName", object.ItemName); // Item Name
        values.put("description", object.ItemDescription); // Item Description
        values.put("ItemContent", object.ItemContent);
        values.put("mark", object.mark);
        values.put("PackID", object.PackID);
        values.put("source", object.source);
        values.put("bookmarkTime", object.bookmarkTime);


        // If no row has this itemID, nothing is written and no error is raised.
        db.update("Items", values, "itemID = ?",
                new String[] { object.ItemID });
        db.close();

    }


    @Override
    public MItem cursortoObject(Cursor cursor) {
        MItem mItem = new MItem();
        mItem.ItemID = cursor.getString(cursor.getColumnIndex("itemID"));
        mItem.ItemName = cursor.getString(cursor.getColumnIndex("itemName"));
        mItem.ItemDescription = cursor.getString(cursor.getColumnIndex("description"));
        mItem.ItemContent = cursor.getString(cursor.getColumnIndex("ItemContent"));
        mItem.mark = cursor.getInt(cursor.getColumnIndex("mark"));
        mItem.PackID = cursor.getString(cursor.getColumnIndex("PackID"));
        mItem.source = cursor.getString(cursor.getColumnIndex("source"));
        mItem.bookmarkTime = cursor.getLong(cursor.getColumnIndex("bookmarkTime"));
        mItem.type = cursor.getInt(cursor.getColumnIndex("type"));
        // Articles are bundled html files in the app's assets
        if(mItem.type == 2 && mItem.ItemDescription != null){
            mItem.url = "file:///android_asset/" + "articles/" + mItem.ItemDescription.replace(" ","_") + "/" + mItem.ItemName.replace(" ","_") + ".html";
        }else{
            // For any other type, or for type 2 with a null description, the url is the itemID
            // itself.
            mItem.url = mItem.ItemID;
        }
        return mItem;
    }

    /**
     * Returns null when no row matches. If several rows match, only the first one is mapped.
     */
    public synchronized MItem getByID(String ID) {

        MItem object = null;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("Items", result_columns,
                "itemID=?", new String[] { ID }, null, null, null);

            if (cursor.moveToFirst()) {
                object = cursortoObject(cursor);

            }

        cursor.close();

        db.close();

        return object;
    }


    /**
     * selection, selectionArgs and orderBy go straight to SQLiteDatabase.query. A null selection
     * returns every row. Returns an empty list when nothing matches.
     */
    public synchronized ArrayList<MItem> getAllBy(String selection,
                                                          String[] selectionArgs, String orderBy) {
        ArrayList<MItem> list = new ArrayList<MItem>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Items", result_columns, selection,
                selectionArgs, null, null, orderBy);



        if (cursor.moveToFirst()) {
            do {
                list.add(cursortoObject(cursor));
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();

        return list;

    }



    /**
     * String.valueOf turns a null ID into the text "null". A null ID therefore matches only a row
     * whose itemID is literally that text.
     */
    public synchronized boolean checkIdExist(String ID) {
        boolean check = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Items WHERE itemID= ?",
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
     * Counts matching rows by fetching only the itemID column. Unlike its neighbours, this method
     * is not synchronized.
     */
    public int getCount(String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.query("Items", new String[] { "itemID" }, selection,
                selectionArgs, null, null, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
        }

        c.close();

        return count;
    }


    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Items", null, null);

    }


    /**
     * Deletes the row or rows with this itemID. If none match, it does nothing and raises no
     * error.
     */
    public synchronized void deleteByID(String noteID) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Items", "itemID = ?", new String[] { noteID });
        db.close();
    }




}
