/*
 * Binds the encode layout, a LinearLayout root with a text view and an image view, to typed
 * fields. bind looks both up and either returns a complete binding or throws naming the absent
 * one.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

@SuppressWarnings("AnnotationUseStyle")
public final class EncodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentsTextView;

  @NonNull
  public final ImageView imageView;

  private EncodeBinding(@NonNull LinearLayout rootView, @NonNull TextView contentsTextView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.contentsTextView = contentsTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EncodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the result has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("InvalidViewFinderResourceId")
  public static EncodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only informs layout params; attaching is separate and needs a non-null parent when
    // attachToParent is true.
    View view = inflater.inflate(R.layout.encode, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static EncodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the lookup in progress: with contents_text_view present and image_view absent, the
    // break leaves id = R.id.image_view for the message.
    missingId: {
      id = R.id.contents_text_view;
      TextView contentsTextView = rootView.findViewById(id);
      if (contentsTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Casting here requires the encode layout's root to be a LinearLayout.
      return new EncodeBinding((LinearLayout) rootView, contentsTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
