/*
 * Checks that picking a phone contact fills the caller form. A content provider registered under
 * the contacts authority answers queries from an in-memory SQLite table. ContactsListActivity,
 * opened by the form's contact button, lists the rows. Clicking one closes the list, and the form
 * shows the chosen name and number once it resumes.
 */
package com.valrovio.fake.call.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Taking the caller from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's part: its contacts' phone rows, answering the list's own selection and order. */
    public static class Contacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes an in-memory database, so its rows last only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            // The columns carry the names the list's query uses, so its projection, selection and
            // sort order run unchanged as SQL.
            db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT,"
                    + " has_phone_number INTEGER)");
            return true;
        }

        void add(String name, String number, int hasNumber) {
            ContentValues row = new ContentValues();
            row.put("display_name", name);
            row.put("data1", number);
            row.put("has_phone_number", hasNumber);
            db.insert("phone", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the one phone table with the caller's own
            // projection, selection, arguments and order.
            return db.query("phone", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // The write methods store nothing: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactFillsTheForm() {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The row without a number has has_phone_number 0 and is left out. The other three come
        // back as bob, bob, Carl. Plain byte order would put "Carl" first ('C' is 67, 'b' is 98),
        // so the list sorts names ignoring case and keeps duplicates.
        contacts.add("Carl", "+44 20 7946 0000", 1);
        contacts.add("bob", "555 0100", 1);
        contacts.add("bob", "555 0199", 1);
        contacts.add("Nobody", null, 0);
        ActivityController<SecondActivity> form = Robolectric.buildActivity(SecondActivity.class).setup();
        FormTest.click(form.get(), R.id.btnContact);
        ContactsListActivity list = Robolectric.buildActivity(ContactsListActivity.class,
                shadowOf(form.get()).getNextStartedActivity()).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listView1);
        Adapter rows = listView.getAdapter();

        String[] names = {"bob", "bob", "Carl"};
        assertEquals(names.length, rows.getCount());
        for (int i = 0; i < names.length; i++) {
            TextView row = (TextView) rows.getView(i, null, listView).findViewById(R.id.textView1);
            assertEquals(names[i], row.getText().toString().trim());
        }
        // Position 2 is Carl.
        rows.getView(2, null, listView).findViewById(R.id.textView1).performClick();

        assertTrue(list.isFinishing());
        // The form shows the picked contact only after a pause and resume. The number loses its
        // plus sign and spaces: "+44 20 7946 0000" becomes "442079460000".
        form.pause().resume();
        assertEquals("Carl", FormTest.text(form.get(), R.id.editTextName));
        assertEquals("442079460000", FormTest.text(form.get(), R.id.editTextNumber));
    }
}
