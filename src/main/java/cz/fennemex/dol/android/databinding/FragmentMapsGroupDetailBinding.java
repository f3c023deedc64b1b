/*
 * Binds the fragment_maps_group_detail layout, whose root is a FrameLayout, to one required
 * ScrollView child. inflate builds the tree from the layout and passes it to bind, which either
 * returns the binding or throws with the missing view's resource name.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

public final class FragmentMapsGroupDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView mapGroupsDetailScrollview;

  private FragmentMapsGroupDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView mapGroupsDetailScrollview) {
    this.rootView = rootView;
    this.mapGroupsDetailScrollview = mapGroupsDetailScrollview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added to parent by hand
    // afterwards, so passing true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.fragment_maps_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ScrollView mapGroupsDetailScrollview = rootView.findViewById(R.id.map_groups_detail_scrollview);
      if (mapGroupsDetailScrollview == null) {
        // id is written only on the failure path, just before the break, because the message after
        // the block needs it only in that case.
        id = R.id.map_groups_detail_scrollview;
        break missingId;
      }
      // The cast runs only after the ScrollView was found, so a root that is not a FrameLayout is
      // reported as ClassCastException rather than as a missing ID.
      return new FragmentMapsGroupDetailBinding((FrameLayout) rootView, mapGroupsDetailScrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
