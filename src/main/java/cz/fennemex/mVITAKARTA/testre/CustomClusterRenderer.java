package cz.fennemex.mVITAKARTA.testre;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import cz.fennemex.dol.android.R;

/**
 * Draws clusters and their markers on the map.
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<MyItem> {

    private Context context = null;
    private GoogleMap map = null;
    private CustomClusterManager<MyItem> clusterManager;
    private ProgressBar progressBar;

    public CustomClusterRenderer(Context context, GoogleMap map, CustomClusterManager<MyItem> manager, ProgressBar progressBar) {
        super(context, map, manager);
        this.context = context;
        this.map = map;
        this.clusterManager = manager;
        this.progressBar = progressBar;
    }

    /**
     * When cluster is rendered remove spinner progressBar.
     * @param cluster to be rendered
     * @param marker of the cluster
     */
    @Override
    protected void onClusterRendered(Cluster<MyItem> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
        // Hiding the spinner on every render is harmless, so whichever render comes first removes
        // it.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * When a cluster item is rendered remove spinner progressBar.
     * @param clusterItem to be rendered
     * @param marker of the item
     */
    @Override
    protected void onClusterItemRendered(MyItem clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        progressBar.setVisibility(View.GONE);
    }


    // Only clusters of more than two items are drawn as a cluster.
    @Override
    protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
        // A cluster of one or two items is drawn as separate markers, even when both items share
        // one location.
        return cluster.getSize() > 2;
    }

    // All clusters use the same color regardless of size.
    @Override
    protected int getColor(int clusterSize) {
        // Alpha 255 keeps the cluster fully opaque.
        return Color.argb(255, 115, 43, 139);
    }


    // A cluster whose items all share one location gets the group icon.
    @Override
    protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
        // The library calls this only for clusters that pass shouldRenderAsCluster, so the cluster
        // has at least three items and itemsInSameLocation can safely remove its first item.
        if(clusterManager.itemsInSameLocation(cluster)) {
            markerOptions.icon(getBitmapDescriptor(R.drawable.ic_skupina));
        } else {
            super.onBeforeClusterRendered(cluster, markerOptions);
        }

    }

    private BitmapDescriptor getBitmapDescriptor(int id) {
        // Context.getDrawable and VectorDrawable need API 21, so older versions load the resource
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A resource that is not a VectorDrawable makes this cast throw ClassCastException.
            VectorDrawable vectorDrawable = ((VectorDrawable) context.getDrawable(id));
            int h = vectorDrawable.getIntrinsicHeight();
            int w = vectorDrawable.getIntrinsicWidth();
            // Without bounds the drawable has an empty area and draw paints nothing.
            vectorDrawable.setBounds(0, 0, w, h);
            // The bitmap matches the drawable's intrinsic size in pixels, and a zero width or
            // height makes createBitmap throw.
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            vectorDrawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bm);
        } else {
            return BitmapDescriptorFactory.fromResource(id);
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {

        BitmapDescriptor markerIcon;

        // A null code throws NullPointerException. Letter codes and numeric codes share icons, and
        // any unlisted code gets the default pin.
        switch (item.getPzs().ks) {
            case "le":
            // Matching is by exact string, so "0" and "00" are listed separately and a code such
            // as "000" falls to the default.
            case "0":
            case "00":
                markerIcon = getBitmapDescriptor(R.drawable.ic_lekarny); //Lekáreň drawable
                break;
            case "ka":
            case "pl":
            case "11":
                markerIcon = getBitmapDescriptor(R.drawable.ic_prakticky_lekar); //Ambulantný lekár drawable
                break;
            case "lv":
            case "16":
                markerIcon = getBitmapDescriptor(R.drawable.ic_laboratore); //Laboratorná drawable
                break;
            case "ho":
            case "30":
            case "31":
            case "32":
                markerIcon = getBitmapDescriptor(R.drawable.ic_nemocnice); // Nemocnice drawable
                break;
            case "vp":
            case "zm":
            case "60":
                markerIcon = getBitmapDescriptor(R.drawable.ic_zdravotnicky_material); // ZdravotnícaDodavateľDodávka zdravmaterialu drawable
                break;
            case "10":
            case "12":
            case "15":
            case "os":
            case "np":
                markerIcon = getBitmapDescriptor(R.drawable.ic_specialista); // Ambulantný Špecialista drawable
                break;
            case "20":
            case "st":
                markerIcon = getBitmapDescriptor(R.drawable.ic_zubar); // zubný lekár drawable
                break;
            case "dp":
            case "13":
                markerIcon = getBitmapDescriptor(R.drawable.ic_domaci_pece); //  Domáca zdravotná starostlivosť drawable
                break;
            case "50":
            case "51":
            case "14":
                markerIcon = getBitmapDescriptor(R.drawable.ic_rehabilitace); //  Rehabilitačná drawable
                break;
            case "40":
            case "dr":
                markerIcon = getBitmapDescriptor(R.drawable.ic_zachranka); // Záchranná služba drawable
                break;

            default:
                markerIcon = getBitmapDescriptor(R.drawable.ic_default_pin); //defaultný box drawable
        }

        markerOptions.icon(markerIcon);
    }


}
