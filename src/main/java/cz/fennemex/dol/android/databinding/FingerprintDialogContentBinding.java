/*
 * Binds the fingerprint_dialog_content layout, rooted at a RelativeLayout, to typed fields for the
 * dialog title, description, icon, status text and status panel. bind checks five child ids in
 * order and takes the container from the root itself, so a built binding has every field set or
 * none is returned at all.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

@SuppressWarnings("AnnotationUseStyle")
public final class FingerprintDialogContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fingerprintAuthDialogTitle;

  /**
   * Not a separate child: bind assigns the root here, so it is the same object as rootView and
   * getRoot().
   */
  @NonNull
  public final RelativeLayout fingerprintContainer;

  @NonNull
  public final TextView fingerprintDescription;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final LinearLayout statusPanel;

  private FingerprintDialogContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fingerprintAuthDialogTitle,
      @NonNull RelativeLayout fingerprintContainer, @NonNull TextView fingerprintDescription,
      @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus,
      @NonNull LinearLayout statusPanel) {
    this.rootView = rootView;
    this.fingerprintAuthDialogTitle = fingerprintAuthDialogTitle;
    this.fingerprintContainer = fingerprintContainer;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
    this.statusPanel = statusPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("InvalidViewFinderResourceId")
  public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching is done separately, only when
    // attachToParent is true, and then parent must be non-null.
    View view = inflater.inflate(R.layout.fingerprint_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FingerprintDialogContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup being tried; e.g. if the title and description exist but
    // fingerprint_icon does not, the break leaves id = R.id.fingerprint_icon and the status views
    // go unchecked.
    missingId: {
      id = R.id.fingerprint_auth_dialog_title;
      TextView fingerprintAuthDialogTitle = rootView.findViewById(id);
      if (fingerprintAuthDialogTitle == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that isn't a RelativeLayout fails with
      // ClassCastException only after the title lookup has succeeded, not with the missing-view
      // message.
      RelativeLayout fingerprintContainer = (RelativeLayout) rootView;

      id = R.id.fingerprint_description;
      TextView fingerprintDescription = rootView.findViewById(id);
      if (fingerprintDescription == null) {
        break missingId;
      }

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = rootView.findViewById(id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = rootView.findViewById(id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      // This id is camel-case statusPanel, unlike the underscore ids above.
      id = R.id.statusPanel;
      LinearLayout statusPanel = rootView.findViewById(id);
      if (statusPanel == null) {
        break missingId;
      }

      return new FingerprintDialogContentBinding((RelativeLayout) rootView,
          fingerprintAuthDialogTitle, fingerprintContainer, fingerprintDescription, fingerprintIcon,
          fingerprintStatus, statusPanel);
    }
    // Maps the failed id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
