/*
 * Horizontal bottom bar that shows a LiveData list of navigation menu entries as equally weighted
 * tabs and keeps one selected tag. Each change of the observed list makes updateEntries rebuild
 * the tab views and restore the remembered selection. Taps go through selectTab, which moves the
 * highlight and reports the change to a TabSelectedListener. Tab positions are looked up in the
 * LiveData's current list, so the tabs must stay in the same order as that list. In external mode
 * the highlight follows a separately supplied tag while the logical selection still changes.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import app.ui.navigation.FixedNavigationItem;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    /**
     * Source of the tab list; it is swapped through setEntries and observed only while the bar is
     * attached.
     */
    public LiveData<List<NavigationMenuEntry>> entries;
    /**
     * Kept in a final field so that removeObserver receives the same instance that was registered;
     * a new method reference would not match it.
     */
    public final Observer<List<NavigationMenuEntry>> entriesObserver = this::updateEntries;
    public ArrayList<BottomNavigationTab> tabs = new ArrayList<>();
    /**
     * Logical selection; it survives rebuilds so updateEntries can restore it, and it is set to
     * null when a requested tag is not found.
     */
    public String selectedTag;
    public boolean animate;
    public int animationDuration = 200;
    public TabSelectedListener tabSelectedListener;
    /**
     * When true, the highlighted tab is the one for externalTag instead of the requested tag.
     */
    public boolean external = false;
    public String externalTag;

    static {
        new LinearOutSlowInInterpolator();
    }

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor reads the styled attributes; animate defaults to true when the
     * attribute is absent, and the duration is set to 200 ms.
     */
    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();

        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.BottomNavigationBar, 0, 0);
        animate = attributes.getBoolean(R.styleable.BottomNavigationBar_bottomNavAnimate, true);
        setAnimationDuration(200);
        attributes.recycle();
    }

    /**
     * This constructor skips the styled attributes, so animate keeps its default of false.
     */
    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public final void initLayout() {
        // Width fills the parent and height comes from the bottom navigation height dimension.
        setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_bottom_navigation_height))));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Builds one tab per entry in list order, so tab i belongs to entry i, which indexOfTag and
     * selectTab rely on. On a null or empty list only the tab references are dropped; the method
     * returns before views are removed or anything is selected.
     */
    public final void updateEntries(List<NavigationMenuEntry> menuEntries) {
        tabs.clear();
        if (menuEntries == null || menuEntries.isEmpty()) {
            return;
        }

        removeAllViews();
        for (NavigationMenuEntry entry : menuEntries) {
            FixedNavigationItem item = new FixedNavigationItem(getContext());
            // Every item gets weight 1, so the width is split evenly; four entries each get a
            // quarter.
            item.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            Context context = item.getContext();
            item.entry = entry;
            if (entry instanceof TextualMenuEntry) {
                TextualMenuEntry txt = ((TextualMenuEntry) entry);
                item.setLabel(txt.getTitle(context));
                item.setBackgroundTextColor(txt.getTitleTextColor(context));
            }
            if (entry instanceof IconizedMenuEntry) {
                item.setIcon(((IconizedMenuEntry) entry).getIcon(context));
            }

            ViewCompat.setBackground(item, entry.getBackground(context));
            // A tap reselects by the entry's tag with notify on and forceCallback off, so the
            // listener gets a selected/unselected pair or a reselect.
            item.setOnClickListener(v -> selectTab(((BottomNavigationTab)v).entry.getTag(), true, false));
            tabs.add(item);
            addView(item);
        }

        if (!tabs.isEmpty()) {
            // Restores the highlight without notifying the listener; in external mode with a tag
            // present, externalTag wins over selectedTag.
            String sTag = external && externalTag != null ? externalTag : selectedTag;
            selectTab(sTag,false,false);
        }
    }

    /**
     * Linear search over the LiveData's current value rather than over tabs; returns the first
     * matching index, or -1 when nothing matches or there is no value. tag must be non-null
     * because equals is called on it.
     */
    public final int indexOfTag(String tag) {
        List<NavigationMenuEntry> currentList = entries.getValue();
        if (currentList == null) {
            return -1;
        }
        for (int i = 0; i < currentList.size(); i++) {
            String listTag = currentList.get(i).getTag();
            if (tag.equals(listTag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The previous tab is always deselected first, even when tag is null or unknown.
     */
    public final void selectTab(String tag, boolean notify, boolean forceCallback) {
        int currentSelectedIndex = -1;
        if (selectedTag != null) {
            currentSelectedIndex = indexOfTag(selectedTag);
            if (currentSelectedIndex != -1) {
                tabs.get(currentSelectedIndex).deselect(animate,animationDuration);
            }
        }
        // A null tag only removes the highlight; selectedTag keeps its old value.
        if (tag == null) {
            return;
        }
        int index = indexOfTag(tag);
        // An unknown tag leaves no tab highlighted and clears the logical selection.
        if (index < 0) {
            selectedTag = null;
            return;
        }
        if (!external) {
            tabs.get(index).select(animate, animationDuration);
        } else if(externalTag != null){
            int externalIndex = indexOfTag(externalTag);
            if (externalIndex >= 0) {
                tabs.get(externalIndex).select(animate, animationDuration);
            }
        }


        // Recorded even in external mode, where a different tab may be highlighted.
        selectedTag = tag;
        if (notify) {
            List<NavigationMenuEntry> currentList = entries.getValue();
            if (tabSelectedListener != null && currentList != null) {
                NavigationMenuEntry entry = currentList.get(index);
                String selectedTag = entry.getTag();
                // Forced callbacks fire onTabSelected even for the same tab and never send
                // onTabUnselected.
                if (forceCallback) {
                    tabSelectedListener.onTabSelected(getContext(), selectedTag);
                } else {
                    // Example: with "home" at 0 selected, tapping "map" at 1 deselects 0, selects
                    // 1, then sends onTabSelected("map") and onTabUnselected("home"); tapping
                    // "home" again sends only onTabReselected.
                    if (currentSelectedIndex == index) {
                        tabSelectedListener.onTabReselected(getContext(), selectedTag);
                        return;
                    }
                    tabSelectedListener.onTabSelected(getContext(), selectedTag);
                    if (currentSelectedIndex != -1) {
                        NavigationMenuEntry unselectedEntry = currentList.get(currentSelectedIndex);
                        tabSelectedListener.onTabUnselected(getContext(), unselectedEntry.getTag());
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread as LiveData observer registration requires; the old source is
     * unobserved first so it can no longer rebuild the tabs.
     */
    public void setEntries(LiveData<List<NavigationMenuEntry>> entries) {
        AppUtils.runOnMainThread(() -> {
            if (this.entries != null) {
                this.entries.removeObserver(entriesObserver);
            }
            this.entries = entries;
            entries.observeForever(entriesObserver);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the view's attachment and is paired with removal on detach, so a
        // detached bar receives no list updates.
        if (entries != null) {
            entries.observeForever(entriesObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (entries != null) {
            entries.removeObserver(entriesObserver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the values; they take effect on the next selectTab or updateEntries call.
     */
    public void setExternal(boolean external, String tag) {
        this.external = external;
        this.externalTag = tag;
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface TabSelectedListener {
        void onTabSelected(Context context, String tag);

        void onTabUnselected(Context context, String tag);

        void onTabReselected(Context context, String tag);
    }

}
