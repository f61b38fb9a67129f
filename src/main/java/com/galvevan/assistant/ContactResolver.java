/*
 * Looks up phone contacts by scanning every phone row of the contacts provider and matching in
 * Java, since each query passes no selection. Stored numbers have their spaces removed before they
 * are returned or compared. Each method closes its cursor before returning.
 */
package com.galvevan.assistant;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashSet;
import java.util.Set;

public class ContactResolver {
	private Context context;

	public ContactResolver(Context context) {
		this.context = context;
	}

	/**
	 * Returns the number of the first row whose display name equals name ignoring case, or null
	 * when no row matches.
	 */
	public String findNumberByName(String name) {
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);

		String number = null;
		while (cursor.moveToNext()) {

			String nameInDB = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String numberInDb = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			if (name.equalsIgnoreCase(nameInDB)) {
				number = numberInDb.replace(" ", "");
				break;
			}

		}
		cursor.close();
		return number;
	}

	/**
	 * Matches the first space-separated word of each display name. The set merges numbers that
	 * differ only by spaces, e.g. "0532 123" and "0532123" give one entry.
	 */
	public Set<String> findNumbersByFirstName(String firstname) {

		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);

		Set<String> numberSet = new HashSet<String>();
		while (cursor.moveToNext()) {

			String nameInDB = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String numberInDb = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			String namesSplitted[] = nameInDB.split(" ");
			if (namesSplitted.length > 0) {
				if (namesSplitted[0].equalsIgnoreCase(firstname)) {
					numberSet.add(numberInDb.replace(" ", ""));
				}
			}
		}
		cursor.close();
		return numberSet;
	}

	/**
	 * Matches when either number contains the other, so "+905321234567" finds a contact stored as
	 * "0532 123 45 67"; the first matching row wins.
	 */
	public String findNameByNumber(String numberFound) {
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);

		String name = null;
		while (cursor.moveToNext()) {
			String nameInDB = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String numberInDb = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
					.replace(" ", "");
			if (numberFound.contains(numberInDb)
					|| numberInDb.contains(numberFound)) {
				name = nameInDB;
				break;
			}
		}
		cursor.close();
		return name;
	}

}
