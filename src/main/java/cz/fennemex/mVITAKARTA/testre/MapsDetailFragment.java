/*
 * A bottom panel that shows one marker's title and description, with one button that starts
 * navigation to its coordinates and another that sends the selected record to a waiting
 * CallbackContext. The title, description and "lat#lng" position come in as fragment arguments
 * from newInstance. The callback and the record come from the shared ExtendedDataHolder in
 * onCreate. The callback button clears the holder and finishes the host activity.
 */
package cz.fennemex.mVITAKARTA.testre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import valsavio.AtlasDoktoru;
import valsavio.ExtendedDataHolder;

import cz.fennemex.dol.android.R;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapsDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapsDetailFragment extends Fragment {
    // DATA VARIABLE FEEDER IDENTIFICATION
    private static final String title = "title";
    private static final String location = "location";
    /**
     * Argument key for the description text; its value is "desc".
     */
    private static final String doctor = "desc";

    private String mTitle;
    private String mDoctor;
    private LatLng mLocation;

    /**
     * Stays null when the holder has no "callbackContext"; the callback button then only logs.
     */
    private CallbackContext callbackContext = null;
    private AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs currentPzs = null;

    private ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();

    public MapsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * param3 must have the form "lat#lng", because onCreate splits it on '#'.
     */
    public static MapsDetailFragment newInstance(String param1, String param2, String param3) {
        MapsDetailFragment fragment = new MapsDetailFragment();

        Bundle args = new Bundle();
        args.putString(title, param1);
        args.putString(doctor, param2);
        args.putString(location, param3);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(title);
            mDoctor = getArguments().getString(doctor);
            // Splits on '#' and parses both halves, so "50.08#14.42" becomes LatLng(50.08, 14.42).
            mLocation = new LatLng(Double.parseDouble(getArguments().getString(location).split("#")[0]),Double.parseDouble(getArguments().getString(location).split("#")[1]));
        }

        if(extendedDataHolder.hasExtra("callbackContext")) {
            callbackContext = (CallbackContext) extendedDataHolder.getExtra("callbackContext");
        }

        if(extendedDataHolder.hasExtra("currentPzs")) {
            currentPzs = (AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs) extendedDataHolder.getExtra("currentPzs");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maps_detail, container, false);
        view.findViewById(R.id.map_detail_route_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a google.navigation URI with q=lat,lng and restricts the intent to the
                // Google Maps package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+ mLocation.latitude +","+ mLocation.longitude));
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.map_detail_callback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the record as JSON, then clears the shared holder and finishes the map
                // activity, ending the screen.
                if(callbackContext != null) {
                    callbackContext.success(preparePzs());
                    extendedDataHolder.clear();
                    getActivity().finish();
                } else {
                    Log.e("CallbackContext", "null");
                }
            }
        });
        setText(view);
        return view;
    }

    /**
     * Serializes the pzs with Gson and parses the result into a JSONObject. It returns null when
     * there is no record or the conversion throws.
     */
    private JSONObject preparePzs() {
        if(currentPzs != null) {
            Gson gson = new Gson();

            try {
                return new JSONObject(gson.toJson(currentPzs));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Hides the description view when the description is an empty string, instead of leaving a
     * blank line.
     */
    public void setText(View view) {
        ((TextView) view.findViewById(R.id.map_detail_title)).setText(mTitle);

        TextView mapDetailDoctor = view.findViewById(R.id.map_detail_doctor);
        if(!mDoctor.equals("")) {
            mapDetailDoctor.setText(mDoctor);
        } else {
            mapDetailDoctor.setVisibility(View.GONE);
        }
    }
}
