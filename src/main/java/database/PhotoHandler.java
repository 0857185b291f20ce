/*
 * Stores and reads Photo records in the Photos table. Each public method opens the database, runs
 * one query or write, and closes it again. All of them are synchronized on the handler, so calls
 * through one instance run one at a time. Batch inserts skip photos whose imgLink is already
 * stored and return only the new photos, each with its generated ItemID. Reads map rows back
 * through cursortoObject, which gives every Photo type 7.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Photo;

import java.util.ArrayList;

public class PhotoHandler extends DataBaseHandler
{

    /**
     * cursortoObject looks up each of these columns by name, so any query whose cursor it maps
     * must select all seven.
     */
    String[] result_columns = new String[]{"itemID","description", "title", "imgLink", "imgLargeLink", "status", "mark"};
	public PhotoHandler(Context context){
		super(context);
	}

    /**
     * Inserts, in one transaction, each photo whose imgLink is not yet stored, and tags it with
     * the given cate and the current time in milliseconds. The existence check uses this same
     * connection, so it sees rows inserted earlier in the loop and skips a later duplicate in the
     * same list. For example, a list of three photos where two share an imgLink returns two
     * photos.
     */
    public synchronized ArrayList<Photo> addlist(ArrayList<Photo> list,String cate)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ArrayList<Photo> list_checked= new ArrayList<>();
        try
        {
            db.beginTransaction();
            for (Photo object:list)
            {
                if(!checkArticleExist(db,object))
                {
                    object.type=7;
                    ContentValues values = new ContentValues();
                    values.put("title", object.ItemName);
                    values.put("description", (object.ItemDescription));
                    values.put("imgLink",object.imgLink);
                    values.put("cate",cate);
                    values.put("source",object.source);
                    values.put("imgLargeLink",object.imgLargeLink);

                    values.put("status",object.status);
                    values.put("time",System.currentTimeMillis());
                    values.put("mark", object.mark);
                    long id=db.insert("Photos", null, values);
                    // ItemID becomes the new row id as text; insert returns -1 on failure, which
                    // shows up here as "-1".
                    object.ItemID=id+"";
                    list_checked.add(object);
                }
            }
            // Without this mark, endTransaction in the finally block rolls back every insert, so
            // an exception in the loop leaves the table unchanged.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
        return list_checked;
    }
    /**
     * Rewrites the row with the matching itemID and refreshes its time; cate is not in the values,
     * so the stored category stays as it was.
     */
    public synchronized void update(Photo object)
	{

		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values = new ContentValues();
	    values.put("title", object.ItemName);
	    values.put("description", (object.ItemDescription));
	    values.put("imgLink",object.imgLink);
        values.put("source",object.source);
        values.put("imgLargeLink",object.imgLargeLink);

	    values.put("status",object.status);
	    values.put("time",System.currentTimeMillis());
        values.put("mark", object.mark);
		db.update("Photos", values,"itemID = ?",new String[] {object.ItemID+""});
		db.close();
	}
	@Override
	public Photo cursortoObject(Cursor cursor)
	{
		Photo object=new Photo();
		object.ItemID=cursor.getLong(cursor.getColumnIndex("itemID"))+"";
		object.ItemDescription=cursor.getString(cursor.getColumnIndex("description"));
		object.ItemName=cursor.getString(cursor.getColumnIndex("title"));
		object.imgLink=cursor.getString(cursor.getColumnIndex("imgLink"));
		object.imgLargeLink=cursor.getString(cursor.getColumnIndex("imgLargeLink"));
		object.status=cursor.getInt(cursor.getColumnIndex("status"));
        object.mark=cursor.getInt(cursor.getColumnIndex("mark"));
		object.type=7;
		return object;
	}
	public synchronized Photo getbyURL(String url)
	{
		Photo object=null;
		SQLiteDatabase db=this.getWritableDatabase();
		// Returns the first row with this imgLink, or null when none matches.
		Cursor cursor=db.query("Photos",  result_columns, "imgLink=?", new String[]{url}, null, null, null);
		 if(cursor.moveToFirst())
			 object=cursortoObject(cursor);
		 cursor.close();
		 db.close();
		 return object;
	}

	public synchronized Photo getByID(String ID){
		Photo photo = null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor=db.query("Photos", result_columns ,"itemID=?",
				new String[]{ID}, null, null, null);
		if (cursor.moveToFirst()) photo = cursortoObject(cursor);
		cursor.close();
		db.close();
		return photo;
	}

    public synchronized ArrayList<Photo> getAllBy(String selection,String []selectionArgs,String orderby)
    {
        ArrayList<Photo> list= new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();

        Cursor cursor=db.query("Photos", result_columns, selection, selectionArgs, null, null,orderby);
        if(cursor.moveToFirst())
        {
            do
            {
                Photo object=cursortoObject(cursor);
                list.add(object);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /**
     * Works on the caller's open database and leaves it open, so addlist can call it inside its
     * transaction; "" + photo.imgLink turns a null link into the text "null".
     */
    public synchronized boolean checkArticleExist(SQLiteDatabase db,Photo photo)
    {
        boolean check=false;
        Cursor c = db.rawQuery("SELECT * FROM Photos WHERE imgLink= ?", new String[]{"" + photo.imgLink});
        if(c!=null && c.getCount()!=0)
            check=true;
        c.close();
        return check;
    }

	/**
	 * The where clause is null, so status becomes 1 on every row.
	 */
	public synchronized void updateAllOld(){
		SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
		args.put("status", 1);
        db.update("Photos", args, null, null);
		db.close();
	}
    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Photos", null, null);
    }
}
