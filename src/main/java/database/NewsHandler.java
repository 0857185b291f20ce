/*
 * Stores fetched news in the "News" table, using each item's url to find duplicates. On insert,
 * the new row ID becomes the item's ID. addlist checks an incoming batch against the stored urls
 * inside one transaction. It inserts only the new items and returns them with their ID and
 * category filled in. The read methods map rows through result_columns and cursortoObject. Each
 * public method opens and closes its own handle, except checkArticleExist, which uses a handle the
 * caller already has open.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.News;

import java.util.ArrayList;

import others.MyFunc;

public class NewsHandler extends DataBaseHandler<News> {


    /**
     * cursortoObject looks up each of these names, so every column it reads must appear here.
     */
    String[] result_columns = new String[] {
            "itemID", "description", "title", "imgLink",
            "pubDate", "url", "cate", "source", "imgLargeLink", "status","mark","news_content"
    };

    public NewsHandler(Context context) {
        super(context);

    }


    /**
     * Returns only the items that were inserted. Items whose url is already stored, or whose check
     * fails, are left out of the result. For example, 5 incoming items with 2 urls already stored
     * insert and return 3. The inserted objects themselves are changed: type, ItemID and cate are
     * set on them.
     */
    public synchronized ArrayList<News> addlist(ArrayList<News> list,String cate){
        SQLiteDatabase db = this.getWritableDatabase();
        News object ;
        ArrayList<News> list_checked = new ArrayList<News> ();
        try {
            db.beginTransaction();

            for (int i =0;i<list.size();i++) {
                object = list.get(i);


                // The check uses this transaction's handle, so it sees rows inserted earlier in
                // the same loop. A url that appears twice in one batch is therefore inserted only
                // once.
                if(!checkArticleExist(db,object)){

                    object.type = 3;

                    ContentValues values = new ContentValues();
                    values.put("title", object.ItemName); // Item Name
                    // The stored description is what MyFunc.getContentFromDescription returns for
                    // these arguments, not the raw text. update, by contrast, writes
                    // ItemDescription unchanged.
                    values.put("description", MyFunc.getContentFromDescription(object.ItemDescription,80,1200)); // Item Description
                    values.put("imgLink", object.imgLink);
                    values.put("pubDate", object.pubDate);
                    values.put("news_content", object.ItemContent);
                    // An item with a null url never reaches this line. checkArticleExist catches
                    // the resulting exception and reports the item as existing, so it is skipped.
                    values.put("url", object.url.toString());
                    values.put("cate", cate);
                    values.put("source", object.source);
                    values.put("imgLargeLink", object.imgLargeLink);
                    values.put("status", object.status);
                    // The time is stored in milliseconds. It is not in result_columns, so the read
                    // methods never return it.
                    values.put("time", System.currentTimeMillis());
                    values.put("mark", object.mark);

                    // Inserting Row
                    long id = db.insert("News", null, values);
                    // The ID returned by insert becomes the item's string ID. A failed insert
                    // returns -1, which would become "-1".
                    object.ItemID = "" + id;
                    object.cate = cate;

                    list_checked.add(object);
                }

            }
            // If this call is not reached, endTransaction rolls back every insert in the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

        return list_checked;
    }


    /**
     * Updating a single news item
     */

    public synchronized void update(News object) {
        // Rewrites all stored columns of the row whose itemID matches, and resets time to the
        // current milliseconds. object.url must not be null, because toString is called on it.
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();

        values.put("title", object.ItemName); // Item Name
        values.put("description", object.ItemDescription); // Item Description
        values.put("news_content", object.ItemContent);
        values.put("imgLink", object.imgLink);
        values.put("pubDate", object.pubDate);
        values.put("url", object.url.toString());
        values.put("cate", object.cate);
        values.put("source", object.source);
        values.put("imgLargeLink", object.imgLargeLink);
        values.put("status", object.status);
        values.put("time", System.currentTimeMillis());
        values.put("mark", object.mark);

        db.update("News", values, "itemID = ?",
                new String[] { "" + object.ItemID });
        db.close();

    }

    @Override
    public News cursortoObject(Cursor cursor) {
        News object = new News();
        // The numeric ID is turned into text. For example, 42 becomes "42", the same form addlist
        // gives it.
        object.ItemID = "" + cursor.getLong(cursor.getColumnIndex("itemID"));
        object.ItemDescription = cursor.getString(cursor.getColumnIndex("description"));
        object.ItemName = cursor.getString(cursor.getColumnIndex("title"));
        object.imgLink = cursor.getString(cursor.getColumnIndex("imgLink"));
        object.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
        object.url = cursor.getString(cursor.getColumnIndex("url"));
        object.cate = cursor.getString(cursor.getColumnIndex("cate"));
        object.source = cursor.getString(cursor.getColumnIndex("source"));
        object.imgLargeLink = cursor.getString(cursor.getColumnIndex("imgLargeLink"));
        object.status = cursor.getInt(cursor.getColumnIndex("status"));
        object.mark = cursor.getInt(cursor.getColumnIndex("mark"));
        object.ItemContent = cursor.getString(cursor.getColumnIndex("news_content"));
        // Every row read back is marked type 3, the same value addlist sets.
        object.type = 3;
        return object;
    }

    /**
     * Arguments go straight to SQLiteDatabase.query; a null selection returns every row. Returns
     * an empty list when nothing matches.
     */
    public synchronized ArrayList<News> getAllBy(String selection,
                                                  String[] selectionArgs, String orderBy) {
        ArrayList<News> list = new ArrayList<News>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("News", result_columns, selection,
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
     * Returns null when no row has this ID.
     */
    public synchronized News getByID(String ID) {

        News object = null;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("News", result_columns,
                "itemID=?", new String[] { ID }, null, null, null);

        if (cursor.moveToFirst()) {
            object = cursortoObject(cursor);

        }

        cursor.close();

        db.close();

        return object;
    }

    /**
     * The orderBy text ends up after ORDER BY, giving "ORDER BY random() limit 1". This picks one
     * row at random, or returns null if the table is empty.
     */
    public synchronized News getARandomeArticle() {

        News object = null;
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.query("News", result_columns,
                null, null, null, null, "random() limit 1");

        if (cursor.moveToFirst()) {
            object = cursortoObject(cursor);

        }

        cursor.close();

        db.close();

        return object;
    }

    /**
     * Returns the first row stored with exactly this url, or null.
     */
    public synchronized News getbyURL(String url) {

        News object = null;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("News", result_columns,
                "url=?", new String[] { url }, null, null, null);

        if (cursor.moveToFirst()) {
            object = cursortoObject(cursor);

        }

        cursor.close();

        db.close();

        return object;
    }


    /**
     * Any exception, including a null url, makes this return true, so addlist skips the item
     * instead of inserting it. The handle belongs to the caller and stays open.
     */
    public synchronized boolean checkArticleExist(SQLiteDatabase db,News news) {
        boolean check = false;
        try {
            Cursor c = db.rawQuery(
                    "SELECT * FROM News WHERE url= ?", new String[] { news.url.toString() });
            if (c != null) {
                if (c.getCount() != 0) {
                    check = true;
                }
            }
            c.close();
        }catch (Exception ex){
            check = true;
            ex.printStackTrace();
        }
        return check;
    }


    /**
     * Sets status to 1 on every row, whatever its current value.
     */
    public synchronized void updateAllOld(){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("status", 1);
        db.update("News", args, null, null);


        db.close();
    }



    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("News", null, null);

    }

}
