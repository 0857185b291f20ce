/*
 * Stores flashcards in the Cards table, each linked to a set through SetsID. Cards arrive one at a
 * time through add, which inserts or falls back to update by CardID, or as a whole list through
 * addlist in a single transaction; setMarkAll restamps every card of one set. getAllBy and getByID
 * map rows back into MTerms with an Image built from the three image columns, while getCount and
 * getUserCreateCount only count rows.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Set;
import entity.Term;

import entity_display.MTerms;

import java.util.ArrayList;
import java.util.List;

import json.flashcard.Image;
import json.flashcard.Terms;

public class TermsHandler extends DataBaseHandler {

	public TermsHandler(Context context) {
		super(context);
	}

	/**
	 * Sets mark on every card of the set and stamps both bookmarkTime and createDate with the
	 * current time in seconds; a set with no cards is left unchanged.
	 */
	synchronized public void setMarkAll(int mark, int setID) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("mark", mark);
		values.put("bookmarkTime", System.currentTimeMillis() / 1000);// stored in seconds
		values.put("createDate", System.currentTimeMillis() / 1000);// stored in seconds

		db.update("Cards", values, "SetsID = ?",
				new String[] { String.valueOf(setID) });

		db.close();
	}

	/**
	 * Inserts the card only when its CardID is new; otherwise passes it to update, which accepts
	 * it as a Term. ItemID must parse as a long. The image columns are written only when an image
	 * is present, so a card without one is inserted with them empty.
	 */
	synchronized public void add(MTerms object) {
		if (checkIdExist(Long.parseLong(object.ItemID)) == false) {
			SQLiteDatabase db = getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("CardDefinition", object.getDefinition());
			values.put("CardID", Long.parseLong(object.ItemID));
			values.put("CardTerm", object.getTerm());
			values.put("SetsID", object.getSetsID());
			values.put("mark", object.mark);
			values.put("bookmarkTime", 0);
			if (object.getImage() != null) {
				values.put("CardImage", object.getImage().getUrl());
				values.put("CardWidth", object.getImage().getWidth());
				values.put("CardHeight", object.getImage().getHeight());
			}

			// Box and source come from the object here, whereas addlist fixes Box at -1 and writes
			// no source.
			values.put("Box", object.box);
			values.put("source", object.source);
			// Inserting Row
			db.insert("Cards", null, values);
			db.close(); // Closing database connection
		} else {
			update(object);
		}
	}

	/**
	 * Updates the card whose CardID equals ItemID, including bookmarkTime, Box and LatestCorrect;
	 * SetsID and source are not touched. Without an image, the stored image columns keep their old
	 * values.
	 */
	synchronized public void update(Term term) {

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("CardDefinition", term.getDefinition());
		values.put("CardTerm", term.getTerm());
		values.put("mark", term.mark);
		if (term.getImage() != null) {
			values.put("CardImage", term.getImage().getUrl());
			values.put("CardWidth", term.getImage().getWidth());
			values.put("CardHeight", term.getImage().getHeight());
		}
		values.put("bookmarkTime", term.bookmarkTime);
		values.put("Box", term.box);
		values.put("LatestCorrect", term.latestCorrect);
		db.update("Cards", values, "CardID = ?", new String[] { term.ItemID });
		db.close();

	}

	/**
	 * Inserts every term as a card of mCardSet with mark and bookmarkTime 0 and Box -1, without
	 * checking for existing ids. setTransactionSuccessful is reached only after the loop, so an
	 * exception midway makes endTransaction roll back the whole batch, and the finally block
	 * closes the database either way.
	 */
	synchronized public void addlist(List<Terms> terms, Set mCardSet) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			for (Terms obj : terms) {
				ContentValues values = new ContentValues();

				values.put("CardDefinition", obj.getDefinition());
				values.put("CardID", obj.getId().longValue());
				values.put("CardTerm", obj.getTerm());
				values.put("SetsID", mCardSet.ItemID);
				values.put("mark", 0);
				values.put("bookmarkTime", 0);
				if (obj.getImage() != null) {
					values.put("CardImage", obj.getImage().getUrl());
					values.put("CardWidth", obj.getImage().getWidth());
					values.put("CardHeight", obj.getImage().getHeight());
				}

				values.put("Box", -1);
				// Inserting Row
				db.insert("Cards", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}

	}

	/**
	 * Returns one MTerms per matching row in orderby order, each with type 4; no match gives an
	 * empty list. Cursor indexes follow the projection order.
	 */
	public synchronized ArrayList<MTerms> getAllBy(String condition,
			String[] arrValues, String orderby) {

		ArrayList<MTerms> arrlst = new ArrayList<MTerms>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(
				"Cards",
				new String[] { "CardDefinition", "CardID", "CardTerm", "mark",
						"CardImage", "CardWidth", "CardHeight", "SetsID",
						"bookmarkTime", "Box", "source" }, condition,
				arrValues, null, null, orderby);

		if (cursor.moveToFirst()) {
			do {
				MTerms object = new MTerms();
				object.setDefinition(cursor.getString(0));
				object.ItemID = "" + cursor.getLong(1);
				object.setTerm(cursor.getString(2));
				object.mark = cursor.getInt(3);
				object.type = 4;
				// An Image is attached even when its columns are null; if building it throws, the
				// card is still added without one.
				try {
					Image img = new Image();
					img.setUrl(cursor.getString(4));
					img.setWidth(cursor.getString(5));
					img.setHeight(cursor.getString(6));
					object.setImage(img);
				} catch (Exception e) {

				}
				object.setSetsID(cursor.getInt(7));
				object.bookmarkTime = cursor.getInt(8);
				object.box = cursor.getInt(9);
				object.source = cursor.getString(10);
				arrlst.add(object);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return arrlst;
	}

	public synchronized boolean checkIdExist(long ID) {
		SQLiteDatabase db = getReadableDatabase();
		boolean check = false;
		String contactById = "SELECT * FROM Cards WHERE CardID= ?";

		Cursor c = db.rawQuery(contactById, new String[] { "" + ID });
		if (c != null && c.getCount() != 0) {
			check = true;
		}
		c.close();
		db.close();
		return check;
	}

	/**
	 * Returns the card with this id, or null when none exists; unlike getAllBy it also reads
	 * LatestCorrect at index 11 and does not set type.
	 */
	public synchronized MTerms getByID(long ID) {
		MTerms object = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(
				"Cards",
				new String[] { "CardDefinition", "CardID", "CardTerm", "mark",
						"CardImage", "CardWidth", "CardHeight", "SetsID",
						"bookmarkTime", "Box", "source", "LatestCorrect" }, "CardID=?",
				new String[] { "" + ID }, null, null, null);
		if (cursor.moveToFirst()) {
			object = new MTerms();
			object.setDefinition(cursor.getString(0));
			object.ItemID = "" + cursor.getLong(1);
			object.setTerm(cursor.getString(2));
			object.mark = cursor.getInt(3);
			try {
				Image img = new Image();
				img.setUrl(cursor.getString(4));
				img.setWidth(cursor.getString(5));
				img.setHeight(cursor.getString(6));
				object.setImage(img);
			} catch (Exception e) {

			}
			object.setSetsID(cursor.getInt(7));
			object.bookmarkTime = cursor.getInt(8);
			object.box = cursor.getInt(9);
			object.source = cursor.getString(10);
			object.latestCorrect = cursor.getLong(11);
		}
		cursor.close();
		db.close();
		return object;
	}

	public int getCount(String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("Cards", new String[] { "CardID" }, selection,
				selectionArgs, null, null, null);
		if (c != null)
			count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Counts card rows whose set has the SetKeyword "Your Set", joining the two tables on SetsID;
	 * no match gives 0.
	 */
	public synchronized int getUserCreateCount() {
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		String contactById = "SELECT * FROM Cards join Sets on Cards.SetsID=Sets.SetsID WHERE SetKeyword= ?";

		Cursor c = db
				.rawQuery(contactById, new String[] { "Your Set" });
		if (c != null && c.getCount() != 0) {
			count = c.getCount();
		}
		c.close();
		db.close();
		return count;
	}

	@Override
	public void DeleteAllRecords() {
		getWritableDatabase().delete("Cards", null, null);
	}

	/**
	 * Returns how many cards were deleted; a null whereClause deletes them all.
	 */
	public int deleteBy(String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete("Cards", whereClause, whereArgs);
	}

	@Override
	public Object cursortoObject(Cursor cursor) {
		return null;
	}

}
