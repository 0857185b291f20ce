/*
 * Keeps quiz metadata in the Quizzes table. add inserts a new QuizID or updates an existing one,
 * update rewrites a row, and the getters rebuild Quiz objects from columns read by position. Each
 * method opens and closes its own database. Every method except the constructor and the two
 * overrides is synchronized on the handler, so add can call checkIdExist and update while it holds
 * the lock. The cursortoObject override returns null, and each getter does its own mapping
 * instead.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Quiz;

import java.util.ArrayList;

public class QuizHandler extends DataBaseHandler
{

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }

    public QuizHandler(Context context){
        super(context);
    }

    /**
     * Author is written only when AuthorName is set, so a null name keeps the stored author;
     * QuizID selects the row and is never changed.
     */
    public synchronized void  update(Quiz s){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuizName", s.QuizName);
        values.put("PackID", s.PackID);
        values.put("createDate", s.Createdate);
        values.put("description", s.Description);
        values.put("Media", s.Media);
        values.put("Noq",s.Noq);
        if(s.AuthorName!=null)
            values.put("Author", s.AuthorName);
        db.update("Quizzes", values, "QuizID = ?", new String[] { String.valueOf(s.QuizID) });
        db.close();
    }
    /**
     * A new QuizID is inserted with Author defaulting to "No name", and an existing one is passed
     * to update. checkIdExist has already closed its database before this method opens one.
     */
    public synchronized void add(Quiz object){
        if(!checkIdExist(object.QuizID))
        {
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("QuizID", object.QuizID);
            values.put("QuizName", object.QuizName);
            values.put("PackID",object.PackID);
            values.put("createDate", object.Createdate);
            values.put("description", object.Description);
            values.put("Media",object.Media);
            values.put("Noq",object.Noq);
            if (object.AuthorName != null) {
                values.put("Author", object.AuthorName);
            } else {
                values.put("Author","No name");
            }

            db.insert("Quizzes", null, values);
            db.close();
        }
        else
        {
            update(object);
        }
    }
    /**
     * A null selection returns every quiz; Media is not read, so it stays unset on each result.
     */
    public synchronized ArrayList<Quiz> getAllBy(String selection,
    String[] selectionArgs, String orderBy){
        ArrayList<Quiz> list= new ArrayList<>();
        SQLiteDatabase db=this.getWritableDatabase();

        Cursor cursor=db.query("Quizzes",  new String[]{"QuizID",
                "QuizName","description", "PackID",
                "createDate","Author","Noq"}, selection,
                selectionArgs, null, null,orderBy);
        if(cursor.moveToFirst())
        {
            do
            {
                Quiz object= new Quiz();
                object.QuizID=cursor.getString(0);
                object.QuizName=cursor.getString(1);
                object.Description=cursor.getString(2);
                object.PackID=cursor.getString(3);
                object.Createdate=cursor.getString(4);
                object.AuthorName=cursor.getString(5);
                object.Noq=cursor.getInt(6);
                list.add(object);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * "" + ID turns a null ID into the text "null", which then matches only a quiz stored under
     * that text.
     */
    public synchronized boolean checkIdExist(String ID){
        boolean check=false;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Quizzes WHERE QuizID= ?",new String[]{""+ID});

        if(c!=null&&c.getCount()!=0)
            check=true;
        c.close();
        db.close();
        return check;
    }

    /**
     * Fills only ID, name, description, media and author, so PackID, Createdate and Noq stay
     * unset; returns null when no row matches.
     */
    public synchronized Quiz getByID(String ID)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Quizzes",  new String[]{"QuizID","QuizName","description", "Media","Author"},"QuizID=?",new String[] {""+ID}, null, null, null);

        Quiz object=null;
        if(cursor.moveToFirst()){
            object= new Quiz();
            object.QuizID=cursor.getString(0);
            object.QuizName=cursor.getString(1);
            object.Description=cursor.getString(2);
            object.Media=cursor.getString(3);
            object.AuthorName=cursor.getString(4);
        }
        cursor.close();
        db.close();
        return object;
    }

    /**
     * Only QuizID is copied from the first matching row; the other fields stay unset, and the
     * result is null when nothing matches.
     */
    public synchronized Quiz getByQuizNameandPackID(String QuizName,String PackID)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Quizzes",  new String[]{"QuizID","QuizName","description", "Media","Author"},"QuizName=? and PackID=?",new String[] {QuizName,PackID}, null, null, null);

        cursor.moveToFirst();
        Quiz object=null;
        if(cursor.moveToFirst()){
            object= new Quiz();
            object.QuizID=cursor.getString(0);
        }
        cursor.close();
        db.close();
        return object;
    }

    /**
     * Deletes quiz rows only; questions whose QuizID pointed at them stay in Questions.
     */
    public synchronized void deletebyPackID(String PackID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Quizzes", "PackID = ?", new String[]{PackID});
        db.close();
    }

    /**
     * Clears the whole Quizzes table, since no where clause is given.
     */
    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Quizzes", null, null);
    }
}
