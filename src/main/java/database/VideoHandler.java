/*
 * Caches video items in the Videos table, where itemID is the row id and VideoID is the identifier
 * used to spot duplicates. addlist inserts a fetched batch inside one transaction, skipping any
 * video whose VideoID is already stored, and returns only the new items with ItemID set to their
 * row id. Reads go through result_columns and cursortoObject, which marks each Video with type 8,
 * the same value addlist assigns to new items. update rewrites one row by itemID, and updateAllOld
 * sets status to 1 on every row.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Video;

import java.util.ArrayList;

public class VideoHandler extends DataBaseHandler {
    /**
     * Projection shared by getAllBy, getByID and getByVideoID. cursortoObject looks each column up
     * by name, so every column it reads must appear here; source, status, cate, time and
     * bookmarkTime are written but not read back through this list.
     */
    String [] result_columns={"itemID","description","title", "imgLink", "pubDate", "VideoID","Count","Rate","Views", "mark"};

    public VideoHandler(Context context) {
        super(context);
    }


    /**
     * Matches on itemID and overwrites every stored field except cate; time becomes the current
     * clock in milliseconds. If no row has that itemID, nothing changes.
     */
    public synchronized void update (Video object){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", object.ItemName);
        values.put("description", object.ItemDescription);
        values.put("imgLink", object.imgLink);
        values.put("source", object.source);
        values.put("pubDate", object.pubDate);
        values.put("VideoID", object.videoID);
        values.put("status", object.status);
        values.put("time", System.currentTimeMillis());
        values.put("bookmarkTime", object.bookmarkTime);
        values.put("mark", object.mark);
        values.put("Count",object.count);
        values.put("Rate", object.average);
        values.put("Views", object.views);

        db.update("Videos", values,"itemID = ?", new String[]{object.ItemID});
        db.close();
    }

    /**
     * The open handle is passed to checkArticleExist, so the check runs inside the same
     * transaction and sees rows inserted earlier in this loop. Two entries with the same VideoID
     * in one batch therefore store only the first. Example: a batch of 3 with one VideoID already
     * cached returns a list of 2.
     */
    public synchronized ArrayList<Video> addlist(ArrayList<Video> list, String cate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<Video> list_checked = new ArrayList<Video>();

        try {
            db.beginTransaction();
            for (Video object : list
                    ) {
                if(checkArticleExist(db, object) == false) {
                    // Only newly inserted videos get type 8 and enter the returned list; skipped
                    // ones are left unchanged.
                    object.type = 8;

                    ContentValues values = new ContentValues();
                    values.put("title", object.ItemName);
                    values.put("description", object.ItemDescription);
                    values.put("imgLink", object.imgLink);
                    values.put("cate", cate);
                    values.put("source", object.source);
                    values.put("pubDate", object.pubDate);
                    values.put("VideoID", object.videoID);
                    values.put("status", object.status);
                    values.put("time", System.currentTimeMillis());
                    values.put("mark", object.mark);
                    values.put("Count", object.count);
                    values.put("Rate", object.average);
                    values.put("Views", object.views);


                    long newid = db.insert("Videos", null, values);
                    // ItemID takes the new row id as a string; insert reports a failure as -1,
                    // which would appear here as "-1".
                    object.ItemID = "" + newid;
                    list_checked.add(object);
                }
            }
            // Without this call, endTransaction rolls the whole batch back, for example when an
            // exception escapes the loop.
            db.setTransactionSuccessful(); //commit your changes
        }
        finally {
            // Runs even on an exception, so the transaction is always ended and the handle closed.
            db.endTransaction();
            db.close();
        }


        return list_checked;
    }

    @Override
    public Video cursortoObject(Cursor cursor) {
        Video object = new Video();

        object.ItemID = "" + cursor.getLong(cursor.getColumnIndex("itemID"));
        object.ItemDescription = cursor.getString(cursor.getColumnIndex("description"));
        object.ItemName = cursor.getString(cursor.getColumnIndex("title"));
        object.imgLink = cursor.getString(cursor.getColumnIndex("imgLink"));
        object.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
        object.videoID = cursor.getString(cursor.getColumnIndex("VideoID"));
        object.count = cursor.getString(cursor.getColumnIndex("Count"));
        object.average = cursor.getString(cursor.getColumnIndex("Rate"));
        object.views = cursor.getString(cursor.getColumnIndex("Views"));
        object.mark = cursor.getInt(cursor.getColumnIndex("mark"));

        object.type = 8;
        return object;
    }

    /**
     * Each row is mapped through cursortoObject; a null selection lists every cached video.
     */
    public synchronized ArrayList<Video> getAllBy(String selection, String[] selectionArgs, String orderBy){
        ArrayList<Video> list = new ArrayList<Video>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("Videos",
                result_columns,
                selection, selectionArgs,
                null, null, orderBy);

        if (cursor.moveToFirst()) {
            do {
                Video object =cursortoObject(cursor);
                list.add(object);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns null when no row has this itemID.
     */
    public synchronized Video getByID(String ID){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Videos",
                result_columns,
                "itemID=?",
                new String[]{ID},
                null, null, null);

        Video object = null;
        if (cursor.moveToFirst()) {
            object = cursortoObject(cursor);
        }

        cursor.close();
        db.close();

        return object;
    }

    /**
     * Looks the video up by its VideoID instead of the row id; when several rows match, the first
     * one the cursor returns is used, and null when none match.
     */
    public synchronized Video getByVideoID(String videoID){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Videos",
                result_columns,
                "VideoID=?",
                new String[]{videoID},
                null, null, null);

        Video object = null;
        if (cursor.moveToFirst()) {
            object = cursortoObject(cursor);
        }

        cursor.close();
        db.close();

        return object;
    }

    /**
     * Uses the caller's handle and leaves it open, because addlist still needs it for the rest of
     * the transaction. String.valueOf turns a null videoID into the text "null".
     */
    public synchronized boolean checkArticleExist(SQLiteDatabase db, Video article){
        boolean check = false;
        Cursor c = db.rawQuery("SELECT * FROM Videos WHERE VideoID= ?", new String[]{String.valueOf(article.videoID)});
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
        db.update("Videos", args, null, null);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("Videos",   null, null);
    }
}
