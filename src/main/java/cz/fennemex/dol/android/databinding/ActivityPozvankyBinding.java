/*
 * Binds the activity_pozvanky layout, whose root must be a LinearLayout, to typed fields for its
 * back bar, search bar and two RecyclerViews. Inflation goes through bind, which checks six child
 * ids in order and fails with a NullPointerException naming the first absent one, so every public
 * field is non-null once a binding exists.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

@SuppressWarnings("AnnotationUseStyle")
public final class ActivityPozvankyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backBarLayout;

  @NonNull
  public final TextView backButton;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final LinearLayout containerLinearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final LinearLayout searchBarLinearLayout;

  private ActivityPozvankyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backBarLayout, @NonNull TextView backButton,
      @NonNull LinearLayout containerLinearLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewSearch, @NonNull EditText searchBar,
      @NonNull LinearLayout searchBarLinearLayout) {
    this.rootView = rootView;
    this.backBarLayout = backBarLayout;
    this.backButton = backButton;
    this.containerLinearLayout = containerLinearLayout;
    this.recyclerView = recyclerView;
    this.recyclerViewSearch = recyclerViewSearch;
    this.searchBar = searchBar;
    this.searchBarLinearLayout = searchBarLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPozvankyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("InvalidViewFinderResourceId")
  public static ActivityPozvankyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it separately, only when
    // attachToParent is true, which then needs a non-null parent.
    View view = inflater.inflate(R.layout.activity_pozvanky, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityPozvankyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on break it still holds the id that failed; e.g. if
    // recyclerViewSearch is absent, id is R.id.recyclerViewSearch and the search bar lookups are
    // skipped.
    missingId: {
      id = R.id.backBarLayout;
      LinearLayout backBarLayout = rootView.findViewById(id);
      if (backBarLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The root itself serves as the container, so a root that isn't a LinearLayout throws
      // ClassCastException here, after the back bar checks have already passed.
      LinearLayout containerLinearLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearch;
      RecyclerView recyclerViewSearch = rootView.findViewById(id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      // The layout id is search_bar although the field is named searchBar.
      id = R.id.search_bar;
      EditText searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchBarLinearLayout;
      LinearLayout searchBarLinearLayout = rootView.findViewById(id);
      if (searchBarLinearLayout == null) {
        break missingId;
      }

      return new ActivityPozvankyBinding((LinearLayout) rootView, backBarLayout, backButton,
          containerLinearLayout, recyclerView, recyclerViewSearch, searchBar,
          searchBarLinearLayout);
    }
    // Converts the failed id to its resource name for the message, e.g. the name of
    // recyclerViewSearch in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
