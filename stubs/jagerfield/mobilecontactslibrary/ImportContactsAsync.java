// Stand-in for jagerfield.mobilecontactslibrary.ImportContactsAsync (MobileContactsLibrary,
// JitPack): runs ImportContacts off the main thread and hands the list to a callback.
package jagerfield.mobilecontactslibrary;

import android.app.Activity;
import android.os.AsyncTask;

import jagerfield.mobilecontactslibrary.Contact.Contact;

import java.util.ArrayList;

public class ImportContactsAsync extends AsyncTask<Void, Void, ArrayList<Contact>> {

    public interface ICallback {
        void mobileContacts(ArrayList<Contact> contacts);
    }

    private final Activity activity;
    private final ICallback callback;

    public ImportContactsAsync(Activity activity, ICallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Contact> doInBackground(Void... params) {
        return new ImportContacts(activity).getContacts();
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contacts) {
        if (callback != null) {
            callback.mobileContacts(contacts);
        }
    }
}
