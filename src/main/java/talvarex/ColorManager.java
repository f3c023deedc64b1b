/*
 * Maps a screen element and the night-mode flag to a colour resource and resolves it through the
 * stored Context. getColorFor gives text colours as ints, and getDrawableFor gives backgrounds
 * wrapped in a ColorDrawable. An element without its own case falls back to the cell-text colour
 * or the container colour, so a new ViewElement value gets one of these unless a case is added for
 * it.
 */
package talvarex;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cz.fennemex.dol.android.R;

/**
 * Hands out the invite screen's colours for the light and the night mode.
 */
class ColorManager {
    private final Context context;

    public ColorManager(Context context) {
        this.context = context;
    }

    // Text colour of an element
    public int getColorFor(ViewElement element, boolean darkmode) {
        int id;
        switch (element) {
            case backButton:
                id = darkmode ? R.color.back_button_night : R.color.back_button_light;
                break;
            case searchBarHint:
                id = darkmode ? R.color.search_bar_hint_night : R.color.search_bar_hint_light;
                break;
            case searchBar:
                id = darkmode ? R.color.search_bar_text_night : R.color.search_bar_text_light;
                break;
            default:
                id = darkmode ? R.color.cell_text_night : R.color.cell_text_light;
        }
        return ContextCompat.getColor(context, id);
    }

    // Background of an element
    public Drawable getDrawableFor(ViewElement element, boolean darkmode) {
        int id;
        switch (element) {
            case backBarLayout:
                id = darkmode ? R.color.back_bar_night : R.color.back_bar_light;
                break;
            case searchBar:
                id = darkmode ? R.color.search_bar_night : R.color.search_bar_light;
                break;
            default:
                id = darkmode ? R.color.container_night : R.color.container_light;
        }
        // A new ColorDrawable is made on each call, so two callers never share one drawable's
        // state.
        return new ColorDrawable(ContextCompat.getColor(context, id));
    }
}
