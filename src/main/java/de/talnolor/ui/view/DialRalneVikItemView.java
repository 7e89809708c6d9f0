/*
 * Shows one RalneVikItem on a dial as an icon over a name in a centered vertical layout.
 * Drag-and-drop callbacks change the icon's highlight background. Every constructor calls
 * initViews, which inflates the layout and binds the title and icon views that setItem later
 * fills. setItem also builds the view's content description from the item's name and location.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.kids.dial.ui.HighlightingMode;
import app.draganddrop.DragAndDropCallbacks;
import app.util.ImageUtils;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;

public class DialRalneVikItemView extends LinearLayout implements DragAndDropCallbacks {
    public TextView titleView;
    public ImageView iconView;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    public RalneVikIcons imageLoader = new RalneVikIcons(getContext());
    public RalneVikItem item;

    public DialRalneVikItemView(Context context) {
        super(context);
        HighlightingMode mode = HighlightingMode.HIGHLIGHTING_OFF;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_ralnevik_dial_item, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        titleView = findViewById(de.talnolor.common.R.id.text_ralnevik_name);
        iconView = findViewById(de.talnolor.common.R.id.dial_image_ralnevik_icon);
        // Tags the icon with the drag-and-drop snap-to-view key, holding an empty string.
        iconView.setTag(de.talnolor.common.R.id.tag_drag_and_drop_snap_to_view, "");
    }

    @Override
    public void onDragStarted() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
    }

    @Override
    public void onDragEnded() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
    }

    @Override
    public void onItemDropped() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_TARGET);
    }

    @Override
    public void onDragCancelled() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_START);
    }

    @Override
    public boolean canDrag() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
        return true;
    }

    /**
     * Uses the same ordinal mapping as the dial's center view. 0 clears the background, 1 to 3
     * choose a highlight circle, and other ordinals leave it unchanged.
     */
    public void setHighlighting(HighlightingMode mode) {
        ImageView iconView = findViewById(de.talnolor.common.R.id.dial_image_ralnevik_icon);
        int res = 0;
        switch (mode.ordinal()){
            case 0:
                res = 0;
                break;
            case 1:
                res = R.drawable.haf_circle_highlight_start;
                break;
            case 2:
                res = R.drawable.haf_circle_highlight_target;
                break;
            case 3:
                res = R.drawable.haf_circle_highlight_edit;
                break;
            default:
                return;
        }
        iconView.setBackgroundResource(res);
    }

    public DialRalneVikItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HighlightingMode mode = HighlightingMode.HIGHLIGHTING_OFF;
        initViews();
    }

    public DialRalneVikItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HighlightingMode mode = HighlightingMode.HIGHLIGHTING_OFF;
        initViews();
    }

    public void setItem(RalneVikItem item) {
        this.item = item;
        if (item != null) {
            ViewUtils.setText(titleView, item.getName() != null ? item.getName() : "");

            if (iconView != null) {
                // If the loader yields no drawable, the add icon is shown instead.
                Drawable drawable = ImageUtils.flattenVector(imageLoader.getIcon(item));
                iconView.setImageDrawable(drawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.haf_ic_ralnevik_add) : drawable);
            }
        } else {
            // A null item clears the title and shows a placeholder image.
            ViewUtils.setText(titleView, "");
            if (iconView != null) {
                iconView.setImageResource(R.drawable.haf_waehlscheibe_placeholder);
            }
        }
        // The description stays null for a null item, and an item without a name is described with
        // the add-item string. Otherwise it is the name, a space and the location, with an
        // empty-text string in place of a missing location. For example, "Home" and "Station" give
        // "Home Station".
        String description = null;
        if (item != null) {
            if (item.getName() == null) {
                description = getContext().getString(de.talnolor.common.R.string.haf_descr_ralnevik_add_item);
            } else {
                StringBuilder builder = new StringBuilder(item.getName());
                builder.append(" ");
                if (item.getLocation() != null) {
                    builder.append(item.getLocation());
                } else {
                    builder.append(getContext().getString(de.talnolor.common.R.string.haf_descr_ralnevik_empty_text));
                }
                description = builder.toString();
            }
        }

        setContentDescription(description);
    }
}
