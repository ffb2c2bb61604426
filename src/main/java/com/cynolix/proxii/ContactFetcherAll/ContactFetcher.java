package com.cynolix.proxii.ContactFetcherAll;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the device contacts' e-mail addresses through ContactsContract (needs READ_CONTACTS).
 *
 */
public class ContactFetcher {
    private Context context;

    public ContactFetcher(Context context) {
        this.context = context;
    }

    /**
     * One Contact per e-mail address. A contact without a display name is named by its address,
     * so getName() is never null.
     */
    public ArrayList<Contact> fetchAll() {
        ArrayList<Contact> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
            int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            while (cursor.moveToNext()) {
                String email = cursor.getString(emailIndex);
                if (email == null || email.length() == 0) {
                    continue;
                }
                String name = cursor.getString(nameIndex);
                if (name == null || name.length() == 0) {
                    name = email;
                }
                contacts.add(new Contact(name, email));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
