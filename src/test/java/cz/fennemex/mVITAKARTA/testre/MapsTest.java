/*
 * Drives the map plugin end to end under Robolectric, with native graphics. Each test writes the
 * provider catalogue into the app's cache files, simulates a device location, calls the plugin's
 * openMap, and builds MapsActivity from the Intent the plugin started. Markers are found by
 * walking the map fragment's view tree for clickable ImageViews, and a provider type is told apart
 * by the pixel at the centre of its icon. Answers to the page are read from App.Callback, and
 * ExtendedDataHolder's process-wide singleton is cleared after each test so nothing one test
 * stores there reaches the next.
 */
package cz.fennemex.mVITAKARTA.testre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;

import cz.fennemex.dol.android.App;
import cz.fennemex.dol.android.R;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import valsavio.ExtendedDataHolder;

// Native graphics, so that a marker's icon is really drawn and its colour can be read.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private App app;
    private App.Callback callback;
    /**
     * Kept so a test can still drive the activity's lifecycle, such as destroy, after setup.
     */
    private ActivityController<MapsActivity> controller;
    private MapsActivity maps;

    @Before
    public void setUp() {
        app = new App();
        callback = app.callback();
    }

    @After
    public void tearDown() {
        ExtendedDataHolder.getInstance().clear();
    }

    /**
     * Builds one provider in the catalogue's JSON form, with coordinates as strings: x takes the
     * longitude and y the latitude. For example, provider(2, name, "st", 50.08, 14.43) gives
     * "x":"14.43","y":"50.08", and the doctor list lk holds one entry whose jm is the name
     * prefixed with MUDr.
     */
    private static String provider(int id, String name, String type, double lat, double lng) {
        return "{\"id\":" + id + ",\"pzs\":{\"nz\":\"" + name + "\",\"ks\":\"" + type + "\",\"x\":\"" + lng
                + "\",\"y\":\"" + lat + "\",\"lk\":[{\"jm\":\"MUDr. " + name + "\"}]}}";
    }

    /** Writes the catalogue as cache pages of one provider each. */
    private void writeCache(String... providers) throws IOException {
        // One file per provider, named by page index from 0, and each declares the total page
        // count. Three providers give files ending in -0, -1 and -2, each with pocetStranek 3. A
        // string that is not JSON, such as "{broken", makes that page unreadable.
        for (int page = 0; page < providers.length; page++) {
            try (FileWriter out = new FileWriter(new File(app.activity.getFilesDir(), "atlas-doktoru-cache-" + page))) {
                out.write("{\"pocetStranek\":" + providers.length + ",\"seznamPzs\":[" + providers[page] + "]}");
            }
        }
    }

    private void locateAt(double lat, double lng) {
        // Fine location is granted before the GPS fix is simulated; the other overload grants
        // nothing, which leaves the permission for the test to handle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateAt(LocationManager.GPS_PROVIDER, lat, lng);
    }

    private void locateAt(String provider, double lat, double lng) {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private void openMap(String args) throws Exception {
        // args[0] is a JSON array of provider ids to show, or null for all. args[1] is the flag
        // the tests call local: when it is true and a location is known, the camera ends at zoom
        // 14, and when it is false, at zoom 8 on the user.
        app.plugin("openmap").execute("openMap", new JSONArray(args), callback);
        // The plugin's start is only recorded, so the test checks the target class and builds
        // MapsActivity from that Intent itself.
        Intent intent = app.nextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        maps = controller.get();
    }

    /** The marker views that the map shows. */
    private List<ImageView> markers() {
        List<ImageView> found = new ArrayList<>();
        collect((ViewGroup) maps.mapFragment.getView(), found);
        return found;
    }

    private static void collect(ViewGroup group, List<ImageView> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // An ImageView counts as a marker only when it has a click listener. Other ViewGroups
            // are searched recursively, so markers nested at any depth are found.
            if (child instanceof ImageView && child.hasOnClickListeners()) found.add((ImageView) child);
            else if (child instanceof ViewGroup) collect((ViewGroup) child, found);
        }
    }

    /** The marker view showing the given icon; providers of different types differ in colour. */
    private ImageView marker(int icon) {
        for (ImageView view : markers()) {
            // Compares each marker's centre pixel with the same drawable rendered fresh and
            // returns the first match, or null. Two markers of one type therefore give back only
            // the first of them.
            if (iconColour(view) == colourOf(icon)) return view;
        }
        return null;
    }

    private void waitForMarkers(int count) {
        // Both the count and the hidden progress bar are required, so a count reached part-way
        // through loading the pages is not taken as final.
        App.waitFor(count + " markers", () -> markers().size() == count && maps.progressBar.getVisibility() == View.GONE);
    }

    /** The colour in the middle of the marker's icon, which tells the provider type. */
    private static int iconColour(ImageView view) {
        // The marker's drawable is cast to BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int colourOf(int drawable) {
        // The drawable is rendered into a 32 by 32 bitmap and pixel (16, 16) is read, which is the
        // same centre point that iconColour samples.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable d = RuntimeEnvironment.getApplication().getDrawable(drawable);
        d.setBounds(0, 0, 32, 32);
        d.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }

    private <T> T shown(Class<T> type) {
        for (androidx.fragment.app.Fragment f : maps.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown only while it is added and not detached, so one that has
            // been removed gives null.
            if (type.isInstance(f) && f.isAdded() && !f.isDetached()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void showsTheProvidersInViewWithTheIconOfTheirType() throws Exception {
        // The first provider lies far from the simulated position at 50.08, 14.42, and the other
        // two lie 0.01 degrees of longitude to either side of it. With the flag true, only those
        // two become markers.
        writeCache(provider(3, "Nemocnice Brno", "ho", 49.19, 16.60),
                provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41),
                provider(2, "Zubní ordinace", "st", 50.08, 14.43));
        locateAt(50.08, 14.42);
        openMap("[null, true]");
        waitForMarkers(2);

        // These two assertions fix the icons' centre colours as different, so marker() cannot
        // mistake one type for the other.
        assertEquals(Color.parseColor("#2E7D32"), colourOf(R.drawable.ic_lekarny));
        assertEquals(Color.parseColor("#AD1457"), colourOf(R.drawable.ic_zubar));
        assertNotNull(marker(R.drawable.ic_lekarny));
        assertNotNull(marker(R.drawable.ic_zubar));
        assertEquals(14f, camera().zoom, 0f);
    }

    @Test
    public void theCameraGoesToTheUserOrToPragueWithoutALocation() throws Exception {
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41));
        locateAt(49.19, 16.60);
        // The flag is false, so the camera centres on the simulated position, latitude 49.19, at
        // zoom 8.
        openMap("[null, false]");
        App.waitFor("the camera", () -> maps.progressBarCircularLayout.getVisibility() == View.GONE);
        assertEquals(8f, camera().zoom, 0f);
        assertEquals(49.19, camera().target.latitude, 1e-9);

        // With the last GPS fix cleared, no location is known. The flag true then gives the
        // expected toast and a fixed fallback target at zoom 8.
        shadowOf((LocationManager) maps.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        openMap("[null, true]");
        App.waitFor("the camera", () -> maps.progressBarCircularLayout.getVisibility() == View.GONE);
        assertEquals("Pokud chcete zobrazit provozovny v okolí, zapněte zjišťování polohy Vašeho zařízení.", ShadowToast.getTextOfLatestToast());
        assertEquals(8f, camera().zoom, 0f);
        assertEquals(50.075539, camera().target.latitude, 1e-9);
        assertEquals(14.4378, camera().target.longitude, 1e-9);

        // Opened without the plugin's "local", the map zooms to the user as when it is false.
        locateAt(49.19, 16.60);
        // Clearing the holder means the activity built next sees nothing left behind by the two
        // openMap calls above.
        ExtendedDataHolder.getInstance().clear();
        maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        App.waitFor("the camera", () -> maps.progressBarCircularLayout.getVisibility() == View.GONE);
        assertEquals(8f, camera().zoom, 0f);
        assertEquals(49.19, camera().target.latitude, 1e-9);
    }

    @Test
    public void anApproximateLocationAnswerMovesTheCameraOnceAndItsUpdatesEndWithTheMap() throws Exception {
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41));
        openMap("[null, true]");
        // No permission and no fix are given up front, so the activity asks for location; the wait
        // ends once that request is recorded.
        App.waitFor("the location request", () -> shadowOf(maps).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(maps).getLastRequestedPermission();
        // The coarse grant and a network fix are put in place before the answer is delivered, so a
        // location is available as soon as the activity handles the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locateAt(LocationManager.NETWORK_PROVIDER, 49.19, 16.60);

        // The grant results pair with requestedPermissions by index: the first is denied and the
        // second granted. The test relies on the request listing fine location first and coarse
        // location second, and expects coarse location alone to be enough.
        maps.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        App.waitFor("the camera", () -> maps.progressBarCircularLayout.getVisibility() == View.GONE);
        // The single answer moves the camera to the network fix at zoom 14 and shows no toast.
        assertEquals(14f, camera().zoom, 0f);
        assertEquals(49.19, camera().target.latitude, 1e-9);
        assertEquals(0, ShadowToast.shownToastCount());

        LocationManager locationManager = (LocationManager) maps.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one update listener is registered while the map is alive, and destroying the
        // activity must remove it.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        controller.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void showsOnlyTheListedIds() throws Exception {
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41),
                provider(2, "Zubní ordinace", "st", 50.08, 14.43));
        locateAt(50.08, 14.42);
        // args[0] = [2] limits the map to id 2, so only one of the two nearby providers gets a
        // marker.
        openMap("[[2], true]");
        waitForMarkers(1);

        assertNotNull(marker(R.drawable.ic_zubar));
    }

    private CameraPosition camera() {
        // The one-slot array lets the lambda store the position. getMapAsync answers on the main
        // looper, which waitFor keeps idling until the slot is filled.
        CameraPosition[] position = new CameraPosition[1];
        maps.mapFragment.getMapAsync(map -> position[0] = map.getCameraPosition());
        App.waitFor("the map", () -> position[0] != null);
        return position[0];
    }

    @Test
    public void aMissingOrBrokenCachePageShowsTheErrorAndClosesTheMap() throws Exception {
        locateAt(50.08, 14.42);
        // No cache was written, so loading fails, and the activity shows the error toast and
        // finishes.
        openMap("[null, true]");
        App.waitFor("the error", () -> maps.isFinishing());
        assertEquals("Něco se pokazilo, zkuste to prosím později", ShadowToast.getTextOfLatestToast());

        // Toasts are reset so that the second check has to find a new toast rather than the first
        // one.
        ShadowToast.reset();
        // Page 0 is valid and page 1 is not; one broken page is enough to give the error and close
        // the map.
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41), "{broken");
        openMap("[null, true]");
        App.waitFor("the error", () -> maps.isFinishing());
        assertEquals("Něco se pokazilo, zkuste to prosím později", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMarkerOpensTheDetailWhoseButtonsRouteAndReturnTheProvider() throws Exception {
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41),
                provider(2, "Zubní ordinace", "st", 50.08, 14.43));
        locateAt(50.08, 14.42);
        openMap("[null, true]");
        waitForMarkers(2);

        // Tapping the marker opens MapsDetailFragment, filled from the provider's nz and the first
        // doctor's jm.
        marker(R.drawable.ic_zubar).performClick();
        App.waitFor("the detail", () -> shown(MapsDetailFragment.class) != null);
        View detail = shown(MapsDetailFragment.class).getView();
        assertEquals("Zubní ordinace", ((TextView) detail.findViewById(R.id.map_detail_title)).getText().toString());
        assertEquals("MUDr. Zubní ordinace", ((TextView) detail.findViewById(R.id.map_detail_doctor)).getText().toString());

        // The route button targets the navigation app with the provider's y and x in
        // latitude,longitude order.
        detail.findViewById(R.id.map_detail_route_button).performClick();
        Intent route = shadowOf(maps).getNextStartedActivity();
        assertEquals("google.navigation:q=50.08,14.43", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());

        // The callback button answers the page once, with OK and the provider's pzs object as
        // JSON. That object also carries idKat, taken from the catalogue's top-level id (2 here),
        // and the map then closes.
        detail.findViewById(R.id.map_detail_callback_button).performClick();
        assertEquals(1, callback.results.size());
        assertEquals(PluginResult.Status.OK.ordinal(), callback.results.get(0).getStatus());
        JSONObject pzs = new JSONObject(callback.results.get(0).getMessage());
        assertEquals("Zubní ordinace", pzs.getString("nz"));
        assertEquals(2, pzs.getInt("idKat"));
        assertTrue(maps.isFinishing());
    }

    @Test
    public void clusterTapsZoomInUntilTheSortedGroupListOpens() throws Exception {
        // Three providers at one point, listed out of name order, collapse into a single group
        // marker.
        writeCache(provider(1, "Poliklinika C", "os", 50.08, 14.42),
                provider(2, "Poliklinika A", "le", 50.08, 14.42),
                provider(3, "Poliklinika B", "ka", 50.08, 14.42));
        locateAt(50.08, 14.42);
        openMap("[null, true]");
        waitForMarkers(1);
        assertNotNull(marker(R.drawable.ic_skupina));

        marker(R.drawable.ic_skupina).performClick();
        // The first tap only zooms in, to 16; the group list stays closed and a single group
        // marker remains.
        App.waitFor("zoom 16", () -> camera().zoom == 16f);
        waitForMarkers(1);
        assertNull(shown(MapsGroupDetailFragment.class));

        marker(R.drawable.ic_skupina).performClick();
        // A tap at zoom 16 opens the group list and moves the camera to zoom 18.
        App.waitFor("the group list", () -> shown(MapsGroupDetailFragment.class) != null);
        assertEquals(18f, camera().zoom, 0f);
        ScrollView scroll = shown(MapsGroupDetailFragment.class).getView().findViewById(R.id.map_groups_detail_scrollview);
        LinearLayout rows = (LinearLayout) scroll.getChildAt(0);
        List<String> names = new ArrayList<>();
        // Each row's second child holds the provider's name. The rows come out sorted by name even
        // though the cache listed C first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Poliklinika A", "Poliklinika B", "Poliklinika C"), names);

        // Tapping the middle row opens that provider's detail and removes the group list.
        rows.getChildAt(1).performClick();
        MapsDetailFragment detail = shown(MapsDetailFragment.class);
        assertEquals("Poliklinika B", ((TextView) detail.getView().findViewById(R.id.map_detail_title)).getText().toString());
        assertNull(shown(MapsGroupDetailFragment.class));
    }

    @Test
    public void backClosesTheDetailThenTheMap() throws Exception {
        writeCache(provider(1, "Lékárna Na Můstku", "le", 50.08, 14.41));
        locateAt(50.08, 14.42);
        openMap("[null, true]");
        waitForMarkers(1);
        marker(R.drawable.ic_lekarny).performClick();
        App.waitFor("the detail", () -> shown(MapsDetailFragment.class) != null);

        // The first back press only removes the detail, and the map stays open.
        maps.onBackPressed();
        assertNull(shown(MapsDetailFragment.class));
        assertFalse(maps.isFinishing());

        // The second back press finishes the map and removes callbackContext from the holder.
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
        assertFalse(ExtendedDataHolder.getInstance().hasExtra("callbackContext"));
    }
}
