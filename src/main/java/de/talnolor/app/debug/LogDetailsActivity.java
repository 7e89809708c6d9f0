/*
 * Shows one logged request, picked by the "logEntryTimestamp" intent extra, in a pager with
 * request and response tabs. When the extra is present, it checks that the request-info log file
 * exists, hands a ReadLogTask a MutableLiveData to fill, and lets a LogDetailsObserver bound to
 * this activity receive the result. Tabs and pager are linked both ways, and the options menu
 * shares logs through the lazily created InfoViewModel.
 */
package de.talnolor.app.debug;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.debug.LogDetailsObserver;
import app.debug.LogDetailsPagerAdapter;
import app.debug.LogDetailsTabListener;
import app.debug.InfoViewModel;
import app.format.UiHelpers;
import app.httplog.LogSink;
import app.httplog.ReadLogTask;
import app.httplog.RequestLogger;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.android.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.HashMap;

public final class LogDetailsActivity extends AppCompatActivity {

   /**
    * Built on the first getViewModel call; a ViewModelProvider keyed on this activity returns the
    * same InfoViewModel across configuration changes.
    */
   public final kotlin.Lazy viewModelDelegate = UiHelpers.lazy(() -> new androidx.lifecycle.ViewModelProvider(this).get(InfoViewModel.class));
   public HashMap viewCache;

   /**
    * Static accessor that returns the given activity's view model through getViewModel.
    */
   public static final InfoViewModel access$getViewModel$p(LogDetailsActivity activity) {
      return activity.getViewModel();
   }

   public final InfoViewModel getViewModel() {
      return (InfoViewModel)this.viewModelDelegate.getValue();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.haf_activity_log_details);
      if (this.getIntent().hasExtra("logEntryTimestamp")) {
         String timestamp = this.getIntent().getStringExtra("logEntryTimestamp");
         // getStringExtra can return null even when the key exists, for a null or non-string
         // value, so an empty id is used instead.
         if (timestamp == null) {
            timestamp = "";
         }

         // The shared sink is cast to RequestLogger; a sink of another type fails here with a
         // ClassCastException.
         RequestLogger requestLogger = (RequestLogger)LogSink.Companion.getInstance();
         File reqLogFile = requestLogger.getLogFile(this, timestamp, "_REQ_INFO.txt");
         // The file is located from the id and the "_REQ_INFO.txt" suffix; if it is absent,
         // creation aborts with an exception instead of showing empty tabs.
         if (!reqLogFile.exists()) {
            throw new IllegalArgumentException("No logs found with ID = " + timestamp);
         }

         MutableLiveData logLiveData = new MutableLiveData<>();
         // The task is given logLiveData, and the observer registered next is tied to this
         // activity's lifecycle, so it receives values only while the activity is at least
         // started.
         UiHelpers.executeAsync(new ReadLogTask(requestLogger, this, timestamp, logLiveData));
         logLiveData.observe(this, new LogDetailsObserver(this));
      }

      TabLayout tabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
      if (tabs != null) {
         TabLayout.Tab requestTab = ((TabLayout)this.findCachedView(R.id.tabs_log_details)).newTab();
         requestTab.setText(de.talnolor.common.R.string.haf_log_request_title);
         // Only the first tab added is selected, so the request tab starts selected.
         tabs.addTab(requestTab, tabs.getTabCount() == 0);
      }

      tabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
      if (tabs != null) {
         TabLayout.Tab responseTab = ((TabLayout)this.findCachedView(R.id.tabs_log_details)).newTab();
         responseTab.setText(de.talnolor.common.R.string.haf_log_response_title);
         tabs.addTab(responseTab, tabs.getTabCount() == 0);
      }

      tabs = (TabLayout)this.findCachedView(R.id.tabs_log_details);
      if (tabs != null) {
         tabs.setTabGravity(TabLayout.GRAVITY_FILL);
      }

      ViewPager pager = (ViewPager)this.findCachedView(R.id.pager_log_details_view);
      if (pager != null) {
         androidx.fragment.app.FragmentManager supportFragmentManager = this.getSupportFragmentManager();
         pager.setAdapter(new LogDetailsPagerAdapter(supportFragmentManager));
      }

      pager = (ViewPager)this.findCachedView(R.id.pager_log_details_view);
      if (pager != null) {
         // Pager swipes update the tab selection; tab taps reach the pager through the
         // LogDetailsTabListener registered below.
         pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener((TabLayout)this.findCachedView(R.id.tabs_log_details)));
      }

      TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tabs_log_details);
      if (tabLayout != null) {
         LogDetailsTabListener tabListener = new LogDetailsTabListener(this);
         // register the selection listener only once
         tabLayout.addOnTabSelectedListener(tabListener);
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      (new MenuInflater(this)).inflate(R.menu.haf_logs_details, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // Both share items call the same view model method, passing true only for the compact
      // variant; other ids fall through to the superclass.
      switch(item.getItemId()) {
      case de.talnolor.common.R.id.menu_logs_share:
         handled = this.getViewModel().shareLogs(this, false);
         break;
      case de.talnolor.common.R.id.menu_logs_share_compact:
         handled = this.getViewModel().shareLogs(this, true);
         break;
      default:
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   public void onPause() {
      super.onPause();
      // Passing 0 for both animations turns off the window transition when leaving or returning to
      // this screen; onResume does the same.
      this.overridePendingTransition(0, 0);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.overridePendingTransition(0, 0);
   }

   /**
    * Same lookup cache as the debug screen: a hit is returned directly, and a null result is
    * looked up again on each call.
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
