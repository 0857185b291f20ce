/*
 * Stores flashcard sets in the Sets table of the database that DataBaseHandler opens. add inserts
 * a set or, when a row with its SetsID already exists, hands it to update. getAllBy, getByID,
 * countAllBy and checkIdExist read rows back, and delete, deleteBy and DeleteAllRecords remove
 * them. The synchronized methods open and close the database within each call, so add can call
 * checkIdExist and update, which reopen it, without holding a connection across them.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Set;

import java.util.ArrayList;

public class SetsHandler extends DataBaseHandler {
	public SetsHandler(Context context) {
		super(context);
	}

	/**
	 * Inserts only when no row has this numeric id; otherwise the call becomes update, which
	 * leaves createDate, SetKeyword and source as stored. ItemID must parse as an int, or
	 * Integer.parseInt throws NumberFormatException before anything is written.
	 */
	public synchronized void add(Set object) {
		if (checkIdExist(Integer.parseInt(object.ItemID)) == false) {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("SetsID", Integer.parseInt(object.ItemID));
			values.put("SetsCreatedBy", object.getCreated_by());
			values.put("SetsTermsCount", object.getTerm_count());
			values.put("SetTitle", object.getItemName());
			values.put("SetsUrl", object.getUrl());
			values.put("SetsDescription", object.ItemDescription);
			values.put("SetsHasImage", object.getHas_images());
			values.put("SetsLangTerms", object.getLang_terms());
			values.put("SetLangDefinitions", object.getLang_definitions());
			// A newly inserted set starts with nothing mastered and no bookmark time; update later
			// overwrites both.
			values.put("SetNumMastered", 0);
			values.put("PackID", object.PackID);
			values.put("mark", object.mark);
			values.put("bookmarkTime", 0);
			values.put("SetKeyword", object.getKeyword());
			values.put("source", object.source);
			// Seconds since the epoch by integer division, e.g. 5,432 ms gives 5.
			values.put("createDate", System.currentTimeMillis() / 1000);// stored in seconds
			// Inserting Row
			db.insert("Sets", null, values);
			db.close(); // Closing database connection

		} else {
			update(object);
		}

	}

	/**
	 * Rewrites the descriptive columns of the row whose SetsID equals the string ItemID, and
	 * stamps bookmarkTime with the current time in seconds on every call. SetsID, SetKeyword,
	 * source and createDate are not in the values, so they keep their stored values; when no row
	 * matches, nothing changes.
	 */
	public synchronized void update(Set object) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("SetsCreatedBy", object.getCreated_by());
		values.put("SetsTermsCount", object.getTerm_count());
		values.put("SetTitle", object.getItemName());
		values.put("SetsUrl", object.getUrl());
		values.put("SetsDescription", object.ItemDescription);
		values.put("SetsHasImage", object.getHas_images());
		values.put("SetsLangTerms", object.getLang_terms());
		values.put("SetLangDefinitions", object.getLang_definitions());
		values.put("SetNumMastered", object.getNum_mastered());
		values.put("PackID", object.PackID);
		values.put("mark", object.mark);
		values.put("bookmarkTime", System.currentTimeMillis() / 1000);// stored in seconds
		db.update("Sets", values, "SetsID = ?", new String[] { object.ItemID });
		db.close(); // Closing database connection

	}

	/**
	 * Returns one Set per row matching the selection, with ? placeholders filled from arrValues
	 * and rows in orderby order; a null condition reads every set, and no match gives an empty
	 * list. The cursor indexes below follow the projection order, so adding or moving a column
	 * means shifting every later index.
	 */
	synchronized public ArrayList<Set> getAllBy(String condition,
			String[] arrValues, String orderby) {

		ArrayList<Set> arrlst = new ArrayList<Set>();
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query("Sets", new String[] { "SetsCreatedBy",
				"SetsID", "SetsTermsCount", "SetTitle", "SetsUrl",
				"SetsDescription", "SetsHasImage", "SetsLangTerms",
				"SetLangDefinitions", "mark", "PackID", "SetNumMastered",
				"bookmarkTime", "source" }, condition, arrValues, null, null,
				orderby);

		if (cursor.moveToFirst()) {

			do {
				Set object = new Set();

				object.setCreated_by(cursor.getString(0)); 
				object.ItemID = "" + cursor.getInt(1);
				object.setTerm_count(cursor.getInt(2));
				object.ItemName = cursor.getString(3);
				object.setUrl(cursor.getString(4));
				object.ItemDescription = cursor.getString(5);
				// Only a stored value that reads as "1" counts as having images; null or anything
				// else gives false.
				object.setHas_images("1".equals(cursor.getString(6)));
				object.setLang_terms(cursor.getString(7));
				object.setLang_definitions(cursor.getString(8));
				object.mark = cursor.getInt(9);
				object.PackID = cursor.getString(10);
				object.setNum_mastered(cursor.getInt(11));
				object.bookmarkTime = cursor.getInt(12);
				object.source = cursor.getString(13);
				object.type = 1;

				arrlst.add(object);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return arrlst;
	}

	/**
	 * The count is the cursor's row count, so orderby has no effect on the result.
	 */
	public synchronized int countAllBy(String condition, String[] arrValues,
			String orderby) {
		int count = 0;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("Sets", new String[] { "SetsID" }, condition,
				arrValues, null, null, orderby);

		if (cursor != null) {
			count = cursor.getCount();
		}
		cursor.close();
		db.close();
		return count;
	}

	public synchronized boolean checkIdExist(int ID) {
		SQLiteDatabase db = getReadableDatabase();
		boolean check = false;
		String contactById = "SELECT * FROM Sets WHERE SetsID= ?";

		Cursor c = db.rawQuery(contactById, new String[] { "" + ID });
		if (c != null && c.getCount() != 0) {
			check = true;
		}
		c.close();
		db.close();
		return check;

	}

	public synchronized void delete(int setsID) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("Sets", "SetsID = ?", new String[] { "" + setsID });
		db.close();
	}

	/**
	 * ID must parse as a long, or Long.parseLong throws NumberFormatException.
	 */
	public synchronized Set getByID(String ID) {
		return getByID(Long.parseLong(ID));
	}

	/**
	 * Returns the set with this id, or null when none exists. The projection has no bookmarkTime,
	 * so source sits at index 12 here rather than 13 as in getAllBy, and bookmarkTime and type
	 * keep whatever a new Set starts with.
	 */
	public synchronized Set getByID(long ID) {
		Set object = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("Sets", new String[] { "SetsCreatedBy",
				"SetsID", "SetsTermsCount", "SetTitle", "SetsUrl",
				"SetsDescription", "SetsHasImage", "SetsLangTerms",
				"SetLangDefinitions", "mark", "PackID", "SetNumMastered",
				"source" }, "SetsID=?", new String[] { "" + ID }, null, null,
				null);
		if (cursor.moveToFirst()) {
			object = new Set();
			object.setCreated_by(cursor.getString(0)); 
			object.ItemID = "" + cursor.getInt(1);
			object.setTerm_count(cursor.getInt(2));
			object.ItemName = cursor.getString(3);
			object.setUrl(cursor.getString(4));
			object.ItemDescription = cursor.getString(5);
			object.setHas_images("1".equals(cursor.getString(6)));
			object.setLang_terms(cursor.getString(7));
			object.setLang_definitions(cursor.getString(8));
			object.mark = cursor.getInt(9);
			object.PackID = cursor.getString(10);
			object.setNum_mastered(cursor.getInt(11));
			object.source = cursor.getString(12);
		}
		cursor.close();
		db.close();
		return object;
	}

	@Override
	public void DeleteAllRecords() {
		getWritableDatabase().delete("Sets", null, null);
	}

	@Override
	public Object cursortoObject(Cursor cursor) {
		return null;
	}

	/**
	 * Deletes the rows matching whereClause; a null clause deletes every set.
	 */
	public void deleteBy(String whereClause, String[] whereArgs) {
		getWritableDatabase().delete("Sets", whereClause, whereArgs);
	}
}
