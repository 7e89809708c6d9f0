package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.permission2.ExpandRunnable;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout with a header view and a list of child views that switches between a collapsed and an
 * expanded set of children. Dividers can be added after the header, between the children and
 * after the last child, depending on the configured {@link DividerMode}s.
 */
public class ExpandView extends LinearLayout {

    /**
     * Collapsed and expanded children are built lazily by the provider and cached here until
     * refreshViews drops them; null means not built yet.
     */
    public List<View> collapsedViews = null;
    public List<View> expandedViews = null;
    public ViewGroup contentGroup;
    /**
     * Read by ExpandRunnable-driven rebuilds and by every divider decision, so it must be set
     * before a rebuild is posted.
     */
    public boolean expanded = false;
    public OnClickListener clickListener = null;
    public DividerMode titleDividerMode;
    public DividerMode contentDividerMode;
    public DividerMode lastDividerMode;
    public DividerProvider dividerProvider;

    /**
     * Stays false unless set elsewhere, in which case applyClickListeners returns early and
     * children never get the click listener.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public boolean clickListenersAttached = false;

    public List<OnExpandedChangeListener> expandListeners = new ArrayList<>();

    public interface DividerProvider {
        ViewGroup createHeader(ViewGroup parent);
        List<View> createCollapsedViews(ViewGroup parent);
        List<View> createExpandedViews(ViewGroup parent);
    }

    public interface OnExpandedChangeListener {
        void onExpandedChanged(ExpandView v, boolean expanded);
    }

    /**
     * This enum specify where and when the divider should be shown.
     */
    public enum DividerMode {
        /**
         * divider will never be shown
         */
        NEVER(0),
        /**
         * divider will always be shown
         */
        ALLWAYS(1),
        /**
         * divider will only be shown if expanded state is true
         */
        EXPANDED_ONLY(2),
        /**
         * divider will only be shown if expanded state is false
         */
        COLLAPSED_ONLY(3);

        public final int value;
        DividerMode(int id) {
            this.value = id;
        }
        /**
         * Maps a stored attribute integer back to its mode, e.g. 2 gives EXPANDED_ONLY; any value
         * outside 0..3 throws instead of silently falling back.
         */
        public static DividerMode fromValue(int id) {
            for(DividerMode type: DividerMode.values()) {
                if(type.value == id)
                    return type;
            }
            throw new IllegalArgumentException("Invalid DividerMode! ID was " + id);
        }
    }

    public abstract static class ActionClickListener implements OnClickListener {

        public ExpandView expandView;

        public ActionClickListener(ExpandView expandView) {
            this.expandView = expandView;
        }

        @Override
        public void onClick(View v) {
            // The state is toggled before the callback, so onActionClick receives the new expanded
            // value, not the old one.
            expandView.setExpanded(!expandView.expanded);
            // Looked up inside the clicked view, so the callback gets null when that view has no
            // right action button.
            View rightAction = v.findViewById(R.id.button_right_action);
            onActionClick(rightAction, expandView, expandView.expanded);
        }

        public abstract void onActionClick(View rightActionButton, ExpandView expandView, boolean expanded);
    }

    public ExpandView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Read all specified attributes or sets defaults if unset
     * @param attrs
     */
    public final void initAttributes(AttributeSet attrs) {
        // Defaults are set first so the fields stay valid even if reading the styled attributes
        // below throws.
        this.titleDividerMode = DividerMode.NEVER;
        this.contentDividerMode = DividerMode.NEVER;
        this.lastDividerMode = DividerMode.NEVER;
        this.setOrientation(VERTICAL);
        this.setClickable(false);
        // Defaults of 0 for style attribute and style resource mean only the XML attributes and
        // the theme supply values.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.ExpandView, 0, 0);
        try {
            // The resource flag decides the default for all three modes: ALLWAYS (1) when set,
            // NEVER (0) otherwise.
            final boolean oldDivider = getContext().getResources().getBoolean(R.bool.haf_oldlist_dividers_enabled);
            this.titleDividerMode = DividerMode.fromValue(a.getInteger(de.talnolor.android.R.styleable.ExpandView_expandTitleDivider, oldDivider ? 1 : 0));
            this.contentDividerMode = DividerMode.fromValue(a.getInteger(de.talnolor.android.R.styleable.ExpandView_expandContentDivider, oldDivider ? 1 : 0));
            this.lastDividerMode = DividerMode.fromValue(a.getInteger(de.talnolor.android.R.styleable.ExpandView_expandLastDivider, oldDivider ? 1 : 0));
        } finally {
            // Recycled in finally so the TypedArray is returned even when fromValue rejects an
            // out-of-range value.
            a.recycle();
        }
    }

    /**
     * Updates the devider model if changed and refresh views
     * @param dividerMode the new value
     */
    public void setTitleDividerMode(DividerMode dividerMode) {
        // Assigning before comparing keeps the field current; the rebuild only runs when the mode
        // really changed.
        DividerMode oldMode = this.titleDividerMode;
        this.titleDividerMode = dividerMode;
        if(oldMode != titleDividerMode) {
            refreshViews();
        }
    }

    /**
     * Updates the devider model if changed and refresh views
     * @param dividerMode the new value
     */
    public void setContentDividerMode(DividerMode dividerMode) {
        DividerMode oldMode = this.contentDividerMode;
        this.contentDividerMode = dividerMode;
        if(oldMode != contentDividerMode) {
            refreshViews();
        }
    }

    /**
     * Updates the devider model if changed and refresh views
     * @param dividerMode the new value
     */
    public void setLastDividerMode(DividerMode dividerMode) {
        DividerMode oldMode = this.lastDividerMode;
        this.lastDividerMode = dividerMode;
        if(oldMode != lastDividerMode) {
            refreshViews();
        }
    }

    /**
     * Recreates the header from the {@link #dividerProvider}, drops the cached child views
     * and rebuilds them on the main thread.
     */
    public synchronized void refreshViews() {
        // Until a provider is set there is nothing to build, so mode changes before that only
        // update the fields.
        if(dividerProvider == null)
            return;  //no need to update anything because we have no value yet to display

        /* Set header */
        ViewGroup viewHeader = dividerProvider.createHeader(this);
        // The old header is removed only when the provider returns a different instance; a reused
        // instance keeps its place at index 0.
        if(contentGroup == null || contentGroup != viewHeader){
            removeView(contentGroup);
            if(viewHeader != null) {
                addView(viewHeader, 0);
            }
        }
        // Stored even when null, so a later call with a new header removes nothing stale.
        this.contentGroup = viewHeader;

        /* Clear current state information */
        if(collapsedViews != null) {
            for(View v : collapsedViews) {
                removeView(v);
            }
        }
        // Nulling the caches forces rebuildViews to ask the provider for fresh children in both
        // states.
        collapsedViews = null;
        if(expandedViews != null) {
            for(View v : expandedViews) {
                removeView(v);
            }
        }
        expandedViews = null;
        //Rebuild for current provider and expand state
        new Handler(Looper.getMainLooper()).post(new ExpandRunnable(this));
    }

    /**
     * Applies the on click listener to all created children
     */
    public final void applyClickListeners() {
        // Listeners are only pushed to children once attaching is enabled; otherwise children keep
        // whatever listener they had.
        if(!clickListenersAttached)
            return;
        if(collapsedViews != null) {
            for(int i = 0; i < collapsedViews.size(); ++i) {
                collapsedViews.get(i).setOnClickListener(clickListener);
            }
        }
        if(expandedViews != null) {
            for(int i = 0; i < expandedViews.size(); ++i) {
                expandedViews.get(i).setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Also used by onMeasure to decide whether a trailing divider must be hidden.
     */
    public final boolean shouldShowLastDivider() {
        return  lastDividerMode == DividerMode.ALLWAYS ||
                lastDividerMode == DividerMode.EXPANDED_ONLY && expanded ||
                lastDividerMode == DividerMode.COLLAPSED_ONLY && !expanded;
    }

    /**
     * rebuilds the old views according to current expand state and current {@link #dividerProvider}
     */
    public final synchronized void rebuildViews() {
        // Dividers are found by tag rather than position because header and children sit between
        // them.
        if(dividerProvider == null)
            return;
        /* Remove old dividers */
        ArrayList<View> dividers = new ArrayList<>();
        for(int i = 0; i < getChildCount(); ++i){
            if("divider".equals(getChildAt(i).getTag(R.id.tag_divider))){
                dividers.add(getChildAt(i));
            }
        }
        for(View v : dividers){
            removeView(v);
        }
        // Only the list for the current state is built; the other stays cached and is just
        // detached, so toggling back reuses it.
        if(!expanded) {
            if(collapsedViews == null) {
                this.collapsedViews = dividerProvider.createCollapsedViews(this);
                applyClickListeners();
            }

            if(expandedViews != null) {
                for(View v : expandedViews) {
                    removeView(v);
                }
            }
            // Children are appended after the header, which refreshViews placed at index 0.
            addViews(this.collapsedViews);
        } else {
            if(expandedViews == null) {
                this.expandedViews = dividerProvider.createExpandedViews(this);
                applyClickListeners();
            }

            if(collapsedViews != null) {
                for(View v : collapsedViews) {
                    removeView(v);
                }
            }
            addViews(this.expandedViews);
        }
    }

    /**
     * Add all views to this layout and add dividers according to the {@link #contentDividerMode}
     * @param children the views to be added
     */
    public final void addViews(List<View> children) {
        boolean showTitleDivider =
                titleDividerMode == DividerMode.ALLWAYS ||
                titleDividerMode == DividerMode.EXPANDED_ONLY && expanded ||
                titleDividerMode == DividerMode.COLLAPSED_ONLY && !expanded ;

        // No title divider for an empty list, so a header never gets a divider with nothing below
        // it.
        if(showTitleDivider && children.size() > 0) {
            addView(createDivider());
        }

        boolean showContentDivider =
                contentDividerMode == DividerMode.ALLWAYS ||
                contentDividerMode == DividerMode.EXPANDED_ONLY && expanded ||
                contentDividerMode == DividerMode.COLLAPSED_ONLY && !expanded ;

        for(int i = 0; i < children.size(); ++i) {
            View v = children.get(i);
            // A child may still be attached elsewhere; adding it again without detaching would
            // throw.
            if(v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            addView(v);
            //Add divider will be shown if it is set to show and we are not at the end or
            //the divider should be shown at the end
            if(showContentDivider && i < children.size() - 1 || i == children.size() - 1 && shouldShowLastDivider()) {
                View contentDivider = createDivider();
                // Links the divider to its child so onMeasure can copy that child's visibility
                // onto it.
                contentDivider.setTag(R.id.tag_divider_previous_view, v);
                addView(contentDivider);
            }
        }
    }

    public final View createDivider() {
        // Inflated without attaching so the caller controls where the divider goes; the tag marks
        // it for removal on rebuild.
        View v = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_divider_horizontal, this, false);
        v.setTag(R.id.tag_divider, "divider");
        return v;
    }

    @Override
    public boolean isClickable() {
        // Clickability follows the header; with no header the view reports not clickable.
        return contentGroup != null && contentGroup.isClickable();
    }

    /**
     * Sets the new state and rebuilds the view if needed
     * @param expanded the new value
     */
    public final synchronized void setExpanded(boolean expanded) {
        // Equal state returns early, so listeners and rebuilds fire only on real changes.
        if(this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        //Apply to state to headline if we have additional support for this
        if(contentGroup != null) {
            if(contentGroup instanceof ExpandableView) {
                ((ExpandableView) contentGroup).setExpanded(expanded);
            }
        }
        // Rebuild is posted to the main looper, so listeners below run before the children are
        // swapped.
        new Handler(Looper.getMainLooper()).post(new ExpandRunnable(this));

        for(OnExpandedChangeListener l : expandListeners) {
            l.onExpandedChanged(this, expanded);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* Dividers take the visibility of the view they follow */
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            View dependendChild = (View)child.getTag(R.id.tag_divider_previous_view);
            if(dependendChild != null) {
                child.setVisibility(dependendChild.getVisibility());
            }
        }
        // Hide last divider if needed
        if(!shouldShowLastDivider()) {
            // Walks back to the last visible child; if that is a divider it is hidden, so a
            // trailing line never shows when the last-divider rule is off.
            for(int i = getChildCount() - 1; i >= 0; --i){
                View child = getChildAt(i);
                if(child.getVisibility() == VISIBLE) {
                    // Reference comparison works because the tag is the same string literal set in
                    // createDivider.
                    if(child.getTag(R.id.tag_divider) == "divider") {
                        child.setVisibility(GONE);
                    }
                    break;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept so children created later also receive it via applyClickListeners.
        this.clickListener = l;
        if(contentGroup != null) {
            contentGroup.setOnClickListener(l);
        }
        applyClickListeners();
    }

}
