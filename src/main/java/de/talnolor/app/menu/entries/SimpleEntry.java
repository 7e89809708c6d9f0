package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Simple drawer entry with a title text and an icon drawable.
 */
public class SimpleEntry extends NonExpandableEntry implements TextualMenuEntry, IconizedMenuEntry {

    /**
     * Unlike the resource-based entries, the title and icon are held directly, so they do not
     * follow configuration or locale changes.
     */
    public final CharSequence title;
    public final int textColorRes;
    public final Drawable icon;

    /**
     * Creates a simple menu entry. In this kind of entry there is no pending intent.
     *
     * @param title title text
     * @param textColorRes text color resource, 0 for the default color
     */
    public SimpleEntry(String tag, int priority, int backgroundRes, CharSequence title,
                       int textColorRes, Drawable icon) {
        super(tag, priority, backgroundRes);
        this.title = title;
        this.textColorRes = textColorRes;
        this.icon = icon;
    }

    @Override
    public Drawable getIcon(Context context) {
        // The same drawable instance is returned each time; the adapter binds copies.
        return icon;
    }

    public final int getTextColorRes() {
        return textColorRes;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return title;
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A zero color resource falls back to the tab text color, not the drawer text default used
        // by the other entries.
        return ContextCompat.getColorStateList(context, textColorRes == 0 ? R.color.haf_tab_text : textColorRes);
    }
}
