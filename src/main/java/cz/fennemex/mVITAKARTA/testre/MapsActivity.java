/*
 * Shows the pzs records read from the app's file cache as clustered markers on a Google map,
 * optionally limited to a list of ids, and opens a bottom panel for a tapped marker or a dense
 * cluster. onCreate binds the views and reads the input extras from the shared ExtendedDataHolder
 * singleton. onMapReady starts LoadDataFromCache, whose onPostExecute calls dataLoaded; dataLoaded
 * builds the cluster manager, then sets up location and moves the camera. Each time the camera
 * stops moving, DynamicallyAddMarkerTask refills the cluster manager with the records inside the
 * visible bounds. Marker and cluster taps replace the map container with a detail fragment and
 * pass data to it through the same holder.
 */
package cz.fennemex.mVITAKARTA.testre;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import valsavio.AtlasDoktoru;
import valsavio.ExtendedDataHolder;

import cz.fennemex.dol.android.R;
import cz.fennemex.dol.android.databinding.ActivityMapsBinding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    private GoogleMap map;
    /**
     * Created in setUpClusterer. The camera-idle listener that fills it is registered only later,
     * in setupCamera, so the marker task never runs before it exists.
     */
    private CustomClusterManager<MyItem> clusterManager; // Clustering variable
    /**
     * Set by the marker click listener and read again in that animation's onFinish callback, where
     * it is turned into the detail fragment's arguments.
     */
    MyItem currentItem = null; // current Marker object -> opens DetailFragment

    /**
     * Process-wide holder shared with the fragments. It brings "filtered" and "local" in, and
     * carries "currentPzs" and "items" out to the panels.
     */
    final ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();

    /**
     * Updated by locationListener. It stays null when there is no permission or no fix, which
     * makes setupCamera use its fallback branch.
     */
    private Location userLocation = null;
    public LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Identifies this activity's permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;

    public ProgressBar progressBar;         // ProgressBar for Clustering
    public ProgressBar progressBarCircular; // ProgressBar for Loading JSON Data from Cache
    public LinearLayout progressBarCircularLayout;
    public TextView progressBarCircularTextView;

    public MapsDetailFragment mapsDetailFragment = null;
    public MapsGroupDetailFragment mapsGroupDetailFragment =  null;
    public SupportMapFragment mapFragment;

    /**
     * A Boolean wrapper, so it is null when the "local" extra is absent; setupCamera treats null
     * the same as false.
     */
    public Boolean local;
    /**
     * Ids copied from the "filtered" extra. When it is empty, every record with coordinates is
     * shown; otherwise only matching ones are.
     */
    public ArrayList<Integer> idArray = new ArrayList<>();
    /**
     * Built on the background thread of LoadDataFromCache and iterated by every
     * DynamicallyAddMarkerTask. It is not assigned when page 0 cannot be read or parsed.
     */
    public ArrayList<AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs> pzses;

    public boolean fetchLocation = true;

    @Override
    protected void onCreate(Bundle stateBundle){
        super.onCreate(stateBundle);
        ActivityMapsBinding binding = ActivityMapsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getMapAsync later calls onMapReady, which is where the data loading chain begins.
        mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
            mapFragment.getActivity().getActionBar().setTitle("Atlas doktorů");
            mapFragment.getActivity().getActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#4d2c56")));
            mapFragment.getActivity().getActionBar().hide();
        }
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(Color.parseColor("#4d2c56"));

        // Every progress view starts hidden. LoadDataFromCache.onPreExecute shows the circular
        // ones, and the camera animation callbacks hide them again.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setBackgroundColor(Color.parseColor("#3c103e"));
        progressBar.setVisibility(View.GONE);

        progressBarCircular = findViewById(R.id.progressCircular);
        progressBarCircular.setVisibility(View.GONE);
        progressBarCircularLayout = findViewById(R.id.progressCircularLayout);
        progressBarCircularLayout.setVisibility(View.GONE);
        progressBarCircularTextView = findViewById(R.id.progressBarCircularTextView);
        progressBarCircularTextView.setVisibility(View.GONE);

        // Fills idArray and local, which the loading task and setupCamera read later.
        getPluginParams();
    }

    /**
     * Copies the "filtered" JSONArray into idArray; optInt turns an entry that is not a number
     * into 0. It also reads the "local" flag, which it casts to Boolean.
     */
    public void getPluginParams() {
        if(extendedDataHolder.hasExtra("filtered") && !extendedDataHolder.getExtra("filtered").equals(null)) {
            JSONArray ids = (JSONArray) extendedDataHolder.getExtra("filtered");

            for(int i = 0; i < ids.length(); i++) {
                idArray.add(ids.optInt(i));
            }
        }
        if(extendedDataHolder.hasExtra("local")) {
            local = (Boolean) extendedDataHolder.getExtra("local");
        }
    }

    @SuppressLint("MissingPermission")
    private boolean setupLocationManager() {
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        if(locationManager != null) {
            // The request is made only when neither permission is held, because either one is
            // enough for the code below.
            if(ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, REQUEST_CODE);
                return false;
            }
        } else {
            return false;
        }

        // GPS needs the fine permission; with only the coarse one the network provider is used.
        String provider = ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location location = locationManager.getLastKnownLocation(provider);

        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                if (location != null && map != null) {
                    userLocation = location;
                } else {
                    Toast.makeText(MapsActivity.this, "Nepodařilo se zjistit polohu Vašeho zařízení.", Toast.LENGTH_LONG).show();
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };

        // Seeds userLocation from the provider's last fix. A null fix shows the failure toast before
        // any update arrives.
        locationListener.onLocationChanged(location);

        // Asks for updates at most every 4000 ms and every 5 m, until onDestroy removes them.
        locationManager.requestLocationUpdates(provider, 4000, 5, locationListener);

        // Turns on the my-location layer. This is reached only after one of the location
        // permissions has been confirmed above.
        map.setMyLocationEnabled(true);

        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap; // Instance of the variable, google map API, all the map options are hooked here
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Gives an initial overview camera at a fixed point and zoom 6.1 while the cache is still
        // loading.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(49.99836896136026,15.426982305943964), 6.1f));

        // Loading starts only here, so map is already set when onPostExecute calls dataLoaded and
        // the clusterer is built on it.
        new LoadDataFromCache().execute();
    }

    /**
     *  Called after data is loaded from memory
     *  Loads the clustering manager(setUpClusterer())
     *  Loads up the Location Manager(setupLocationManager())
     *  Loads up the AsyncTask -> DynamicallyAddMarkerTask
     */
    public void dataLoaded(){
        // The clusterer has to exist before setupCamera registers the idle listener that adds
        // markers to it.
        setUpClusterer();

        // When this returns false because a permission request is pending,
        // onRequestPermissionsResult calls setupCamera instead.
        if(setupLocationManager()) {
            setupCamera(true);
        }
    }

    /**
     * Sets up the camera based on user location / zoom level(local/whole country)
     */
    private void setupCamera(boolean setCustomCam) {
        // A user-centred camera is used only when a fix exists and the caller asks for it.
        // Otherwise a toast explains what is missing and the camera flies to a fixed point at zoom
        // 8. Every branch hides the circular loader on both finish and cancel, so it disappears
        // however the 2000 ms animation ends.
        if(userLocation != null && setCustomCam) {
            // Local mode zooms to 14; otherwise, and without the "local" extra, the zoom is 8.
            if(Boolean.TRUE.equals(local)) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(),userLocation.getLongitude()),14f), 2000, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        progressBarCircular.setVisibility(View.GONE);
                        progressBarCircularLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        progressBarCircular.setVisibility(View.GONE);
                        progressBarCircularLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(),userLocation.getLongitude()),8f), 2000, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        progressBarCircular.setVisibility(View.GONE);
                        progressBarCircularLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        progressBarCircular.setVisibility(View.GONE);
                        progressBarCircularLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Chooses the toast: one when no location permission is held, another when a
            // permission is held but no fix was obtained.
            if(ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Pokud chcete zobrazit provozovny v okolí, povolte prosím přístup aplikace k poloze Vašeho zařízení.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Pokud chcete zobrazit provozovny v okolí, zapněte zjišťování polohy Vašeho zařízení.", Toast.LENGTH_LONG).show();
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.075539,14.4378),8f), 2000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    progressBarCircular.setVisibility(View.GONE);
                    progressBarCircularLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    progressBarCircular.setVisibility(View.GONE);
                    progressBarCircularLayout.setVisibility(View.GONE);
                }
            });
        }
        // Registered last, so the first idle event comes when the animation above ends. Each later
        // pan or zoom starts a new marker task for the bounds visible at that moment, so markers
        // are only built for the current viewport.
        map.setOnCameraIdleListener(() -> new DynamicallyAddMarkerTask().execute(map.getProjection().getVisibleRegion().latLngBounds));
    }

    /**
     *  Sets up the Clustering manager extension of the Map object
     *  Also sets the XML style for the map
     *
     *  onClusterItemClickListener -> MyItem
     *  onClusterClickListener -> cluster of MyItem
     */
    private void setUpClusterer() {
        // Custom map clusterer
        clusterManager = new CustomClusterManager<>(getApplicationContext(), map);
        // The renderer receives the linear progressBar that DynamicallyAddMarkerTask shows before
        // each refill.
        clusterManager.setRenderer(new CustomClusterRenderer(getApplicationContext(), map, clusterManager, progressBar));
        clusterManager.setAnimation(false);
        // A marker tap remembers the item and centres the camera on it over 500 ms. When that
        // animation finishes, the detail fragment replaces the map container and the item's pzs is
        // stored as "currentPzs". The position is passed as one "lat#lng" string, for example
        // "50.08#14.42", which MapsDetailFragment splits again.
        clusterManager.setOnClusterItemClickListener(currentItem -> {
            this.currentItem = currentItem;
            map.animateCamera(CameraUpdateFactory.newLatLng(currentItem.getPosition()), 500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if(MapsActivity.this.currentItem != null) {
                        mapsDetailFragment = MapsDetailFragment.newInstance(MapsActivity.this.currentItem.getTitle(), MapsActivity.this.currentItem.getSnippet(), MapsActivity.this.currentItem.getPosition().latitude + "#" + MapsActivity.this.currentItem.getPosition().longitude);
                        extendedDataHolder.putExtra("currentPzs", MapsActivity.this.currentItem.getPzs());
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up,
                                        R.anim.slide_down)
                                .replace(R.id.map, mapsDetailFragment)
                                .setReorderingAllowed(true)
                                .commitNow();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            // Returning true consumes the click, so the cluster manager does not run its own
            // default marker handling.
            return true;
        });

        clusterManager.setOnClusterClickListener(cluster -> {
            // A cluster tap zooms in by 2 levels around the cluster. The group panel opens only if
            // the zoom after the animation is above 16: a tap at zoom 13 ends at 15 and opens
            // nothing, while a tap at 15 ends at 17 and puts the cluster's items into "items" for
            // the panel.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), map.getCameraPosition().zoom+2f), 500, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if(map.getCameraPosition().zoom > 16) {
                        mapsGroupDetailFragment = MapsGroupDetailFragment.newInstance();
                        extendedDataHolder.putExtra("items", cluster.getItems());
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up,
                                        R.anim.slide_down)
                                .replace(R.id.map, mapsGroupDetailFragment)
                                .setReorderingAllowed(true)
                                .commitNow();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            return true;
        });

        // Applies the JSON style stored in res/raw/map_style to the map.
        map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.map_style));
    }

    @Override
    public void onBackPressed() {
        // removes fragment to reach the Map object behind it
        if(getSupportFragmentManager().getFragments().size() > 1) {
            for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                if(fragment instanceof MapsDetailFragment) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up, R.anim.slide_down).detach(fragment).commitNow();
                } else if(fragment instanceof MapsGroupDetailFragment) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up, R.anim.slide_down).detach(fragment).commitNow();
                } else if (!(fragment instanceof SupportMapFragment)) {
                    extendedDataHolder.clear();
                    super.onBackPressed();
                }
            }
        } else {
            // With only the map fragment left, the shared extras are cleared before the default
            // back action, so stale data is not passed to the next screen that uses the holder.
            extendedDataHolder.clear();
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // The listener is set only once locationManager is.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_CODE) {
            // Both permissions are requested together and either one is enough, so the setup runs
            // once for the first granted one, and the fallback only when none was granted.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    setupLocationManager();
                    setupCamera(true);
                    return;
                }
            }
            setupCamera(false);
        }
    }

    /**
     * Class to load data from memory
     */
    class LoadDataFromCache extends AsyncTask<Void, Integer , Void> {
        /**
         * Page count, taken from page 0, that bounds readData.
         */
        private Integer pocetStranek;
        /**
         * Collects the entries from every page that parsed, in page order.
         */
        private ArrayList<AtlasDoktoru.KatalogPzs.SeznamPzs> seznamPzs = new ArrayList<>();

        /**
         * Looks in the internal files directory for the file named "atlas-doktoru-cache-" plus the
         * page, where null stands for "0"; for example "3" finds "atlas-doktoru-cache-3". It
         * returns the text with a newline after each line. It returns null and publishes 606 when
         * the file is missing or cannot be read.
         */
        private String readPage(String which) {
            String s = "atlas-doktoru-cache-";

            String page = which == null ? "0" : which;

            File[] files = getFilesDir().listFiles((dir, name) -> name.equals(s + page));

            if(files != null && files.length > 0) {
                File file = files[0];
                String ret = "";
                try {
                    BufferedReader inputStream = new BufferedReader(new FileReader(file));

                    String line;
                    StringBuilder stringBuilder = new StringBuilder();

                    while((line = inputStream.readLine()) != null) {
                        stringBuilder.append(line).append('\n');
                    }

                    ret = stringBuilder.toString();
                    inputStream.close();
                } catch(IOException ex) {
                    publishProgress(606);
                    return null;
                }

                return ret;
            } else {
                // 606 -> cache page not found
                publishProgress(606);
                return null;
            }
        }

        /**
         * Uses Gson to turn the text into a KatalogPzs. Null text from readPage gives null, and
         * malformed JSON prints its stack trace and also gives null. pocetStranek is taken from
         * the first page that parses.
         */
        private AtlasDoktoru.KatalogPzs parseData(String dat) {
            Gson gson = new Gson();

            AtlasDoktoru.KatalogPzs ret;
            try {
                ret = gson.fromJson(dat, AtlasDoktoru.KatalogPzs.class);
                if(ret != null && pocetStranek == null) {
                    pocetStranek = ret.pocetStranek;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }

            return ret;
        }

        /**
         * Publishes 606 for a page that fails, but keeps reading the rest.
         */
        private void readData(int limit) {
            // Page 0 is read in doInBackground, so this loop reads pages 1 to limit - 1.
            for(int i = 1; i < limit; i++) {
                // Switches the status text to step 3 once half the pages are reached. For example,
                // with limit 5 it is published at i = 2, 3 and 4.
                if(i >= (limit / 2)) {
                    publishProgress(3);
                }
                AtlasDoktoru.KatalogPzs output = parseData(readPage(String.valueOf(i)));
                if(output != null) {
                    Collections.addAll(seznamPzs, output.seznamPzs);
                } else publishProgress(606);
            }
        }

        private void showError(String message) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if(progress[0] == 1) {
                progressBarCircularTextView.setText("Stahuji data");
            } else if(progress[0] == 2) {
                progressBarCircularTextView.setText("Načítám data");
            } else if(progress[0] == 3) {
                progressBarCircularTextView.setText("Zpracovávám data");
            } else if(progress[0] == 4) {
                progressBarCircularTextView.setText("Zobrazuji data");
            } else if(progress[0] == 606) {
                showError("Něco se pokazilo, zkuste to prosím později");
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarCircularLayout.setVisibility(View.VISIBLE);
            progressBarCircular.setVisibility(View.VISIBLE);
            progressBarCircularTextView.setVisibility(View.VISIBLE);
            progressBarCircular.animate();
        }

        @Override
        protected void onPostExecute(Void dat) {
            super.onPostExecute(dat);

            dataLoaded();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            publishProgress(1);
            AtlasDoktoru.KatalogPzs output = parseData(readPage(null));
            if (output != null) {
                Collections.addAll(seznamPzs, output.seznamPzs);
                pocetStranek = output.pocetStranek;
                publishProgress(2);
                readData(pocetStranek);
                publishProgress(4);

                // Filtered mode keeps each entry whose id equals any id in idArray and whose pzs
                // has both coordinates. An id listed twice adds the same pzs twice.
                if (idArray.size() > 0) {
                    pzses = new ArrayList<>();

                    if(seznamPzs != null) {
                        for (int i = 0; i < seznamPzs.size(); i++) {
                            AtlasDoktoru.KatalogPzs.SeznamPzs val = seznamPzs.get(i);
                            for (Integer id : idArray) {
                                if (val.pzs.x != null && val.pzs.y != null && val.id == id.intValue())
                                {
                                    // Copies the catalogue entry id onto the pzs, so it travels
                                    // with the marker and with the JSON returned from the detail
                                    // panel.
                                    val.pzs.idKat = val.id;
                                    pzses.add(val.pzs);
                                }
                            }
                        }
                    } else {
                        publishProgress(606);
                    }
                } else {
                    // Unfiltered mode keeps every entry whose pzs has both coordinates.
                    if(seznamPzs != null) {
                        pzses = new ArrayList<>();
                        for (int i = 0; i < seznamPzs.size(); i++) {
                            AtlasDoktoru.KatalogPzs.SeznamPzs val = seznamPzs.get(i);
                            if (val.pzs.x != null && val.pzs.y != null)
                            {
                                val.pzs.idKat = val.id;
                                pzses.add(val.pzs);
                            }
                        }
                    } else {
                        publishProgress(606);
                    }
                }
            } else publishProgress(606);

            return null;
        }
    }

    /**
     * Renders the clustering markers on the map, the parameter is the bounds of the visible map region
     */
    class DynamicallyAddMarkerTask extends AsyncTask<LatLngBounds, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate();
        }

        @Override
        protected Void doInBackground(LatLngBounds... latLngBounds) {
            clusterManager.clearItems();
            for(AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs pzs : pzses) {
                if (latLngBounds[0].contains(new LatLng(Double.parseDouble(pzs.y),Double.parseDouble(pzs.x)))) {
                    clusterManager.addItem(new MyItem(pzs));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Hides the bar here only when both the marker and the cluster marker collections are
            // empty.
            if(clusterManager.getMarkerCollection().getMarkers().size() == 0 && clusterManager.getClusterMarkerCollection().getMarkers().size() == 0) {
                progressBar.setVisibility(View.GONE);
            }
            // Recomputes the clusters after the item set has changed.
            clusterManager.cluster();
        }
    }
}
