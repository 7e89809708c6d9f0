/*
 * Shows one RalneVikItem as a tappable tile with its name, location and icon, and turns touches
 * into one of two callbacks. Its own click listener is installed once in setupListeners, and the
 * overridden setOnClickListener only stores the caller's listener, so taps on an empty item go to
 * the edit listener and other taps go to the stored listener. A long press always asks for an
 * edit. The drag-and-drop callbacks switch the dragHovered flag, which onCreateDrawableState adds
 * to the drawable state for backgrounds that style the hovered tile.
 */
package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.draganddrop.DragAndDropCallbacks;
import app.util.RalneVikIcons;
import app.util.ViewUtils;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.style.R;

public class RalneVikItemView extends LinearLayout implements DragAndDropCallbacks {
    /**
     * Extra drawable state merged in by onCreateDrawableState only while dragHovered is true.
     */
    public static final int[] DRAG_HOVERED_STATE_SET = {R.attr.state_drag_hovered};
    public RalneVikItem item;
    public OnEditItemListener editItemClickListener;
    public OnClickListener clickListener;
    public boolean dragHovered = false;

    public RalneVikItemView(Context context) {
        super(context);
        // At this point item is still null, so the content description set here is the "add item"
        // text until createItemView sets an item.
        setupListeners();
    }

    public RalneVikItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public RalneVikItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    public static RalneVikItemView createItemView(Context context, RalneVikItem item, ViewGroup parent, int nameColor, boolean useLayoutWithHeader) {
        // The header/drag-and-drop layout is chosen when useLayoutWithHeader is true; either
        // layout's root must be a RalneVikItemView or the cast below throws ClassCastException.
        int resId = useLayoutWithHeader ? de.talnolor.android.R.layout.haf_ralnevik_item_draganddrop : de.talnolor.android.R.layout.haf_ralnevik_item;

        RalneVikItemView view = (RalneVikItemView) LayoutInflater.from(context).inflate(resId, parent, false);
        view.item = item;

        TextView name = view.findViewById(de.talnolor.common.R.id.text_ralnevik_name);

        // The name is filled in only when the RALNEVIK_ITEM_NAME_VISIBLE setting is true (default
        // false); otherwise the layout's own text and color are left unchanged.
        if (name != null && AppConfig.instance.settings.getBoolean("RALNEVIK_ITEM_NAME_VISIBLE", false)) {
            ViewUtils.setTextAndDescription(
                    name,
                    item.getName() != null ? item.getName() : view.getContext().getString(de.talnolor.common.R.string.haf_ralnevik_empty_text),
                    null);
            name.setTextColor(nameColor);
        }

        TextView locationName = view.findViewById(de.talnolor.common.R.id.text_ralnevik_location);
        ViewUtils.setTextAndDescription(locationName, item.getLocation() != null ? item.getLocation().getName() : null, null);

        ImageView icon = view.findViewById(de.talnolor.common.R.id.image_ralnevik_icon);

        if (icon != null) {
            Drawable svg = new RalneVikIcons(view.getContext()).getIcon(item);

            // If the icon was not found, use the "add" icon
            if (svg == null) {
                svg = view.getContext().getDrawable(de.talnolor.android.R.drawable.haf_ic_ralnevik_add);
            }

            icon.setImageDrawable(svg);
        }

        // Recomputed here because the description built during construction saw no item.
        view.setContentDescription(view.buildContentDescription());

        return view;
    }

    /**
     * With name "Home" and a location, the result is "Home" plus a space plus the location's
     * string form; without a location, the empty-text string takes its place; with no item or no
     * name, only the add-item text is returned.
     */
    public final CharSequence buildContentDescription() {
        if (item != null && item.getName() != null) {
            String locationText;
            if (item.getLocation() != null) {
                locationText = item.getName() + " " + item.getLocation();
            } else {
                String emptyString = getContext().getString(de.talnolor.common.R.string.haf_descr_ralnevik_empty_text);
                locationText = item.getName() + " " + emptyString;
            }
            return locationText;
        } else {
            return getContext().getString(de.talnolor.common.R.string.haf_descr_ralnevik_add_item);
        }
    }

    public final void setupListeners() {
        setClickable(true);

        // Calls super directly because this class's setOnClickListener override only stores the
        // listener and never installs it.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null)
                    return;

                // Empty items open the editor instead of firing the external click listener.
                if (item.isEmpty()) {
                    invokeEditListener();
                } else if (clickListener != null) {
                    clickListener.onClick(RalneVikItemView.this);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                invokeEditListener();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        setContentDescription(buildContentDescription());
    }

    @Override
    public boolean canDrag() {
        // Clears any hover highlight first; an empty item opens the editor and refuses the drag.
        setDragHovered(false);
        if (item.isEmpty()) {
            invokeEditListener();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDragStarted() {
        setDragHovered(false);
    }

    @Override
    public void onDragEnded() {
        setDragHovered(false);
    }

    @Override
    public void onItemDropped() {
        setDragHovered(true);
    }

    @Override
    public void onDragCancelled() {
        setDragHovered(true);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (dragHovered) {
            // Reserves one extra slot for the single state in DRAG_HOVERED_STATE_SET, which
            // mergeDrawableStates then writes in.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, DRAG_HOVERED_STATE_SET);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    public void setDragHovered(boolean dragHovered) {
        this.dragHovered = dragHovered;
        // Makes the view call onCreateDrawableState again so the hovered state takes effect
        // immediately.
        refreshDrawableState();
    }

    public void setEditItemClickListener(OnEditItemListener editItemClickListener) {
        this.editItemClickListener = editItemClickListener;
    }

    public final void invokeEditListener() {
        if (item == null)
            return;

        if (editItemClickListener != null) {
            editItemClickListener.onEditItem(item);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public static void triggerEditFromLongClick(RalneVikItemView view) {
        view.invokeEditListener();
    }

    public interface OnEditItemListener {
        void onEditItem(RalneVikItem item);
    }
}
