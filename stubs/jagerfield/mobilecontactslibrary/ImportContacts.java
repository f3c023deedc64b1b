// Stand-in for jagerfield.mobilecontactslibrary.ImportContacts (MobileContactsLibrary, JitPack):
// reads the phone's contacts, numbers and e-mails through ContactsContract.
package jagerfield.mobilecontactslibrary;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import jagerfield.mobilecontactslibrary.Contact.Contact;
import jagerfield.mobilecontactslibrary.ElementContainers.EmailContainer;
import jagerfield.mobilecontactslibrary.ElementContainers.NumberContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImportContacts {

    private final Activity activity;

    public ImportContacts(Activity activity) {
        this.activity = activity;
    }

    /** All contacts in provider order, each with its numbers and e-mails. */
    public ArrayList<Contact> getContacts() {
        ContentResolver resolver = activity.getContentResolver();
        Map<Long, Contact> byId = new LinkedHashMap<>();

        try (Cursor c = query(resolver, ContactsContract.Contacts.CONTENT_URI,
                ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME)) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                byId.put(id, new Contact(c.getString(1)));
            }
        }

        try (Cursor c = query(resolver, Phone.CONTENT_URI, Phone.CONTACT_ID, Phone.NUMBER)) {
            while (c != null && c.moveToNext()) {
                Contact contact = byId.get(c.getLong(0));
                String number = c.getString(1);
                if (contact != null && number != null) {
                    contact.getNumbers().add(new NumberContainer(number));
                }
            }
        }

        try (Cursor c = query(resolver, Email.CONTENT_URI, Email.CONTACT_ID, Email.ADDRESS)) {
            while (c != null && c.moveToNext()) {
                Contact contact = byId.get(c.getLong(0));
                String address = c.getString(1);
                if (contact != null && address != null) {
                    contact.getEmails().add(new EmailContainer(address));
                }
            }
        }

        return new ArrayList<>(byId.values());
    }

    private static Cursor query(ContentResolver resolver, Uri uri, String... projection) {
        return resolver.query(uri, projection, null, null, null);
    }
}
