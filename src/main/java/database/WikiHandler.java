/*
 * Caches wiki articles in the WikiContent table, keyed by the row id itemID and deduplicated by
 * url. addlist inserts a batch of jWiki items in one transaction, skipping those whose refUrl is
 * already stored, and returns only the new ones with ItemID set. getAllBy, getByID and
 * getARandomeArticle read the same nine-column projection and copy it into jWiki by position. Two
 * update overloads write by itemID: one takes a jWiki and writes the fields addlist stores, the
 * other takes a Wiki and also sets pubDate, source, imgLargeLink and status.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Wiki;

import java.util.ArrayList;

import json.jWiki;

public class WikiHandler extends DataBaseHandler {
    public WikiHandler(Context context) {
        super(context);
    }

    /**
     * The duplicate check shares the transaction's handle, so two items with the same refUrl in
     * one batch store only the first. Example: 5 items, 2 of them already cached, returns 3 items
     * with ItemID set from their new row ids.
     */
    public synchronized ArrayList<jWiki> addlist(ArrayList<jWiki> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<jWiki> list_checked = new ArrayList<jWiki>();

        try {
            db.beginTransaction();
            for (jWiki object : list
                    ) {
                if(checkArticleExist(db, object) == false) {

                    ContentValues values = new ContentValues();
                    values.put("cate",object.cate);
                    values.put("title", object.displayName);
                    values.put("description", object.sortDescription);
                    values.put("imgLink", object.imageLink);
                    values.put("htmlLink",object.htmlLink);
                    values.put("url", object.refUrl);
                    values.put("keyword", object.keyword);
                    values.put("time", System.currentTimeMillis());



                    long newid = db.insert("WikiContent", null, values);
                    object.ItemID = "" + newid;
                    list_checked.add(object);
                }

            }
            // Marks the batch for commit; if an exception skips this line, endTransaction in the
            // finally block rolls every insert back.
            db.setTransactionSuccessful(); //commit your changes
        }
        finally {
            db.endTransaction();
            db.close();
        }

        return list_checked;
    }

    /**
     * Writes the Wiki's fields, including status, to the row whose itemID matches. url is
     * converted with toString, so a null url throws NullPointerException before anything is
     * written.
     */
    public synchronized void update(Wiki object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", object.ItemName);
        values.put("description", object.ItemDescription);
        values.put("imgLink", object.imgLink);
        values.put("pubDate", object.pubDate);
        values.put("url",object.url.toString());
        values.put("cate", object.cate);
        values.put("source", object.source);
        values.put("imgLargeLink", object.imgLargeLink);
        values.put("status",object.status);
        values.put("time", System.currentTimeMillis());

        db.update("WikiContent", values,"itemID = ?", new String[]{object.ItemID+""});
        db.close();
    }

    /**
     * Writes the same columns that addlist inserts, with time refreshed to the current
     * milliseconds; status is left as it was.
     */
    public synchronized void update(jWiki object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cate", object.cate);
        values.put("title", object.displayName);
        values.put("description", object.sortDescription);
        values.put("imgLink", object.imageLink);
        values.put("htmlLink", object.htmlLink);
        values.put("url", object.refUrl);
        values.put("keyword", object.keyword);
        values.put("time", System.currentTimeMillis());

        db.update("WikiContent", values,"itemID = ?", new String[]{object.ItemID+""});
        db.close();
    }

    /**
     * Maps by position in the projection: 0 cate through 6 keyword, then 8 itemID. time at index 7
     * is selected but never copied into the object.
     */
    public synchronized ArrayList<jWiki> getAllBy(String selection, String[] selectionArgs, String orderBy){
        ArrayList<jWiki> list = new ArrayList<jWiki>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("WikiContent",
                new String[]{"cate", "title","description", "imgLink", "htmlLink","url", "keyword", "time", "itemID"},
                selection, selectionArgs,
                null, null, orderBy);


        if (cursor.moveToFirst()) {
            do {

                jWiki object = new jWiki();
                // Concatenating with "" turns a null cate into the string "null"; the other
                // columns stay null when empty.
                object.cate = "" + cursor.getString(0);
                object.displayName = cursor.getString(1);
                object.sortDescription= cursor.getString(2);
                object.imageLink = cursor.getString(3);
                object.htmlLink = cursor.getString(4);
                object.refUrl = cursor.getString(5);
                object.keyword = cursor.getString(6);
                object.ItemID = cursor.getString(8);

                list.add(object);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns null when no row has this itemID; otherwise it maps the first row the same way
     * getAllBy does.
     */
    public synchronized jWiki getByID(String ID){

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("WikiContent",
                new String[]{"cate", "title","description", "imgLink", "htmlLink","url", "keyword", "time", "itemID"},
                "itemID=?",
                new String[]{ID},
                null, null, null);

        jWiki object=null;
        if (cursor.moveToFirst()) {

            object = new jWiki();
            object.cate = "" + cursor.getString(0);
            object.displayName = cursor.getString(1);
            object.sortDescription= cursor.getString(2);
            object.imageLink = cursor.getString(3);
            object.htmlLink = cursor.getString(4);
            object.refUrl = cursor.getString(5);
            object.keyword = cursor.getString(6);
            object.ItemID = cursor.getString(8);


        }

        cursor.close();
        db.close();

        return object;
    }

    /**
     * The orderBy text is appended after ORDER BY, so SQLite sorts the rows by random() and keeps
     * one. The result is null when the table is empty.
     */
    public synchronized jWiki getARandomeArticle()
    {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("WikiContent",
                new String[]{"cate", "title","description", "imgLink", "htmlLink","url", "keyword", "time", "itemID"},
                null,
                null,
                null, null, "random() limit 1");

        jWiki object=null;
        if (cursor.moveToFirst()) {

            object = new jWiki();
            object.cate = "" + cursor.getString(0);
            object.displayName = cursor.getString(1);
            object.sortDescription= cursor.getString(2);
            object.imageLink = cursor.getString(3);
            object.htmlLink = cursor.getString(4);
            object.refUrl = cursor.getString(5);
            object.keyword = cursor.getString(6);
            object.ItemID = cursor.getString(8);


        }

        cursor.close();
        db.close();

        return object;
    }

    /**
     * Matches on url against the item's refUrl and leaves the shared handle open for addlist.
     * String.valueOf turns a null refUrl into "null", which only matches a row holding that
     * literal text.
     */
    public synchronized boolean checkArticleExist(SQLiteDatabase db, jWiki Wiki){
        boolean check = false;
        Cursor c = db.rawQuery("SELECT * FROM WikiContent WHERE url= ?", new String[]{String.valueOf(Wiki.refUrl)});
        if(c == null || c.getCount()==0)    {}
        else {  check = true;   }
        c.close();

        return check;
    }

    /**
     * Sets status to 1 on every row, with no filter.
     */
    public synchronized void updateAllOld()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("status", 1);
        db.update("WikiContent", args, null, null);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("WikiContent",   null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
