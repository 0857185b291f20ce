/*
 * Records test sessions in the Test table. add creates a row with an empty end time and activity
 * log and a placeholder score, and returns the new TestID. update, updateActivity, getActivity and
 * getbyID then find the row by that id. getAllBy lists tests and the delete methods remove them.
 * updateActivity reads the stored log through getActivity before writing the extended text back.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Test;

import java.util.ArrayList;

public class TestHandler extends DataBaseHandler {

	public TestHandler(Context context) {
		super(context);
	}

	/**
	 * Returns the row id from insert cast to int; insert gives -1 when the row could not be
	 * written. The score stays -1 until update replaces it.
	 */
	public synchronized int add(Test object) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		int testID;

		values.put("StartTime", object.getStartTime());
		values.put("EndTime", "");
		values.put("Score", -1);
		values.put("Noq", object.getNoq());
		values.put("Test_Activity", "");
		values.put("Test_PackID", object.getPackID());
		values.put("Test_Mode", object.getTestMode());

		testID = (int) db.insert("Test", null, values);
		db.close(); // Closing database connection
		return testID;
	}

	/**
	 * Writes end time, score, question count and update status for this TestID; start time, mode,
	 * pack id and activity log stay as stored.
	 */
	public synchronized void update(Test object) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("EndTime", object.getEndTime());
		values.put("Score", object.getScore());
		values.put("Noq", object.getNoq());

		values.put("Test_Update_Status", object.getUpdateStatus());
		db.update("Test", values, "TestID = ?", new String[] { String.valueOf(object.getTestId()) });
		db.close(); // Closing database connection

	}
	
	/**
	 * Returns "" when no row has this id, the stored log when exactly one does, and "error" when
	 * more than one matches.
	 */
	public synchronized String getActivity(int TestID) {
		
		SQLiteDatabase db = getReadableDatabase();
		String activity = "";
		Cursor cursor = db.query("Test", new String[] { "Test_Activity" }, "TestID=?",
				new String[] { "" + TestID }, null, null, null);
		if (cursor != null && cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				activity = cursor.getString(0);
			}
		} else if (cursor != null && cursor.getCount() > 1) {
			activity = "error";
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		
		return activity;
	}

	/**
	 * Appends one entry of the form activity$dateTime; to the stored log, e.g. "A" and "T" on an
	 * empty log give "A$T;", then "B" and "U" give "A$T;B$U;". The read and the write use separate
	 * database opens, kept together only by synchronization on this handler instance.
	 */
	public synchronized void updateActivity(int TestID, String activity, String dateTime) {

		String old_activity = getActivity(TestID);
		
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("Test_Activity", old_activity + activity + "$" + dateTime + ";");
		db.update("Test", values, "TestID = ?", new String[] { ""+ TestID });
		db.close(); // Closing database connection

	}

	public synchronized ArrayList<Test> getAllBy(String condition, String[] arrValues, String orderby) {

		ArrayList<Test> arrlst = new ArrayList<Test>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(
				"Test",
				new String[] { "StartTime", "EndTime", "Score", "Noq",
						"TestID", "Test_Activity", "Test_Mode", "Test_PackID",
						"Test_QuizID","Test_Update_Status" }, condition, arrValues, null,
				null, orderby);

		if (cursor.moveToFirst()) {
			do {
				Test test = new Test();
				test.setStartTime(cursor.getString(0));
				test.setEndTime(cursor.getString(1));
				// A null score reads as 0, while a row fresh from add still reads as -1.
				if (cursor.getString(2) != null)
				{
					test.setScore(cursor.getInt(2));
				}
				else
				{
					test.setScore(0);
				}
				test.setNoq(cursor.getInt(3));
				test.setTestId(cursor.getInt(4));
				test.setTest_Activity(cursor.getString(5));
				test.setTestMode(cursor.getInt(6));
				test.setPackID(cursor.getString(7));
				test.setQuizID(cursor.getString(8));
				test.setUpdateStatus(cursor.getInt(9));
				arrlst.add(test);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return arrlst;
	}

	public synchronized boolean checkIdExist(int ID) {
		SQLiteDatabase db = getReadableDatabase();
		boolean check = false;
		String contactById = "SELECT * FROM Test WHERE TestID= ?";

		Cursor c = db.rawQuery(contactById, new String[] { "" + ID });
		if (c != null && c.getCount() != 0) {
			check = true;
		}
		c.close();
		db.close();
		return check;
	}

	/**
	 * Reads the first row with this TestID; unlike getAllBy, it leaves quiz id and update status
	 * unset.
	 */
	public synchronized Test getbyID(int TestID) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(
				"Test",
				new String[] { "StartTime", "EndTime", "Score", "Noq",
						"TestID", "Test_Activity", "Test_Mode", "Test_PackID" },
				"TestID=?", new String[] { "" + TestID }, null, null, null);
		cursor.moveToFirst();
		Test test = new Test();
		test.setStartTime(cursor.getString(0));
		test.setEndTime(cursor.getString(1));
		if (cursor.getString(2) != null)
		{
			test.setScore(cursor.getInt(2));
		}
		else
		{
			test.setScore(0);
		}
		test.setNoq(cursor.getInt(3));
		test.setTestId(cursor.getInt(4));
		test.setTest_Activity(cursor.getString(5));
		test.setTestMode(cursor.getInt(6));
		test.setPackID(cursor.getString(7));
		cursor.close();
		db.close();
		return test;
	}

	public void DeletebyID(int TestID) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("Test", "TestID=?", new String[] { "" + TestID });
	}

	@Override
	public void DeleteAllRecords() {
		getWritableDatabase().delete("Test", null, null);
	}

	@Override
	public Object cursortoObject(Cursor cursor) {
		return null;
	}

	/**
	 * Removes every test whose pack id matches.
	 */
	public synchronized void deletebyTest_PackID(String Test_PackID) {
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Test", "Test_PackID = ?", new String[] {Test_PackID});
        db.close();
	}

}
