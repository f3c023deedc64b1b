package cz.fennemex.mVITAKARTA.testre;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedList;
import java.util.List;

public class CustomClusterManager<T extends ClusterItem> extends ClusterManager<T> {

    CustomClusterManager(Context context, GoogleMap map) {
        super(context, map);
    }

    /**
     * Returns true if all cluster items are on the same location inside a cluster.
     * @param cluster cluster to be checked
     * @return true if all cluster items are on the same location
     */
    public boolean itemsInSameLocation(Cluster<T> cluster) {
        // Copies the items so that removing the first one below leaves the cluster's own
        // collection untouched.
        LinkedList<T> items = new LinkedList<>(cluster.getItems());
        // Take the longitude of the first cluster item
        T firstItem = items.remove(0);
        double longitude = firstItem.getPosition().longitude;
        // Then take the latitude of the first cluster item
        double latitude = firstItem.getPosition().latitude;
        for (T item : items) {
            // The match is exact, with no tolerance, so positions that differ only slightly count
            // as different locations.
            if(Double.compare(longitude, item.getPosition().longitude) == 0 && Double.compare(latitude, item.getPosition().latitude) == 0) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Removes all cluster items given as a parameter.
     * @param collection of Cluster items to be removed
     */
    public void removeItems(List<T> collection){
       for (T obj : collection){
           // Items are removed one at a time, in list order.
           removeItem(obj);
       }
    }

}
