/*
 * Binds the share layout: a root of any View type holding four Buttons (app, bookmark, clipboard,
 * contact) and an EditText. bind looks the five children up in that order, stops at the first one
 * missing and throws with its resource name. Otherwise it returns a binding whose fields give
 * direct access to each view.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

public final class ShareBinding implements ViewBinding {
  /**
   * Held as a plain View, so no particular root type is required. getRoot also returns View, and
   * callers must cast it if they need a specific container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button shareAppButton;

  @NonNull
  public final Button shareBookmarkButton;

  @NonNull
  public final Button shareClipboardButton;

  @NonNull
  public final Button shareContactButton;

  @NonNull
  public final EditText shareTextView;

  private ShareBinding(@NonNull View rootView, @NonNull Button shareAppButton,
      @NonNull Button shareBookmarkButton, @NonNull Button shareClipboardButton,
      @NonNull Button shareContactButton, @NonNull EditText shareTextView) {
    this.rootView = rootView;
    this.shareAppButton = shareAppButton;
    this.shareBookmarkButton = shareBookmarkButton;
    this.shareClipboardButton = shareClipboardButton;
    this.shareContactButton = shareContactButton;
    this.shareTextView = shareTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reset before each lookup so the failure message names exactly the view whose lookup
      // returned null.
      id = R.id.share_app_button;
      Button shareAppButton = rootView.findViewById(id);
      if (shareAppButton == null) {
        break missingId;
      }

      id = R.id.share_bookmark_button;
      Button shareBookmarkButton = rootView.findViewById(id);
      if (shareBookmarkButton == null) {
        break missingId;
      }

      id = R.id.share_clipboard_button;
      Button shareClipboardButton = rootView.findViewById(id);
      if (shareClipboardButton == null) {
        break missingId;
      }

      id = R.id.share_contact_button;
      Button shareContactButton = rootView.findViewById(id);
      if (shareContactButton == null) {
        break missingId;
      }

      // shareTextView is the last lookup, so it is reported missing only if all four buttons were
      // found.
      id = R.id.share_text_view;
      EditText shareTextView = rootView.findViewById(id);
      if (shareTextView == null) {
        break missingId;
      }

      // rootView is passed as it is, with no cast, so only a missing child can make bind fail.
      return new ShareBinding(rootView, shareAppButton, shareBookmarkButton, shareClipboardButton,
          shareContactButton, shareTextView);
    }
    // If the layout lacked share_clipboard_button, for example, the message is the fixed prefix
    // followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
