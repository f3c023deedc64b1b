/*
 * Shows the phone's contacts in a paged list and a searchable list, and asks a GraphQL server
 * which of them are registered, by phone number or email. The Cordova objects and call arguments
 * arrive through the ExtendedDataHolder singleton. The contact import fills three index-aligned
 * lists (contacts, phones, emails) and then requests the first page of 30; further pages are
 * requested as the main list is scrolled. Typing in the search bar filters the contacts by name on
 * a background task and posts only the matches. A valid reply flags matching contacts as
 * registered, while a failure, an invalid reply or no network shows the contacts without
 * consulting a reply.
 */
package talvarex;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.fennemex.dol.android.R;

import jagerfield.mobilecontactslibrary.Contact.Contact;
import jagerfield.mobilecontactslibrary.ElementContainers.EmailContainer;
import jagerfield.mobilecontactslibrary.ElementContainers.NumberContainer;
import jagerfield.mobilecontactslibrary.ImportContacts;
import jagerfield.mobilecontactslibrary.ImportContactsAsync;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class PozvankyActivity extends AppCompatActivity {

    public ContactsAdapter adapter;

    public ContactsSearchAdapter contactsSearchAdapter;

    /**
     * Last parsed server reply; loadOffline sets it to null, and the Response form of
     * findContactForValue reads its two lists.
     */
    public Response response;

    /**
     * Arguments of the Cordova call, read by position; the string "null" at a position marks that
     * argument as absent.
     */
    private JSONArray args;

    public TextView backButton;

    public LinearLayoutManager linearLayoutManager;

    private CordovaInterface cordova;

    private CordovaPlugin plugin;

    public LinearLayout backBarLayout, containerLinearLayout;

    private CallbackContext callbackContext;

    /**
     * requestContacts holds the local page matched for the paged request in flight.
     * requestContactsSearch is the result list of the newest search, and a search reply whose list
     * is not this same object is ignored.
     */
    private ArrayList<InviteContact> requestContacts, requestContactsSearch;

    /**
     * Filled by the contact import so that entry i of phones and emails belongs to contact i, with
     * "" where it has none. Pages are index slices of these lists, so the three must always change
     * together.
     */
    private ArrayList<InviteContact> contacts = new ArrayList<>();
    private ArrayList<String> emails = new ArrayList<>();
    private ArrayList<String> phones = new ArrayList<>();

    /**
     * One client serves all requests, and the Authorization header is added to it before each
     * post.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    private Gson gson = new Gson();

    /**
     * Source list for the name search. loadContacts(true) points it at the same list object as
     * contacts, so the two then share entries and flags.
     */
    private ArrayList<InviteContact> contactsSearchList = new ArrayList<>();

    /**
     * Filled only by SearchAsyncTask, alongside contactsSearchList.
     */
    private ArrayList<String> emailsSearch = new ArrayList<>();
    private ArrayList<String> phonesSearch = new ArrayList<>();

    public int index = 0;

    /**
     * Invited contacts parsed from args[0]; each call of loadContactsFromJS appends to this list
     * and hands it to an adapter.
     */
    public ArrayList<InviteContact> alreadyInvitedContacts = new ArrayList<>();

    private ExtendedDataHolder extendedDataHolder;

    public RecyclerView recyclerView, recyclerViewSearch;

    public ArrayList<AsyncTask<String, Void, Void>> asyncTaskArrayList = new ArrayList<>();

    public AsyncTask<String, Void, String> contactsSearch;

    public EditText searchBar;

    private String URL;

    /**
     * TOKEN is sent as the Authorization header value, and onCreate sets it to null when args[1]
     * is the string "null".
     */
    public String sFind = "", TOKEN = "";

    /**
     * uiMode is true in night mode; contactsForSearchLoaded is set once SearchAsyncTask finishes.
     */
    public boolean contactsForSearchLoaded = false, uiMode = false;

    private EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onResume() {
        Log.e("onResume()", "Called");
        // A contact left in the holder under currentContact is sent to the Cordova callback as
        // JSON and then removed, so each selection is reported once.
        if(extendedDataHolder.hasExtra("currentContact")){
            InviteContact iC = (InviteContact) extendedDataHolder.getExtra("currentContact");
            extendedDataHolder.clearExtra("currentContact");
            callbackContext.success(iC.getJSON());
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pozvanky);

        //setting up(cordova, callbackContext, jsonarg, plugin)
        setup();

        // setup() must run first, because it fetches the holder and args. In args, index 3 is the
        // request URL, index 1 the token and index 0 the already invited contacts.
        this.URL = args.optString(3);
        // Night mode sets uiMode, which picks the palette below and is passed to both adapters
        // when they are created; any other night-mode value leaves uiMode false.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                uiMode = true;
                if (adapter != null) {
                    adapter.setDarkmode(true);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                uiMode = false;
                if (adapter != null) {
                    adapter.setDarkmode(false);
                }
                break;
        }

        // ColorManager supplies a colour or drawable for each view element in the chosen mode, and
        // these are applied once here.
        ColorManager cm = new ColorManager(cordova.getContext());

        backBarLayout = findViewById(R.id.backBarLayout);
        backButton = findViewById(R.id.backButton);
        containerLinearLayout = findViewById(R.id.containerLinearLayout);
        searchBar = findViewById(androidx.appcompat.R.id.search_bar);

        backBarLayout.setBackground(cm.getDrawableFor(ViewElement.backBarLayout, uiMode));
        backButton.setTextColor(cm.getColorFor(ViewElement.backButton, uiMode));
        containerLinearLayout.setBackground(cm.getDrawableFor(ViewElement.containerLinearLayout, uiMode));
        searchBar.setBackground(cm.getDrawableFor(ViewElement.searchBar, uiMode));
        searchBar.setTextColor(cm.getColorFor(ViewElement.searchBar, uiMode));
        searchBar.setHintTextColor(cm.getColorFor(ViewElement.searchBarHint, uiMode));

        TOKEN = !args.optString(1).equals("null") ? args.optString(1) : null;

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ContactsAdapter(this, cordova, plugin, uiMode);
        recyclerView.setAdapter(adapter);
        adapter.appendData(null,null, false, false);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Whenever the endless listener wants more rows, page number page is requested with 30
        // contacts; findContactForValue maps a page number to indices.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                sendPostRequest(page, 30, URL, TOKEN, false);
            }
        };
        this.recyclerView.addOnScrollListener(scrollListener);

        recyclerViewSearch = findViewById(R.id.recyclerViewSearch);
        contactsSearchAdapter = new ContactsSearchAdapter(this, cordova, plugin, uiMode);
        recyclerViewSearch.setAdapter(contactsSearchAdapter);
        RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewSearch.setLayoutManager(layoutManager);

        // Any edit hides the main list. An empty query clears and hides the search list and shows
        // the main list again; any other query runs a name search.
        this.searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { recyclerView.setVisibility(View.GONE); recyclerViewSearch.stopScroll(); recyclerView.stopScroll();}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    contactsSearchAdapter.data.clear();
                    contactsSearchAdapter.notifyDataSetChanged();
                    recyclerViewSearch.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else if(contactsSearchList.size() == 0){
                    // loadContacts(true) only makes contactsSearchList the same list object as
                    // contacts. If the import has not finished yet, this search runs over an empty
                    // list, but later searches see the imported contacts because the list is
                    // shared.
                    loadContacts(true, s.toString());
                    searchForContacts(s.toString());
                }else{
                    searchForContacts(s.toString());
                }
            }
        });

    }

    /**
     * Re-reads night mode after the change and passes it to the main adapter only; the search
     * adapter and the colours set in onCreate keep their earlier mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                uiMode = true;
                if (adapter != null) {
                    adapter.setDarkmode(true);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                uiMode = false;
                if (adapter != null) {
                    adapter.setDarkmode(false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Closes the screen for whichever view this handler is bound to.
     */
    public void onClick(View view) {
        finish();
    }

    /**
     * Queues a LongTask on the serial executor so searches run one after another in typing order.
     * Each task copies contactsSearchList when it is created.
     */
    private synchronized void searchForContacts(String toFind) {
        recyclerViewSearch.setVisibility(View.VISIBLE);
        new LongTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, toFind);
    }

    /**
     * Case-insensitive prefix test. For a name with spaces, a query containing a space must be a
     * prefix of the whole name, and a query without one may match the start of any word: for "Jana
     * Novakova", "nov" and "jana n" both match, but "ova" does not. A single-word name is tested
     * as a whole.
     */
    private boolean nameMatches(String tofind, String toCompare){
        if(toCompare.contains(" ")){
            if (tofind.contains(" ")) {
                return toCompare.toUpperCase().startsWith(tofind.toUpperCase());
            }else{
                for(String s: toCompare.split(" ")){
                    if(s.toUpperCase().startsWith(tofind.toUpperCase())) return s.toUpperCase().startsWith(tofind.toUpperCase());
                }
                return false;
            }
        }else{
            return toCompare.toUpperCase().startsWith(tofind.toUpperCase());
        }
    }

    /**
     * Copies the four objects the Cordova side put in the holder; a missing key leaves that field
     * null. onCreate reads args right after this, so the args entry must be present.
     */
    private void setup() {
        extendedDataHolder = ExtendedDataHolder.getInstance();
        if (extendedDataHolder.hasExtra("cordova"))
            cordova = (CordovaInterface) extendedDataHolder.getExtra("cordova");
        if (extendedDataHolder.hasExtra("args"))
            args = (JSONArray) extendedDataHolder.getExtra("args");
        if (extendedDataHolder.hasExtra("callback"))
            callbackContext = (CallbackContext) extendedDataHolder.getExtra("callback");
        if (extendedDataHolder.hasExtra("plugin"))
            plugin = (CordovaPlugin) extendedDataHolder.getExtra("plugin");
    }

    /**
     * Requests page from, which starts at index from*30 and covers up to to contacts. On the first
     * call, with no contacts yet, it only starts the import, whose callback calls this again with
     * page 0. The remaining steps run only once phones or emails hold entries.
     */
    private synchronized void sendPostRequest(Integer from, Integer to, String URL, String TOKEN, boolean searchBar) {

        if (contacts.size() == 0) loadContacts(false, null);

        if (phones.size() > 0 || emails.size() > 0) {
            if(!args.optString(0).equals("null")) loadContactsFromJS(false);

            // This rewrites the shared phones list in place, so "+420 777" becomes "00420 777" for
            // this and every later request. The contacts keep their original form, and
            // findContactForValue reads their "+420" as "00420" the same way.
            phones.replaceAll(str -> str.replace("+420", "00420"));

            if (isOnline()) {

                client.addHeader("Authorization", TOKEN);

                // Local contacts of this page whose phone or email appears in the shared lists;
                // loadOnline later hands this list to the main adapter.
                requestContacts = findContactForValue(phones, emails, from, to);

                Header[] headers = new Header[]{new BasicHeader("gzip", "true")};

                // GraphQL mutation body. Its two variables are this page's slices of phones and
                // emails as built by makeJsonArray.
                String jsonBody = "{\"operationName\":null," +
                        "\"variables\":{" +
                        "\"mobilSeznam\":" + makeJsonArray(phones, from, to) + "," +
                        "\"emailSeznam\":" + makeJsonArray(emails, from, to) + "}," +
                        "\"query\":\"mutation ($mobilSeznam: [String], $emailSeznam: [String]) {\\n KontaktyVitakarta(mobilSeznam: $mobilSeznam, emailSeznam: $emailSeznam) {\\n mobilSeznam\\n" +
                        " emailSeznam\\n" +
                        " }\\n" +
                        "}\\n" +
                        "\"}";

                StringEntity entity = new StringEntity(jsonBody, ContentType.APPLICATION_JSON);

                client.post(cordova.getContext(), URL, headers, entity, "application/json;" + " charset=utf-8", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        Log.i(String.valueOf(statusCode), responseBody);
                        response = gson.fromJson(responseBody, Response.class);
                        // A reply containing the KontaktyVitakarta object is matched against this
                        // page. Anything else, including a failed request, falls back to showing
                        // the imported contacts.
                        if (isResponseValid(response)) {
                            loadOnline(from, to, null);
                        } else {
                            loadOffline(false, null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                        if (errorResponse != null) {
                            Log.i(String.valueOf(statusCode), errorResponse);
                        }
                        loadOffline(false, null);
                    }
                });
            } else {
                loadOffline(false, null);
            }
        }
    }


    /**
     * Search request that posts the phones and emails of all name matches, with no paging.
     * contacts is the LongTask result list, and it is also compared by identity with
     * requestContactsSearch to drop stale replies.
     */
    private synchronized void sendPostRequest(ArrayList<InviteContact> contacts, ArrayList<String> phones, ArrayList<String> emails, String URL, String TOKEN) {
        // Each search parses args[0] again and appends the result to alreadyInvitedContacts.
        if(!args.optString(0).equals("null")) loadContactsFromJS(true);

        if(isOnline()){
            client.addHeader("Authorization", TOKEN);
            Header[] headers = new Header[]{new BasicHeader("gzip", "true")};

            String jsonBody = "{\"operationName\":null," +
                    "\"variables\":{" +
                    "\"mobilSeznam\":" + makeJsonArray(phones, null, null) + "," +
                    "\"emailSeznam\":" + makeJsonArray(emails, null, null) + "}," +
                    "\"query\":\"mutation ($mobilSeznam: [String], $emailSeznam: [String]) {\\n KontaktyVitakarta(mobilSeznam: $mobilSeznam, emailSeznam: $emailSeznam) {\\n mobilSeznam\\n" +
                    " emailSeznam\\n" +
                    " }\\n" +
                    "}\\n" +
                    "\"}";

            StringEntity entity = new StringEntity(jsonBody, ContentType.APPLICATION_JSON);

            client.post(cordova.getContext(), URL, headers, entity, "application/json;" + " charset=utf-8", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    // Only the reply of the latest search is shown.
                    if (contacts != requestContactsSearch) return;
                    Log.i(String.valueOf(statusCode), responseBody);
                    response = gson.fromJson(responseBody, Response.class);
                    if (isResponseValid(response)) {
                        loadOnline(null, null, contacts);
                    } else {
                        loadOffline(true, contacts);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable error) {
                    if (contacts != requestContactsSearch) return;
                    if (errorResponse != null) {
                        Log.i(String.valueOf(statusCode), errorResponse);
                    }
                    loadOffline(true, contacts);
                }
            });
        }else{
            loadOffline(true, contacts);
        }
    }

    /**
     * True only when an active network reports itself connected; having no active network counts
     * as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * args[0] is a JSON array of strings, each string a JSON object for InviteContact. Every
     * parsed contact is flagged invited and appended, and the whole list goes to the search
     * adapter when search is true, otherwise to the main adapter.
     */
    private void loadContactsFromJS(boolean search) {
        if(search){
            String[] strArr = gson.fromJson(args.optString(0), String[].class);
            for(String ic : strArr){
                InviteContact invitedContact = gson.fromJson(ic, InviteContact.class);
                invitedContact.setInvited(true);
                alreadyInvitedContacts.add(invitedContact);
            }
            contactsSearchAdapter.setAlreadyInvitedContacts(alreadyInvitedContacts);
        }else{
            String[] strArr = gson.fromJson(args.optString(0), String[].class);
            for(String ic : strArr){
                InviteContact invitedContact = gson.fromJson(ic, InviteContact.class);
                invitedContact.setInvited(true);
                alreadyInvitedContacts.add(invitedContact);
            }
            adapter.setAlreadyInvitedContacts(alreadyInvitedContacts);
        }
    }

    private boolean isResponseValid(Response response) {
        // Only the presence of KontaktyVitakarta decides between online and offline display. An
        // error reply has no data, and either of its lists may be null.
        return response.data != null && response.data.KontaktyVitakarta != null;
    }

    /**
     * With from and to set, this updates the main list: requestContacts goes to the adapter
     * together with the count of its registered contacts. Without them, it rebuilds the search
     * list from contactsToDisplay plus the registered contacts of contactsSearchList, with
     * duplicates removed.
     */
    private void loadOnline(Integer from, Integer to, ArrayList<InviteContact> contactsToDisplay) {

        if(from != null& to != null){
            // Sets the registered flag on the matched page contacts, which are the same objects
            // held in requestContacts.
            ArrayList<InviteContact> contactsForShow = findContactForValue(response, from, to);
            adapter.appendData(requestContacts, contactsForShow.size(), false, false);
            adapter.notifyDataSetChanged();
            requestContacts.clear();
        }else {
            // Empties whatever the search adapter is showing, including the entry LongTask put
            // there before the request was sent.
            if(!contactsSearchAdapter.data.isEmpty() || contactsSearchAdapter.data.contains(null)){
                contactsSearchAdapter.data.clear();
                contactsSearchAdapter.notifyDataSetChanged();
            }
            // With null bounds, findContactForValue scans every entry of contactsSearchList, and
            // removeDuplicates keeps the first copy of each contact in order.
            contactsToDisplay.addAll(findContactForValue(response, from, to));
            ArrayList<InviteContact> ic = removeDuplicates(contactsToDisplay);
            contactsSearchAdapter.appendData(ic, ic.size(), true, false);
            removeDuplicates(contactsSearchAdapter.data);
            contactsSearchAdapter.notifyDataSetChanged();

            if(requestContactsSearch != null) requestContactsSearch.clear();
        }
    }

    /**
     * Fallback when there is no usable server data. For a search it shows the given contacts as
     * they are. For the main list it appends the whole imported list, and only while the adapter
     * holds fewer entries than contacts; with 0 shown and 120 imported, all 120 are added at once.
     */
    private void loadOffline(boolean search, ArrayList<InviteContact> contacts) {
        response = null;
        if (search) {
            contactsSearchAdapter.appendData(contacts, contacts.size(), true, false);
            removeDuplicates(contactsSearchAdapter.data);
            contactsSearchAdapter.notifyDataSetChanged();
        } else {
            if (adapter.data.size() < this.contacts.size()) {
                adapter.appendData(this.contacts, this.contacts.size(), true, false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the page slice of local contacts that appear in the given lists. Page from starts at
     * index from*30 and takes up to to contacts: from=2 and to=30 cover indices 60 to 89, or 60 to
     * 74 when there are 75 contacts. A phone match, with "+420" in the contact read as "00420", is
     * tried first, and the email is checked only if no phone matched.
     */
    private ArrayList<InviteContact> findContactForValue(ArrayList<String> phones, ArrayList<String> emails, int from, int to) {
        ArrayList<InviteContact> contactsByPhoneNumber = new ArrayList<>();
        int maxFrom = (from * 30);
        int maxTo = Integer.min(maxFrom + to, contacts.size());
        for (int i = maxFrom; i < maxTo; i++) {
            boolean stop = false;

            String phone = contacts.get(i).getPhoneNumber();
            String email = contacts.get(i).getEmail();

            for (String p : phones) {
                if (phone != null && phone.replace("+420", "00420").equals(p)) {
                    contactsByPhoneNumber.add(contacts.get(i));
                    stop = true;
                    break;
                }
            }

            if (!stop) {
                for (String e : emails) {
                    if (email != null && email.equals(e)) {
                        contactsByPhoneNumber.add(contacts.get(i));
                        break;
                    }
                }
            }
        }
        return removeDuplicates(contactsByPhoneNumber);
    }

    /**
     * Uses the same slicing as the list form, but takes its lists from the server reply, where an
     * absent list counts as empty, and flags each match as registered. With null bounds it scans
     * the whole of contactsSearchList instead of one page.
     */
    private synchronized ArrayList<InviteContact> findContactForValue(Response response, Integer from, Integer to) {

        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();

        if (response.data.KontaktyVitakarta.mobilSeznam != null) {
            phones = response.data.KontaktyVitakarta.mobilSeznam;
        }

        if (response.data.KontaktyVitakarta.emailSeznam != null) {
            emails = response.data.KontaktyVitakarta.emailSeznam;
        }

        ArrayList<InviteContact> contactsByPhoneNumber = new ArrayList<>();

        if (from != null && to != null) {
            int maxFrom = (from * 30);

            int maxTo = Integer.min(maxFrom + to, contacts.size());

            for (int i = maxFrom; i < maxTo; i++) {

                boolean stop = false;

                String phone = contacts.get(i).getPhoneNumber();
                String email = contacts.get(i).getEmail();

                for (String p : phones) {
                    // Phones are compared with all spaces removed and "+420" read as "00420" on both
                    // sides. Emails below must match exactly, including case.
                    if (phone != null && phone.replace("+420", "00420").replaceAll(" ", "").equals(p.replace("+420", "00420").replaceAll(" ", ""))) {
                        InviteContact contact = contacts.get(i);
                        contact.setRegistred(true);
                        contactsByPhoneNumber.add(contact);
                        stop = true;
                        break;
                    }
                }

                if (!stop) {
                    for (String e : emails) {
                        if (email != null && email.equals(e)) {
                            InviteContact contact = contacts.get(i);
                            contact.setRegistred(true);
                            contactsByPhoneNumber.add(contact);
                            break;
                        }
                    }
                }
            }
            return removeDuplicates(contactsByPhoneNumber);
        } else {
            for (InviteContact contact : contactsSearchList) {
                boolean stop = false;

                String phone = contact.getPhoneNumber();
                String email = contact.getEmail();

                for (String p : phones) {
                    if (phone != null && phone.replace("+420", "00420").replaceAll(" ", "").equals(p.replace("+420", "00420").replaceAll(" ", ""))) {
                        contact.setRegistred(true);
                        contactsByPhoneNumber.add(contact);
                        stop = true;
                        break;
                    }
                }

                if (!stop) {
                    for (String e : emails) {
                        if (email != null && email.equals(e)) {
                            contact.setRegistred(true);
                            contactsByPhoneNumber.add(contact);
                            break;
                        }
                    }
                }
            }
            return removeDuplicates(contactsByPhoneNumber);
        }
    }

    /**
     * Removes later copies in place, keeping first-seen order, by passing the list through a
     * LinkedHashSet whose equality comes from the element type's equals and hashCode. It returns
     * the same list object it was given.
     */
    public <T> ArrayList<T> removeDuplicates(ArrayList<T> list)
    {
        Set<T> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * With loadsSearch true, this only aliases contactsSearchList to contacts. Otherwise it
     * imports the device contacts on the serial executor, and the callback rebuilds contacts,
     * phones and emails from scratch and then requests page 0.
     */
    private synchronized void loadContacts(boolean loadsSearch, String sFind) {
        if (loadsSearch) {
            contactsSearchList = contacts;
        } else {
            new ImportContactsAsync(cordova.getActivity(), new ImportContactsAsync.ICallback() {
                @Override
                public synchronized void mobileContacts(ArrayList<jagerfield.mobilecontactslibrary.Contact.Contact> contacts) {
                    PozvankyActivity.this.contacts.clear();
                    PozvankyActivity.this.phones.clear();
                    PozvankyActivity.this.emails.clear();

                    for (jagerfield.mobilecontactslibrary.Contact.Contact c : contacts) {

                        String identifier = c.getDisplaydName();

                        // Only the first number and the first email of each device contact are
                        // kept.
                        NumberContainer phoneNumber = (c.getNumbers().size() > 0) ? c.getNumbers().get(0) : null;
                        EmailContainer email = (c.getEmails().size() > 0) ? c.getEmails().get(0) : null;

                        // Contacts without a display name are left out. phones and emails get one
                        // entry for each listed contact, "" where it has none, so that a page of
                        // contacts is the same slice of both lists.
                        if(!identifier.equals("")){
                            PozvankyActivity.this.contacts.add(new InviteContact(
                                    identifier,
                                    (phoneNumber != null) ? phoneNumber.elementValue() : "",
                                    (email != null) ? email.getEmail() : "",
                                    null, null));
                            PozvankyActivity.this.phones.add((phoneNumber != null) ? phoneNumber.elementValue() : "");
                            emails.add((email != null) ? email.getEmail() : "");
                        }
                    }

                    extendedDataHolder.putExtra("contacts", PozvankyActivity.this.contacts);

                    sendPostRequest(0, 30, PozvankyActivity.this.URL, PozvankyActivity.this.TOKEN, false);
                }
            }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Builds a JSON array text of strings and removes all spaces from it, so "777 123" goes out as
     * "777123", and an empty list gives [""]. Page 0 sends indices 0 to 29. Page n sends n*to to
     * n*to+to inclusive, so page 2 with to=30 sends indices 60 to 90. Without bounds, the whole
     * list is sent.
     */
    public String makeJsonArray(ArrayList<String> arg, Integer from, Integer to) {
        if (from != null && to != null) {
            if (from == 0) {
                return ("[\"" + String.join("\",\"", fromToArray(from, 29, arg)) + "\"]").replaceAll(" ", "");
            }
            return ("[\"" + String.join("\",\"", fromToArray(from * to, from * to + to, arg)) + "\"]").replaceAll(" ", "");
        } else {
            return ("[\"" + String.join("\",\"", arg) + "\"]").replaceAll(" ", "");
        }
    }

    /**
     * Returns the elements from index from to index to, both inclusive. If to-from exceeds the
     * list size, the whole list is returned: with 20 entries, bounds 0 and 29 give all 20, and so
     * do bounds 60 and 90. With 40 entries, bounds 60 and 90 give an empty list.
     */
    public ArrayList<String> fromToArray(Integer from, Integer to, ArrayList<String> arr) {
        ArrayList<String> params = new ArrayList<>();
        int i = 0;
        while (i < arr.size()) {
            if (to - from> arr.size()) {
                params.addAll(arr);
                break;
            } else if (i >= from && i <= to) {
                params.add(arr.get(i));
            }
            i++;
        }
        return params;
    }

    /**
     * Returns null rather than an empty list until some contact has been imported.
     */
    public ArrayList<InviteContact> getContacts() {
        if (contacts.size() > 0) {
            return contacts;
        } else {
            return null;
        }
    }

    /**
     * Imports device contacts in the background into contactsSearchList, phonesSearch and
     * emailsSearch. Back on the main thread, it stores the list in the holder, marks it loaded and
     * runs the search for the query it was given. Unlike the paged import, it keeps contacts with
     * empty names and does not clear the lists first.
     */
    private class SearchAsyncTask extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            extendedDataHolder.putExtra("contactsSearch", contactsSearchList);
            contactsForSearchLoaded = true;
            searchForContacts(s);
        }

        @Override
        protected String doInBackground(String... s) {
            try {
                ImportContacts ic = new ImportContacts(PozvankyActivity.this.cordova.getActivity());
                ArrayList<Contact> contactsContacts = ic.getContacts();
                for (Contact c : contactsContacts) {

                    String identifier = c.getDisplaydName();

                    NumberContainer phoneNumber = (c.getNumbers().size() > 0) ? c.getNumbers().get(0) : null;
                    EmailContainer email = (c.getEmails().size() > 0) ? c.getEmails().get(0) : null;

                    contactsSearchList.add(new InviteContact(
                            identifier,
                            (phoneNumber != null) ? phoneNumber.elementValue() : "",
                            (email != null) ? email.getEmail() : "",
                            null, null));

                    if (phoneNumber != null) {
                        phonesSearch.add(phoneNumber.elementValue());
                    }

                    if (email != null) {
                        emailsSearch.add(email.getEmail());
                    }
                }
            } catch (Exception e) {
                // A failed import is only logged, and the query is still returned and searched
                // over whatever was added.
                Log.e("TAG_LIB", e.getMessage());
            }
            return s[0];
        }
    }


    /**
     * One search run: it filters its snapshot by name in the background and then posts the
     * matches. Its phones and emails lists are index-aligned with contactsToDisplay, with null
     * where a match has no phone or email.
     */
    private class LongTask extends AsyncTask<String, Void, Void>{
        // Taken on the main thread, where the contact import clears and refills the list.
        ArrayList<InviteContact> contactsToSearch = new ArrayList<>(PozvankyActivity.this.contactsSearchList);
        ArrayList<InviteContact> contactsToDisplay = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        ArrayList<String> phones = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search list is emptied before filtering starts.
            contactsSearchAdapter.data.clear();
            contactsSearchAdapter.appendData(null, null, false, false);
            contactsSearchAdapter.notifyDataSetChanged();
        }

        @Override
        protected synchronized Void doInBackground(String... s) {
            for(InviteContact c : contactsToSearch){
                if(nameMatches(s[0], c.getName())){
                    contactsToDisplay.add(c);
                    phones.add(!c.getPhoneNumber().equals("") ? c.getPhoneNumber(): null);
                    emails.add(!c.getEmail().equals("") ? c.getEmail() : null);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Replies of earlier searches are dropped from now on.
            requestContactsSearch = contactsToDisplay;
            // With no matches, no request is sent and the search list is simply cleared.
            if (!contactsToDisplay.isEmpty()) {
                sendPostRequest(contactsToDisplay, phones, emails, URL, TOKEN);
            }else{
                Log.e("VYSLEDEK", "NIC JSME NENASLI");
                contactsSearchAdapter.data.clear();
                contactsSearchAdapter.notifyDataSetChanged();
            }
        }
    }
}
