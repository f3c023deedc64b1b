/*
 * Binds the search_book_contents_list_item layout, whose root is a SearchBookContentsListItem view
 * containing a page-number TextView and a snippet TextView. inflate passes the new tree to bind,
 * which finds both children and casts the root to that type. getRoot then returns the root typed
 * as SearchBookContentsListItem rather than as a plain View.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.book.SearchBookContentsListItem;

import cz.fennemex.dol.android.R;

/**
 * A row in the list view.
 */
public final class SearchBookContentsListItemBinding implements ViewBinding {
  @NonNull
  private final SearchBookContentsListItem rootView;

  @NonNull
  public final TextView pageNumberView;

  @NonNull
  public final TextView snippetView;

  private SearchBookContentsListItemBinding(@NonNull SearchBookContentsListItem rootView,
      @NonNull TextView pageNumberView, @NonNull TextView snippetView) {
    this.rootView = rootView;
    this.pageNumberView = pageNumberView;
    this.snippetView = snippetView;
  }

  @Override
  @NonNull
  public SearchBookContentsListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBookContentsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBookContentsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater. It is added to parent afterwards only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.search_book_contents_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBookContentsListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // page_number_view is checked before snippet_view, so when both are absent the error names
      // page_number_view.
      id = R.id.page_number_view;
      TextView pageNumberView = rootView.findViewById(id);
      if (pageNumberView == null) {
        break missingId;
      }

      id = R.id.snippet_view;
      TextView snippetView = rootView.findViewById(id);
      if (snippetView == null) {
        break missingId;
      }

      // The cast to SearchBookContentsListItem runs after both lookups, so a root of another type
      // with both children present throws ClassCastException rather than the missing-ID error.
      return new SearchBookContentsListItemBinding((SearchBookContentsListItem) rootView,
          pageNumberView, snippetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
