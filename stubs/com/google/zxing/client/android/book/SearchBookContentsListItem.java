// Stand-in for ZXing's SearchBookContentsListItem view, whose library no registry serves. It exists
// only so that layout/search_book_contents_list_item.xml can be inflated and
// SearchBookContentsListItemBinding can compile; it does nothing more than inflate, behaving as a
// plain LinearLayout.
package com.google.zxing.client.android.book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class SearchBookContentsListItem extends LinearLayout {

  public SearchBookContentsListItem(Context context) {
    super(context);
  }

  /** The constructor LayoutInflater calls for a view declared in XML. */
  public SearchBookContentsListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
