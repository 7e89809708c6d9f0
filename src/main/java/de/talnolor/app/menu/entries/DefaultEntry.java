package de.talnolor.app.menu.entries;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.core.content.ContextCompat;

/**
 * Entry with a title, an optional icon and an optional {@link PendingIntent}.
 */
public class DefaultEntry extends NonExpandableEntry implements IconizedMenuEntry, TextualMenuEntry, ClickableMenuEntry {

    /**
     * A value of 0 for iconRes or titleTextColorRes means none set; titleRes must always be a
     * valid string resource.
     */
    public final int titleRes;
    public final int iconRes;
    public final int titleTextColorRes;
    public final PendingIntent onClickIntent;
    public final boolean clickable;


    /**
     * Creates a default drawer menu entry
     *
     * @param tag tag by which views access it
     * @param priority determines position in drawer
     * @param backgroundRes optional background
     * @param titleRes string resource for title
     * @param titleTextColorRes optional text color
     * @param iconRes optional icon
     * @param onClickIntent intent for clicks, may be null
     * @param clickable true to enable clicks, false otherwise
     */
    public DefaultEntry(String tag, int priority, int backgroundRes,
                        int titleRes, int titleTextColorRes, int iconRes,
                        PendingIntent onClickIntent, boolean clickable) {
        super(tag, priority, backgroundRes);
        this.titleRes = titleRes;
        this.titleTextColorRes = titleTextColorRes;
        this.iconRes = iconRes;
        this.onClickIntent = onClickIntent;
        this.clickable = clickable;
    }


    @Override
    public Drawable getIcon(Context context) {
        // A zero icon resource yields no icon; the adapter then hides the icon view.
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }


    /**
     * Returns the pending intent of this entry
     *
     * @return pending intent to start, may be null
     */
    @Override
    public PendingIntent getOnClickIntent() {
        return onClickIntent;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return context.getText(titleRes);
    }

    @Override
    public ColorStateList getTitleTextColor(Context context) {
        // A zero color resource falls back to the default drawer text color.
        return ContextCompat.getColorStateList(context, titleTextColorRes == 0 ? R.color.haf_drawer_text : titleTextColorRes);
    }

    /**
     * You can define if the entry can be clicked
     *
     * @return true to enable clicks, false otherwise
     * @see ClickableMenuEntry#isClickable()
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }
}
