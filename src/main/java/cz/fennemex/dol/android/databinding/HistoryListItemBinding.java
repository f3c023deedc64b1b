/*
 * Binds a history_list_item row: a LinearLayout root with a detail TextView and a title TextView.
 * Each inflate call produces a new tree bound by bind. bind can also wrap a view that was already
 * inflated, without inflating again.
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

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyDetail;

  @NonNull
  public final TextView historyTitle;

  private HistoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyDetail, @NonNull TextView historyTitle) {
    this.rootView = rootView;
    this.historyDetail = historyDetail;
    this.historyTitle = historyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third inflater argument is fixed to false. When attachToParent is true, the root is
    // added to parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_detail;
      TextView historyDetail = rootView.findViewById(id);
      if (historyDetail == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = rootView.findViewById(id);
      if (historyTitle == null) {
        break missingId;
      }

      // The cast happens only after both children were found. A missing child is therefore
      // reported as a missing ID even when the root is not a LinearLayout, while a wrong root type
      // with both children present throws ClassCastException.
      return new HistoryListItemBinding((LinearLayout) rootView, historyDetail, historyTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id
    // unknown to these resources would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
