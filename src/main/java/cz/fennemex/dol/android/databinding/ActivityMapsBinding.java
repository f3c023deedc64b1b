/*
 * Gives typed access to the progress widgets of the activity_maps layout and to its root view.
 * Both inflate overloads end in bind, which looks each widget up once and either returns a fully
 * populated binding or throws, so a built instance never holds a null field.
 */
package cz.fennemex.dol.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.fennemex.dol.android.R;

@SuppressWarnings("AnnotationUseStyle")
public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressBarCircularTextView;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final LinearLayout progressCircularLayout;

  private ActivityMapsBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView progressBarCircularTextView, @NonNull ProgressBar progressCircular,
      @NonNull LinearLayout progressCircularLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarCircularTextView = progressBarCircularTextView;
    this.progressCircular = progressCircular;
    this.progressCircularLayout = progressCircularLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("InvalidViewFinderResourceId")
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it; attaching is done separately below.
    View view = inflater.inflate(R.layout.activity_maps, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing widget:
    // with progressBar found but progressBarCircularTextView absent, the block exits with id =
    // R.id.progressBarCircularTextView and the later lookups never run.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarCircularTextView;
      TextView progressBarCircularTextView = rootView.findViewById(id);
      if (progressBarCircularTextView == null) {
        break missingId;
      }

      id = R.id.progressCircular;
      ProgressBar progressCircular = rootView.findViewById(id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.progressCircularLayout;
      LinearLayout progressCircularLayout = rootView.findViewById(id);
      if (progressCircularLayout == null) {
        break missingId;
      }

      return new ActivityMapsBinding(rootView, progressBar, progressBarCircularTextView,
          progressCircular, progressCircularLayout);
    }
    // getResourceName maps the numeric id to its resource name, so the exception text names the
    // missing layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
