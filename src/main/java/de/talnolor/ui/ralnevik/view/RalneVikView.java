/*
 * Shows a horizontal row of RalneVikItemViews that mirrors RalneVikStore. It observes the store's
 * live list only while attached, and each change rebuilds every child. When the store is empty,
 * template items fill the row. One empty "add" tile is appended while the store is below its
 * maximum. Child clicks pass through clickListener to the OnItemSelectedListener with a tracking
 * event, and edit requests pass through itemClickForwarder to editListener. Both forwarders read
 * the listener fields when they fire, so setListener works whenever it is called.
 */
package de.talnolor.ui.ralnevik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.util.RalneVikIcons;

import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.tracking.Webbug;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import java.util.List;

public class RalneVikView extends LinearLayout {
    public OnItemSelectedListener listener;
    public RalneVikItemView.OnEditItemListener editListener;
    public OnClickListener clickListener;
    public String trackingType;
    public int textColor;
    public boolean useDragAndDrop;

    public RalneVikView(Context context) {
        super(context);
        initAttributes(null);
    }

    public RalneVikView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RalneVikView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // observeForever must be called on the main thread, and it ignores lifecycle, so the
        // removal in onDetachedFromWindow is needed or the store keeps this view alive.
        AppUtils.runOnMainThread(() -> RalneVikStore.getInstance().getAllLive().observeForever(itemsObserver));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RalneVikStore.getInstance().getAllLive().removeObserver(itemsObserver);
    }

    public Observer<List<RalneVikItem>> itemsObserver = new Observer<List<RalneVikItem>>() {
        @Override
        public void onChanged(List<RalneVikItem> ralneVikItems) {
            // The whole row is rebuilt on each change; counts and items come from the store rather
            // than from the list passed in.
            removeAllViews();

            RalneVikStore store = RalneVikStore.getInstance();
            RalneVikIcons icons = new RalneVikIcons(getContext());

            // With an empty store, one template tile is built per entry in the template icon
            // array.
            boolean isTemplate = store.getItemCount() == 0;
            int itemCount = isTemplate ? icons.resources.getIntArray(R.array.haf_ralnevik_template_icons).length : store.getItemCount();

            for (int i = 0; i < itemCount; i++) {
                RalneVikItem item = isTemplate
                        ? icons.getTemplateItem(i)
                        : store.getItem(i);

                RalneVikItemView view = RalneVikItemView.createItemView(getContext(), item, RalneVikView.this, textColor, useDragAndDrop);
                view.setEditItemClickListener(itemClickForwarder);

                // Template items are tagged with 0 instead of a location
                view.setTag(R.id.tag_drag_and_drop, isTemplate ? Integer.valueOf(0) : item.getLocation());

                addView(view);
            }

            // Example: with maximum 4 and 3 stored items, one empty add tile follows; with 4 none
            // does. An empty store below its maximum gets the add tile after the template tiles.
            if (store.getItemCount() < store.getMaxItemCount()) {
                RalneVikItem item = new RalneVikItem();

                RalneVikItemView view = RalneVikItemView.createItemView(getContext(), item, RalneVikView.this, textColor, useDragAndDrop);
                view.setEditItemClickListener(itemClickForwarder);
                addView(view);
            }

            // Runs over every child, including the add tile; RalneVikItemView stores the listener,
            // so its own dispatch still sends empty items to the editor.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(clickListener);
            }
        }
    };
    public RalneVikItemView.OnEditItemListener itemClickForwarder;

    public void setListener(OnItemSelectedListener listener, RalneVikItemView.OnEditItemListener editListener, String trackingType) {
        this.listener = listener;
        this.editListener = editListener;
        this.trackingType = trackingType;
    }

    public final void initAttributes(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        // Reads editListener when it fires, so a later setListener takes effect without a rebuild.
        itemClickForwarder = new RalneVikItemView.OnEditItemListener() {
            @Override
            public void onEditItem(RalneVikItem item) {
                if (editListener != null) {
                    editListener.onEditItem(item);
                }
            }
        };

        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof RalneVikItemView)) {
                    return;
                }

                if (listener != null) {
                    // The tracking event is sent only when a selection listener is set.
                    Webbug.trackEvent("ralnevik-selected", new Webbug.Param("type", trackingType));

                    RalneVikItem item = ((RalneVikItemView) v).item;
                    listener.onItemSelected(v, item);
                }
            }
        };

        // Index 0 is read as the name text color and index 1 as the drag-and-drop layout flag;
        // both are used only at the next rebuild, and the array is recycled even if a read throws.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.RalneVikView, 0, 0);
        try {
            textColor = array.getColor(0, ContextCompat.getColor(getContext(), de.talnolor.style.R.color.haf_text_normal));
            useDragAndDrop = array.getBoolean(1, false);
        } finally {
            array.recycle();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View sender, RalneVikItem item);
    }
}
