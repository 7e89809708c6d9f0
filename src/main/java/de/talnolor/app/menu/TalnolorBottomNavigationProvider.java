/*
 * Builds and drives a bottom navigation bar from the tag, title and icon arrays of the
 * TalnolorMenuProvider base. getNavigationMenu inflates a bar per activity only when the
 * USE_BOTTOM_NAVIGATION setting is on; prepareMenu turns the arrays into SimpleEntry items
 * published through the static bottomNavigationItems live data, from which the bar reads its
 * entries. Tab callbacks record activeTag and pass navigation to a MainNavigationHandler, while
 * findEntry, modifyEntry and applyPendingChanges work on the published list.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements BottomNavigationBar.TabSelectedListener {

   /**
    * Static, so every provider instance and every bar shares the same entry list.
    */
   public static final MutableLiveData<List<NavigationMenuEntry>> bottomNavigationItems = new MutableLiveData<>();
   public BottomNavigationBar bottomNavigationBar;
   /**
    * When set, prepareMenu marks the bar as external and makes externalStack the active tag.
    */
   public boolean createdByEosCall = false;
   public static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR = new Parcelable.Creator<TalnolorBottomNavigationProvider>() {
      @Override
      public TalnolorBottomNavigationProvider createFromParcel(Parcel in) {
         return null;
      }

      @Override
      public TalnolorBottomNavigationProvider[] newArray(int size) {
         return new TalnolorBottomNavigationProvider[0];
      }
   };
   public String externalStack = null;

   public TalnolorBottomNavigationProvider(Integer tagsRes, Integer titlesRes, Integer iconsRes) {
      super(tagsRes, titlesRes, iconsRes);
   }

   /**
    * Linear scan that returns the first SimpleEntry whose tag equals the request, or null when no
    * list has been posted yet or nothing matches. Entries of other types are skipped even with a
    * matching tag.
    */
   private SimpleEntry findEntry(String requestedTag) {
      List<NavigationMenuEntry> entries = (List)bottomNavigationItems.getValue();
      if (entries != null) {
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            NavigationMenuEntry ent = (NavigationMenuEntry)iterator.next();
            if (ent instanceof SimpleEntry && requestedTag.equals(ent.getTag())) {
               return (SimpleEntry)ent;
            }
         }
      }

      return null;
   }

   @Override
   public void applyPendingChanges() {
      List<NavigationMenuEntry> entries = (List)bottomNavigationItems.getValue();
      // The updater works on a copy, so the published list is not changed in place; if nothing has
      // been posted yet it starts from an empty list.
      List<NavigationMenuEntry> menuItems = (List)(entries != null ? new LinkedList(entries) : new LinkedList());
      this.navigationMenuUpdater.applyChanges(menuItems);
      bottomNavigationItems.postValue(((List)menuItems));
   }

   public MainNavigationHandler createNavigationHandler(Activity activity) {
      return new MainNavigationHandler(activity);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public View getContentView() {
      return this.bottomNavigationBar;
   }

   @Override
   @SuppressLint({"InflateParams"})
   public View getNavigationMenu(Activity context, MenuActionDelegate actionHandler) {
      // For the same activity the existing bar is reused; any other activity gets a newly inflated
      // bar and a new navigation handler.
      if (this.bottomNavigationBar != null && this.bottomNavigationBar.getContext() == context) {
         return this.bottomNavigationBar;
      } else {
         this.navigationDelegate = this.createNavigationHandler(context);
         View inflate = LayoutInflater.from(context).inflate(R.layout.haf_app_bottombar, null);
         this.bottomNavigationBar = (BottomNavigationBar)inflate;
         if (this.bottomNavigationBar != null) {
            if (MainConfig.instance.settings.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
               this.prepareMenu(context);
               this.bottomNavigationBar.setTabSelectedListener(this);
               this.bottomNavigationBar.setVisibility(View.VISIBLE);
            } else {
               // With the setting off, the bar is hidden and dropped, so this method returns null.
               this.bottomNavigationBar.setVisibility(View.GONE);
               this.bottomNavigationBar = null;
            }
         }

         this.registerForSelectedItemUpdates();
         return this.bottomNavigationBar;
      }
   }

   /**
    * Replaces the entry for itemKey with one that keeps every field except the title; an unknown
    * key changes nothing.
    */
   public void modifyEntry(Context context, String itemKey, String newTitle) {
      SimpleEntry oldItem = this.findEntry(itemKey);
      if (oldItem == null) {
         return;
      }
      this.removeEntry(oldItem);
      SimpleEntry newItem = new SimpleEntry(oldItem.getTag(), oldItem.getPriority(), oldItem.getBackgroundRes(), newTitle, oldItem.getTextColorRes(), oldItem.getIcon(context));
      this.addEntry(newItem);
   }

   @Override
   public void onTabReselected(Context context, String tag) {
      // Reselecting does nothing while the "ticket_shop" tab is active; otherwise reselecting the
      // active tab resets that tab's navigation.
      if ("ticket_shop".equals(this.activeTag)) {
         return;
      }
      if (this.activeTag != null && this.activeTag.equals(tag)) {
         this.navigationDelegate.performNavigationReset(this.activeTag);
      }
   }

   @Override
   public void onTabSelected(Context context, String tag) {
      // Selecting the already active tag is ignored, so navigation runs once per change of tab.
      if (this.activeTag == null || !this.activeTag.equals(tag)) {
         this.activeTag = tag;
         this.onItemSelected(context, tag);
         this.navigationDelegate.performNavigation(context, this.activeTag);
      }
   }

   @Override
   public void onTabUnselected(Context context, String tag) {
   }

   @Override
   public void prepareMenu(Context context) {
      super.prepareMenu(context);
      if (this.bottomNavigationBar == null) {
         return;
      }
      Resources cres = context.getResources();
      TypedArray textColorsFromArrays = cres.obtainTypedArray(R.array.haf_bottom_nav_textcolors);
      TypedArray backgroundColorsFromArrays = cres.obtainTypedArray(R.array.haf_bottom_nav_backgroundcolors);

      List<NavigationMenuEntry> bottomNavigationItemList = new ArrayList<>();
      // Priorities rise by 1000 in array order: with three tags they are 1000, 2000 and 3000.
      int counter = 1000;
      for (int i = 0; i < this.tags.length; ++i) {
         // An empty colour array gives every tab the same default; a non-empty array shorter than
         // tags yields resource id 0 for the missing indices.
         int background = backgroundColorsFromArrays.length() == 0 ? R.drawable.haf_bottom_navigation_background : backgroundColorsFromArrays.getResourceId(i, 0);
         int textColor = textColorsFromArrays.length() == 0 ? de.talnolor.common.R.color.haf_bottom_nav_textcolor : textColorsFromArrays.getResourceId(i, 0);
         bottomNavigationItemList.add(new SimpleEntry(this.tags[i], counter, background, this.titles[i], textColor, this.icons[i]));
         counter += 1000;
      }

      // postValue delivers later on the main thread, so the bar is given the live data itself
      // below rather than this list.
      bottomNavigationItems.postValue(bottomNavigationItemList);

      // Typed arrays are recycled once every value has been read from them.
      backgroundColorsFromArrays.recycle();
      textColorsFromArrays.recycle();

      if (this.createdByEosCall) {
         this.bottomNavigationBar.setExternal(true, this.externalStack);
         this.activeTag = externalStack;
      }
      this.bottomNavigationBar.setEntries(bottomNavigationItems);
      this.bottomNavigationBar.addOnAttachStateChangeListener((android.view.View.OnAttachStateChangeListener)(new NavigationMenuBroadcastReceiver()));
   }

   public void registerForSelectedItemUpdates() {
      if (this.bottomNavigationBar != null) {
         this.bottomNavigationBar.addOnAttachStateChangeListener((android.view.View.OnAttachStateChangeListener)(new NavigationMenuBroadcastReceiver()));
      }

   }

   @Override
   public void updateSelectedItem(String newTag) {
      // With the setting off, the call is ignored, activeTag included; a null tag updates
      // activeTag but selects no tab.
      if (MainConfig.instance.settings.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
         this.activeTag = newTag;
         if (this.bottomNavigationBar != null) {
            BottomNavigationBar navigationBar = this.bottomNavigationBar;
            if (newTag != null) {
               navigationBar.selectTab(newTag, false, true);
            }
         }
      }

   }

   @Override
   public int getDrawerWidth(Context context) {
      // Bottom navigation has no drawer, so the drawer width is 0.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
   }
}
