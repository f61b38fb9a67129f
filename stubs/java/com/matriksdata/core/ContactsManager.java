package com.matriksdata.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's com.matriksdata library (not served): reads the display names of the
 * phone's contacts through the ContentResolver and keeps them in memory.
 */
public class ContactsManager {

    private static final String TAG = "ContactsManager";
    private static ContactsManager instance;

    /** The customer's accounts, [{text, account_id}]. */
    public JSONArray customerAccounts;

    private Context context;
    private final List<String> contacts = new ArrayList<String>();

    public static synchronized ContactsManager getInstance() {
        if (instance == null) {
            instance = new ContactsManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads the contacts' names; without init or without READ_CONTACTS nothing is read. */
    public void loadContacts() {
        if (context == null) {
            Log.w(TAG, "loadContacts before init");
            return;
        }
        List<String> names = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null) {
                    names.add(name);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "contacts not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        synchronized (contacts) {
            contacts.clear();
            contacts.addAll(names);
        }
        Log.i(TAG, names.size() + " contacts loaded");
    }

    /** Reloads the contacts on a background thread, as after READ_CONTACTS has been granted. */
    public void postContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadContacts();
            }
        }, TAG).start();
    }
}
