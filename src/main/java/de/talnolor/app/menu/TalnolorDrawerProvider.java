/*
 * Builds the side navigation drawer for an activity and keeps the view for reuse while that
 * activity stays the same. The list is a RecyclerView whose adapter is wrapped to add a header
 * that holds the top banner slot. prepareMenu fills the shared DrawerEntryHolder from the resource
 * arrays once. Clicks go through onEntryClicked, which hides the menu and then either fires the
 * entry's PendingIntent or hands the tag to MainNavigationHandler. While the drawer view is
 * attached, two listeners keep it current: one refreshes push badges on a local broadcast, the
 * other moves the selection when a tag change is broadcast.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.storage.PushEventStorage;
import app.rss.push.SlotProvider;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.storage.StorageManager;
import app.trm.TrmBanners;
import app.ui.wrapadapter.WrapperAdapter;
import app.util.ViewUtils;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DrawerConfigParser;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.common.R;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class TalnolorDrawerProvider extends TalnolorMenuProvider implements TalnolorDrawerAdapter.OnEntryClickListener {

    public final TalnolorDrawerAdapter drawerAdapter = new TalnolorDrawerAdapter(this);

    /**
     * Hides the activeTag field of TalnolorMenuProvider. The superclass prepareMenu sets its own
     * field to the first tag, while this one is set in this class only by updateSelectedItem. All
     * code in this class reads this field.
     */
    public String activeTag;

    /**
     * Drawer view cached by getNavigationMenu; its context identifies the activity it was built
     * for.
     */
    public View content;

    public ViewGroup trmTopPlaceholder;
    public ViewGroup trmBottomPlaceholder;
    public ViewGroup trmLoyaltyPlaceholder;

    /**
     * Replaced on every getNavigationMenu call; onEntryClicked uses it to close the menu, so it
     * must be set before any click arrives.
     */
    public MenuActionDelegate menuDelegate;

    public TalnolorDrawerProvider(Integer tags, Integer titles, Integer icons) {
        super(tags, titles, icons);
    }

    @Override
    public int getDrawerWidth(Context context) {
        int drawerDefaultIncrement = context.getResources().getDimensionPixelSize(R.dimen.haf_android_default_increment);
        int displayWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int actionBarHeight = ViewUtils.getActionBarHeight(context);

        // The width is the smaller of two values: the display width minus one action bar height,
        // and the default increment times a float multiplier from resources. For example, a 1080
        // px display, a 168 px action bar, a 168 px increment and a multiplier of 5 give min(912,
        // 840) = 840 px.
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.haf_android_drawer_defincr_multiplier, typedValue, true);
        return Math.min(displayWidth - actionBarHeight, (int) (drawerDefaultIncrement * typedValue.getFloat()));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getNavigationMenu(final Activity activity, MenuActionDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;

        // For the same activity the cached view is returned and only the banners are refilled. Any
        // other activity gets a new handler and a freshly inflated view with its own listeners.
        if (content != null && content.getContext() == activity) {
            showTrmBanners(activity);
            return content;
        }

        navigationDelegate = new MainNavigationHandler(activity);
        prepareMenu(activity);

        content = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_nav_drawer_layout, null);

        RecyclerView drawerView = content.findViewById(de.talnolor.android.R.id.drawer_list);

        // The wrapper puts the header view above the entries. The top banner slot is looked up
        // inside this header; the bottom and loyalty slots are in the main layout.
        WrapperAdapter<drawer.DrawerItemViewHolder> adapter = new WrapperAdapter<>(drawerAdapter);
        View drawerHeader = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_drawer_head, drawerView, false);
        adapter.addHeaderView(drawerHeader);
        drawerView.setAdapter(adapter);

        trmTopPlaceholder = drawerHeader.findViewById(R.id.trm_nav_banner_placeholder_top);
        trmBottomPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_bottom);
        trmLoyaltyPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_loyalty);

        // Both listeners register their receivers when the view attaches to a window and
        // unregister on detach, so broadcasts are handled only while the drawer is in a window.
        registerForPushUpdates();
        registerForSelectedItemUpdates();

        showTrmBanners(activity);

        return content;
    }

    @Override
    public View getContentView() {
        return content;
    }

    private void registerForPushUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new PushStatusListener());
        }
    }

    private void registerForSelectedItemUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
        }
    }

    private void showTrmBanners(Activity context) {
        TrmBanners.service.addBanner(context, trmTopPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_TOP, TrmLocationType.NONE, null);
        TrmBanners.service.addBanner(context, trmBottomPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_BOTTOM, TrmLocationType.NONE, null);
        TrmBanners.service.addLoyaltyBanner(context, trmLoyaltyPlaceholder);
    }

    /**
     * Acts both as the attach listener and as the receiver it registers, so the same instance is
     * unregistered on detach.
     */
    private class PushStatusListener extends BroadcastReceiver implements View.OnAttachStateChangeListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts the refresh to the main looper so the adapter is updated on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> updatePushMessageStatus(context));
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Refreshes once on attach so the badges reflect anything that changed while the view
            // was detached.
            updatePushMessageStatus(v.getContext());
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(this, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(this);
        }

    }

    /**
     * Works out two flags for the badge and highlight updaters: whether any push events exist, and
     * whether anything is new. Something is new when there is a new push event or an RSS slot
     * newer than its channel's stored timestamp. The RSS scan is skipped when a new push event
     * already decides the second flag.
     */
    private void updatePushMessageStatus(Context context) {
        boolean hasNewEvents = PushEventStorage.hasNewEvents(context);
        boolean hasNewMessage = hasNewEvents;
        if (!hasNewEvents) {
            hasNewMessage = false;
            RssDatabase db = new RssDatabase(context);
            // A JSONException while loading ends the scan and keeps whatever was found before it.
            try {
                for (RssChannel channel : db.loadChannels()) {
                    String channelName = channel.getDefaultTitle();
                    if (TextUtils.isEmpty(channelName)) {
                        continue;
                    }
                    // A missing timestamp counts as 0, so every slot of a channel that was never
                    // read is new. With a stored 1000 and slots at 900 and 1200, the second slot
                    // sets the flag and both loops stop.
                    String timestampStr = StorageManager.openStore("rss_push").getString(channelName + ".timestamp");
                    long channelTimestamp = timestampStr == null ? 0 : Long.valueOf(timestampStr);

                    // a channel has news when one of its slots is newer than the stored timestamp
                    SlotProvider provider = RssDatabase.loadPushStatus(channelName);
                    for (int i = 0; i < provider.getIntValue(channelName); i++) {
                        if (provider.getTimeAt(channelName, i).getMillis() > channelTimestamp) {
                            hasNewMessage = true;
                            break;
                        }
                    }
                    if (hasNewMessage) {
                        break;
                    }
                }
            } catch (JSONException e) {
                // nothing to do
            }
        }
        boolean hasPushPopupInbox = hasNewMessage;
        boolean hasPushMessagesInbox = PushEventStorage.hasEvents(context);

        // The updaters receive the adapter's current list, and setEntries hands that list back so
        // the drawer shows their changes.
        List<NavigationMenuEntry> entries = drawerAdapter.getEntries();
        PushEntryUpdater.getBadgeUpdater().updateEntries(hasPushMessagesInbox, hasPushPopupInbox, entries);
        PushEntryUpdater.getHighlightUpdater().updateEntries(hasPushMessagesInbox, hasPushPopupInbox, entries);
        drawerAdapter.setEntries(entries);
    }

    @Override
    public void applyPendingChanges() {
        // addEntry and removeEntry only queue changes. This is where the queue is applied to the
        // adapter's list and the result is shown.
        List<NavigationMenuEntry> entries = drawerAdapter.getEntries();
        navigationMenuUpdater.applyChanges(entries);
        drawerAdapter.setEntries(entries);
    }

    /**
     * Queues a removal for every current entry; the list stays unchanged until applyPendingChanges
     * runs.
     */
    public void removeAllEntries() {
        List<NavigationMenuEntry> entries = drawerAdapter.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            removeEntry(entries.get(i));
        }
    }

    @Override
    public void prepareMenu(Context context) {
        super.prepareMenu(context);
        // The resource entries are parsed once per shared holder. Entries the holder already had
        // are merged in and the combined list is sorted. The flag keeps later calls from adding
        // the resource entries again.
        if (!DrawerEntryHolder.getInstance().hasConfigEntries()) {
            List<NavigationMenuEntry> entries = new DrawerConfigParser(tagsRes, titlesRes, iconsRes).createSideDrawerEntries(context);
            entries.addAll(DrawerEntryHolder.getInstance().getEntries());
            Collections.sort(entries);
            DrawerEntryHolder.getInstance().setEntries(entries);
            DrawerEntryHolder.getInstance().setHasConfigEntries(true);
        }

        // Passes this class's activeTag, which can still be null on a first build, to the adapter.
        drawerAdapter.setActiveItemTag(activeTag);
    }

    @Override
    public void updateSelectedItem(String tag) {
        activeTag = tag;
        drawerAdapter.setActiveItemTag(activeTag);
    }

    @Override
    public void onEntryClicked(Context context, ClickableMenuEntry entry) {
        // The menu is hidden before any action, whatever the entry does.
        menuDelegate.hideMenu();
        // An entry with a PendingIntent first broadcasts its tag as selected, if it is a
        // navigation entry, and then fires the intent. An entry without one is routed by tag
        // through the navigation handler.
        if (entry.getOnClickIntent() != null) {
            if (entry instanceof NavigationMenuEntry) {
                String newTag = ((NavigationMenuEntry) entry).getTag();
                onItemSelected(context, newTag);
            }
            handleClickWithPendingIntent(entry.getOnClickIntent());
        } else if (entry instanceof NavigationMenuEntry) {
            handleClickByTag(context, ((NavigationMenuEntry) entry).getTag());
        }
        // Choosing a tag other than the active one refills the three banner slots and resets the
        // banners; this needs an Activity context.
        if (entry instanceof NavigationMenuEntry) {
            if (!((NavigationMenuEntry) entry).getTag().equals(activeTag) && context instanceof Activity) {
                Activity activity = (Activity) context;
                showTrmBanners(activity);
                TrmBanners.resetBanners(activity);
            }
        }
    }

    private void handleClickByTag(Context context, String tag) {
        // A null tag, or a click on the already active tag, does nothing; the handler's return
        // value is not used here.
        if (tag != null && !tag.equals(activeTag)) {
            if (navigationDelegate != null) {
                navigationDelegate.performNavigation(context, tag);
            }
        }
    }

    private void handleClickWithPendingIntent(PendingIntent pendingIntent) {
        try {
            // A cancelled PendingIntent is ignored, so the click has no further effect.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // do nothing
        }
    }

    public static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new Parcelable.Creator<TalnolorDrawerProvider>() {
        @Override
        public TalnolorDrawerProvider createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public TalnolorDrawerProvider[] newArray(int size) {
            return new TalnolorDrawerProvider[0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
