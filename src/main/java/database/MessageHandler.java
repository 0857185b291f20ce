/*
 * Saves chat messages in the "message" table, with card text and plain text sharing one
 * messagecontent column. A messagecode value tells the two apart: 1 means card, 0 means plain
 * content. insert sets that code, and getByID and the two-argument getAllBy use it to split the
 * column back apart. getAllBy, getMaxIDBy and DeleteAllBy build their SQL by adding caller-given
 * text to fixed statements. Callers pass complete clauses, such as "WHERE roomid='r1'", or an
 * empty string.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity_display.MMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler extends DataBaseHandler {




    public MessageHandler(Context context) {
        super(context);

    }

    /**
     * Rows are mapped inside getByID and getAllBy, not by this method, which returns null.
     */
    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }

    public void insert(MMessage object) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A card that contains only whitespace counts as empty. For example, " " is not treated as
        // a card, so content is stored with code 0.
        if(object.card != null && !object.card.trim().equals("")){
            values.put("messagecontent", object.card);
            values.put("messagecode",1);

        }else{
            values.put("messagecontent", object.content);
            values.put("messagecode",0);
        }
        values.put("userid", object.userID);
        values.put("time", object.Time);
        values.put("roomid", object.roomId);

        db.insert("message", null, values);

        db.close();

    }

    /**
     * messageid is put into the SQL text as a quoted value. Returns null when no row matches.
     */
    public synchronized MMessage getByID(long messageid) {

        MMessage object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "";
        sql += "SELECT * FROM message";
        sql += " WHERE messageid = '" + messageid + "'";

        Cursor cursor = db.rawQuery(sql, null);


        if (cursor.moveToFirst()) {
            object = new MMessage();
            object.Time = cursor.getLong(cursor.getColumnIndex("time"));
            object.type = cursor.getInt(cursor.getColumnIndex("messagecode"));
            // Code 1 moves the stored text into card and sets content to "". Any other code,
            // including 0, puts the text in content and sets card to "". getAllBy applies the same
            // rule.
            if(object.type == 1){
                object.card = cursor.getString(cursor.getColumnIndex("messagecontent"));
                object.content = "";
            }else {
                object.content = cursor.getString(cursor.getColumnIndex("messagecontent"));
                object.card = "";
            }
            object.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
            object.userID = cursor.getString(cursor.getColumnIndex("userid"));

        }

        cursor.close();

        db.close();

        return object;
    }

    /**
     * This three-argument overload returns null. The two-argument overload below is the one that
     * reads rows.
     */
    public List<?> getAllBy(String selection, String[] selectionArgs, String orderBy) {
        return null;
    }

    /**
     * Rows come back newest first, ordered by messageid. For example, where "WHERE roomid='r1'"
     * and limitoffset "LIMIT 20 OFFSET 40" produce "SELECT * FROM message WHERE roomid='r1' ORDER
     * BY messageid DESC LIMIT 20 OFFSET 40". Two empty strings return every message.
     */
    public ArrayList<MMessage> getAllBy(String where,String limitoffset) {


        ArrayList<MMessage> recordsList = new ArrayList<MMessage>();
        String sql = "";
        sql += "SELECT * FROM message";
        sql += " " + where;
        sql += " " + "ORDER BY messageid DESC";
        sql += " " + limitoffset;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(sql,null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                MMessage object = new MMessage();
                object.Time = cursor.getLong(cursor.getColumnIndex("time"));
                object.type = cursor.getInt(cursor.getColumnIndex("messagecode"));
                if(object.type == 1){
                    object.card = cursor.getString(cursor.getColumnIndex("messagecontent"));
                    object.content = "";
                }else {
                    object.content = cursor.getString(cursor.getColumnIndex("messagecontent"));
                    object.card = "";
                }
                object.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                object.userID = cursor.getString(cursor.getColumnIndex("userid"));


                // Adding message to list
                recordsList.add(object);

            } while (cursor.moveToNext());
        }

        // return message list
        cursor.close();

        db.close();
        return recordsList;
    }

    /**
     * where is added after the table name, so an empty string takes the maximum over all messages.
     * max starts at 0, and the result is read as an int.
     */
    public synchronized int getMaxIDBy(String where) {

        int max = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT MAX(messageid) FROM message " + where,
                null);
        if (c != null) {
            if (c.getCount() != 0) {
                c.moveToFirst();
                max = c.getInt(0);
            }
        }
        c.close();
        db.close();

        return max;
    }

    /**
     * where is added to the DELETE statement. An empty string deletes every message.
     */
    public void DeleteAllBy(String where) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "";
        sql += "DELETE  FROM message";
        sql += " " + where;
        db.execSQL(sql);
        db.close();
    }

    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("message", null, null);

    }


}
