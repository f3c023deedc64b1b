/*
 * Drives the invitation plugin and PozvankyActivity under Robolectric, against a local GraphQL
 * server and a contacts provider filled with 37 contacts in setUp. Each test calls the plugin's
 * invite with the already invited list, a token, the invitation text and the server URL. It then
 * builds PozvankyActivity from the Intent the plugin started and waits on the adapters' data,
 * where null entries are loading rows. Rows are checked by binding them through their adapter,
 * dialogs through ShadowAlertDialog, and answers to the page through App.Callback.
 */
package talvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import contacts.ContactsProviderStandIn;
import cz.fennemex.dol.android.App;
import cz.fennemex.dol.android.R;
import graphql.KontaktyVitakartaServer;

import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.PluginResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * A JSON array holding one JSON-encoded string per contact, using InviteContact's field names.
     * The contact with number 777 000 003 is listed, so its button asks before inviting again.
     */
    private static final String ALREADY_INVITED =
            "[\"{\\\"name\\\":\\\"Eva Nováková\\\",\\\"phoneNumber\\\":\\\"777 000 003\\\",\\\"email\\\":\\\"\\\"}\"]";

    /**
     * Built with the numbers and the e-mail whose contacts the tests expect to be labelled
     * Registorván. One entry is written with 00420, while the matching contact stores +420, and
     * the tests expect the two forms to match.
     */
    private final KontaktyVitakartaServer server =
            new KontaktyVitakartaServer(List.of("777 000 001", "00420 731 555 666", "+420 731 555 667", "777 000 030"), List.of("petr@svoboda.cz"));
    private String url;
    private App app;
    private App.Callback callback;
    private ActivityController<PozvankyActivity> controller;
    private PozvankyActivity screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Registers the contacts provider class under ContactsContract.AUTHORITY, so the screen's
        // contact queries read the rows inserted below.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        addContact(resolver, "Jan Novák", "777 000 001", null);
        addContact(resolver, "Petr Svoboda", null, "petr@svoboda.cz");
        addContact(resolver, "Eva Nováková", "777 000 003", null);
        addContact(resolver, "Kontakt 04", "777 000 004", "k04@example.cz");
        addContact(resolver, "Ondřej Král", "+420 731 555 666", null);
        // Five named contacts, then Kontakt 05 to Kontakt 35 (31 rows), then one more: 5 + 31 + 1
        // = 37 contacts in insertion order, which is the order the list assertions expect.
        for (int i = 5; i <= 35; i++) {
            addContact(resolver, String.format("Kontakt %02d", i), String.format("777 000 %03d", i), null);
        }
        addContact(resolver, "Marie Králová", "+420 731 555 667", null);
        app = new App();
        callback = app.callback();
        url = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
        // currentContact lives in the process-wide holder, so it is removed to keep a contact
        // picked in one test from being reported in the next.
        ExtendedDataHolder.getInstance().clearExtra("currentContact");
    }

    private static void addContact(ContentResolver resolver, String name, String phone, String email) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // Each contact gets a Contacts row plus one Data row per phone or e-mail, linked by
        // CONTACT_ID; a null value adds no row.
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        if (phone != null) addData(resolver, id, Phone.CONTENT_ITEM_TYPE, phone);
        if (email != null) addData(resolver, id, Email.CONTENT_ITEM_TYPE, email);
    }

    private static void addData(ContentResolver resolver, long contact, String type, String value) {
        ContentValues data = new ContentValues();
        data.put(Data.CONTACT_ID, contact);
        data.put(Data.MIMETYPE, type);
        data.put(Data.DATA1, value);
        resolver.insert(Data.CONTENT_URI, data);
    }

    private void invite(String alreadyInvited, String token) throws Exception {
        // The args are, in order: the already invited list as a JSON string, the token, the
        // message that later becomes the SMS body, and the GraphQL URL.
        app.plugin("invitation").execute("invite",
                new JSONArray().put(alreadyInvited).put(token).put("Pojďte do Vitakarty").put(url), callback);
    }

    private void openScreen(String alreadyInvited, String token) throws Exception {
        // Granting READ_CONTACTS first makes the plugin start the screen at once instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        invite(alreadyInvited, token);
        // The start is only recorded, so the screen is built from that Intent here through full
        // setup.
        Intent intent = app.nextStartedActivity();
        assertEquals(PozvankyActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PozvankyActivity.class, intent).setup();
        screen = controller.get();
    }

    private static int contactsIn(List<InviteContact> data) {
        int count = 0;
        // Null entries are loading rows and are not counted.
        for (InviteContact contact : data) if (contact != null) count++;
        return count;
    }

    /** The invite button of a row, bound by the list's adapter as the RecyclerView does. */
    private static Button button(RecyclerView list, String name) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<InviteContact> data = list.getAdapter() instanceof ContactsAdapter
                ? ((ContactsAdapter) adapter).data : ((ContactsSearchAdapter) adapter).data;
        for (int position = 0; position < data.size(); position++) {
            if (data.get(position) != null && data.get(position).getName().equals(name)) {
                // Creates and binds a holder directly instead of relying on laid-out rows, so rows
                // outside the visible area can still be checked.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                return holder.itemView.findViewById(R.id.inviteButton);
            }
        }
        // Fails when no non-null row carries the name.
        throw new AssertionError(name + " is not listed");
    }

    private static String label(RecyclerView list, String name) {
        return button(list, name).getText().toString();
    }

    @Test
    public void asksForTheContactsPermissionAndWarnsWhenRefused() throws Exception {
        ShadowActivity main = shadowOf(app.activity);
        // Without READ_CONTACTS, the plugin asks for the permission first and starts nothing.
        invite("null", "token");
        ShadowActivity.PermissionsRequest request = main.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertFalse(startedPozvanky(main));

        // A denial gives the toast and an ERROR result to the page, and still no screen is
        // started.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Pokud chcete pozvat své kontatky, povolte v nastavení aplikaci přístup ke kontatkům.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(startedPozvanky(main));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.results.get(0).getStatus());

        // A fresh App brings a new MainActivity; its request is answered with a grant, after which
        // the screen is started.
        app = new App();
        main = shadowOf(app.activity);
        invite("null", "token");
        request = main.getLastRequestedPermission();
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(startedPozvanky(main));
    }

    private static boolean startedPozvanky(ShadowActivity activity) {
        boolean started = false;
        // Drains every recorded start and checks each one, since the screen's Intent may not be
        // the first in the list.
        for (Intent intent; (intent = activity.getNextStartedActivity()) != null; ) {
            started |= intent.getComponent() != null && intent.getComponent().getClassName().equals(PozvankyActivity.class.getName());
        }
        return started;
    }

    @Test
    public void listsThePagesOfContactsWithTheirStateFromTheServer() throws Exception {
        openScreen(ALREADY_INVITED, "token");
        // The first page holds 30 contacts, labelled from the server's reply and the already
        // invited list.
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);
        assertEquals("Registorván", label(screen.recyclerView, "Jan Novák"));
        assertEquals("Registorván", label(screen.recyclerView, "Petr Svoboda"));
        assertEquals("Již pozván", label(screen.recyclerView, "Eva Nováková"));
        assertEquals("Pozvat", label(screen.recyclerView, "Kontakt 04"));
        assertEquals("Registorván", label(screen.recyclerView, "Ondřej Král"));

        // The large scroll reaches the end of the list, which loads the next page. After that, all
        // 37 contacts are listed, and index 30 holds Kontakt 30, the first contact of the second
        // page, whose number is among the server's.
        screen.recyclerView.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
        App.waitFor("the next page", () -> contactsIn(screen.adapter.data) == 37);
        assertEquals("Pozvat", label(screen.recyclerView, "Kontakt 35"));
        assertEquals("Registorván", label(screen.recyclerView, "Kontakt 30"));
        assertEquals("Jan Novák", screen.adapter.data.get(0).getName());
        assertEquals("Kontakt 30", screen.adapter.data.get(30).getName());
    }

    @Test
    public void aFailedRequestShowsThePlainList() throws Exception {
        // With "null" for both the list and the token, the screen shows all 37 contacts at once,
        // without paging, and every button reads Pozvat.
        openScreen("null", "null");
        App.waitFor("the plain list", () -> contactsIn(screen.adapter.data) == 37);
        assertEquals("Pozvat", label(screen.recyclerView, "Jan Novák"));
        assertEquals("Pozvat", label(screen.recyclerView, "Petr Svoboda"));

        // A GraphQL error reply, with no data, shows the plain list too.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request to /graphql gets status 200 and a body with a GraphQL error and null data.
        refusing.createContext("/graphql", exchange -> {
            byte[] body = "{\"errors\":[{\"message\":\"Unauthorized\"}],\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // The screen reaches this server through the url that invite passes as args[3].
        url = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/graphql";
        try {
            openScreen("null", "token");
            App.waitFor("the plain list", () -> contactsIn(screen.adapter.data) == 37);
        } finally {
            // Stopped with no delay in finally, so the server is shut down even if the wait fails.
            refusing.stop(0);
        }
    }

    @Test
    public void searchesByNameAndGivesTheListBackWhenCleared() throws Exception {
        openScreen("null", "token");
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);

        // Matching ignores case and works on word starts, so nov finds the two names with a word
        // starting with it. The search list replaces the main list while there is text in the bar.
        assertEquals(List.of("Jan Novák", "Eva Nováková"), search("nov"));
        assertEquals(View.VISIBLE, screen.recyclerViewSearch.getVisibility());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        // Search rows carry the same server state as the main list.
        assertEquals("Registorván", label(screen.recyclerViewSearch, "Jan Novák"));
        assertEquals("Pozvat", label(screen.recyclerViewSearch, "Eva Nováková"));
        assertEquals(List.of("Ondřej Král", "Marie Králová"), search("král"));
        assertEquals("Registorván", label(screen.recyclerViewSearch, "Ondřej Král"));
        assertEquals("Registorván", label(screen.recyclerViewSearch, "Marie Králová"));

        // The reply for text typed over before its search ended is not shown.
        screen.searchBar.setText("jan");
        // Text typed over before its search replies must not show. After a second of idling, the
        // list for the later text is still empty and the earlier results never appear.
        screen.searchBar.setText("xyz");
        // The test idles for a fixed second instead of waiting on a condition, because an empty
        // list also holds before any reply arrives.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(screen.contactsSearchAdapter.data.isEmpty());

        // Clearing the text hides the search list, shows the main list again and empties the
        // search results.
        screen.searchBar.setText("");
        assertEquals(View.GONE, screen.recyclerViewSearch.getVisibility());
        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertTrue(screen.contactsSearchAdapter.data.isEmpty());
    }

    /** The names that a search for the text shows, once its loading row is gone. */
    private List<String> search(String text) {
        screen.searchBar.setText(text);
        // A search first shows a null loading row; the wait ends once no null is left.
        App.waitFor("the search for " + text, () -> !screen.contactsSearchAdapter.data.contains(null));
        List<String> names = new ArrayList<>();
        for (InviteContact contact : screen.contactsSearchAdapter.data) names.add(contact.getName());
        return names;
    }

    @Test
    public void aSearchMatchesTheStartOfAWordOrOfTheWholeName() throws Exception {
        openScreen("null", "token");
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);
        // jan matches a word start, SVOB matches whatever the case, and jan n matches the start of
        // the whole name. Words out of order, or a match inside a word, give nothing.
        assertEquals(List.of("Jan Novák"), search("jan"));
        assertEquals(List.of("Petr Svoboda"), search("SVOB"));
        assertEquals(List.of("Jan Novák"), search("jan n"));
        assertEquals(List.of(), search("novák jan"));
        assertEquals(List.of(), search("ovák"));
    }

    @Test
    public void pozvatSendsTheSmsAndReturnsTheContactOnResume() throws Exception {
        openScreen("null", "token");
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);
        // This contact has both a phone and an e-mail and is neither registered nor invited, so
        // all three options are offered.
        button(screen.recyclerView, "Kontakt 04").performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("SMS", "E-Mail", "Jiné"), items(options));
        shadowOf(options).clickOnItem(0);

        // On SDK levels above 28, SMS uses ACTION_SENDTO with an smsto: URI of the number and the
        // invitation text as sms_body. Nothing has been answered to the page yet.
        Intent sms = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:777 000 004", sms.getData().toString());
        assertEquals("Pojďte do Vitakarty", sms.getStringExtra("sms_body"));
        assertTrue(callback.results.isEmpty());

        // Returning to the screen reports the picked contact as InviteContact JSON. A second pause
        // and resume adds nothing, so each pick is reported once.
        controller.pause().resume();
        assertEquals(1, callback.results.size());
        JSONObject contact = new JSONObject(callback.results.get(0).getStrMessage());
        assertEquals("Kontakt 04", contact.getString("name"));
        assertEquals("777 000 004", contact.getString("phoneNumber"));

        controller.pause().resume();
        assertEquals(1, callback.results.size());
    }

    @Test
    public void onAndroid9AndOlderTheSmsIntentCarriesTheNumber() throws Exception {
        openScreen(ALREADY_INVITED, "token");
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 28 by reflection and restored in finally, since the static field
        // outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // Both lists, for both a fresh and an already invited contact, must give ACTION_VIEW
            // with an sms: URI.
            assertEquals("sms:777 000 004", sms(button(screen.recyclerView, "Kontakt 04")));
            assertEquals("sms:777 000 003", sms(button(screen.recyclerView, "Eva Nováková")));
            search("kontakt 04");
            assertEquals("sms:777 000 004", sms(button(screen.recyclerViewSearch, "Kontakt 04")));
            search("eva");
            assertEquals("sms:777 000 003", sms(button(screen.recyclerViewSearch, "Eva Nováková")));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Picks SMS on the button's dialogs, after the re-invite question if asked; gives the intent's data. */
    private String sms(Button button) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the re-invite question has a positive button. Pressing it and idling the main
        // looper brings up the options dialog, which then becomes the latest dialog.
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        // Item 0 is SMS in both option lists.
        shadowOf(dialog).clickOnItem(0);
        Intent sms = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        return String.valueOf(sms.getData());
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void eachButtonOffersWhatTheContactAllows() throws Exception {
        openScreen(ALREADY_INVITED, "token");
        App.waitFor("the first page", () -> contactsIn(screen.adapter.data) == 30);

        // A registered contact's button shows the toast.
        button(screen.recyclerView, "Jan Novák").performClick();
        assertEquals("Tento kontakt je již ve Vitakartě zaregistorván.", ShadowToast.getTextOfLatestToast());

        // An already invited contact is first asked whether to invite again. Confirming shows the
        // options without E-Mail, since this contact has no e-mail, so item 1 is the other option:
        // a chooser wrapping ACTION_SEND with the invitation text.
        button(screen.recyclerView, "Eva Nováková").performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pozvat ještě jednou", shadowOf(again).getTitle().toString());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("SMS", "Jiné"), items(options));
        shadowOf(options).clickOnItem(1);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertEquals("Pojďte do Vitakarty", other.getStringExtra(Intent.EXTRA_TEXT));

        // For a contact with an e-mail, item 1 is E-Mail: a chooser around an intent with the
        // address in EXTRA_EMAIL and a selector whose data is mailto:.
        button(screen.recyclerView, "Kontakt 04").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent mail = shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("k04@example.cz", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("mailto:", mail.getSelector().getData().toString());
    }

    @Test
    public void nightModeColoursTheScreenAndTheBackButtonClosesIt() throws Exception {
        // Set before the screen is built, so the screen starts in night mode.
        RuntimeEnvironment.setQualifiers("+night");
        openScreen("null", "token");
        assertTrue(screen.uiMode);
        // The back bar and the back button take ColorManager's night colours.
        assertEquals(ContextCompat.getColor(screen, R.color.back_bar_night),
                ((ColorDrawable) screen.backBarLayout.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(screen, R.color.back_button_night), screen.backButton.getCurrentTextColor());

        // The back button closes the screen without answering the page.
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
        assertFalse(callback.results.size() > 0);
    }
}
