/*
 * Wraps one bookmark_picker_list_item row, a LinearLayout root holding title and URL text views,
 * in a typed holder. inflate creates the row and bind resolves both text views, returning a
 * binding only when both exist.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

@SuppressWarnings("AnnotationUseStyle")
public final class BookmarkPickerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final TextView bookmarkUrl;

  private BookmarkPickerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookmarkTitle, @NonNull TextView bookmarkUrl) {
    this.rootView = rootView;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkUrl = bookmarkUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkPickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("InvalidViewFinderResourceId")
  public static BookmarkPickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params; attaching happens in the next step and then
    // needs a non-null parent.
    View view = inflater.inflate(R.layout.bookmark_picker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static BookmarkPickerListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress; if bookmark_title is found but bookmark_url is not, id
    // stays R.id.bookmark_url and the message names it.
    missingId: {
      id = R.id.bookmark_title;
      TextView bookmarkTitle = rootView.findViewById(id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_url;
      TextView bookmarkUrl = rootView.findViewById(id);
      if (bookmarkUrl == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new BookmarkPickerListItemBinding((LinearLayout) rootView, bookmarkTitle, bookmarkUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
