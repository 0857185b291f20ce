/*
 * Stores and reads answer choices in the Choices table of the shared SQLite database. Writes come
 * in singly (add) or as one transaction over a list (addlist), and reads rebuild Choice objects
 * from five columns (getAllBy, getByID). Other calls test whether an ID exists or delete rows by
 * question or in full. Each method except DeleteAllRecords opens the database itself and closes it
 * before returning, so callers hold no connection between calls.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Choice;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the table and column name constants and the database file from the base helper; every
 * handler built on the same context opens the same file.
 */
public class ChoiceHandler extends DataBaseHandler {
    public ChoiceHandler(Context context) {
        super(context);
    }

    /**
     * All rows go in under one transaction. SQLiteDatabase.insert reports a constraint failure by
     * returning -1 rather than throwing, so a duplicate ChoiceID skips only that row. A thrown
     * exception, such as from a null element, rolls back the whole batch. An empty list commits
     * nothing.
     */
    public synchronized void addlist(ArrayList<Choice> mlist) {
        // Insert data into Table: Choices
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction();
            for (Choice object : mlist) {
                ContentValues values = new ContentValues();
                values.put(CHOICE_ID, object.getChoiceID());
                values.put(CHOICE_NAME, object.getChoiceName());
                values.put(DESCRIPTION, object.getDescription());
                values.put(QUESTION_ID, object.getQuestionID());
                values.put(CHOICE_ISCORRECT, object.isCorrect());
                values.put(PACK_ID, object.getPackID());

                // Inserting Row
                db.insert(TABLE_CHOICE, null, values);
            }
            // Only this mark makes endTransaction commit; any exception thrown before it leaves
            // the transaction unmarked, so every insert in the batch is discarded.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failed inserts are ignored; the transaction is rolled back.
        } finally {
            db.endTransaction();
            // End the transaction.
            db.close();
            // Closing database connection.
        }
    }

    /**
     * Writes the same six columns as addlist but without a transaction; a row whose ChoiceID
     * already exists is not inserted and no error reaches the caller.
     */
    public synchronized void add(Choice object) {
        // Insert data into Table: Choices
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CHOICE_ID, object.getChoiceID());
        values.put(CHOICE_NAME, object.getChoiceName());
        values.put(DESCRIPTION, object.getDescription());
        values.put(QUESTION_ID, object.getQuestionID());
        values.put(CHOICE_ISCORRECT, object.isCorrect());
        values.put(PACK_ID, object.getPackID());

        // Inserting Row
        db.insert(TABLE_CHOICE, null, values);
        db.close(); // Closing database connection.
    }

    /**
     * The selection uses ? placeholders bound in order to selectionArgs; a null selection returns
     * every row, and a null orderBy leaves the order to SQLite. PackID is not in the projection,
     * so returned choices never carry it. No match gives an empty list.
     */
    public synchronized List<Choice> getAllBy(String selection,
                                              String[] selectionArgs, String orderBy) {
        List<Choice> contactList = new ArrayList<Choice>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_CHOICE, new String[]{
                        CHOICE_ID, CHOICE_NAME, DESCRIPTION, CHOICE_ISCORRECT,
                        QUESTION_ID}, selection, selectionArgs, null, null,
                orderBy);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Choice object = new Choice();
                // Indexes follow the projection order: 0 ChoiceID, 1 ChoiceName, 2 Description, 3
                // IsCorrect, 4 QuestionID.
                object.setChoiceID(cursor.getString(0));
                object.setChoiceName(cursor.getString(1));
                object.setDescription(cursor.getString(2));
                object.setIsCorrect(cursor.getInt(3));
                object.setQuestionID(cursor.getString(4));

                // Adding choice to list
                contactList.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return contactList;
    }

    @Override
    public Object cursortoObject(Cursor cursor) {
        return null;
    }

    /**
     * ChoiceID is the table's primary key, so at most one row matches; returns null when none
     * does.
     */
    public synchronized Choice getByID(String ChoiceID) {

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_CHOICE, new String[]{CHOICE_ID,
                        CHOICE_NAME, DESCRIPTION, CHOICE_ISCORRECT, QUESTION_ID},
                CHOICE_ID + "=?", new String[]{ChoiceID}, null, null, null);


        Choice object = null;
        if (cursor.moveToFirst()) {
            object = new Choice();
            object.setChoiceID(cursor.getString(0));
            object.setChoiceName(cursor.getString(1));
            object.setDescription(cursor.getString(2));
            object.setIsCorrect(cursor.getInt(3));
            object.setQuestionID(cursor.getString(4));
        }
        cursor.close();
        db.close(); // Closing database connection
        return object;
    }

    /**
     * Prefixing "" turns a null ID into the text "null", so a null argument matches only a row
     * whose ID is that string. The result is true when at least one row matches.
     */
    public synchronized boolean checkIdExist(String ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean check = false;
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_CHOICE + " WHERE "
                + CHOICE_ID + "= ?", new String[]{"" + ID});
        if (c != null && c.getCount() != 0) {
            check = true;
        }
        c.close();
        db.close(); // Closing database connection
        return check;
    }

    /**
     * Removes every choice belonging to the given question in one statement.
     */
    public synchronized void deletebyQuestionID(String questionID) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_CHOICE, QUESTION_ID + " = ?",
                new String[]{questionID});

        db.close();
    }

    /**
     * Empties the Choices table but leaves the schema in place. Unlike the other methods, this one
     * does not close the database.
     */
    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CHOICE, null, null);
    }

}
