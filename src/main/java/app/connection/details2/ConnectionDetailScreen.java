/*
 * Shows one connection in full: a header that is either a single connection view or a swipeable
 * pager over the surrounding connection list, then the section list, two message lists, a tariff
 * area, a note text and a bar of quick actions. The constructor builds the adapters and tariff
 * data from the given connection. onCreateView wires the views once. refreshDetails, always posted
 * to the main thread, re-derives what is visible from the current fields. Switching connections,
 * from a pager swipe or from a search result, goes through setConnection, which refreshes tariffs,
 * adapters, details and the map in turn. Listeners added in onCreateView, onStart and markResumed
 * are removed in onDestroyView, onStop and markPaused.
 */
package app.connection.details2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import app.ui.BaseFragment;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.ConnectionSection;
import app.push.ContentType;
import app.push.DateTime;
import app.push.Holder;
import app.push.Request;
import app.push.StopInfo;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripInfo;
import c.a.r.cache.ConnectionEntry;
import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.journey.JsonConnection;
import app.journey.data.SectionKey;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;
import app.storage.StorageManager;
import app.talnolor.hcihelper.HciHelper;
import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.config.FeatureFlags;
import app.config.messages.MessagesMapping;
import app.map.layer.MapOverlay;
import app.map.api.MapOptions;
import c.a.navigation.TripStateListener;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationListener;
import app.navigation.core.NavigationManager;
import app.navigation.view.NavigationMapContent;
import app.navigation.view.NavigationMapScreen;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.alerts.ConnectionAlertManager;
import app.reminder.alert.ReminderSettings;
import app.journey.push.PushSendTask;
import app.alert.storage.PushEventStorage;
import app.aggregation.review.EllaLixManager;
import app.sot.view.SotLiveView;
import app.sot.view.SotView;
import app.stationtable.BoardType;
import app.stationtable.StationTableScreen;
import app.tariff.TariffFragment;
import app.tariff.TariffItemBuilder;
import app.tariff.TariffOverviewAdapter;
import app.tariff.TariffOverviewDependencies;
import app.ticket.ui.TicketProvider;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.format.UiHelpers;
import app.util.AppUtils;
import app.util.DurationFormat;
import app.util.ImageUtils;
import app.util.ViewUtils;
import app.connection.details.SimpleAttributeListAdapter;
import app.connection.details.ConnectionAdapterBase;
import app.connection.details.ConnectionDetailsAdapter;
import app.connection.details.ConnectionDetailsHeaderAdapter;
import app.connection.details.ProviderHolder;
import app.connection.details.ViewListAdapter;
import app.tripplanner.search.RequestProvider;
import app.history.expand.DetailsDialogListener;
import app.push.abo.PushIntervalDialog;
import app.push.abo.PushMessageListFragment;
import app.push.abo.ReminderSettingsScreen;
import app.push.abo.SubscriptionEditScreen;
import app.screens.FairtiqInfoFragment;
import app.screens.JourneyDetailsScreen;
import app.core.view.screen.SaveOptionsDialog;
import app.screens.ShareDialog;
import app.share.CalendarShareAction;
import app.wearable.ConnectionState;
import app.wearable.MessageChannel;
import app.wearable.ServiceHolder;
import app.wearable.WearableClient;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.QuickactionView;

import g.y.ScreenHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Connection detail screen.
 */
public class ConnectionDetailScreen extends BaseFragment implements RequestProvider
{

   /**
    * Presents quickactions for the {@link QuickactionView}.
    */
   public class QuickactionState extends QuickactionView.ButtonState
   {
      /**
       * Each visibility query below is read by QuickactionView.applyButtonState, so results
       * reflect field values at the last apply, not live state.
       */
      @Override
      public boolean isPushVisible()
      {
         // Because && binds tighter than ||, DETAILS_NEW_PUSH_ACTIVATION only gates the mode-two
         // branch; either push flag alone is enough. The outer hidePushForIv check then overrides
         // all three, e.g. a walk-only connection with PUSH_HIDE_FOR_IV_CONNECTIONS set never
         // shows the button.
         return (config.hasPushFlag(1)
            || config.hasPushFlag(2)
            || config.isPushModeTwoEnabled() && config.settings.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))
            && !hidePushForIv(); // only available for non-IV connections
      }

      /**
       * canPinToWatch may register a wearable listener on its first call, so querying this button
       * state has that side effect.
       */
      @Override
      public boolean isWearVisible()
      {
         return canPinToWatch(ConnectionDetailScreen.this);
      }

      /**
       * notUpcoming is written by refreshDetails and onStart just before applyButtonState, so a
       * connection that ends while the screen stays open keeps its button until the next refresh.
       */
      @Override
      public boolean isNavigateVisible()
      {
         return config.isRealGraphEnabled() && notUpcoming;
      }

      @Override
      public boolean isCalendarVisible()
      {
         return config.settings.getBoolean("DETAILS_SAVE_CALENDAR", false);
      }

      /**
       * The map quick action is hidden when AppUtils.enabled is set or when the map is offered as
       * a menu command via DETAILS_MAP_COMMAND, so the map never appears in both places.
       */
      @Override
      public boolean isMapVisible()
      {
         return config.settings.getBoolean("USE_MAPS", true) && !AppUtils.enabled && !config.settings.getBoolean("DETAILS_MAP_COMMAND", false);
      }

      /**
       * tariffs is replaced on every reloadTariffs, so this follows the most recent tariff build
       * of the current connection.
       */
      @Override
      public boolean isContentTariffsVisible()
      {
         return tariffs.tariffInfoContent != null;
      }

      /**
       * showQuickAction comes from the built tariff result; the setting can only suppress it,
       * never force it on.
       */
      @Override
      public boolean isTicketsVisible()
      {
         return tariffs.showQuickAction && config.settings.getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", false);
      }

      @Override
      public boolean isCheckInOutVisible()
      {
         return AppConfig.instance.settings.getBoolean("VMT_FAIRTIQ_ENABLED", false);
      }

      /**
       * The export quick action is dropped when the constructor already added export as a menu
       * command. Otherwise it needs at least one channel: email, SMS (only if an SMS app exists)
       * or calendar, each on by default.
       */
      @Override
      public boolean isExportVisible()
      {
         return !config.settings.getBoolean("DETAILS_EXPORT_COMMAND", false)
            && (config.settings.getBoolean("EXPORT_DIALOG_EMAIL", true)
            || (config.settings.getBoolean("EXPORT_DIALOG_SMS", true) && AppUtils.hasSmsApp(getContext()))
            || config.settings.getBoolean("EXPORT_DIALOG_CALENDAR", true));
      }

      // don't store connection if it has no reconstruction key or if stored connections feature is disabled
      @Override
      public boolean isSaveVisible()
      {
         // A connection without reconstruction key cannot be stored, so the save button is hidden
         // for it regardless of the setting.
         return connection.getReconstructionKey() != null
            && config.settings.getBoolean("ENABLE_STORED_CONNECTIONS", false);
      }

      /**
       * Label for the tariff content quick action; null when the current tariff result carries no
       * info content.
       */
      @Override
      public String getText()
      {
         Request content = tariffs.tariffInfoContent;
         if(content != null)
         {
            return content.text;
         }
         return null;
      }

      /**
       * True when the connection exists and is not over; read by isNavigateVisible. Defaults to
       * false until the first refresh or navigation bind.
       */
      public boolean notUpcoming = false;
      /**
       * Captured once when the state object is built; onCreateView builds a new state object on
       * each view creation.
       */
      public AppConfig config = AppConfig.instance;
   }

   /**
    * Full update when the content of the current connection has changed.
    */
   public class UpdateReceiver extends BroadcastReceiver
   {
      /**
       * Registered in markResumed for the UPDATE_UI action and unregistered in markPaused and
       * onDestroyView, so refreshes arrive only while the screen is resumed.
       */
      @Override
      public void onReceive(Context context, Intent intent)
      {
         // refreshDetails posts its work to the main thread itself, so the broadcast's delivery
         // thread does not matter.
         refreshDetails();
      }
   }

   /**
    * Changes the shown connection when swiping between connections.
    */
   public class PageChangeListener implements ViewPager.OnPageChangeListener
   {
      /**
       * Acts on scroll callbacks with zero pixel offset, i.e. once the pager has settled on a
       * page, instead of onPageSelected. Page positions map onto connections, with one page before
       * the first and one after the last that trigger searches. Example with four connections left
       * to right: pages 0 to 3 pick connections 0 to 3, page 4 searches forward.
       */
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
         // No list means no paging; the header pager is only set up when connectionSet is
         // non-null.
         if(connectionSet == null)
         {
            return;
         }

         // detect if pager is in idle state (user is not currently swiping with his finger)
         if(positionOffsetPixels != 0)
         {
            // Any non-zero pixel offset means the page is still moving between two positions.
            return;
         }

         // Mirrors the extra leading page that updateHeaderViews adds under the same condition, so
         // pager page 0 becomes -1 here and page 1 becomes connection 0.
         if(connectionSet.isEmpty() && AppConfig.instance.isDetailsSwipeHeaderScroll())
         {
            position--;
         }

         // The leading page. In right-to-left layouts page order is mirrored, so the backward and
         // forward search calls swap places compared with left to right.
         if(position == -1)
         {
            // search one interval backward
            if(searchController != null)
            {
               if(rightToLeft)
               {
                  searchController.searchLast();
               }
               else
               {
                  searchController.scrollUp();
               }
            }
         }
         else if(position == connectionSet.getCount())
         {
            // search one interval forward
            if(searchController != null)
            {
               if(rightToLeft)
               {
                  searchController.scrollUp();
               }
               else
               {
                  searchController.searchLast();
               }
            }
         }
         else
         {
            // Right-to-left pages run from the last connection to the first. Example with four
            // connections: page 1 gives index 4 - 1 - 1 = 2.
            int transformedPosition = connectionSet.getCount() - 1 - position;
            // select connection from pager
            Connection connection = connectionSet
               .getConnectionAt(rightToLeft ? transformedPosition : position);
            // Identity check: setConnection reloads tariffs, adapters and map, so it only runs
            // when the settled page shows a different connection, e.g. not after updateHeaderViews
            // selects the page of the current one.
            if(ConnectionDetailScreen.this.connection != connection)
            {
               setConnection(connection);
            }
         }
      }

      @Override
      public void onPageSelected(int position)
      {
         // no-op
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {
         // no-op
      }
   }

   /**
    * Listener attached to the connection adapter.
    */
   public class ConnectionUpdateListener implements ConnectionAdapterBase.BaseListener
   {
      /**
       * A tap on a section's preview map opens the map of the connection, as the map button does.
       */
      public void onMapClicked(ConnectionSection section)
      {
         onMapButtonPressed();
      }
   }

   /**
    * Listens for changes of the shown connection.
    */
   public interface ConnectionChangeListener
   {
      /**
       * Called by setConnection after the new connection has been applied to adapters and details,
       * with that new connection.
       */
      void onConnectionChanged(Connection connection);
   }

   /**
    * Updates the navigate and push buttons on navigation events.
    */
   public class NavigationStateListener implements NavigationListener
   {
      /**
       * Set by onStart before the listener is added to this manager; onStop uses it to remove the
       * listener again.
       */
      public NavigationManager navigationManager;

      /**
       * Reacts only to three event ordinals and ignores all others. Since the checks use
       * ordinal(), reordering the NavigationEvent constants changes which events are handled.
       * Always returns true.
       */
      @Override
      public boolean onEvent(NavigationEvent event)
      {
         int ordinal = event.ordinal();
         if(ordinal != 0 && ordinal != 3)
         {
            // Ordinals other than 0, 3 and 18 end here without touching any button.
            if(ordinal != 18)
            {
               return true;
            }
            // Only ordinal 18 reaches this line; it also refreshes the push button from stored
            // pushes and alerts before the navigate button is updated.
            quickactions.setPushButtonState(hasStoredConnection(ConnectionDetailScreen.this));
         }
         // Ordinals 0, 3 and 18 all fall through to refresh the navigate button.
         boolean navigateAvailable = isNavigateAvailable(navigationManager);
         quickactions.setNavigateButtonState(navigateAvailable);
         // navigateEnabled mirrors the button so onMapButtonPressed can choose between the
         // navigation map and the plain map.
         navigateEnabled = navigateAvailable;
         return true;
      }

      @Override
      public void onProgress(int currentSection, int sectionCount)
      {
      }
   }

   /**
    * Opens a dialog to export the connection.
    */
   public class ShareClickListener implements View.OnClickListener
   {
      /**
       * Same dialog as the export menu action in showExportDialog, but this path also records a
       * tracking event.
       */
      @Override
      public void onClick(View v)
      {
         Webbug.trackEvent(EVENT_SHARE_PRESSED);
         new ShareDialog(getContext(), connection).dialog.show();
      }
   }

   /**
    * Exports the connection to the calendar through ScreenHelpers.shareConnection after recording
    * a tracking event.
    */
   public class CalendarClickListener implements View.OnClickListener
   {
      @Override
      public void onClick(View v)
      {
         Webbug.trackEvent(EVENT_CALENDAR_PRESSED);
         Context context = getContext();
         ScreenHelpers.shareConnection(context, new CalendarShareAction(connection));
      }
   }

   /**
    * Initiates the creation or deletion of a subscription for this connection.
    */
   public class PushClickListener implements View.OnClickListener
   {
      /**
       * Two flows chosen by DETAILS_NEW_PUSH_ACTIVATION: a list dialog whose entries depend on
       * whether a push ID exists, or a direct jump to create a subscription or to show its
       * messages.
       */
      @Override
      public void onClick(View v)
      {
         Webbug.trackEvent(EVENT_PUSH_PRESSED);

         if(AppConfig.instance.settings.getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false))
         {
            AppConfig config = AppConfig.instance;
            // strings holds the labels shown, ids the string resource IDs that act as action keys.
            // Both are appended in lockstep so position i in the dialog maps back to ids[i] in
            // onPushDialogClick.
            Vector<String> strings = new Vector<>();
            Vector<Integer> ids = new Vector<>();
            Context context = requireContext();
            Resources r = context.getResources();
            // getTitle yields the push ID of the connection; null means no subscription exists
            // yet, which selects the option set below.
            String pushId = getTitle();
            boolean singlePush = config.hasPushFlag(1);
            // Without a subscription the options are set, individual settings and commuter alert.
            // Example: flag 1 set, options not hidden, mode two off gives two entries: set alert
            // and individual settings.
            if(pushId == null)
            {
               if(singlePush)
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
               }
               if(singlePush && !config.isPushSinglePushOptionsHidden())
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings);
               }
               // The commuter entry needs the connection to be known to connectionSet by key;
               // without a connection list hasCommuterAlert is false.
               if(config.isPushModeTwoEnabled() && hasCommuterAlert())
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert);
               }
            }
            else
            {
               // With an existing subscription the first entry becomes delete instead of set; the
               // individual and commuter entries follow the same rules as above.
               if(singlePush)
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert);
               }
               if(singlePush && !config.isPushSinglePushOptionsHidden())
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings);
               }
               if(config.isPushModeTwoEnabled() && hasCommuterAlert())
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert);
               }
               if(singlePush && !config.settings.getBoolean("PUSH_HIDE_SINGLE_PUSH_MESSAGES", false))
               {
                  // The stored event is loaded by the push ID found above and its description text
                  // is shown in brackets after the label.
                  PushAbo storedPushEvent = PushEventStorage.loadEvent(context, pushId);
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_show_messages) + " ["
                     + storedPushEvent.getDescriptionText() + "]");
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_show_messages);
               }
            }
            // don't show reminder items, if not enabled
            if(config.isPushModeTwoEnabled())
            {
               // The reminder entry toggles: delete when the alert manager already holds an alert
               // for this connection, set otherwise.
               if(ConnectionAlertManager.getInstance(context).hasAlert(connection))
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_delete_reminders));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_delete_reminders);
               }
               else
               {
                  strings.add(r.getString(de.talnolor.common.R.string.haf_pushdialog_set_change_reminder));
                  ids.add(de.talnolor.common.R.string.haf_pushdialog_set_change_reminder);
               }
            }

            // copyInto fills the array in vector order, keeping item i aligned with
            // ids.elementAt(i).
            String[] items = new String[strings.size()];
            strings.copyInto(items);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_title);
            // The lambda captures ids and pushId as they were when the dialog was built; changes
            // in storage show up only in the next dialog.
            DialogInterface.OnClickListener clickListener =
               (dialog, position) -> onPushDialogClick(ids, pushId, dialog, position);
            builder.setItems(items, clickListener);
            // Any dismissal refreshes the details, so button states pick up changes made by
            // whichever action ran.
            DialogInterface.OnDismissListener dismissListener = dialog -> onPushDialogDismiss(dialog);
            builder.setOnDismissListener(dismissListener);
            builder.create().show();
         }
         else
         {
            // Direct flow: no dialog, the push ID alone decides between creating a subscription
            // and listing its messages.
            String pushId = getTitle();

            if(pushId == null)
            {
               // if there is no push for this connection create subscription
               showSubscriptionSettings(null);
            }
            else
            {
               // show push messages
               getNavigator().pushScreen(new PushMessageListFragment(talnolorContext, ConnectionDetailScreen.this, pushId),
                  ConnectionDetailScreen.this, 7);
            }
         }
      }
   }

   /**
    * Opens a {@link BasicMapScreen} with the connection displayed on the map.
    */
   public class MapClickListener implements View.OnClickListener
   {
      /**
       * Unlike onMapButtonPressed this always opens the detail map, never the navigation map.
       */
      @Override
      public void onClick(View v)
      {
         Webbug.trackEvent(EVENT_MAP_PRESSED);
         showMapScreen(true);
      }
   }

   /**
    * The actual navigation.
    */
   public class NavigateClickListener implements View.OnClickListener
   {
      /**
       * Manager handed in by the onStart bind callback; a new listener with the current manager
       * replaces the old one on each bind.
       */
      public final NavigationManager navigationManager;

      public NavigateClickListener(NavigationManager navigationManager)
      {
         this.navigationManager = navigationManager;
      }

      /**
       * Three cases after the expiry check: navigation already available opens the navigation map;
       * an active manager without this route asks whether to stop the other trip; otherwise
       * navigation starts, possibly after an agreement prompt.
       */
      @Override
      public void onClick(View v)
      {
         // Stays false unless the push and connection checks below require the agreement prompt.
         boolean askAgreement = false;
         Webbug.trackEvent(EVENT_NAVIGATE_PRESSED);
         // Connections that are already over cannot be navigated; the click is ignored after
         // tracking.
         if(HciHelper.isConnectionOver(connection))
         {
            return;
         }
         if(isNavigateAvailable(navigationManager))
         {
            talnolorContext.getNavigationStack().pushScreen(new NavigationMapScreen(talnolorContext, ConnectionDetailScreen.this), ConnectionDetailScreen.this, 7);
         }
         else if(navigationManager.active)
         {
            // Another trip is active - ask whether to discard old trip & start new trip.
            HciHelper.showStopNavigationDialog(getContext(), true,
               new RouteCallback(ConnectionDetailScreen.this, navigationManager));
         }
         else
         {
            // Local copies keep this block reading one connection and request even if the fields
            // change meanwhile.
            Connection connection = ConnectionDetailScreen.this.connection;
            JourneyRequest request = connectionInfo;
            Context context = navigationManager.appContext;
            HistoryRegistry.getRouteStore();
            // The agreement is only asked when push flag 1 is set, a request exists and the
            // connection has no push subscription yet.
            if(AppConfig.instance.hasPushFlag(1) && request != null && PushEventStorage.findPushId(context, connection) == null)
            {
               // ask as soon as the connection contains more than a leading transfer
               for(int i = 0; i < connection.getTrainCount(); i++)
               {
                  // Becomes true at the first section that is not a Transfer. Example: sections
                  // [Transfer, Trip] give true at i = 1, while a single Transfer leaves it false
                  // and navigation starts directly.
                  askAgreement = askAgreement || !(connection.getSection(i) instanceof Transfer);
               }
            }
            // RouteRunnable gets the screen and manager so navigation can start once the user has
            // agreed.
            if(askAgreement)
            {
               HciHelper.confirmUserAgreement(getContext(),
                  new RouteRunnable(ConnectionDetailScreen.this, navigationManager));
            }
            else
            {
               startNavigation(navigationManager);
            }
         }
      }
   }

   /**
    * Deletes or adds the reconstruction key of this connection to the database.
    */
   public class SaveClickListener implements View.OnClickListener
   {
      public final ConnectionDetailScreen screen = ConnectionDetailScreen.this;

      /**
       * Stores the connection with the current dateTime, which is the request time from the
       * constructor or the time of the last search, and marks the save button as set.
       */
      public final void store()
      {
         HistoryRegistry.addConnection(connection, dateTime);
         quickactions.setSaveButtonState(true);
         // makeSnackbarFromResource may return null, hence the guard before show.
         Snackbar snackbar = ViewUtils
            .makeSnackbarFromResource((View) contentGroup, de.talnolor.common.R.string.haf_toast_connection_stored,
               Snackbar.LENGTH_SHORT);
         if(null != snackbar)
         {
            snackbar.show();
         }
      }


      /**
       * Toggles the stored state. A stored connection is removed with an undo snackbar; an expired
       * one is refused with a toast; otherwise it is stored, possibly after an options dialog.
       */
      @Override
      public void onClick(View view)
      {
         if(HistoryRegistry.hasConnection(connection))
         {
            Webbug.trackEvent(EVENT_MYTRIPS_DELETED);
            // The undo action below gets this listener through HistorySaveClickListener, so undo
            // can reach store().
            HistoryRegistry.removeConnection(connection, true);
            quickactions.setSaveButtonState(false);
            Snackbar snackbar = ViewUtils
               .makeSnackbarFromResource((View) contentGroup, de.talnolor.common.R.string.haf_toast_connection_erased,
                  Snackbar.LENGTH_LONG);
            if(null != snackbar)
            {
               snackbar.setAction(de.talnolor.common.R.string.haf_undo, new HistorySaveClickListener(this));
               snackbar.show();
            }
         }
         else if(isConnectionExpired(connection))
         {
            // The saved event is tracked even though the expired connection is not stored.
            Webbug.trackEvent(EVENT_MYTRIPS_SAVED);
            Toast.makeText(getContext(), getString(
               de.talnolor.common.R.string.haf_toast_connection_not_stored_expired), Toast.LENGTH_SHORT)
               .show();
         }
         else
         {
            Webbug.trackEvent(EVENT_MYTRIPS_SAVED);
            // With STORED_CONNECTIONS_SHOW_DIALOG the user may also be offered push and alert
            // options while saving.
            if(AppConfig.instance.settings.getBoolean("STORED_CONNECTIONS_SHOW_DIALOG", false))
            {
               // Push is only offered while the connection has no subscription and the push button
               // is not marked unavailable.
               boolean offerPush = AppConfig.instance.hasPushFlag(1)
                  && PushEventStorage.findPushId(getContext(), connection) == null && !quickactions.pushUnavailable;
               // An alert is not offered for a connection made of a single Transfer. Example:
               // train count 1 with section 0 a Transfer gives false even in mode two.
               boolean offerAlert = AppConfig.instance.isPushModeTwoEnabled()
                  && !ConnectionAlertManager.getInstance(getContext()).hasAlert(connection)
                  && (connection.getTrainCount() != 1 || !(connection.getSection(0) instanceof Transfer));
               // The dialog only appears if at least one option applies; otherwise the connection
               // is stored at once. ConnectionActionHandler receives this listener.
               if(offerPush || offerAlert)
               {
                  new SaveOptionsDialog(getActivity(), getContext(), de.talnolor.common.R.string.haf_save_options,
                     offerPush, offerAlert, new ConnectionActionHandler(this)).dialog.show();
               }
               else
               {
                  store();
               }
            }
            else if(!HistoryRegistry.hasConnection(connection))
            {
               store();
            }
         }
      }
   }

   /**
    * Records a tracking event, with a type parameter when one is given, then opens the tariff
    * screen, unless the ticketing branch below hands a product to a ticketing connector instead.
    */
   public class TicketClickListener implements View.OnClickListener
   {
      /**
       * Tracking event name and optional type parameter; a null type sends the event without
       * parameters.
       */
      public String eventName;
      public String type;

      public TicketClickListener(String eventName, String type)
      {
         this.eventName = eventName;
         this.type = type;
      }

      @Override
      public void onClick(View v)
      {
         String type = this.type;
         if(type == null)
         {
            Webbug.trackEvent(eventName);
         }
         else
         {
            Webbug.trackEvent(eventName, new Webbug.Param("type", type));
         }
         // This branch only runs for getHciVersionNumber() below 1.24 combined with
         // TICKETING_SYSTEM equal to 4.
         if(AppUtils.getHciVersionNumber() < 1.24 && AppConfig.instance.settings
            .getInt("TICKETING_SYSTEM", 0) == 4)
         {
            List<TariffItemBuilder.TariffGroup> groups = tariffs.groups;
            if(groups != null)
            {
               // Bytemark tickets are handed over to the ticketing connector
               for(TariffItemBuilder.TariffGroup tariffGroup : groups)
               {
                  for(TariffItemBuilder.TariffProduct product : tariffGroup.products)
                  {
                     // Only products whose content has this specific content type are forwarded.
                     // The first such product with a connector ends the click after its label is
                     // sent; if no connector can be created the loop goes on and the tariff screen
                     // opens.
                     if(product.content.contentType == ContentType.TARIFF_WITH_BYTEMARK)
                     {
                        TicketProvider ticketProvider = UiHelpers
                           .createTicketingConnector(TicketProvider.class, new Object[0]);
                        if(ticketProvider != null)
                        {
                           ticketProvider.sendEvent(talnolorContext, product.content.label);
                           return;
                        }
                     }
                  }
               }
            }
         }

         // Default path: the tariff screen for the current connection and request.
         TariffFragment frag = new TariffFragment(talnolorContext, ConnectionDetailScreen.this, connection,
                     connectionInfo);

         talnolorContext.getNavigationStack().pushScreen(frag, ConnectionDetailScreen.this, 7);
      }
   }

   /**
    * Opens the tariff info content link of the current tariff result.
    */
   public class TariffContentClickListener implements View.OnClickListener
   {
      @Override
      public void onClick(View v)
      {
         // sortOrder and options are filled right before the link action, so the link uses the
         // connection shown at click time, not the one tariffs were built for.
         Request content = tariffs.tariffInfoContent;
         content.sortOrder = connection;
         content.options = connectionInfo;
         UiHelpers
            .handleLinkAction(getContext(), content, getNavigator(), talnolorContext, EVENT_TARIFFCONTENT_BAR_PRESSED);
      }
   }

   public class BuyTicketClickListener implements View.OnClickListener
   {
      @Override
      public void onClick(View v)
      {
      }
   }


   /**
    * Sends the current connection to the wearable device; the result callback shows a confirmation
    * snackbar on rootView, the error callback a toast that ignores the reason code.
    */
   public class WearClickListener implements View.OnClickListener
   {
      @Override
      public void onClick(View view)
      {
         Webbug.trackEvent(EVENT_PIN_TO_WATCH_PRESSED);
         ServiceHolder.wearableSync.sendUpdate(connection, new MessageChannel.ResultCallback()
         {
            @Override
            public void onResult(Object result)
            {
               Snackbar snackbar = ViewUtils
                  .makeSnackbarFromResource((View) rootView, de.talnolor.common.R.string.haf_details_send_to_wear_confirm,
                     Snackbar.LENGTH_SHORT);
               if(null != snackbar)
               {
                  snackbar.show();
               }
            }

            @Override
            public void onError(int reason)
            {
               Toast.makeText(getContext(), de.talnolor.common.R.string.haf_error_connection_not_sent_to_wear, Toast.LENGTH_SHORT).show();
            }
         });
      }
   }

   /**
    * Reacts on search events of the search controller.
    */
   public class SearchListener extends NoOpSearchListener
   {
      /**
       * Listener is built in the constructor only when a search controller exists, and added to it
       * in onCreateView.
       */
      public final ConnectionDetailScreen screen = ConnectionDetailScreen.this;

      /**
       * showErrorMessage stops the refresh indicator and shows a toast only while the screen is
       * visible.
       */
      @Override
      public void onCancelled()
      {
         showErrorMessage(ConnectionDetailScreen.this,
            getContext().getString(de.talnolor.common.R.string.haf_search_cancelled));
      }

      /**
       * The refresh state touches views, so it is posted through runOnMainThread.
       */
      @Override
      public void onSearchActionDone(SearchAction type)
      {
         AppUtils.runOnMainThread(() -> setRefreshing(true));
      }

      @Override
      public void onSearchAction(SearchAction type)
      {
         AppUtils.runOnMainThread(() -> setRefreshing(false));
      }

      @Override
      public void onError(ServiceResult serviceResult)
      {
         showErrorMessage(ConnectionDetailScreen.this, UiHelpers.getErrorText(getContext(), serviceResult));
      }

      /**
       * Depends on SearchAction declaration order: ordinal 3 posts PreviousItemRunnable, ordinal 4
       * posts NextItemRunnable, any other ordinal is ignored.
       */
      @Override
      public void onSearchActionWithFrame(SearchAction type, ConnectionList tempGroup)
      {
         int ordinal = type.ordinal();
         if(ordinal == 3)
         {
            AppUtils.runOnMainThread(new PreviousItemRunnable(this));
         }
         else if(ordinal == 4)
         {
            AppUtils.runOnMainThread(new NextItemRunnable(this));
         }
      }

      /**
       * Receives the connection found by a search with its list. View updates are posted to the
       * main thread; wearable sending and the pending-trip lookup run on the calling thread.
       */
      @Override
      public void onSearchStarted(Connection connection, ConnectionList connectionList)
      {
         Trip trip = null;
         // Only happens when pinning to a watch is available and a device is connected.
         if(canPinToWatch(ConnectionDetailScreen.this))
         {
            // send the connection to the connected wear device
            ServiceHolder.wearableSync.sendUpdate(connection, null);
         }
         AppUtils.runOnMainThread(new Runnable()
         {
            @Override
            public void run()
            {
               // dateTime becomes now and fromStored false before setConnection, so the
               // refreshDetails it triggers no longer shows the stored or offline hint.
               ConnectionDetailScreen.this.dateTime = new DateTime();
               ConnectionDetailScreen.this.fromStored = false;
               ConnectionDetailScreen.this.connectionSet = connectionList;
               setConnection(connection);
               updateHeaderViews();
               // An already saved connection is added again so its stored entry gets the new
               // dateTime.
               if(HistoryRegistry.hasConnection(connection))
               {
                  HistoryRegistry.addConnection(connection, ConnectionDetailScreen.this.dateTime);
               }
               // setConnection already refreshed all three adapters; these calls repeat that after
               // updateHeaderViews.
               ConnectionDetailScreen.this.connectionAdapter.onDataChanged();
               ConnectionDetailScreen.this.headerAdapter.onDataChanged();
               ConnectionDetailScreen.this.footerAdapter.onDataChanged();
               LinearLayout list = ConnectionDetailScreen.this.connectionList;
               if(list != null)
               {
                  list.announceForAccessibility(getContext().getString(de.talnolor.common.R.string.haf_descr_conn_loaded));
               }
            }
         });
         // A trip that was not selectable triggered this reload; after it the matching trip is
         // looked up by start station and planned departure time and opened.
         ConnectionSection pending = pendingTrip;
         if(pending != null)
         {
            // Departure stop of the trip that could not be opened; it identifies the matching trip
            // in the reloaded connection.
            StopInfo stopInfo = pending.getDepartureStop();

            // This reads the newly found connection directly, since setConnection runs posted on
            // the main thread and the field may still hold the previous connection.
            for(int i = 0; i < connection.getTrainCount(); i++)
            {
               if(connection.getSection(i) instanceof Trip)
               {
                  Trip tmp = (Trip) connection.getSection(i);

                  // Match on station number and planned departure time. If no trip matches, trip
                  // stays null and openSubConnection does nothing, so pendingTrip stays set; it is
                  // only cleared once an open trip is shown.
                  if(tmp.getDepartureStop().getLocation().getStationNumber() == stopInfo.getLocation().getStationNumber()
                     && tmp.getDepartureStop().getPlannedDepartureTime() == stopInfo.getPlannedDepartureTime())
                  {
                     trip = tmp;
                     break;
                  }
               }
            }
            openSubConnection(ConnectionDetailScreen.this, trip);
         }
      }
   }

   /**
    * Opens an overview of alternative connections built from the current request and connection.
    */
   public class AlternativesClickListener implements View.OnClickListener
   {
      @Override
      public void onClick(View v)
      {
         // The overview is reloaded and pushed before its request is set from connectionInfo and
         // the current connection.
         ConnectionOverviewScreen screen = new ConnectionOverviewScreen(ConnectionDetailScreen.this, null, true);
         screen.reload();
         getNavigator().pushScreen(screen, ConnectionDetailScreen.this, 7);
         screen.setRequest(JourneyRequest.fromConnection(connectionInfo, connection));
      }
   }

   /**
    * Tracking event names; changing a string changes the name under which the event is reported.
    */
   private static final String EVENT_TARIFFCONTENT_PRESSED = "tariffcontent-pressed";
   private static final String EVENT_SHARE_PRESSED = "share-pressed";
   private static final String EVENT_CALENDAR_PRESSED = "calendar-pressed";
   private static final String EVENT_PUSH_PRESSED = "push-pressed";
   private static final String EVENT_MAP_PRESSED = "map-pressed";
   private static final String EVENT_NAVIGATE_PRESSED = "navigate-pressed";
   private static final String EVENT_PIN_TO_WATCH_PRESSED = "pin2watch-pressed";
   private static final String EVENT_MYTRIPS_SAVED = "mytrips-saved";
   private static final String EVENT_MYTRIPS_DELETED = "mytrips-deleted";
   private static final String EVENT_NAVIGATION_STARTED = "navigation-started";
   private static final String EVENT_TARIFFCONTENT_BAR_PRESSED = "tariffcontent-bar-pressed";
   private static final String EVENT_TARIFF_OVERVIEW_PRESSED = "tariff-overview-pressed";

   /**
    * Connection currently shown; assigned only in the constructor and in setConnection.
    */
   public Connection connection;
   /**
    * Optional subscription from the second constructor; when set, getTitle uses its subject as
    * push ID instead of looking one up in storage.
    */
   public PushAbo pushAbo;
   public QuickactionView quickactions;
   public ConnectionDetailsAdapter connectionAdapter;
   public ProviderHolder<Connection> headerAdapter;
   public ProviderHolder<Connection> footerAdapter;
   /**
    * Built from the sorted list of connectionSet; null without a list or without a sorted list.
    * Navigation agreement, subscription checks and the header view all behave differently when it
    * is null.
    */
   public final JourneyRequest connectionInfo;
   public CustomListView connectionList;
   public TextView noteView;

   public ViewGroup contentGroup;
   public CustomListView upperMessageList;
   public CustomListView lowerMessageList;
   public ConnectionView connectionHeadView;
   public ProgressBar tariffProgress;
   public SimpleMenuAction mapAction;
   public SimpleMenuAction listAction;

   public boolean showBuyTicket = false;    //show Button to buy tickets only if UI presents this button
   public QuickactionState quickactionState;
   public NavigationStateListener navigationListener;
   public TariffUpdateTask tariffUpdateTask;
   public ConnectionChangeListener connectionChangeListener;
   /**
    * Cached result of isNavigateAvailable; refreshed by the navigation bind callbacks and
    * NavigationStateListener and read by onMapButtonPressed.
    */
   public boolean navigateEnabled;

   public TextView dateText;

   public View alternativesButton;

   public final SearchController searchController;
   public SearchListener searchListener;

   /**
    * True only while the sticky external content button is shown; map show and hide animate
    * stickyContainer only then.
    */
   public boolean externalContentShown = false;
   public View stickyContainer;
   /**
    * Trip waiting for a reload to become selectable; non-null blocks a second reload in
    * openSubConnection.
    */
   public Trip pendingTrip = null;
   public BasicMapScreen mapScreen;
   public MapOverlay mapOverlay;
   public MapOverlay previewOverlay;
   /**
    * True while the map replaces the detail content; set at the end of the hide animation and
    * cleared at the end of the show animation. onCreateView shows the map again without animation
    * when it is true.
    */
   public boolean mapHidden;
   /**
    * Guard against starting a map toggle while one is animating; cleared 300 ms after an animation
    * ends and in markPaused. Volatile as it is written from posted runnables.
    */
   public volatile boolean mapAnimating;
   /**
    * Comma-separated trip names from updateSubscriptionState; used in the commuter dialog and as
    * subscription pattern. Only written when a hint is shown, so it keeps its earlier value
    * otherwise.
    */
   public String subscriptionNames = null;
   /**
    * Set by updateSubscriptionState when subscriptions cannot be used for this connection; push
    * dialog actions then show an info dialog instead.
    */
   public boolean subscriptionDisabled = false;
   public UpdateReceiver updateReceiver;
   /**
    * Makes canPinToWatch register its wearable listener at most once per screen.
    */
   public boolean watchRegistered = false;
   public ViewPager detailPager;
   public ConnectionDetailsHeaderAdapter headerPagerAdapter;
   /**
    * Connection list behind the header pager; null when the screen was opened without a list.
    */
   public ConnectionList connectionSet;
   public CirclePageIndicator pagerIndicator;
   /**
    * Read once from the host context; flips page order mapping in the pager and its listener.
    */
   public boolean rightToLeft;
   public boolean noPager;
   /**
    * Request time used for storing the connection and in the offline hint; from the list range,
    * from the history entry, or now after a search. May stay null.
    */
   public DateTime dateTime;
   /**
    * True when the screen was opened for a stored connection without a list; refreshDetails then
    * shows the offline hint.
    */
   public boolean fromStored;
   public SotView sotView;
   /**
    * Tariff result and tariff sections are rebuilt together in reloadTariffs and read by the quick
    * actions and the tariff views.
    */
   public TariffItemBuilder.TariffResult tariffs;
   public List<TariffItemBuilder.TariffSection> tariffGroups;

   // Views
   public ViewGroup rootView;
   /**
    * Non-null only if the content container inflated as a SwipeRefreshLayout.
    */
   public SwipeRefreshLayout refreshLayout;
   public TextView offlineView;

   /**
    * Same as the main constructor without a push subscription.
    */
   public ConnectionDetailScreen(ScreenHost talnolorConfig, BaseFragment mapParent,
                                 Connection connection, ConnectionList connectionSet,
                                 SearchController searchController, boolean noPager)
   {
      this(talnolorConfig, mapParent, connection, connectionSet, searchController, noPager, null);
   }

   /**
    * Order matters: connection and list are set before connectionInfo, adapters and tariffs read
    * them, and the map menu actions must exist before updateMapCommands uses them at the end.
    */
   public ConnectionDetailScreen(ScreenHost talnolorConfig, BaseFragment mapParent,
                                 Connection connection, ConnectionList connectionSet,
                                 SearchController searchController, boolean noPager, PushAbo pushAbo)
   {
      super(talnolorConfig);

      this.connection = connection;
      this.connectionSet = connectionSet;
      this.searchController = searchController;
      this.pushAbo = pushAbo;

      setTitle(getContext().getString(de.talnolor.common.R.string.haf_title_conn_details));

      this.rightToLeft = AppUtils.isRightToLeft(talnolorConfig.getContext());
      this.noPager = noPager;

      // Example: a list whose getSortedList is null yields a null request, as does a null list.
      this.connectionInfo =
         connectionSet != null && connectionSet.getSortedList() != null ? new JourneyRequest(connectionSet.getSortedList()) : null;

      this.connectionAdapter = new ConnectionDetailsAdapter(talnolorContext, connection);

      MessagesMapping mapping = MessagesMapping.getInstance(getContext());
      this.headerAdapter =
         new ViewListAdapter<>(getContext(), mapping.containers.get("ConnectionDetailsHeader"), connection);
      this.footerAdapter =
         new ViewListAdapter<>(getContext(), mapping.containers.get("ConnectionDetailsFooter"), connection);

      // register search listener to automatically refresh overview when search starts/ends (if there is a search controller)
      if(searchController != null)
      {
         // Only with a controller; its registration follows in onCreateView. The adapter's refresh
         // callback goes straight to the controller.
         this.searchListener = new SearchListener();
         this.connectionAdapter.refreshCallback = searchController;
      }

      // Tariffs are built synchronously from the connection's own tariff here; refreshTariffs may
      // later load fresh data.
      this.tariffs = new TariffItemBuilder()
         .buildTariffs(talnolorContext.getContext(), talnolorContext.getNavigationStack(), connection.getTariff(), true,
            connection.getReconstructionKey());
      this.tariffGroups = new TariffItemBuilder().buildSections(talnolorContext.getContext(),
         talnolorContext.getNavigationStack(), connection.getTariff(), connection);

      // dateTime comes from the list range; without a list it comes from the history entry's
      // request time when that entry is a ConnectionEntry, and stays null otherwise.
      if(connectionSet != null)
      {
         this.dateTime = connectionSet.getRange();
      }
      else if(HistoryRegistry.hasConnection(connection))
      {
         HistoryEntry entry = ((FilteredHistory<Connection>) HistoryRegistry.getConnectionHistory()).getEntry(connection);
         this.dateTime = entry instanceof ConnectionEntry ? ((ConnectionEntry) entry).getRequestTime() : null;
         fromStored = true;
      }

      // register update changes
      this.updateReceiver = new UpdateReceiver();

      // Menu setup follows scheduleShow; the refresh entry below needs an immediate-update option,
      // refresh enabled and a controller.
      scheduleShow(mapParent);
      setupMenu();

      if(AppConfig.instance.isOptionsUpdateImmediately() && isRefreshEnabled() && searchController != null)
      {
         addMenuItem(new RefreshMenuAction(10, this::refreshConnection));
      }

      if(AppConfig.instance.settings.getBoolean("DETAILS_EXPORT_COMMAND", false))
      {
         addMenuActionWithIcon(de.talnolor.common.R.string.haf_details_export, R.drawable.haf_action_share, 5,
            this::showExportDialog);
      }

      mapAction = addMenuActionWithIcon(de.talnolor.common.R.string.haf_show_map, R.drawable.haf_action_map, 5,
         this::onMapButtonPressed);
      listAction = addMenuActionWithIcon(de.talnolor.common.R.string.haf_show_list, R.drawable.haf_action_connection, 5,
         this::showMapFragment);
      // show correct commands if map content is displayed or hidden
      updateMapCommands();
   }

   /**
    * True for walk-only, bike-only and car-only connections.
    */
   public final boolean isSingleModeConnection()
   {
      return connection.getGisType() == TalnolorDataTypes.ConnectionGisType.WALKONLY
         || connection.getGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY
         || connection.getGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY;
   }

   /**
    * Both the setting and a single-mode connection are required.
    */
   public final boolean hidePushForIv()
   {
      return AppConfig.instance.settings.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false)
         && isSingleModeConnection();
   }

   /**
    * A hybrid search with a sorted list counts as carrying realtime data.
    */
   public final boolean isHybridWithRealtime()
   {
      return AppConfig.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID
         && connectionSet != null && connectionSet.isSorted();
   }

   /**
    * Example: HYBRID search with a sorted list returns false even with
    * REFRESH_DETAIL_SCREEN_ENABLED set; OFFLINE search always returns false.
    */
   public final boolean isRefreshEnabled()
   {
      return AppConfig.instance.settings.getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false)
            && AppConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE
            // a sorted hybrid connection is already reconstructed with realtime data
            && !isHybridWithRealtime();
   }

   /**
    * False without a list; otherwise the list must know an ID for the connection's key.
    */
   public final boolean hasCommuterAlert()
   {
      return connectionSet != null
         && connectionSet.hasId(connectionSet.getKeyOf(connection));
   }

   /**
    * Needs rootView, so it is only valid after onCreateView. The overlay covers the content while
    * refreshing.
    */
   public void setRefreshing(boolean refreshing)
   {
      if(refreshLayout != null)
      {
         refreshLayout.setRefreshing(refreshing);
      }
      // prevent user interaction
      ViewUtils.setVisibilityOr(rootView.findViewById(de.talnolor.common.R.id.overlay), refreshing, View.GONE);
   }

   /**
    * A running tariff task is cancelled first so its result cannot call reloadTariffs for the old
    * state. Without a controller the spinner is stopped at once since no search will end it.
    */
   public void refreshConnection()
   {
      AsyncTask task = tariffUpdateTask;
      if(task != null)
         task.cancel(true);
      tariffUpdateTask = null;

      // update connection
      if(searchController != null)
         searchController.search(connection);
      else if(refreshLayout != null)
         refreshLayout.setRefreshing(false);
   }

   /**
    * Chooses between the swipeable header pager and the single connection header view.
    */
   public final void updateHeaderViews()
   {
      // With swipe headers the indicator is kept in layout but invisible without a list; otherwise
      // it is removed.
      if(pagerIndicator != null && AppConfig.instance.isDetailsSwipeHeader())
      {
         pagerIndicator.setVisibility(connectionSet != null ? View.VISIBLE : View.INVISIBLE);
      }
      else
      {
         ViewUtils.setVisibilityOr(pagerIndicator, false, View.GONE);
      }

      // The pager is used only with a list, the swipe header setting and noPager false.
      if(connectionSet != null && AppConfig.instance.isDetailsSwipeHeader() && !noPager)
      {
         // The header adapter is created once and reused; later calls only hand it the new list.
         if(headerPagerAdapter == null)
         {
            headerPagerAdapter = new ConnectionDetailsHeaderAdapter(talnolorContext);

            if(detailPager != null)
            {
               detailPager.setAdapter(headerPagerAdapter);
            }
         }

         headerPagerAdapter.setConnectionList(connectionSet);
         headerPagerAdapter.notifyDataSetChanged();

         // select current connection page
         int initialPosition = 0;
         // Identity match; if several entries are the same object the last wins, and without a
         // match page 0 is used.
         for(int i = 0; i < connectionSet.getCount(); i++)
         {
            if(connection == connectionSet.getConnectionAt(i))
            {
               initialPosition = i;
            }
         }

         // there is an additional first page to scroll to earlier connections
         if(connectionSet.isEmpty() && AppConfig.instance.isDetailsSwipeHeaderScroll())
         {
            // Accounts for the extra leading page used to search earlier connections, as in
            // PageChangeListener.
            initialPosition++;
         }

         // Computed after the offset. Example: five connections and initial position 1 give 5 - 1
         // - 1 = 3 for right-to-left.
         int inverseInitialPosition = connectionSet.getCount() - 1 - initialPosition;

         // select position
         if(detailPager != null)
         {
            detailPager.setCurrentItem(rightToLeft ? inverseInitialPosition : initialPosition);

            // Each call adds another listener; onDestroyView clears all of them at once.
            detailPager.addOnPageChangeListener(new PageChangeListener());

            detailPager.setVisibility(View.VISIBLE);
         }
         if(pagerIndicator != null)
         {
            pagerIndicator.setVisibility(View.VISIBLE);
            pagerIndicator.setViewPager(detailPager);
         }

         // The pager replaces the single header view.
         if(connectionHeadView != null)
         {
            connectionHeadView.setVisibility(View.GONE);
         }
      }
      else
      {
         if(detailPager != null)
         {
            detailPager.setVisibility(View.GONE);
         }

         if(connectionHeadView != null)
         {
            // Same header call as in refreshDetails, with -1 for both position arguments.
            connectionHeadView
               .setConnection(connectionInfo, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo", null);
            connectionHeadView.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Menu path of export; unlike ShareClickListener it records no tracking event.
    */
   public final void showExportDialog()
   {
      new ShareDialog(getContext(), connection).dialog.show();
   }

   /**
    * All work runs inside a runnable posted to the main thread, so receivers and search callbacks
    * can call this from any thread. Each block re-reads the fields, so calling it after any change
    * brings the view up to date.
    */
   public final void refreshDetails()
   {
      AppUtils.runOnMainThread(new Runnable() {
         @Override
         public void run()
         {
            SotView sotView = ConnectionDetailScreen.this.sotView;
            boolean showAlternatives = false;
            // The live hint is shown only when its view exists, its journey has a range and the
            // request qualifies; every other case hides it.
            if(sotView != null && sotView.view != null)
            {
               ConnectionList sotConnections = sotView.journey;
               if(sotConnections != null && sotConnections.getRange() != null)
               {
                  JourneyRequest sotRequest = sotView.sotState;
                  // The live hint is only shown for a search-on-trip request or one with a trip
                  // context; otherwise it is hidden.
                  if(sotRequest.sotRequest || sotRequest.request != null)
                  {
                     sotView.view.setVisibility(View.VISIBLE);
                     sotView.updateHeader();
                     TextView sotDate = (TextView) sotView.view.findViewById(de.talnolor.common.R.id.sot_date);
                     sotDate.setText(UiHelpers.formatDate(sotView.context.getContext(), sotView.journey.getRange())
                        + ", " + UiHelpers.formatTime(sotView.context.getContext(), sotView.journey.getRange()));
                     sotView.updatePosition();
                  }
                  else
                  {
                     sotView.view.setVisibility(View.GONE);
                  }
               }
               else
               {
                  sotView.view.setVisibility(View.GONE);
               }
            }

            // Pull to refresh needs both the global permission and isRefreshEnabled.
            if(refreshLayout != null)
            {
               refreshLayout
                  .setEnabled(AppConfig.instance.isPullToRefreshAllowed() && isRefreshEnabled());
            }

            // In pager mode updateHeaderViews fills the pager, so the single header is only
            // refreshed here otherwise.
            if(connectionSet == null || !AppConfig.instance.isDetailsSwipeHeader())
            {
               if(connectionHeadView != null)
               {
                  connectionHeadView.setConnection(connectionInfo, connection, -1, -1, false, true, null,
                     "ConnectionDetailsHeaderInfo", null);
               }
            }

            // Visible text and content description use the NORMAL and DESCRIPTION duration formats
            // of the same date.
            if(dateText != null)
            {
               dateText.setText(
                  UiHelpers.formatDateWithRelative(getContext(), connection.getDate(), true, DurationFormat.NORMAL));
               dateText.setContentDescription(getResources().getString(de.talnolor.common.R.string.haf_descr_details_date,
                  UiHelpers.formatDateWithRelative(getContext(), connection.getDate(), true, DurationFormat.DESCRIPTION)));
            }

            if(noteView != null)
            {
               final Context c = getContext();
               Connection connection = ConnectionDetailScreen.this.connection;
               ConnectionList connectionSet = ConnectionDetailScreen.this.connectionSet;
               boolean noTariff = tariffs.showNoTariffNote;
               final Resources resources = c.getResources();

               // Each note is wrapped in haf_note_content_format and appended in a fixed order.
               // The optional legal notes are skipped when their resource string is empty.
               String htmlString = "";
               if(noTariff)
               {
                  // apparently no price available for this connection
                  htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_no_tariff));
               }

               // show hint if there is no realtime data
               boolean isRt = connectionSet != null && connectionSet.isSorted();
               // No realtime means no list or an unsorted list.
               if(!isRt && MainConfig.instance.settings.getBoolean("DISPLAY_NO_RT_HINT", false))
               {
                  htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_no_realtime));
               }

               if(resources.getString(de.talnolor.common.R.string.haf_note_without_liability).length() > 0)
               {
                  htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_without_liability));
               }

               if(resources.getString(de.talnolor.common.R.string.haf_note_no_guarantee).length() > 0)
               {
                  htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_no_guarantee));
               }

               if(resources.getString(de.talnolor.common.R.string.haf_note_copyright).length() > 0)
               {
                  htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_copyright, AppUtils.getBuildYear()));
               }

               // At most one cancellation note, however many trips are affected, because of the
               // break.
               for(int i = 0; i < connection.getTrainCount(); ++i)
               {
                  ConnectionSection section = connection.getSection(i);
                  if(section instanceof Trip && UiHelpers.hasCancelledOrDeleted(((Trip) section)))
                  {
                     htmlString = htmlString + resources.getString(de.talnolor.common.R.string.haf_note_content_format,
                        resources.getString(de.talnolor.common.R.string.haf_stop_cancelled_html));
                     break;
                  }
               }

               // prepend the note head if there is any note
               Spanned spanned = Html.fromHtml(htmlString.length() > 0
                  ? resources.getString(de.talnolor.common.R.string.haf_note_head_format,
                     resources.getString(de.talnolor.common.R.string.haf_note_head)) + htmlString
                  : htmlString, new ImageUtils.DrawableImageGetter(c), null);

               // With no notes the text is an empty string and the head is left out.
               noteView.setText(spanned);

               // Links are only clickable when the text contains URL spans.
               if(spanned.getSpans(0, spanned.length(), URLSpan.class).length > 0)
               {
                  noteView.setMovementMethod(LinkMovementMethod.getInstance());
               }
            }

            if(quickactions != null)
            {
               // Save button reflects whether the history registry holds the connection.
               quickactions.setSaveButtonState(HistoryRegistry.hasConnection(connection));

               // Must run before subscriptionDisabled is read below, since it sets that flag and
               // may show the state message.
               updateSubscriptionState(connection, rootView, quickactions);

               if(!subscriptionDisabled)
               {
                  // update subscription button state
                  quickactions.setPushButtonUnavailable(false);
                  // In-sections state is on whenever updateSubscriptionState produced a names
                  // hint.
                  quickactions.setPushButtonInSections(subscriptionNames != null);
                  quickactions.setPushButtonState(hasStoredConnection(ConnectionDetailScreen.this));
               }

               // Binds the navigation service on each refresh; the callback re-evaluates the
               // navigate button and navigateEnabled.
               HciHelper.bindNavigationService(ConnectionDetailScreen.this, new TripStateListener()
               {
                  @Override
                  public void onNavigationChanged(NavigationManager navigationManager)
                  {
                     boolean navigateAvailable = isNavigateAvailable(navigationManager);
                     if(quickactions != null)
                     {
                        quickactions.setNavigateButtonState(navigateAvailable);
                     }
                     navigateEnabled = navigateAvailable;
                  }
               });

               // Set before applyButtonState so isNavigateVisible reads the current value.
               quickactionState.notUpcoming = connection != null && !HciHelper.isConnectionOver(connection);
               quickactions.applyButtonState(quickactionState);
            }

            if(offlineView != null)
            {
               // The hint shows for hybrid results with realtime and for stored connections, with
               // the time of dateTime.
               boolean stored = isHybridWithRealtime() || fromStored;
               offlineView.setVisibility(stored ? View.VISIBLE : View.GONE);
               if(stored)
               {
                  offlineView.setText(UiHelpers.offlineHint(getContext(), dateTime));
               }
            }

            if(showBuyTicket)
            {
               Button btn = (Button) rootView.findViewById(de.talnolor.common.R.id.button_show_buy_ticket);
               if(btn != null)
               {
                  btn.setOnClickListener(new BuyTicketClickListener());
                  btn.setVisibility(View.VISIBLE);
               }
            }

            LinearLayout llLowerNote = (CustomListView) rootView.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
            if(llLowerNote != null && headerAdapter.getCount() > 0)
            {
               llLowerNote.setVisibility(View.VISIBLE);
            }

            LinearLayout llUpperNote = (CustomListView) rootView.findViewById(de.talnolor.common.R.id.rt_upper_message_list);
            View divider = rootView.findViewById(de.talnolor.common.R.id.rt_upper_message_list_divider);
            // Upper message list and its divider are shown or hidden together.
            if(llUpperNote != null && headerAdapter.getCount() > 0)
            {
               llUpperNote.setVisibility(View.VISIBLE);
               if(divider != null) divider.setVisibility(View.VISIBLE);
            }
            else if(llUpperNote != null)
            {
               llUpperNote.setVisibility(View.GONE);
               if(divider != null) divider.setVisibility(View.GONE);
            }

            // alternatives are only offered for connections which have not started yet
            if(connection != null && !isHybridWithRealtime() && ScreenHelpers.minutesUntilDeparture(connection) >= 0)
            {
               // Mode 1 shows the button only for a known problem state, mode 2 always, any other
               // value never.
               int mode = AppConfig.instance.settings.getInt("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0);
               // Example: mode 1 with state INTIME gives false, mode 1 with another known state
               // gives true, mode 0 gives false via mode == 2. Only reached for connections that
               // have not departed and are not hybrid realtime results.
               if(mode != 1 ? mode == 2
                  : connection.getProblemState() != TalnolorDataTypes.ProblemState.NOINFO
                     && connection.getProblemState() != TalnolorDataTypes.ProblemState.INTIME)
               {
                  showAlternatives = true;
               }
            }
            // Hidden whenever none of the conditions above set showAlternatives.
            ViewUtils.setVisibilityOr(alternativesButton, showAlternatives, View.GONE);
         }
      });
   }

   /**
    * Hides the map and shows the connection details again.
    */
   public final void showMapFragment()
   {
      // A second call while an animation runs is ignored.
      if(mapAnimating)
      {
         return;
      }

      // The child is unregistered before the fragment transaction removes it.
      BasicMapScreen screen = mapScreen;
      if(screen != null)
      {
         removeChild(screen);
      }

      androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
      transaction.remove(mapScreen);
      transaction.commitAllowingStateLoss();

      // mapHidden is only cleared when the fade-in ends, in MapShowAnimationListener.
      if(contentGroup != null)
      {
         // show content group
         contentGroup.setVisibility(View.VISIBLE);
         Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_in);
         anim.setAnimationListener(new MapShowAnimationListener());
         contentGroup.startAnimation(anim);

         // The sticky button fades back in only when it was shown before the map.
         if(externalContentShown && stickyContainer != null)
         {
            Animation overlayAnim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_in);
            overlayAnim.setAnimationListener(new OverlayAnimationListener(true));
            stickyContainer.startAnimation(overlayAnim);
         }
      }

      // Back handling returns to this screen's own rule while the map goes away.
      talnolorContext.getNavigationStack().setBackEnabled(this.isBackAllowed());
      // Set last, after the animation has started; the show listener clears it 300 ms after the
      // fade-in ends.
      mapAnimating = true;
   }

   public final void onMapButtonPressed()
   {
      if(mapAnimating)
      {
         return;
      }

      Webbug.trackEvent(EVENT_MAP_PRESSED);
      // With navigation available the navigation map opens instead of the detail map.
      if(navigateEnabled)
      {
         // Disabled to prevent a second push; onStart enables it again.
         mapAction.setEnabled(false);
         // open the navigation map
         talnolorContext.getNavigationStack()
            .pushScreen(new NavigationMapScreen(talnolorContext, this), this, 7);
      }
      else
      {
         showMapScreen(true);
      }
   }

   public final void updateMapCommands()
   {
      // At most one of the two commands is visible: the map command while details show, the list
      // command while the map shows. With AppUtils.enabled neither appears.
      if(!mapHidden)
      {
         // the map command is only offered if configured and no tablet is present
         mapAction.setVisible(
            AppConfig.instance.settings.getBoolean("DETAILS_MAP_COMMAND", false) && !AppUtils.enabled
         );
         listAction.setVisible(false);
      }
      else
      {
         listAction.setVisible(!AppUtils.enabled);
         mapAction.setVisible(false);
      }
   }

   /**
    * Replaces the connection details with the map.
    */
   public final void showMapScreen(boolean animated)
   {
      // createMapScreen(null) reuses an existing mapScreen and only builds a new one when none
      // exists.
      addChild(mapScreen = this.createMapScreen(null));

      androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      if(animated)
      {
         transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
      }
      // The map replaces whatever fragment is in the detail container.
      transaction.replace(de.talnolor.common.R.id.fragment_connection_detail, mapScreen);
      transaction.commitAllowingStateLoss();

      // Animated hiding leaves mapHidden to MapHideAnimationListener; the non-animated path hides
      // the content at once without setting mapHidden, as used by onCreateView when it is already
      // true.
      if(contentGroup != null)
      {
         if(animated)
         {
            // close the content group
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_out);
            anim.setAnimationListener(new MapHideAnimationListener(contentGroup));
            contentGroup.startAnimation(anim);
         }
         else
         {
            contentGroup.setVisibility(View.GONE);
         }

         // The sticky external button is hidden along with the content when it was shown.
         if(externalContentShown)
         {
            if(stickyContainer != null)
            {
               if(animated)
               {
                  Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_out);
                  anim.setAnimationListener(new OverlayAnimationListener(false));
                  stickyContainer.startAnimation(anim);
               }
               else
               {
                  ViewUtils.setVisibilityOr(stickyContainer, false, View.GONE);
               }
            }
         }
      }

      // While the map shows, its own back rule applies.
      talnolorContext.getNavigationStack().setBackEnabled(this.mapScreen.isBackAllowed());
      // Only an animated switch blocks further toggles until the listener clears the flag.
      mapAnimating = animated;
      Webbug.trackScreen(requireActivity(), "map", new Webbug.Param("type", "tripdetails"));
   }

   public final void showTariffSection(boolean loading)
   {
      // Loading hides the external button, info boxes and list and shows only the progress bar.
      if(loading)
      {
         setExternalContent(null, false);
         showTariffInfoBoxes(false);
         showTariffList(false);
         ViewUtils.setVisibilityOr(tariffProgress, true, View.GONE);
      }
      else
      {
         // Example: sections present and external content with an action shows the external button
         // only; sections present without such content shows the info boxes; no sections shows the
         // tariff list and its button.
         Request content = tariffs.externalContent;
         // show either the info boxes or the tariff list
         boolean hasProduct = tariffGroups.size() > 0;
         boolean hasContent = content != null && UiHelpers.isLinkTypeWithAction(content.contentType);
         boolean showInfoBoxes = !hasContent && hasProduct;
         boolean showList = !hasProduct;
         // initialize external content button
         setExternalContent(content, hasContent);
         showTariffInfoBoxes(showInfoBoxes);
         showTariffList(showList);
         ViewUtils.setVisibilityOr(tariffProgress, false, View.GONE);
      }
   }

   @Override
   public TrmState createTooltipInfo()
   {
      return new TrmState(TrmScreen.CONNECTION_DETAILS);
   }

   /**
    * Views are inflated once and kept; when the fragment's view is recreated, the kept root is
    * detached from its old parent and reused. The part after the inflation block runs on every
    * call: tariffs, pager, adapters and listeners.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      quickactionState = new QuickactionState();

      if(rootView == null)
      {
         rootView = (ViewGroup)
            inflater.inflate(R.layout.haf_screen_connection_details, container, false);

         // refreshLayout below depends on this container's class.
         contentGroup = (ViewGroup) rootView.findViewById(de.talnolor.common.R.id.view_connection_detail_container);
         // refresh view will be null if no swipe refresh layout is inflated
         refreshLayout = contentGroup instanceof SwipeRefreshLayout
            ? (SwipeRefreshLayout) contentGroup : null;
         // Walk info is hidden in the header of the detail screen.
         connectionHeadView = (ConnectionView) rootView.findViewById(de.talnolor.common.R.id.connection_detail_head);
         connectionHeadView.setWalkInfoVisible(false);
         dateText = (TextView) rootView.findViewById(de.talnolor.common.R.id.text_date);
         connectionList = (CustomListView) rootView.findViewById(de.talnolor.common.R.id.list_connection);
         upperMessageList = (CustomListView) rootView.findViewById(de.talnolor.common.R.id.rt_upper_message_list);
         lowerMessageList = (CustomListView) rootView.findViewById(de.talnolor.common.R.id.rt_lower_message_list);
         noteView = (TextView) rootView.findViewById(de.talnolor.common.R.id.text_note);
         quickactions = (QuickactionView) rootView
            .findViewById(de.talnolor.common.R.id.connection_detail_navigation_quickactions);
         tariffProgress = (ProgressBar) rootView.findViewById(de.talnolor.common.R.id.progress_load_tariffs);

         CustomListView attributeList =
            (CustomListView) rootView.findViewById(de.talnolor.common.R.id.connection_detail_legend_list);
         // setup connection legend with the attributes of all product lines
         if(attributeList != null)
         {
            // Keys are attribute IDs, so an attribute used by several product lines appears once,
            // in first-seen order; a later put only replaces the value.
            HashMap<Object, TripInfo> attributes = new LinkedHashMap<>();
            for(View view : connectionAdapter.views)
            {
               if(view instanceof ExpandView)
               {
                  ViewGroup content = ((ExpandView) view).contentGroup;
                  if(content instanceof ProductLineView)
                  {
                     for(Holder<TripInfo> item : ((ProductLineView) content).iconizedAttributes)
                     {
                        attributes.put(item.getItem().getId(), item.getItem());
                     }
                  }
               }
            }
            TaggedItemList<TripInfo> items = new TaggedItemList<>();
            for(TripInfo attribute : attributes.values())
            {
               // The legend key is not tied to any section.
               TaggedItem<TripInfo> item = new TaggedItem<>(attribute, new SectionKey(-1, -1, null));
               items.items.add(item);
            }
            // An empty legend is hidden instead of showing an empty list.
            if(items.size() == 0)
            {
               attributeList.setVisibility(View.GONE);
            }
            else
            {
               attributeList.setAdapter(
                  new SimpleAttributeListAdapter(getContext(), items, null));
            }
         }

         View sotLayout = rootView.findViewById(de.talnolor.common.R.id.sot_hint_layout);
         // The live view gets the list, which may be null; refreshDetails then hides its hint.
         sotView = new SotLiveView(talnolorContext, sotLayout);
         sotView.setJourney(connectionSet);

         offlineView = (TextView) rootView.findViewById(de.talnolor.common.R.id.text_offline);

         alternativesButton = rootView.findViewById(de.talnolor.common.R.id.button_show_alternatives);
         if(alternativesButton != null)
         {
            alternativesButton.setOnClickListener(new AlternativesClickListener());
         }
      }
      else if(rootView.getParent() != null)
      {   // fix parent child association
         ((ViewGroup) rootView.getParent()).removeView(rootView);
      }

      // fetch tariffs and update view
      refreshTariffs();

      // Pager and indicator are looked up on every view creation, before updateHeaderViews uses
      // them.
      detailPager = (ViewPager) rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager);
      pagerIndicator = (CirclePageIndicator) rootView.findViewById(de.talnolor.common.R.id.connection_detail_head_pager_indicator);

      updateHeaderViews();

      if(refreshLayout != null)
      {
         refreshLayout.setOnRefreshListener(new RefreshListener());
         ViewUtils.setAccentColors(refreshLayout);
      }

      // A fresh state object for the quick action bar built by this view creation.
      quickactionState = new QuickactionState();

      // Connection adapter, item clicks and message lists are wired here and unwired in
      // onDestroyView.
      connectionAdapter.listener = new ConnectionUpdateListener();
      connectionList.setAdapter(connectionAdapter);
      connectionList.setOnItemClickListener(new ItemClickListener());

      if(upperMessageList != null)
      {
         upperMessageList.setAdapter(headerAdapter);
         upperMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
      }
      if(lowerMessageList != null)
      {
         lowerMessageList.setAdapter(footerAdapter);
         lowerMessageList.setOnItemClickListener(new DetailsDialogListener(getContext()));
      }

      if(quickactions != null)
      {
         // Initial button state; refreshDetails and onStart apply it again later.
         quickactions.applyButtonState(quickactionState);
         quickactions.setPushListener(new PushClickListener());
         quickactions.setExportListener(new ShareClickListener());
         quickactions.setCalendarListener(new CalendarClickListener());
         quickactions.setMapListener(new MapClickListener());
         quickactions.setSaveListener(new SaveClickListener());
         quickactions.setTicketListener(
            new TicketClickListener(EVENT_TARIFFCONTENT_BAR_PRESSED, "tariff-overview"));
         quickactions.setExtContentTariffsListener(new TariffContentClickListener());
         quickactions.setWearListener(new WearClickListener());
         // set check in/out listener
         quickactions.setCheckInOutListener((view) -> {
            // With the hide key in the check-in store, the external check-in app opens directly;
            // otherwise an info screen explains it.
            Context context = requireContext();
            NavigationStack navigationStack = getNavigator();
            if(StorageManager.openStore("FAIRTIQ").contains("hide"))
            {
               // open the installed app, else its store page
               String appId = AppConfig.instance.settings.getString("VMT_FAIRTIQ_APPID", null);
               String appUrl = AppConfig.instance.settings.getString("VMT_FAIRTIQ_URL", null);
               PackageManager packageManager = context.getPackageManager();
               boolean installed = false;
               try
               {
                  // getPackageInfo throws NameNotFoundException when the app is missing, so
                  // installed stays false.
                  packageManager.getPackageInfo(appId, 1);
                  installed = true;
               }
               catch(PackageManager.NameNotFoundException e)
               {
               }
               // A store page opens when the app is missing or its URI cannot be opened.
               if(!installed || !AppUtils.openUri(context, appUrl, 0))
               {
                  AppUtils.openPlayStore(context, appId, true, 0);
               }
            }
            else
            {
               navigationStack.pushScreen(new FairtiqInfoFragment(this), this, 7);
            }
         });

         // set subscription button state
         updateSubscriptionState(connection, rootView, quickactions);
      }

      // The map is shown again without animation after the view was recreated while the map was
      // up.
      if(mapHidden)
      {
         showMapScreen(false);
      }

      if(searchController != null)
         searchController.addListener(searchListener);

      // rootView is non-null here; it is created above when missing.
      return rootView;
   }

   @Override
   public void onDestroy()
   {
      // The search listener is removed here as well as in onDestroyView, covering both teardown
      // paths.
      super.onDestroy();

      if(searchController != null && searchListener != null)
      {
         searchController.removeListener(searchListener);
      }
   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();

      // Drops every listener set on the quick action bar so the bar holds no references to this
      // screen.
      if(quickactions != null)
      {
         quickactions.setPushListener(null);
         quickactions.setExportListener(null);
         quickactions.setCalendarListener(null);
         quickactions.setMapListener(null);
         quickactions.setNavigateListener(null);
         quickactions.setSaveListener(null);
         quickactions.setTicketListener(null);
         quickactions.setWearListener(null);
         quickactions.setExtContentTariffsListener(null);
      }

      if(connectionAdapter != null)
      {
         connectionAdapter.listener = null;
      }

      if(refreshLayout != null)
      {
         refreshLayout.setOnRefreshListener(null);
      }

      if(connectionList != null)
      {
         connectionList.setOnItemClickListener(null);
      }

      if(lowerMessageList != null)
      {
         lowerMessageList.setOnItemClickListener(null);
      }

      if(upperMessageList != null)
      {
         upperMessageList.setOnItemClickListener(null);
      }

      // Also unregistered in markPaused; both paths stop the broadcast refreshes.
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);

      // remove all page change listeners
      detailPager.clearOnPageChangeListeners();

      // The indicator is detached from the pager before the pager goes with the view.
      if(pagerIndicator != null)
      {
         pagerIndicator.setViewPager(null);
      }

      if(searchController != null && searchListener != null)
      {
         searchController.removeListener(searchListener);
      }
   }

   @Override
   public void onStart()
   {
      super.onStart();

      // Each start binds the navigation service; the callback wires the navigate button and a
      // NavigationStateListener that onStop removes.
      HciHelper.bindNavigationService(this, new TripStateListener()
      {
         @Override
         public void onNavigationChanged(NavigationManager navigationManager)
         {
            // The click listener gets the manager that the callback provides.
            quickactions.setNavigateListener(new NavigateClickListener(navigationManager));
            // update navigation button state
            quickactionState.notUpcoming = connection != null && !HciHelper.isConnectionOver(connection);
            quickactions.applyButtonState(quickactionState);

            // Replaces any earlier listener reference; onStop removes only the one stored here.
            navigationListener = new NavigationStateListener();
            navigationListener.navigationManager = navigationManager;
            navigationManager.addListener(navigationListener);

            // Button state and navigateEnabled are set from the same check.
            boolean navigateAvailable = isNavigateAvailable(navigationListener.navigationManager);
            quickactions.setNavigateButtonState(navigateAvailable);
            navigateEnabled = navigateAvailable;

            navigateEnabled = isNavigateAvailable(navigationManager);
         }
      });
      // Re-enables the map menu action disabled by onMapButtonPressed.
      mapAction.setEnabled(true);
   }

   @Override
   public void onStop()
   {
      // Only the listener added by the last bind is removed, then the reference is dropped.
      super.onStop();

      if(navigationListener != null)
      {
         navigationListener.navigationManager.removeListener(navigationListener);
      }
      navigationListener = null;
   }

   /**
    * @return the shown connection.
    */
   @Override
   public final Connection getRequest()
   {
      return connection;
   }

   /**
    * The field is set first, since refreshTariffs and the adapters read it. The connection
    * adapter's views are rebuilt from scratch, the message adapters get the new provider, details
    * refresh, then the map and the change listener follow.
    */
   public final void setConnection(Connection connection)
   {
      this.connection = connection;

      // update tariffs
      refreshTariffs();

      // update adapter and invalidate all views
      connectionAdapter.connection = connection;
      // Line progress data is switched before the views are rebuilt.
      connectionAdapter.progressManager.setData(connection);
      connectionAdapter.views.clear();
      connectionAdapter.buildViews(connectionAdapter.views);

      connectionAdapter.onDataChanged();
      headerAdapter.setProvider(connection);
      headerAdapter.onDataChanged();
      footerAdapter.setProvider(connection);
      footerAdapter.onDataChanged();

      refreshDetails();

      // The host map is refreshed for every connection change.
      talnolorContext.getMapScreen().refreshMap();

      // notify select connection hook
      if(connectionChangeListener != null)
      {
         connectionChangeListener.onConnectionChanged(this.connection);
      }

      // An open detail map shows the new connection too: the navigation map gets it directly, the
      // plain map swaps its overlay.
      if(mapScreen != null)
      {
         if(mapScreen instanceof NavigationMapScreen)
         {
            NavigationMapScreen navigationMap = (NavigationMapScreen) mapScreen;
            ((NavigationMapContent) navigationMap.mapContent).setConnection(connection);
            ((NavigationMapContent) navigationMap.mapContent).refreshMapData(true);
         }
         else
         {
            // The old overlay is removed before the new one is added, so only one connection
            // overlay remains.
            if(mapOverlay != null)
               mapScreen.removeMapData(mapOverlay);
            MapOverlay overlay = mapOverlay = mapScreen.addStationMapData(connection, null);
            mapScreen.showOverlay(overlay, false, null);
         }
      }
   }

   /**
    * On tablets the given map screen is updated with this connection.
    */
   @Override
   public boolean handleMapScreen(BasicMapScreen mapScreen)
   {
      // Returns false without a connection; returns true otherwise, whether or not the update
      // runs.
      Connection connection = this.connection;
      if(connection == null)
      {
         return false;
      }

      // Only with AppUtils.enabled is the given map updated, on the main thread.
      if(AppUtils.enabled)
      {
         AppUtils.runOnMainThread(new MapDataUpdater(this, mapScreen, connection));
      }
      return true;
   }

   /**
    * Removes the preview layer and resets the map center.
    */
   @Override
   public void onMapScreenAttached(BasicMapScreen mapScreen)
   {
      // The preview layer is removed, then the center is reset.
      MapOverlay preview = previewOverlay;
      if(preview != null)
      {
         mapScreen.removeMapData(preview);
      }
      mapScreen.centerOn(null);
   }

   /**
    * Shows a hint about the subscription state of the connection sections.
    */
   public final void updateSubscriptionState(Connection connection, View view, QuickactionView quickactionView)
   {
      AppConfig config = AppConfig.instance;
      // Returns without changes when this push flag is not set.
      if(!config.hasPushFlag(Integer.MAX_VALUE))
      {
         return;
      }
      // Negative mode lists non-cancelled trips with direction; positive mode lists cancelled
      // trips.
      boolean negative = config.getPushSubscriptionInfo().equals(MainConfig.PushSubscriptionInfo.NEGATIVE);
      // Despite its name it holds every trip that is not cancelled.
      LinkedList<Trip> excludedTrips = new LinkedList<>();
      // Section indices of trips, filled only in positive mode.
      LinkedList<Integer> tripIndices = new LinkedList<>();
      int tripCount = 0;
      for(int i = 0; i < connection.getTrainCount(); i++)
      {
         if(connection.getSection(i) instanceof Trip)
         {
            tripCount++;
            if(!negative)
            {
               tripIndices.add(Integer.valueOf(i));
            }
            if(!connection.getSection(i).isCancelled())
            {
               excludedTrips.add((Trip) connection.getSection(i));
            }
         }
      }
      // Reset before any early return, so each call starts with subscriptions allowed.
      subscriptionDisabled = false;
      // With connection subscription disabled, at least one trip and a request, the method stops
      // with subscriptions still allowed.
      if(!config.isConnectionSubscriptionEnabled() && tripCount > 0 && connectionInfo != null)
      {
         return;
      }
      // The hint branch runs when neither push flag is set, or, with a request, for IV-hidden
      // connections or when some trip is cancelled. Otherwise subscriptions are disabled.
      if(!config.hasPushFlag(1) && !config.hasPushFlag(2)
         || (hidePushForIv() || tripCount != excludedTrips.size()) && connectionInfo != null)
      {
         // No hint is shown when every trip is cancelled or there are no trips.
         if(!excludedTrips.isEmpty())
         {
            if(negative)
            {
               StringBuilder builder = new StringBuilder();
               for(int i = 0; i < excludedTrips.size(); i++)
               {
                  Trip trip = excludedTrips.get(i);
                  String direction = trip.getDirection();
                  String directionText = !TextUtils.isEmpty(direction)
                     ? " " + getContext().getString(de.talnolor.common.R.string.haf_title_stationlist_direction) + " " + direction
                     : "";
                  builder.append(trip.getName());
                  builder.append(directionText);
                  builder.append(", ");
               }
               // Strips the trailing separator. Example: "RE 1, S 2, " becomes "RE 1, S 2".
               if(builder.length() >= 2)
               {
                  builder = new StringBuilder(builder.subSequence(0, builder.length() - 2));
               }
               showSubscriptionStateMessage(view, getContext()
                  .getString(R.string.haf_connection_subscription_sub_negative, builder.toString()),
                  R.drawable.haf_subscription);
               subscriptionNames = builder.toString();
            }
            else
            {
               StringBuilder builder = new StringBuilder();
               for(int i = 0; i < tripIndices.size(); i++)
               {
                  ConnectionSection section = connection.getSection(tripIndices.get(i));
                  // Example: trips at indices 0 and 2 with trip 2 cancelled give the name of trip
                  // 2 alone.
                  if(section instanceof Trip && section.isCancelled())
                  {
                     builder.append(section.getName());
                     builder.append(", ");
                  }
               }
               StringBuilder names = builder.length() >= 2
                  ? new StringBuilder(builder.subSequence(0, builder.length() - 2)) : builder;
               showSubscriptionStateMessage(view, view.getContext().getString(R.string.haf_connection_subscription_sub, names.toString()),
                  R.drawable.haf_subscription);
               subscriptionNames = names.toString();
            }
         }
      }
      else
      {
         // Push dialog actions read this flag and show an info dialog instead.
         subscriptionDisabled = true;
         showSubscriptionStateMessage(view, view.getContext().getString(de.talnolor.common.R.string.haf_connection_subscription_disabled),
            R.drawable.haf_subscription_disabled);
         quickactionView.setPushButtonUnavailable(true);
      }
   }

   public final void showSubscriptionStateMessage(View view, String message, int iconId)
   {
      // ViewStub.inflate replaces the stub in the hierarchy, so only the first message for a given
      // view is shown.
      ViewStub stub = (ViewStub) view.findViewById(de.talnolor.common.R.id.stub_subscription_state_message);
      if(stub != null)
      {
         View messageView = stub.inflate();
         ((ImageView) messageView.findViewById(de.talnolor.common.R.id.attribute_icon)).setImageResource(iconId);
         ((TextView) messageView.findViewById(de.talnolor.common.R.id.attribute_text)).setText(message);
      }
   }

   public void onPushDialogClick(Vector ids, String id, DialogInterface dialogHolder, int position)
   {
      // The position maps back to a resource ID through the ids vector built in PushClickListener.
      int which = (Integer) ids.elementAt(position);
      if(which == de.talnolor.common.R.string.haf_pushdialog_delete_connection_alert)
      {
         // The push ID is looked up again in storage instead of using the id argument.
         String pushId = PushEventStorage.findPushId(getContext(), connection);
         // only allow to delete existing push subscriptions
         if(pushId != null)
         {
            Context context = getContext();
            HttpRequestTask request = new HttpRequestTask(context);
            // The cancel listener cancels the request; PushDeleteCallback receives the progress
            // dialog.
            ProgressDialog progress = new ProgressDialog(getContext());
            progress.setOnCancelListener(new CancelListener(this, request));
            HciHelper.createRequestHandler(getContext(), (Cancellable) request)
               .unsubscribeAsync(pushId, new PushDeleteCallback(this, progress));
         }
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_set_connection_alert)
      {
         // Blocked subscriptions get an info dialog; expired connections get a toast; otherwise
         // the user agreement is asked before ConnectionAlertRunnable runs.
         if(subscriptionDisabled)
         {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(R.string.haf_ok, new ConnectionDismissListener(this));
            builder.show();
         }
         else if(isConnectionExpired(connection))
         {
            Toast.makeText(getContext(), getString(de.talnolor.common.R.string.haf_navigation_reminder_expiration_message), Toast.LENGTH_SHORT).show();
         }
         else
         {
            HciHelper.confirmUserAgreement(getContext(), new ConnectionAlertRunnable(this));
         }
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_individual_alert_settings)
      {
         // Opens the edit screen for the existing subscription, or a new one when id is null.
         showSubscriptionSettings(id);
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_set_commuter_alert)
      {
         // With names known, the user confirms the listed trips first; without names the commuter
         // subscription starts directly.
         if(subscriptionDisabled)
         {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(R.string.haf_ok, new DetailDismissListener(this));
            builder.show();
         }
         else if(subscriptionNames != null)
         {
            androidx.appcompat.app.AlertDialog.Builder builderForCommuter = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builderForCommuter.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);

            // add names to the message of the dialog
            String modified = getString(R.string.haf_connection_subscription_sub, subscriptionNames);
            builderForCommuter.setMessage(modified);

            builderForCommuter.setPositiveButton(R.string.haf_ok, new DismissAndLoadListener(this));
            builderForCommuter.setNegativeButton(de.talnolor.common.R.string.haf_cancel, new DetailDialogDismissListener(this));
            builderForCommuter.show();
         }
         else
         {
            startCommuterSubscription();
         }
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_show_messages)
      {
         // Messages are listed only for an existing subscription.
         if(id != null)
         {
            getNavigator().pushScreen(new PushMessageListFragment(talnolorContext, this, id), this, 7);
         }
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_set_change_reminder)
      {
         // Same guards as the connection alert: blocked subscriptions, then expiry.
         if(subscriptionDisabled)
         {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_reminder);
            builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(R.string.haf_ok, new ResultDismissListener(this));
            builder.show();
         }
         else if(isConnectionExpired(connection))
         {
            Toast
               .makeText(getContext(), getString(de.talnolor.common.R.string.haf_navigation_reminder_expiration_message), Toast.LENGTH_SHORT)
               .show();
         }
         else
         {
            getNavigator().pushScreen(new ReminderSettingsScreen(this, connection, connectionInfo), this, 7);
         }
      }
      else if(which == de.talnolor.common.R.string.haf_pushdialog_delete_reminders)
      {
         // Records the reminder event, clears all alerts of this connection, then refreshes the
         // buttons.
         UiHelpers.trackReminderEvent(4, ReminderSettings.ReminderType.CONNECTION_REMINDER);
         ConnectionAlertManager.getInstance(getContext()).clearConnectionAlerts(connection);
         refreshDetails();
      }
   }

   public void onPushDialogDismiss(DialogInterface dialogHolder)
   {
      // Refreshes after any dismissal so button states follow the chosen action.
      refreshDetails();
   }

   /**
    * Returns the push ID of the connection, or null when none exists.
    */
   public final String getTitle()
   {
      PushAbo push = pushAbo;
      // The given PushAbo takes priority; otherwise the ID is looked up in storage and may be
      // null when none exists.
      return push == null ? PushEventStorage.findPushId(requireContext(), connection) : push.getSubject();
   }

   public final void showSubscriptionSettings(String id)
   {
      // Blocked subscriptions show an info dialog whose button only dismisses it.
      if(subscriptionDisabled)
      {
         androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
         builder.setTitle(de.talnolor.common.R.string.haf_pushdialog_set_connection_alert);
         builder.setMessage(de.talnolor.common.R.string.haf_connection_subscription_disabled);
         builder.setPositiveButton(R.string.haf_ok,
            (dialog, which) -> dialog.dismiss());
         builder.show();
         return;
      }
      // An expired connection gets a toast and nothing is created.
      if(isConnectionExpired(connection))
      {
         Toast.makeText(getContext(), getString(de.talnolor.common.R.string.haf_navigation_reminder_expiration_message), Toast.LENGTH_SHORT).show();
         return;
      }

      PushAbo push;
      boolean isNew;
      if(id == null)
      {
         // create push subscription
         push = HciHelper
            .createSubscriptionFromConnection(getContext(), connection, connectionInfo, true);
         // The connection may lack data for a subscription; the user sees an error and nothing
         // opens.
         if(push == null)
         {
            UiHelpers.showMissingDataError(getContext(), false);
            return;
         }
         isNew = true;
      }
      else
      {
         // edit push subscription
         push = PushEventStorage.loadEvent(getContext(), id);
         isNew = false;
      }
      // The pattern gets the names hint, which may be null.
      push.setPattern(subscriptionNames);

      NavigationStack navigationStack = getNavigator();
      // When editing finishes, the callback pushes this screen again with tag 9 and refreshes the
      // details.
      navigationStack.pushScreen(new SubscriptionEditScreen(talnolorContext, push, isNew, this, screen -> {
         // after adding pushes, directly jump back to this screen
         navigationStack.pushScreenWithTag(this, this, null, 9);
         refreshDetails();
      }), this, 7);
   }

   /**
    * Add connection for this screen to a commuter push subscription.
    */
   public final void startCommuterSubscription()
   {
      // Without a list the key is null.
      String key = connectionSet == null ? null : connectionSet.getKeyOf(connection);

      PushAbo push =
         HciHelper.createPushSubscription(getContext(), connection,
            connectionInfo, false, key);

      if(push == null)
      {
         UiHelpers.showMissingDataError(getContext(), false);
         return;
      }

      NavigationStack navigationStack = getNavigator();
      // When the interval dialog completes, this screen is pushed again with tag 9.
      PushIntervalDialog dialog = new PushIntervalDialog(talnolorContext, push, true, this, screen ->
         navigationStack.pushScreenWithTag(this, this, null, 9));
      talnolorContext.getNavigationStack().pushScreen(dialog, this, 7);
   }

   /**
    * Creates a push subscription for this connection directly.
    */
   public final void subscribeConnection()
   {
      // The request exists before the push so the cancel listener can cancel it.
      Context context = getContext();
      Cancellable request = new HttpRequestTask(context);
      ProgressDialog progress = new ProgressDialog(getContext());
      progress.setOnCancelListener(new DialogInterface.OnCancelListener()
      {
         @Override
         public void onCancel(DialogInterface dialog)
         {
            request.cancel();
         }
      });
      PushAbo push = HciHelper.createSubscriptionFromConnection(getContext(), connection, connectionInfo, true);
      // Returns before sending when no subscription can be built.
      if(push == null)
      {
         UiHelpers.showMissingDataError(getContext(), false);
         return;
      }
      // PushSetupCallback receives the progress dialog and the push being sent.
      new PushSendTask(getContext(), request).startSending(push, new PushSetupCallback(this, progress, push));
   }

   public final void setExternalContent(Request content, boolean showButton)
   {
      // use sticky button?
      boolean sticky =
         AppConfig.instance.settings.getBoolean("TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY", false);
      // The setting picks the sticky or inline button; stickyContainer must exist in either case.
      Button btn = (Button) rootView.findViewById(sticky ? de.talnolor.common.R.id.button_external_content_sticky
         : de.talnolor.common.R.id.button_external_content);
      stickyContainer =
         rootView.findViewById(de.talnolor.common.R.id.button_external_content_sticky_container);

      // not all views available, quit
      if(btn == null || stickyContainer == null)
      {
         // Returns early without changing externalContentShown.
         return;
      }

      // True only in sticky mode with a shown button; inline buttons never set it.
      externalContentShown = sticky && showButton;

      if(!showButton)
      {
         // hide button
         ViewUtils.setVisibilityOr(sticky ? stickyContainer : btn, false, View.GONE);
      }
      else
      {
         // content is only read when showButton is true; callers pass true only for non-null
         // content.
         btn.setText(content.text);

         // show button
         ViewUtils.setVisibilityOr(sticky ? stickyContainer : btn, true, View.GONE);

         btn.setOnClickListener(v -> {
            // sortOrder and options are set at click time, so the link uses the connection shown
            // then.
            content.sortOrder = connection;
            content.options = connectionInfo;
            UiHelpers
               .handleLinkAction(requireContext(), content, getNavigator(), talnolorContext, EVENT_TARIFFCONTENT_PRESSED);
         });
      }
   }

   public final void showTariffInfoBoxes(boolean show)
   {
      // A new adapter is built each time the boxes are shown.
      RecyclerView box = (RecyclerView) rootView.findViewById(de.talnolor.common.R.id.list_tariff_infobox_groups);

      if(box != null)
      {
         if(show)
         {
            box.setVisibility(View.VISIBLE);
            TariffOverviewAdapter adapter = new TariffOverviewAdapter(getContext(),
               new TariffOverviewDependencies(talnolorContext,
                  getNavigator(),
                  connection,
                  connectionInfo
               )
            );
            // Adapter gets both the sections and the raw tariff items.
            adapter.setData(tariffGroups, connection.getTariff().getItems());
            box.setAdapter(adapter);
         }
         else
         {
            box.setVisibility(View.GONE);
         }
      }
   }

   public final void showTariffList(boolean show)
   {
      RecyclerView list = (RecyclerView) rootView.findViewById(de.talnolor.common.R.id.list_overview_tariff);
      // UNGROUPED is the default; OFF hides both the list and the button below.
      MainConfig.TariffListMode tariffListMode =
         MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED);

      if(list != null)
      {
         // The list needs show, bookable tariffs and a mode other than OFF.
         if(show && tariffs.hasBookable && tariffListMode != MainConfig.TariffListMode.OFF)
         {
            list.setVisibility(View.VISIBLE);

            // If Tariff layout is set to SIMPLE, generate list matching rest of app background
            if(MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE)
            {
               // SIMPLE layout makes the list background transparent.
               list.setBackgroundColor(getContext().getResources().getColor(R.color.haf_transparent));
            }

            list.setAdapter(
               UiHelpers.createTariffList((TalnolorApp) talnolorContext, tariffs, false, null, tariffListMode)
            );
         }
         else
         {
            list.setVisibility(View.GONE);
         }
      }

      Button button = (Button) rootView.findViewById(de.talnolor.common.R.id.button_show_tariff_list);

      if(button != null)
      {
         // The button needs show, unbookable tariffs and a mode other than OFF; it opens the
         // tariff screen with its own tracking event.
         if(show && tariffs.hasUnbookable && tariffListMode != MainConfig.TariffListMode.OFF)
         {
            button.setOnClickListener(new TicketClickListener(EVENT_TARIFF_OVERVIEW_PRESSED, null));
            button.setVisibility(View.VISIBLE);
         }
         else
         {
            button.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Reload tariffs with a {@link TariffUpdateTask} only if the mode permits it, else directly
    * update view.
    */
   public final void refreshTariffs()
   {
      // Loads async only for an unreachable connection with CON_DETAILS refresh mode; otherwise
      // rebuilds from data already on the connection.
      if(!connection.isReachable() && AppConfig.instance.getTariffRefreshMode() == MainConfig.TariffRefreshMode.CON_DETAILS)
      {
         // start load request and show the loading state
         showTariffSection(true);

         // Cancels a running load so only the latest connection's result calls reloadTariffs.
         AsyncTask task = tariffUpdateTask;
         if(task != null)
         {
            task.cancel(true);
         }

         // requireContext throws when the fragment is not attached.
         tariffUpdateTask = new TariffUpdateTask(this, requireContext(), result -> reloadTariffs());
         tariffUpdateTask.execute(new Connection[]{connection});
      }
      else
      {
         reloadTariffs();
      }
   }

   /**
    * Rebuilds the tariff data of the connection and updates the view.
    */
   public final void reloadTariffs()
   {
      // Without a context the fragment is detached and nothing is rebuilt; tariffUpdateTask stays
      // as it was.
      Context context = getContext();
      if(context == null)
      {
         return;
      }

      // Cleared first, so refreshConnection finds no task to cancel after this point.
      tariffUpdateTask = null;

      // Sections and tariff result are rebuilt from the connection's current tariff, then the
      // section view is updated.
      tariffGroups = new TariffItemBuilder()
         .buildSections(context, getNavigator(), connection.getTariff(),
            connection);

      tariffs = new TariffItemBuilder()
         .buildTariffs(context, getNavigator(), connection.getTariff(), true, connection.getReconstructionKey());

      showTariffSection(false);
   }

   /**
    * Stops progress updates, marks the screen paused, unregisters the update receiver and resets
    * the map animation flag.
    */
   @Override
   public void markPaused()
   {
      // release line cache
      connectionAdapter.progressManager.cancelUpdates();

      // mapAnimating is cleared below so map toggling works after resume, even if the delayed
      // reset did not run.
      resumed = false;

      // unregister to prevent updates while paused
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
      // reset map animation
      mapAnimating = false;
   }

   @Override
   public void markResumed()
   {
      // Refreshes the details, requests a progress update when recoloring is on, and registers the
      // update receiver that markPaused removes.
      super.markResumed();

      Webbug.trackScreen(requireActivity(), "tripplanner-details");
      // EllaLixManager logs event 3 on each resume.
      EllaLixManager.getInstance(getContext()).logEvent(3);
      refreshDetails();
      ConnectionDetailsAdapter adapter = connectionAdapter;
      if(adapter.recoloringEnabled)
      {
         adapter.progressManager.requestUpdate();
      }
      // register update request
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver,
         new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
   }

   /**
    * Null trips are ignored. A trip that is not open triggers a reload only for JsonConnection and
    * only when no reload is pending; an open trip clears pendingTrip and opens its journey
    * details.
    */
   public static void openSubConnection(ConnectionDetailScreen screen, Trip trip)
   {
      if(trip != null)
      {
         if(!trip.isOpen())
         {
            // reload the connection to get selectable journeys
            if(screen.connection instanceof JsonConnection && screen.pendingTrip == null)
            {
               // Set before the search so onSearchStarted can find the matching trip afterwards.
               screen.pendingTrip = trip;
               screen.refreshConnection();
            }
         }
         else
         {
            screen.pendingTrip = null;
            JourneyDetailsScreen journeyScreen = new JourneyDetailsScreen(screen.talnolorContext, screen, trip, trip.getDepartureStop());
            screen.talnolorContext.getNavigationStack().pushScreen(journeyScreen, screen, 7);
         }
      }
   }

   public final boolean isConnectionExpired(Connection connection)
   {
      // Start time combines the connection's day count with the planned departure of its first
      // stop.
      DateTime startDate = new DateTime(connection.getDate().getDayCount(), connection.getDepartureStop().getPlannedDepartureTime());
      DateTime nowDate = new DateTime();
      // Expired once now lies more than CONNECTION_EXPIRATION_TIME (default 120) past the start.
      // Example: start 1000 minutes, setting 120, expired when now's getMinutes exceeds 1120; at
      // exactly 1120 it is not.
      return startDate.getMinutes() + MainConfig.instance.settings.getInt("CONNECTION_EXPIRATION_TIME", 120) < nowDate.getMinutes();
   }

   public final void startNavigation(NavigationManager navigationManager)
   {
      // The route is set on the manager before the navigation map opens.
      navigationManager.updateRoute(connection, connectionInfo, this);
      quickactions.setNavigateButtonState(true);
      talnolorContext.getNavigationStack().pushScreen(new NavigationMapScreen(talnolorContext, this), this, 7);
      Webbug.trackEvent(EVENT_NAVIGATION_STARTED);
   }

   public final BasicMapScreen createMapScreen(ConnectionSection section)
   {
      // An existing map is reused only without a section; a section always builds a new screen.
      boolean create = mapScreen == null || section != null;
      BasicMapScreen screen;
      if(!create)
      {
         screen = mapScreen;
      }
      else if(AppConfig.instance.settings.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false) && section == null)
      {
         // With DETAILS_MAP_SWIPE_ENABLED and no section a navigation map with this connection is
         // built; this path does not set mapOverlay.
         NavigationMapScreen navigationMap = new NavigationMapScreen(talnolorContext, this, connection, false);
         ((NavigationMapContent) navigationMap.mapContent).setConnection(connection);
         ((NavigationMapContent) navigationMap.mapContent).refreshMapData(true);
         screen = navigationMap;
      }
      else
      {
         screen = new BasicMapScreen(null, talnolorContext, this);
         // The plain map gets the POI overlay, kept in mapOverlay for later swaps in
         // setConnection.
         MapOverlay overlay = mapOverlay = screen.addPoiMapData(connection);
         // Without a section the map zooms to the whole overlay.
         if(section == null)
         {
            screen.zoomToMapData(overlay);
         }
      }
      // A section either gets the flyout, with QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS, or a
      // camera fitted to its bounds.
      if(create && section != null)
      {
         if(MainConfig.instance.settings.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false))
         {
            screen.showMapItemFlyout(section, mapOverlay, false);
         }
         else
         {
            // No rotation, padding 50, bounds of the section.
            MapOptions options = new MapOptions();
            options.rotationEnabled = false;
            options.padding = 50;
            options.boundingPoints = UiHelpers.getSectionBounds(section, 0.0F, 0.0F, 0.0F, 0.0F, 15);
            screen.applyMapUpdate(options);
         }
      }
      // Called on every returned screen, reused or new.
      screen.requireMapConfig();
      return screen;
   }

   /**
    * Reacts if items of the connection list are clicked.
    */
   public class ItemClickListener implements CustomListView.OnItemClickListener
   {
      @Override
      public void onItemClick(ViewGroup parent, View view, int position)
      {
         // Dispatch goes by the clicked view's tag: trips open details, transfers open a map,
         // stops open a station board.
         Object tag = view == null ? null : view.getTag();
         if(tag instanceof Trip)
         {
            openSubConnection(ConnectionDetailScreen.this, (Trip) tag);
         }
         else if(tag instanceof Transfer)
         {
            Transfer transfer = (Transfer) tag;
            // show transfer on map screen
            BasicMapScreen map = new BasicMapScreen(null, talnolorContext, ConnectionDetailScreen.this);
            // A fresh map each click, not the shared mapScreen.
            map.addPoiMapData(connection);

            // add given walking path to map
            if(transfer.hasContent() && !transfer.getPath().getPoints().isEmpty())
            {
               // A stored walking path sets the camera bounds; without one the straight line
               // between departure and arrival frames it.
               MapOptions options = new MapOptions();
               options.boundingPoints =
                  transfer.getPath().getPoints().toArray(new GeoPoint[0]);
               map.applyMapUpdate(options);
            }
            // create straight path
            else
            {
               MapOptions options = new MapOptions();
               options.boundingPoints = new GeoPoint[]{transfer.getDepartureStop().getLocation().getPoint(),
                  transfer.getArrivalStop().getLocation().getPoint()};
               map.applyMapUpdate(options);
            }

            talnolorContext.getNavigationStack().pushScreen(map, ConnectionDetailScreen.this, 7);
         }
         else if(tag instanceof StopInfo)
         {
            StopInfo info = (StopInfo) tag;

            // With MAIN_MAST_SUPPORT the main mast of the stop is used when one exists.
            Location currentLoc = info.getLocation();
            if(AppConfig.instance.settings.getBoolean("MAIN_MAST_SUPPORT", false) && currentLoc.getMainMast() != null)
            {
               currentLoc = currentLoc.getMainMast();
            }

            Context context = getContext();
            // Station board opens on the INFO board type.
            StationTableScreen.TabSelection params = new StationTableScreen.TabSelection(null, BoardType.INFO);

            DateTime time = null;
            // The station board time is the departure time, else the planned departure time, else now only
            // when the now mode is disabled; otherwise null.
            if(info.getPlannedDepartureTime() > -1)
            {
               time = new DateTime(connection.getDate().getDayCount(), info.getPlannedDepartureTime());
            }
            else if(info.getPlannedDepartureTime() > -1)
            {
               time = new DateTime(connection.getDate().getDayCount(), info.getPlannedDepartureTime());
            }
            else if(!AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true))
            {
               time = new DateTime();
            }

            // createScreenForLocation may return null; then nothing is pushed.
            StationTableScreen stationScreen = HciHelper.createScreenForLocation(context, ConnectionDetailScreen.this,
               params, currentLoc, time
            );
            if(stationScreen != null)
            {
               talnolorContext.getNavigationStack().pushScreen(stationScreen, ConnectionDetailScreen.this, 7);
            }
         }
      }
   }

   public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
   {
      @Override
      public void onRefresh()
      {
         // Pull to refresh runs the same path as the refresh menu action.
         refreshConnection();
      }
   }

   public class MapShowAnimationListener implements Animation.AnimationListener
   {

      @Override
      public void onAnimationStart(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
         // content is displayed
         mapHidden = false;
         // show correct commands if map content is displayed or hidden
         updateMapCommands();
         // Handler() binds to the current thread's looper; the flag is cleared 300 ms after the
         // fade-in ends.
         final Handler handler = new Handler();
         handler.postDelayed(new Runnable()
         {
            @Override
            public void run()
            {
               mapAnimating = false;
               handler.removeCallbacks(this);
            }
         }, 300L);
      }
   }

   public class MapHideAnimationListener implements Animation.AnimationListener
   {

      public ViewGroup contentView;

      public MapHideAnimationListener(ViewGroup contentView)
      {
         this.contentView = contentView;
      }

      @Override
      public void onAnimationStart(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
         // Content is removed from layout only after the fade-out completes.
         this.contentView.setVisibility(View.GONE);
         ConnectionDetailScreen.this.mapHidden = true;
         // show correct commands if map content is displayed or hidden
         updateMapCommands();
         // The toggle guard is released 300 ms after the fade-out ends.
         final Handler handler = new Handler();
         handler.postDelayed(new Runnable()
         {
            @Override
            public void run()
            {
               mapAnimating = false;
               handler.removeCallbacks(this);
            }
         }, 300L);
      }
   }

   public class OverlayAnimationListener implements Animation.AnimationListener
   {

      /**
       * Visibility of the sticky container when the animation ends: true shows it, false removes
       * it from layout.
       */
      public final boolean show;

      public OverlayAnimationListener(boolean show)
      {
         this.show = show;
      }

      @Override
      public void onAnimationStart(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
         // no-op
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
         ViewUtils.setVisibilityOr(stickyContainer, this.show, View.GONE);
      }
   }

   /**
    * Stops the refresh indicator on the main thread; the toast appears only while the screen is
    * visible.
    */
   public static void showErrorMessage(ConnectionDetailScreen screen, CharSequence error)
   {
      // hide refresh state
      AppUtils.runOnMainThread(() -> screen.setRefreshing(false));

      if(screen.isVisible())
      {
         ViewUtils.showToast(screen.getContext(), error, false);
      }
   }

   public static boolean canPinToWatch(ConnectionDetailScreen screen)
   {
      // Needs DETAILS_PIN_TO_WATCH_AVAILABLE and a connection that is not single-mode.
      FeatureFlags featureFlags = AppConfig.instance.settings;
      boolean available = false;
      if(featureFlags.getBoolean("DETAILS_PIN_TO_WATCH_AVAILABLE", false) && !screen.isSingleModeConnection())
      {
         // look for a wear device only once
         if(!screen.watchRegistered && AppUtils.hasWear())
         {
            // Set before registering, so later calls skip registration even if no device ever
            // connects.
            screen.watchRegistered = true;
            Context context = screen.getContext();
            ConnectionStateListener callback = new ConnectionStateListener(screen);
            WearableClient.getClient(context).registerListener("wear_device", new app.wearable.ConnectionStateListener(callback));
         }
         // Reads the connection state at call time; right after the first registration it may
         // still be false.
         available = ConnectionState.connected;
      }
      return available;
   }

   public static boolean hasStoredConnection(ConnectionDetailScreen screen)
   {
      // Either a push subscription or a connection alert counts as stored.
      boolean hasPush = PushEventStorage.findPushId(screen.getContext(), screen.connection) != null;
      boolean hasAlert = ConnectionAlertManager.getInstance(screen.getContext()).hasAlert(screen.connection);
      return hasPush || hasAlert;
   }

   public static boolean isNavigateAvailable(ConnectionDetailScreen screen, NavigationManager navigationManager)
   {
      // Static form of the instance method below.
      return screen.isNavigateAvailable(navigationManager);
   }

   /**
    * While the map shows, the map screen decides about back; otherwise back is allowed.
    */
   @Override
   public boolean isBackAllowed()
   {
      // while the map is shown, the map screen decides
      if(mapHidden)
      {
         BasicMapScreen screen = mapScreen;
         if(screen != null)
         {
            return screen.isBackAllowed();
         }
      }
      return true;
   }

   public final boolean isNavigateAvailable(NavigationManager navigationManager)
   {
      // All three are required: real graph enabled, a route store entry for this connection and an
      // active manager.
      return AppConfig.instance.isRealGraphEnabled()
         && HistoryRegistry.getRouteStore().getEntry(connection) != null
         && navigationManager.active;
   }
}
