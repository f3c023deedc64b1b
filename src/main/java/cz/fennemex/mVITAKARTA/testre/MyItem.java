/*
 * Adapts one provider record to the clustering library's ClusterItem, deriving position, title and
 * snippet from the record's fields on every call.
 */
package cz.fennemex.mVITAKARTA.testre;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import valsavio.AtlasDoktoru;

public class MyItem implements ClusterItem {


    private final AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs pzs;

    public MyItem(AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs pzs) {
        this.pzs = pzs;
    }

    @Override
    public LatLng getPosition() {
        // Latitude comes from y and longitude from x; a non-numeric string throws
        // NumberFormatException, and a new LatLng is built on each call.
        return new LatLng(Double.parseDouble(this.pzs.y), Double.parseDouble(this.pzs.x));
    }

    @Override
    public String getTitle() {
        return this.pzs.nz;
    }

    @Override
    public String getSnippet() {
        // Only the first lk entry is used; any further entries are ignored.
        return this.pzs.lk!=null && this.pzs.lk.length > 0 ? this.pzs.lk[0].jm : "";
    }

    public AtlasDoktoru.KatalogPzs.SeznamPzs.PoskytovatelTypePzs getPzs() {
        return this.pzs;
    }

    @Override
    public String toString() {
        return getPosition() + getTitle() + getSnippet();
    }
}
