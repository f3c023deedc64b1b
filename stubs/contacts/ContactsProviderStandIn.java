// Stand-in for the phone's contacts store (the system Contacts provider behind
// ContactsContract.AUTHORITY): an in-memory ContentProvider for tests and runs.
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps contacts and their phone / e-mail data rows in memory. Register it with
 * {@code Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY)}
 * and fill it through ContentResolver.insert on Contacts.CONTENT_URI and Data.CONTENT_URI.
 * Selection, selection args and sort order are ignored; rows come back in insertion order.
 */
public class ContactsProviderStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int EMAILS = 4;

    private static final String[] CONTACT_COLUMNS = {
            ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
    private static final String[] DATA_COLUMNS = {
            Data._ID, Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1};
    private static final String[] PHONE_COLUMNS = {
            Phone._ID, Phone.CONTACT_ID, Phone.MIMETYPE, Phone.NUMBER};
    private static final String[] EMAIL_COLUMNS = {
            Email._ID, Email.CONTACT_ID, Email.MIMETYPE, Email.ADDRESS};

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final List<Map<String, Object>> data = new ArrayList<>();
    private long nextContactId = 1;
    private long nextDataId = 1;

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "contacts", CONTACTS);
        matcher.addURI(authority, "data", DATA);
        matcher.addURI(authority, "data/phones", PHONES);
        matcher.addURI(authority, "data/emails", EMAILS);
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues v = values != null ? values : new ContentValues();
        switch (matcher.match(uri)) {
            // Contacts are inserted directly here, while the system provider rejects inserts on
            // this URI and builds contacts from raw contacts.
            case CONTACTS: {
                long id = nextContactId++;
                Map<String, Object> row = new HashMap<>();
                row.put(ContactsContract.Contacts._ID, id);
                row.put(ContactsContract.Contacts.DISPLAY_NAME,
                        v.getAsString(ContactsContract.Contacts.DISPLAY_NAME));
                contacts.add(row);
                return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
            }
            case DATA: {
                // Data rows are linked by CONTACT_ID here, whereas the system provider needs
                // RAW_CONTACT_ID on a data insert.
                Long contactId = v.getAsLong(Data.CONTACT_ID);
                if (contactId == null) {
                    throw new IllegalArgumentException("Data row needs " + Data.CONTACT_ID);
                }
                long id = nextDataId++;
                Map<String, Object> row = new HashMap<>();
                row.put(Data._ID, id);
                row.put(Data.CONTACT_ID, contactId);
                row.put(Data.MIMETYPE, v.getAsString(Data.MIMETYPE));
                row.put(Data.DATA1, v.getAsString(Data.DATA1));
                data.add(row);
                return ContentUris.withAppendedId(Data.CONTENT_URI, id);
            }
            default:
                throw new IllegalArgumentException("Unsupported insert URI: " + uri);
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case CONTACTS:
                return cursor(contacts, projection != null ? projection : CONTACT_COLUMNS, null);
            case DATA:
                return cursor(data, projection != null ? projection : DATA_COLUMNS, null);
            case PHONES:
                return cursor(data, projection != null ? projection : PHONE_COLUMNS,
                        Phone.CONTENT_ITEM_TYPE);
            case EMAILS:
                return cursor(data, projection != null ? projection : EMAIL_COLUMNS,
                        Email.CONTENT_ITEM_TYPE);
            default:
                return null;
        }
    }

    /** Rows (optionally only those of one MIME type) as a cursor over the given columns. */
    private static Cursor cursor(List<Map<String, Object>> rows, String[] columns,
            String mimeType) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            if (mimeType != null && !mimeType.equals(row.get(Data.MIMETYPE))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the system provider reports MIME types for its tables.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, unlike the system provider, which updates matching
        // rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, unlike the system provider, which deletes matching
        // rows.
        return 0;
    }
}
