/*
 * Shows a debug screen with three tabs (logging, build info, library versions) above a pager whose
 * pages come from a DebugPagerAdapter. onCreate builds the tabs, attaches the adapter, then links
 * the two both ways: pager page changes move the tab selection through a
 * TabLayoutOnPageChangeListener, and tab selections go to a DebugInfoTabListener. View lookups go
 * through findCachedView, which remembers findViewById results in a map.
 */
package de.talnolor.app.debug;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.debug.DebugInfoTabListener;
import app.debug.DebugPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class DebugInfoActivity extends AppCompatActivity {
   /**
    * Maps view ids to found views; created lazily on the first lookup.
    */
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(de.talnolor.android.R.layout.haf_activity_debuginfo);
      TabLayout tabsDebugInfo = (TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info);
      if (tabsDebugInfo != null) {
         TabLayout.Tab loggingTab = ((TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info)).newTab();
         loggingTab.setText(de.talnolor.common.R.string.haf_debuginfo_logging);
         // The second argument selects a tab only when it is the first one added, so the logging
         // tab starts selected and the later tabs do not.
         tabsDebugInfo.addTab(loggingTab, tabsDebugInfo.getTabCount() == 0);
         TabLayout.Tab buildInfoTab = ((TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info)).newTab();
         buildInfoTab.setText(de.talnolor.common.R.string.haf_debuginfo_build_info);
         tabsDebugInfo.addTab(buildInfoTab, tabsDebugInfo.getTabCount() == 0);
         TabLayout.Tab libVersionsTab = ((TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info)).newTab();
         libVersionsTab.setText(de.talnolor.common.R.string.haf_debuginfo_lib_versions);
         tabsDebugInfo.addTab(libVersionsTab, tabsDebugInfo.getTabCount() == 0);
         tabsDebugInfo.setTabGravity(TabLayout.GRAVITY_FILL);
         ViewPager pagerDebugInfo = (ViewPager)this.findCachedView(de.talnolor.android.R.id.pager_debug_info);
         if (pagerDebugInfo != null) {
            androidx.fragment.app.FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            // With the resume-only-current behaviour, only the visible page's fragment reaches the
            // resumed state while neighbouring pages stay merely started.
            DebugPagerAdapter pagerAdapter = new DebugPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this);
            pagerDebugInfo.setAdapter(pagerAdapter);
         }
      }

      ViewPager pagerDebugInfo = (ViewPager)this.findCachedView(de.talnolor.android.R.id.pager_debug_info);
      if (pagerDebugInfo != null) {
         // Only pager-to-tab syncing is set up here; tab-to-pager syncing comes from the listener
         // registered below.
         pagerDebugInfo.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info)));
      }

      tabsDebugInfo = (TabLayout)this.findCachedView(de.talnolor.android.R.id.tabs_debug_info);
      if (tabsDebugInfo != null) {
         DebugInfoTabListener tabListener = new DebugInfoTabListener(this);
         // register the selection listener only once
         tabsDebugInfo.addOnTabSelectedListener(tabListener);
      }

   }

   /**
    * Returns the cached view for the id, or looks it up and stores it. A null result is stored
    * too, but get then returns null again, so ids missing from the layout are looked up anew on
    * every call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
