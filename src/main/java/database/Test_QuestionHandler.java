/*
 * Stores one row per test/question pair in the Test_Question table, holding the chosen ChoiceID,
 * an IsCorrect flag and an activity log string that only grows. add asks checkforUpdate whether
 * the pair exists, then either inserts a fresh row with an empty log or hands off to update, so
 * answering the same question again overwrites the earlier answer instead of adding a row.
 * updateActivity reads the current log through getActivity before it writes the extended log back.
 * Each method opens its own database handle, and all of them except DeleteAllRecords and
 * cursortoObject are synchronized on the handler, so these read-then-write pairs do not interleave
 * with other calls on the same instance.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Test_Question;

import java.util.ArrayList;

public class Test_QuestionHandler extends DataBaseHandler {

    public Test_QuestionHandler(Context context) {
        super(context);
    }

    /**
     * Inserts only when no row exists for this TestID and QuestionID; otherwise update runs, and
     * that leaves the activity log as it was. Example: adding (TestID 3, QuestionID "q1") twice
     * leaves one row whose ChoiceID and IsCorrect come from the second call.
     */
    public synchronized void add(Test_Question object) {
        if (checkforUpdate(object.getTestID(), object.getQuestionID()) == false) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("TestID", object.getTestID());
            values.put("QuestionID", object.getQuestionID());
            values.put("ChoiceID", object.getChoiceID());
            values.put("IsCorrect", object.getIsCorrect());
            // The log starts as an empty string so that updateActivity's concatenation begins with
            // nothing; a null read back would be joined as the text "null".
            values.put("Test_Question_Activity", "");

            db.insert("Test_Question", null, values);

            db.close();
        }
        else {
            update(object);
        }
    }


    /**
     * Counts rows across every test whose IsCorrect is 0. COUNT(*) yields a single row, so the
     * number is read from column 0; the default of 0 only applies when the cursor is null or
     * empty.
     */
    public synchronized int getNumberWrong() {

        int Num = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM Test_Question WHERE IsCorrect=?", new String[]{"0"});
        if (c == null || c.getCount() == 0) {
        }
        else {
            c.moveToFirst();
            Num = c.getInt(0);
        }

        c.close();
        db.close();
        return Num;
    }

    /**
     * Same count for IsCorrect equal to 1. Together with getNumberWrong it covers every row only
     * when IsCorrect holds nothing but 0 or 1.
     */
    public synchronized int getNumberCorrect() {

        int Num = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM Test_Question WHERE IsCorrect=?", new String[]{"1"});
        if (c == null || c.getCount() == 0) {
        }
        else {
            c.moveToFirst();
            Num = c.getInt(0);
        }

        c.close();
        db.close();
        return Num;
    }

    /**
     * Rewrites only ChoiceID and IsCorrect for the matching TestID and QuestionID pair, leaving
     * the key columns and the activity log unchanged; when no row matches, nothing is written.
     */
    public synchronized void update(Test_Question object) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ChoiceID", object.getChoiceID());
        values.put("IsCorrect", object.getIsCorrect());

        db.update("Test_Question", values, "TestID = ? and QuestionID = ?", new String[]{"" + object.getTestID(), "" + object.getQuestionID()});
        db.close();

    }


    /**
     * Returns "" when no row matches, the stored log when exactly one row matches, and the literal
     * "error" when more than one row matches the pair.
     */
    public synchronized String getActivity(int TestID, String QuestionID) {
        SQLiteDatabase db = this.getReadableDatabase();
        String activity = "";
        Cursor cursor = db.query("Test_Question",
                new String[]{"Test_Question_Activity"},
                "TestID=? and QuestionID=?",
                new String[]{""+TestID, QuestionID},
                null, null, null);

        if (cursor == null || cursor.getCount() == 0)
        {

        }
        else if(cursor.getCount() == 1)
        {
            if (cursor.moveToFirst()) {
                activity = cursor.getString(0);
            }
        }
        else
        {
            activity = "error";
        }

        cursor.close();
        db.close();
        return activity;
    }

    /**
     * Appends one entry of the form activity$dateTime; to the existing log. Example: old log
     * "open$10:00;", activity "answer" and dateTime "10:05" store "open$10:00;answer$10:05;".
     * getActivity runs first and closes its own handle before the writable one is opened here.
     */
    public synchronized void updateActivity(Test_Question object, String activity, String dateTime) {
        String old_activity = getActivity(object.getTestID(), object.getQuestionID());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Test_Question_Activity",  old_activity + activity + "$" + dateTime + ";");

        db.update("Test_Question", values, "TestID = ? and QuestionID = ?", new String[]{"" + object.getTestID(), object.getQuestionID()});
        db.close();

    }



    /**
     * The array is sized from the cursor's row count, so every slot is filled and a test with no
     * rows gives an empty array. No ORDER BY is given, so the order is whatever SQLite returns.
     */
    public synchronized String[] getAllQuestionIDbyTestID(int TestID) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] x;
        Cursor cursor = db.query("Test_Question",
                new String[]{"QuestionID"},
                "TestID=?",
                new String[]{TestID + ""},
                null, null, null);
        x = new String[cursor.getCount()];

        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                x[i] = cursor.getString(0);
                i++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return x;
    }

    /**
     * True as soon as at least one row matches the TestID and QuestionID pair; add relies on this
     * to choose between inserting and updating.
     */
    public synchronized boolean checkforUpdate(int TestID, String QuestionID) {

        SQLiteDatabase db = this.getReadableDatabase();
        boolean check = false;
        Cursor c = db.rawQuery("SELECT * FROM Test_Question WHERE TestID= ? and QuestionID=?", new String[]{"" + TestID, QuestionID});
        if (c == null || c.getCount() == 0) {
        } else {
            check = true;
        }

        c.close();
        db.close();
        return check;
    }


    /**
     * Columns are read by their position in the projection (0 QuestionID, 1 ChoiceID, 2 IsCorrect,
     * 3 Test_Question_Activity, 4 TestID), so reordering the projection means reordering these
     * getters. A null selection returns every row.
     */
    public synchronized ArrayList<Test_Question> getAllBy(String selection, String[] selectionArgs, String orderBy) {
        ArrayList<Test_Question> list = new ArrayList<Test_Question>();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("Test_Question",
                new String[]{"QuestionID", "ChoiceID", "IsCorrect", "Test_Question_Activity", "TestID"},
                selection, selectionArgs, null, null, orderBy);

        if (cursor.moveToFirst()) {
            do {
                Test_Question object = new Test_Question();
                object.setQuestionID(cursor.getString(0));
                object.setChoiceID(cursor.getString(1));
                object.setIsCorrect(cursor.getInt(2));
                object.setActivity_Log(cursor.getString(3));
                object.setTestID(cursor.getInt(4));
                list.add(object);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return list;
    }

    /**
     * True when the stored ChoiceID for the pair equals choiceID. The "" + conversion turns a null
     * questionID or choiceID into the string "null" rather than matching SQL NULL.
     */
    public synchronized boolean checkchoose(int doingTestID, String questionID, String choiceID) {
        boolean choosed = false;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Test_Question WHERE TestID= ? and QuestionID=? and ChoiceID=?", new String[]{"" + doingTestID, "" + questionID, "" + choiceID});
        if (c == null || c.getCount() == 0) {
            c.close();
            db.close();
        } else {

            c.close();
            db.close();
            choosed = true;
        }

        return choosed;
    }


    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete("Test_Question",   null, null);
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }
}
