/*
 * Base for navigation menu providers. It loads the tag, title and icon resource arrays once,
 * queues entry additions and removals for a subclass to apply later, and spreads item selection
 * through a local broadcast. onItemSelected only sends the broadcast.
 * NavigationMenuBroadcastReceiver, registered while a menu view is attached, turns it into a call
 * to updateSelectedItem.
 */
package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import menu.MenuEntryChangeQueue;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import java.util.Arrays;
import java.util.List;

public abstract class TalnolorMenuProvider implements NavigationMenuProvider {

    public final MenuEntryChangeQueue navigationMenuUpdater = new MenuEntryChangeQueue();

    public MainNavigationHandler navigationDelegate;

    public final int tagsRes;
    public final int titlesRes;
    public final int iconsRes;
    public String[] tags;
    public String[] titles;
    public Drawable[] icons;

    public static final String ACTION_TAG_CHANGED = "BROADCAST_DRAWER_ENTRY_CHANGED";
    public static final String EXTRA_CHANGED_TAG = "BROADCAST_DRAWER_ENTRY_NEW_TAG";

    public String activeTag;

    /**
     * The Integer arguments are unboxed into int fields, so a null argument throws
     * NullPointerException here.
     */
    public TalnolorMenuProvider(Integer tags, Integer titles, Integer icons) {
        this.tagsRes = tags;
        this.titlesRes = titles;
        this.iconsRes = icons;
    }

    public void prepareMenu(Context context) {
        // A non-null tags array marks the arrays as loaded, so later calls return at once. After
        // loading, activeTag is the first tag, or null for an empty array.
        if (tags != null) {
            return;
        }

        tags = context.getResources().getStringArray(tagsRes);
        activeTag = tags.length > 0 ? tags[0] : null;

        titles = context.getResources().getStringArray(titlesRes);

        // Each drawable is copied out before recycle, since the TypedArray must not be used after
        // recycling.
        TypedArray iconsArray = context.getResources().obtainTypedArray(iconsRes);
        icons = new Drawable[iconsArray.length()];
        for (int i = 0; i < iconsArray.length(); i++) {
            icons[i] = iconsArray.getDrawable(i);
        }
        iconsArray.recycle();
    }

    public List<String> getTags() {
        // Null until prepareMenu has run; otherwise a fixed-size list backed by the array.
        return tags != null ? Arrays.asList(tags) : null;
    }

    public List<String> getTitles() {
        return titles != null ? Arrays.asList(titles) : null;
    }

    @Override
    public final void onItemSelected(Context context, String tag) {
        Intent intent = new Intent(ACTION_TAG_CHANGED);
        intent.putExtra(EXTRA_CHANGED_TAG, tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public class NavigationMenuBroadcastReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra(EXTRA_CHANGED_TAG);
            // Ignored when the tag extra is missing or the subclass has no content view yet.
            if (getContentView() != null && tag != null) {
                updateSelectedItem(tag);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TAG_CHANGED);
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(this, filter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(this);
        }
    }

    public abstract void updateSelectedItem(String tag);

    public abstract View getContentView();

    @Override
    public void addEntry(NavigationMenuEntry entry) {
        // Only queues the entry with change code 1. The menu changes when the queue is applied, as
        // applyPendingChanges in the drawer subclass does.
        navigationMenuUpdater.changeQueue.add(new PendingEntryChange(entry, 1));
    }

    @Override
    public void removeEntry(NavigationMenuEntry entry) {
        // Queued with change code 2 and applied the same way as additions.
        navigationMenuUpdater.changeQueue.add(new PendingEntryChange(entry, 2));
    }

}
