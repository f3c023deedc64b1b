/*
 * Binds the fragment_maps_detail layout to typed fields. inflate builds the view tree and hands it
 * to bind, which looks up four required children by ID and throws as soon as one is missing. The
 * root LinearLayout is exposed twice, through getRoot() and as mapDetail, and both point to the
 * same object. Each field refers directly into one inflated tree, so a binding belongs to exactly
 * one inflation.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

public final class FragmentMapsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mapDetail;

  @NonNull
  public final Button mapDetailCallbackButton;

  @NonNull
  public final TextView mapDetailDoctor;

  @NonNull
  public final Button mapDetailRouteButton;

  @NonNull
  public final TextView mapDetailTitle;

  private FragmentMapsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mapDetail, @NonNull Button mapDetailCallbackButton,
      @NonNull TextView mapDetailDoctor, @NonNull Button mapDetailRouteButton,
      @NonNull TextView mapDetailTitle) {
    this.rootView = rootView;
    this.mapDetail = mapDetail;
    this.mapDetailCallbackButton = mapDetailCallbackButton;
    this.mapDetailDoctor = mapDetailDoctor;
    this.mapDetailRouteButton = mapDetailRouteButton;
    this.mapDetailTitle = mapDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so it can build matching layout params. Attaching
    // is always done by hand below, so calling with attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_maps_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as mapDetail and is cast without any lookup. A root of another type
      // fails here with ClassCastException, before any child is checked.
      LinearLayout mapDetail = (LinearLayout) rootView;

      // id is set before each lookup, so after a break it still holds the ID that was not found.
      // For example, if the title is the only absent view, the error names map_detail_title.
      id = R.id.map_detail_callback_button;
      Button mapDetailCallbackButton = rootView.findViewById(id);
      if (mapDetailCallbackButton == null) {
        break missingId;
      }

      id = R.id.map_detail_doctor;
      TextView mapDetailDoctor = rootView.findViewById(id);
      if (mapDetailDoctor == null) {
        break missingId;
      }

      id = R.id.map_detail_route_button;
      Button mapDetailRouteButton = rootView.findViewById(id);
      if (mapDetailRouteButton == null) {
        break missingId;
      }

      id = R.id.map_detail_title;
      TextView mapDetailTitle = rootView.findViewById(id);
      if (mapDetailTitle == null) {
        break missingId;
      }

      return new FragmentMapsDetailBinding((LinearLayout) rootView, mapDetail,
          mapDetailCallbackButton, mapDetailDoctor, mapDetailRouteButton, mapDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
