/*
 * Shows a scrollable list of map items, one row per item, with an icon chosen from the item's ks
 * code beside its title, sorted by title. The items and a callback context come from the
 * ExtendedDataHolder singleton in onCreate, so they must be stored there before the fragment is
 * created. Tapping a row puts that row's record back into the holder under "currentPzs" and
 * replaces the map container with a MapsDetailFragment for that item.
 */
package cz.fennemex.mVITAKARTA.testre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import valsavio.ExtendedDataHolder;

import cz.fennemex.dol.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class MapsGroupDetailFragment extends Fragment {


    private static final String location = "location";
    private static final String doctor = "desc";
    private static final String title = "title";

    private LatLng mLocation;
    private String mTitle;
    private String mDoctor;
    private CallbackContext callbackContext = null;
    private Collection<MyItem> items = null;
    /**
     * Singleton store fetched in the constructor; it supplies the inputs read in onCreate and
     * receives the tapped record.
     */
    private ExtendedDataHolder extendedDataHolder = null;

    public static MapsGroupDetailFragment newInstance() {
        return new MapsGroupDetailFragment();
    }

    public MapsGroupDetailFragment() {
        this.extendedDataHolder = ExtendedDataHolder.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional here; when one is absent its field keeps the null default.
        if (this.extendedDataHolder.hasExtra("callbackContext")) {
            this.callbackContext = (CallbackContext) this.extendedDataHolder.getExtra("callbackContext");
        }

        // If "items" was never stored, this field stays null and the list copy in onCreateView
        // throws a NullPointerException, so the caller must store the collection first.
        if (this.extendedDataHolder.hasExtra("items")) {
            this.items = (Collection<MyItem>) this.extendedDataHolder.getExtra("items");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_maps_group_detail, container, false);
        ScrollView scrollView = view.findViewById(R.id.map_groups_detail_scrollview);
        LinearLayout view_container = new LinearLayout(getContext());
        view_container.setOrientation(LinearLayout.VERTICAL);

        // Sorts a copy, so the collection held in the holder keeps its own order.
        List<MyItem> sortedItems = new ArrayList<>(this.items);
        Collections.sort(sortedItems, new Comparator<MyItem>() {
            @Override
            public int compare(MyItem o1, MyItem o2) {
                // Orders by the record's nz string, the same value MyItem returns as its title,
                // using String.compareTo, which is case-sensitive and goes by character code, so
                // "Zeta" sorts before "alpha"; a null nz would throw.
                return o1.getPzs().nz.compareTo(o2.getPzs().nz);
            }
        });
        for (final MyItem item : sortedItems) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            // Each row gets a freshly rendered bitmap of the drawable chosen by the record's ks
            // code.
            icon.setImageBitmap(this.getBitmap(this.pickIcon(item.getPzs().ks)));
            TextView text = new TextView(getContext());
            text.setText(item.getTitle());
            text.setPadding(15,15,15,15);
            text.setTextSize(18);
            text.setTextColor(Color.BLACK);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Caps the text width at the screen width minus 178 pixels so a long title wraps next
            // to the icon rather than running past the edge; on a 1080-pixel-wide display the cap
            // is 902.
            int maxTextWidth = displayMetrics.widthPixels - (128 + 50);
            text.setMaxWidth(maxTextWidth);
            row.addView(icon);
            row.addView(text);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setVerticalGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed as one string, latitude and longitude joined by '#',
                    // for example 50.08#14.42.
                    MapsDetailFragment newFragment = MapsDetailFragment.newInstance(
                            item.getTitle(),
                            item.getSnippet(),
                            item.getPosition().latitude + "#" + item.getPosition().longitude);
                    // Stored before commitNow, which runs the replacement synchronously, so the
                    // record is already in the holder when the new fragment is created.
                    MapsGroupDetailFragment.this.extendedDataHolder.putExtra("currentPzs", item.getPzs());
                    // Replaces whatever fragment occupies R.id.map; the transaction makes no
                    // addToBackStack call, so it is not put on the back stack.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.enter_from_right,  // enter
                                    R.anim.exit_to_left
                            )
                            .replace(R.id.map, newFragment, "findThisFragment")
                            .setReorderingAllowed(true)
                            .commitNow();
                }
            });
            view_container.addView(row);

        }
        // All rows go into one vertical LinearLayout because a ScrollView accepts only a single
        // direct child.
        scrollView.addView(view_container);
        scrollView.setPadding(30,30,30,30);
        return view;
    }
    /**
     * Renders the drawable at its intrinsic size onto a new ARGB_8888 bitmap; setBounds is needed
     * so the drawable fills that area when drawn. A drawable with no intrinsic size reports -1,
     * which createBitmap rejects.
     */
    private Bitmap getBitmap(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Maps a type code to an icon resource; several codes share one icon, and any code not listed
     * falls back to the default pin. A null code makes the string switch throw a
     * NullPointerException.
     */
    private int pickIcon(String type) {
        int icon_id;
        switch (type) {
            case "os":
            case "np":
                icon_id = R.drawable.ic_specialista_nonmarker; break;
            case "st":
            case "20":
                icon_id = R.drawable.ic_zubar_nonmarker; break;
            case "ho":
            case "30":
            case "32":
            case "31":
                icon_id = R.drawable.ic_nemocnice_nonmarker; break;
            case "lv":
            case "16":
                icon_id = R.drawable.ic_laboratore_nonmarker; break;
            case "le":
            case "0":
            case "00":
                icon_id = R.drawable.ic_lekarny_nonmarker; break;
            case "pl":
            case "ka":
            case "11":
                icon_id = R.drawable.ic_prakticky_lekar_nonmarker; break;
            case "dp":
            case "13":
                icon_id = R.drawable.ic_domaci_pece_nonmarker; break;
            case "dr":
            case "40":
                icon_id = R.drawable.ic_zachranka_nonmarker; break;
            case "zm":
            case "60":
            case "vp":
                icon_id = R.drawable.ic_zdravotnicky_material_nonmarker; break;
            case "50":
            case "51":
            case "14":
                icon_id = R.drawable.ic_rehabilitace_nonmarker; break;
            case "12":
            case "15":
            case "10":
                icon_id = R.drawable.ic_specialista_nonmarker; break;
            default:
                icon_id = R.drawable.ic_default_pin_nonmarker;
        }

        return icon_id;
    }

    public void setText(View v) {


        TextView title = v.findViewById(R.id.map_detail_title);
        title.setText(mTitle);

        TextView doctor = v.findViewById(R.id.map_detail_doctor);
        if(!mDoctor.equals("undefined")){
            doctor.setText(mDoctor);
        }
        else
        {
            doctor.setVisibility(View.GONE);
        }


    }



}
