// Stand-in for the barcode scanner library's ViewfinderView, which no registry serves. It exists
// only so that layout/capture.xml can be inflated and CaptureBinding can compile; it does nothing
// more than inflate and draws nothing of its own.
package barcode.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

  /** The constructor LayoutInflater calls for a view declared in XML. */
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
