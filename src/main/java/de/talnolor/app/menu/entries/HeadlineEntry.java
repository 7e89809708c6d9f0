/*
 * Text-only drawer entry with no icon or click handling. The adapter binds its title and text
 * color through TextualMenuEntry.
 */
package de.talnolor.app.menu.entries;

import android.content.Context;
import android.content.res.ColorStateList;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Simple headline text, without clickable behaviour
 */
public class HeadlineEntry extends NonExpandableEntry implements TextualMenuEntry {

    public final int titleRes;
    public final int titleTextColorRes;

    public HeadlineEntry(String tag, int priority, int backgroundRes,
                         int title, int titleTextColorRes) {
        super(tag, priority, backgroundRes);
        this.titleRes = title;
        this.titleTextColorRes = titleTextColorRes;
    }


    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A color resource of 0 means unset and falls back to the headline default color, which
        // differs from the default that DefaultEntry uses.
        return ContextCompat.getColorStateList(context, titleTextColorRes == 0 ? R.color.haf_draweritem_title : titleTextColorRes);
    }
}
