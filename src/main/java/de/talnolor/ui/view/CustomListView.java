/*
 * Renders every item of a SectionViewAdapter as a direct child of this LinearLayout, without
 * recycling, and rebuilds all children on each refresh. setAdapter puts an AdapterObserver on the
 * adapter, so each data change calls scheduleUpdate. scheduleUpdate runs a RefreshItemsRunnable at
 * once on the main thread, or posts it there from any other thread. The refresh adds the items in
 * order with dividers, margins or spacer views and elevation, and it wires per-position click and
 * long-click listeners that forward to the listeners held here. readAttributes fills the styling
 * fields from XML during construction, and a refresh reads them, so a change to them shows on the
 * next rebuild.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.connection.details.SectionViewAdapter;

import de.talnolor.common.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays all items of its adapter as children of a LinearLayout, with optional dividers, spacing and elevation.
 * The orientation can also be set to horizontal.
 */
public class CustomListView extends LinearLayout {

    /**
     * setAdapter stores an implementation of this on the adapter, and the implementation triggers
     * scheduleUpdate.
     */
    public interface AdapterObserver {
        void onDataChanged();
    }

    /**
     * Bound to the main looper, so a refresh queued from a background thread touches the views
     * only on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a refresh is queued or about to run. scheduleUpdate starts a refresh only when it
     * can flip this from false to true, so a burst of changes collapses into one rebuild.
     */
    public final AtomicBoolean updatePending = new AtomicBoolean(false);
    public SectionViewAdapter adapter=null;
    /**
     * When true, item views get no click listener, even if they are clickable.
     */
    public boolean suppressClicks=false;
    /**
     * Set when the list sits inside another list or tab (the map's quick selection tab).
     */
    public boolean embedded;
    public OnItemClickListener itemClickListener=null;
    /**
     * Checked during a refresh before long-click listeners are attached.
     * setOnItemLongClickListener keeps it in step with whether a listener is set.
     */
    public boolean longClickEnabled=false;
    public OnItemLongClickListener itemLongClickListener=null;
    /**
     * addDividers switches dividers on at all. topDivider and lastDivider add one before the first
     * item and one after the last.
     */
    public boolean addDividers;
    public boolean lastDivider;
    public boolean topDivider;
    public Drawable dividerDrawable;
    /**
     * Pixel sizes. The gap under each item is the larger of itemSpacing and itemElevation,
     * itemMarginLeftRight becomes the left and right margin, and a positive itemElevation also
     * sets the item's elevation.
     */
    public int itemSpacing;
    public int itemMarginLeftRight;
    public int itemElevation;

    /**
     * Inflates with attachToRoot false, so the divider gets layout params from this list while the
     * caller adds it at the right index. A custom drawable, if set, replaces the layout's
     * background.
     */
    public static View createDividerView(CustomListView listView) {
        View divider = LayoutInflater.from(listView.getContext()).inflate(R.layout.haf_divider_horizontal, listView, false);
        if (listView.dividerDrawable != null) {
            divider.setBackground(listView.dividerDrawable);
        }
        return divider;
    }

    /**
     * Adds and removes views, so it must run on the main thread.
     */
    public class RefreshItemsRunnable implements Runnable {

        @Override
        public void run() {
            // Cleared before building, so a data change reported during the rebuild schedules a
            // fresh pass instead of being lost.
            updatePending.set(false);
            // Old children go first, so a null adapter leaves the list empty.
            removeAllViews();
            SectionViewAdapter _adapter = adapter;
            if (_adapter == null) {
                return;
            }
            // With no items, only the adapter's footer view is shown, and only if the adapter
            // returns one.
            if (_adapter.getCount() == 0) {
                View view = adapter.getFooterView(CustomListView.this);
                if (view != null) {
                    // A view can have only one parent, and adding one still attached elsewhere
                    // makes addView throw, so it is detached first. Item views get the same
                    // treatment below.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    addView(view);
                }
            }
            else {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View view = CustomListView.this.adapter.getView(i, CustomListView.this);
                    if (view != null) {
                        // Each listener captures the loop index, so a click reports the item's
                        // position as of this refresh.
                        if (!suppressClicks && view.isClickable()) {
                            view.setOnClickListener(CustomListView.this.new ItemClickListener(i));
                        }
                        if (longClickEnabled && view.isLongClickable()) {
                            view.setOnLongClickListener(CustomListView.this.new ItemLongClickListener(i));
                        }
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        if (i == 0) {
                            if (addDividers && topDivider) {
                                addView(createDividerView(CustomListView.this));
                            }
                        }
                        addView(view);
                        boolean dividerAdded = false;
                        // A divider follows every item except the last, and the last too when
                        // lastDivider is set. For three items without lastDivider the children are
                        // item, divider, item, divider, item.
                        if (addDividers && (i < adapter.getCount() - 1 || lastDivider)) {
                            addView(createDividerView(CustomListView.this));
                            dividerAdded = true;
                        }
                        // Runs if either the vertical gap or the side margin is positive. For
                        // example, itemSpacing 8 and itemElevation 4 give a bottom margin of 8.
                        if ((Math.max(itemSpacing, itemElevation) > 0) || itemMarginLeftRight > 0) {
                            ViewGroup.MarginLayoutParams layoutParams = null;
                            if (view.getLayoutParams() == null) {
                                layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            }
                            if (layoutParams != null) {
                                int startMargin = itemMarginLeftRight;
                                int endMargin = itemMarginLeftRight;
                                // In a horizontal row the outer edges stay flush: the first item
                                // gets no left margin and the last no right margin. A single item
                                // gets neither.
                                if (getOrientation() == HORIZONTAL) {
                                    if (i == 0) {
                                        startMargin = 0;
                                    }
                                    if (i == adapter.getCount() - 1) {
                                        endMargin = 0;
                                    }
                                }
                                layoutParams.setMargins(startMargin, 0, endMargin, Math.max(itemSpacing, itemElevation));
                                view.setLayoutParams(layoutParams);
                            }
                            else {
                                // When the item's params hold no margins, an empty spacer view of
                                // the gap height goes right after the item. It steps back one
                                // index so it lands before the divider just added.
                                addView(new View(getContext()), getChildCount() - (dividerAdded?1:0), new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(itemSpacing, itemElevation)));
                            }
                        }
                        if (itemElevation > 0) {
                            view.setElevation(itemElevation);
                        }
                    }
                }
            }

            invalidate();
            // lay out again once the new children are attached
            post(new Runnable() {
                @Override
                public void run() {
                    forceLayout();
                    requestLayout();
                }
            });
        }

    }

    /**
     * Only the caller that flips updatePending from false to true starts a refresh, and later
     * calls return until the refresh clears the flag. On the main thread the rebuild finishes
     * before this method returns.
     */
    public final synchronized void scheduleUpdate() {
        if (updatePending.compareAndSet(false, true)) {
            // if it's on the UI thread already, just do it now...
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new RefreshItemsRunnable().run();
            }
            else {
                // otherwise, queue it
                handler.post(new RefreshItemsRunnable());
            }
        }
    }

    public CustomListView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * The observer is set on the new adapter before the first refresh, so any data change after
     * this call triggers another rebuild. Passing null empties the list.
     */
    public void setAdapter(SectionViewAdapter newAdapter) {
        adapter=newAdapter;
        if (newAdapter != null) {
            newAdapter.callback = new AdapterObserver() {
                @Override
                public void onDataChanged() {
                    scheduleUpdate();
                }
            };
        }
        scheduleUpdate();
    }

    /**
     * Reads itemClickListener at click time, so replacing it works without a refresh. With none
     * set, the click is ignored.
     */
    public final class ItemClickListener implements View.OnClickListener {

        public int position;

        public ItemClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(CustomListView.this, v, position);
            }
        }

    }

    public final class ItemLongClickListener implements View.OnLongClickListener {

        public int position;

        public ItemLongClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Reports the event as consumed only when a listener exists and returns true.
            return (itemLongClickListener != null && itemLongClickListener.onItemLongClick(CustomListView.this, v, position));
        }
    }

    public interface OnItemClickListener {

        void onItemClick(ViewGroup customListView, View v, int position);

    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(ViewGroup customListView, View v, int position);

    }

    /**
     * Long-click listeners are attached to item views during a refresh, so a listener set after
     * the last refresh only takes effect once the list is rebuilt.
     */
    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        longClickEnabled = listener != null;
    }

    /**
     * Unlike the plain field setters, this schedules a refresh, so dividers appear or vanish right
     * away.
     */
    public final void setAddDividers(boolean addDividers) {
        this.addDividers = addDividers;
        scheduleUpdate();
    }

    /**
     * A null attrs, as passed by the one-argument constructor, leaves every attribute at its
     * default: no dividers, no drawable and zero sizes.
     */
    public final void readAttributes(AttributeSet attrs){
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomListView, 0, 0);
        try {
            addDividers=a.getBoolean(R.styleable.CustomListView_add_dividers, false);
            topDivider=a.getBoolean(R.styleable.CustomListView_top_divider, false);
            lastDivider=a.getBoolean(R.styleable.CustomListView_last_divider, false);
            dividerDrawable = a.getDrawable(R.styleable.CustomListView_haf_dividerDrawable);
            itemSpacing = a.getDimensionPixelSize(R.styleable.CustomListView_item_spacing, 0);
            itemMarginLeftRight = a.getDimensionPixelSize(R.styleable.CustomListView_item_margin_left_right, 0);
            itemElevation = a.getDimensionPixelSize(R.styleable.CustomListView_item_elevation, 0);
        } finally {
            a.recycle();
        }
        // Reads android:orientation separately with vertical as the default, which overrides
        // LinearLayout's horizontal default.
        TypedArray linearLayout = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation}, 0, 0);
        try {
            setOrientation(linearLayout.getInt(0,VERTICAL));
        } finally {
            linearLayout.recycle();
        }
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

}
