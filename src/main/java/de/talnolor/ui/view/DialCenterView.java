/*
 * The central element of a dial: an icon above a title, centered in a vertical layout, which also
 * takes part in drag and drop. Each drag callback maps to a highlighting mode, and setHighlighting
 * turns that mode into a background drawable on the icon. The constructor inflates the layout and
 * tags the icon with the drag-and-drop snap-to-view key.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.kids.dial.ui.HighlightingMode;
import app.draganddrop.DragAndDropCallbacks;
import app.util.ViewUtils;

import de.talnolor.android.R;

public class DialCenterView extends LinearLayout implements DragAndDropCallbacks {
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

    /**
     * Clears any highlighting as a side effect and always allows the drag.
     */
    @Override
    public boolean canDrag() {
        setHighlighting(HighlightingMode.HIGHLIGHTING_OFF);
        return true;
    }

    /**
     * Chooses the background by the mode's ordinal. 0 removes it, since setBackgroundResource(0)
     * clears the background; 1 to 3 pick one of three highlight circles; any other ordinal returns
     * without touching the icon.
     */
    public void setHighlighting(HighlightingMode mode) {
        ImageView iconView = findViewById(de.talnolor.common.R.id.dial_image_center_view_icon);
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

    public DialCenterView(Context context) {
        super(context);
        HighlightingMode mode = HighlightingMode.HIGHLIGHTING_OFF;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_dial_center_view, this, true);
        findViewById(de.talnolor.common.R.id.dial_image_center_view_icon).setTag(de.talnolor.common.R.id.tag_drag_and_drop_snap_to_view, "");
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setTitle(String title){
        // A null title falls back to a placeholder string resource instead of clearing the text.
        ViewUtils.setText((TextView) findViewById(de.talnolor.common.R.id.dial_text_center_view_name), title != null ? title : getContext().getString(de.talnolor.common.R.string.haf_ralnevik_empty_text));
    }

    public void setImage(int resourceId){
        ViewUtils.setImageResourceSafe((ImageView) findViewById(de.talnolor.common.R.id.dial_image_center_view_icon), resourceId);
    }

    public void setImage(Drawable drawable) {
        ViewUtils.setImageDrawableSafe((ImageView) findViewById(de.talnolor.common.R.id.dial_image_center_view_icon), drawable);
    }
}
