/*
 * Binds the help layout: a LinearLayout root holding back and done buttons and a WebView for the
 * contents. bind checks the three children in the order back, done, contents. The first one not
 * found ends the lookup and is named in the thrown error.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

public final class HelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final WebView helpContents;

  private HelpBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull Button doneButton, @NonNull WebView helpContents) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.helpContents = helpContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so when a break leaves the block it still holds the ID
      // of the view that was not found. For example, a layout lacking only done_button reports
      // done_button, and help_contents is never searched.
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.help_contents;
      WebView helpContents = rootView.findViewById(id);
      if (helpContents == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children were found.
      return new HelpBinding((LinearLayout) rootView, backButton, doneButton, helpContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
