/*
 * Drives the push center list. A tree root holds six section groups: single, interval, reminder,
 * region, journey and RSS. loadPushes reads the stored push events on a worker thread and sorts
 * them by type into the loader's lists. reloadSections then copies those lists into the groups and
 * adds each group to the tree or removes it, based on config and item count. The inner callbacks
 * turn list actions into screen calls posted to the host's handler, and the sync listeners wrap
 * server requests in a loading dialog. Changing pushEnabled starts a pause request, and its
 * listener writes the result back.
 */
package app.push.center;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.alert.storage.PushEventStorage;
import app.alerts.ConnectionAlertManager;
import app.base.AppConfig;
import app.connection.details.TreeRecyclerAdapter;
import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.privania.SearchSource.DefaultSearchParams;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.http.HttpRequestTask;
import app.journey.push.JourneyDetailLoader;
import app.journey.push.SnoozePushTask;
import app.journey.push.SyncCallback;
import app.news.screen.NewsDetailFragment;
import app.news.screen.NewsFeedFragment;
import app.push.Connection;
import app.push.PushAbo;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.PushInfo;
import app.push.abo.BaseDialogController;
import app.push.abo.SubscriptionsFragment;
import app.push.ui.ConnectionItem;
import app.push.ui.GroupItem;
import app.push.ui.PushItem;
import app.push.ui.RssChannelItem;
import app.push.ui.PushMessageLoader;
import app.push.ui.ReminderItem;
import app.reminder.alert.ReminderSettings;
import app.rss.push.RssChannel;
import app.rss.push.RssDatabase;
import app.rss.push.RssDownloader;
import app.ui.BaseFragment;
import app.ui.binding.FormattedText;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * Controller for common tasks related to the push center.
 */
public class PushCenterController
{
  public Context context;
  public PushHost host;
  public SubscriptionReceiver subscriptionReceiver;
  /**
   * Root of the section tree; showSection adds the GroupItems to it as children or removes them.
   */
  public TreeRecyclerAdapter.TreeNode dialogStack;
  /**
   * Watched from the constructor: posting a value that differs from the stored notification state
   * starts the pause request.
   */
  public MutableLiveData<Boolean> pushEnabled = new MutableLiveData<>();
  /**
   * reloadSections posts hasNoAlarms() here, so the value is true when every section is hidden.
   */
  public MutableLiveData<Boolean> alarmsPaused = new MutableLiveData<>();
  public SubscriptionReceiver receiver;
  /**
   * True while the loadPushes thread runs; calls made in that time are ignored.
   */
  public boolean loading;
  /**
   * Holds the per-type lists that loadPushes fills and reloadSections reads.
   */
  public PushMessageLoader pushStore;

  //Tabs in the push card list
  public GroupItem<PushAbo> singlePushSection;
  public GroupItem<PushAbo> intervalPushSection;
  public GroupItem<ReminderSettings> reminderSection;
  public GroupItem<PushAbo> regionSection;
  public GroupItem<PushAbo> journeySection;
  public GroupItem<RssChannel> rssSection;

  public PushCenterController(Context context, PushHost host)
  {
    this.context = context;
    this.host = host;
    //Create the tree root, the loader and the sections
    dialogStack = new TreeRecyclerAdapter.TreeNode(0, null);
    pushStore = new PushMessageLoader(context);
    // Each group gets a header, an add label, a factory that wraps every item in its row view, and
    // a list callback. The region and journey groups pass null as their add label.
    singlePushSection = new GroupItem<>(context.getString(R.string.haf_header_single_push), context.getString(R.string.haf_push_add_trip_alarm),
        item -> new ConnectionItem(context, (PushAbo) item), new TripListCallback());

    intervalPushSection = new GroupItem<>(context.getString(R.string.haf_header_interval_push), context.getString(R.string.haf_push_add_commuter_alarm),
        item -> new ConnectionItem(context, (PushAbo) item), new CommuterListCallback());

    reminderSection = new GroupItem<>(context.getString(R.string.haf_header_reminder), context.getString(R.string.haf_push_add_reminder),
        item -> new ReminderItem(context, (ReminderSettings) item), new ReminderListCallback());

    regionSection = new GroupItem<>(context.getString(R.string.haf_header_regions), null,
        item -> new ConnectionItem(context, (PushAbo) item), new RegionListCallback());

    journeySection = new GroupItem<>(context.getString(R.string.haf_header_journey_push), null,
        item -> new ConnectionItem(context, (PushAbo) item), new JourneyListCallback());

    rssSection = new GroupItem<>(context.getString(R.string.haf_header_rss_push), context.getString(R.string.haf_push_add_rss_push),
        item -> new RssChannelItem(context, (RssChannel) item), new RssListCallback());

    // postValue delivers the value later on the main thread, and it equals the stored state, so
    // the observer below starts no request for it.
    pushEnabled.postValue(pushStore.isNotificationsEnabled());
    pushEnabled.observeForever(enabled -> {
      // Only a value that differs from the stored state acts. Both listener outcomes post the
      // stored state back, which matches and so does not loop. The value is unboxed here, so null
      // must not be posted.
      if (enabled != pushStore.isNotificationsEnabled())
      {
        HttpRequestTask requestTask = new HttpRequestTask(this.context);
        SnoozePushTask snoozeTask = new SnoozePushTask(this.context, requestTask);
        // Because the new value differs from the stored one, negating the stored state gives the
        // requested value. For example, stored true with a request of false gives silent false and
        // a listener flag of false.
        boolean pause = !pushStore.isNotificationsEnabled();
        PushEnableListener listener = new PushEnableListener(requestTask, !pushStore.isNotificationsEnabled());
        snoozeTask.silent = pause;
        snoozeTask.forceSync = false;
        snoozeTask.handler = listener;
        snoozeTask.channelId = "";
        // The snooze task runs on its own thread and reports to PushEnableListener through its
        // handler field.
        new Thread(snoozeTask).start();
      }
    });
  }

  /**
   * Returns whether the commuter alarm section should be shown.
   *
   * @return true if commuter alarms should be available
   */
  public final boolean hasCommuterAlarms()
  {
    // The commuter section needs trip searches allowed and push mode two, plus either empty groups
    // shown or at least one interval item.
    return !AppConfig.instance.isTripSearchCallPrevented() && AppConfig.instance.isPushModeTwoEnabled()
        && (AppConfig.instance.isPushShowEmptyGroups() || intervalPushSection.getCount() > 0);
  }

  public final boolean hasJourneyAlarms()
  {
    MainConfig cfg = AppConfig.instance;
    // The journey and region checks share the HCI push check; they differ only in the push flag
    // value tested and the section counted.
    return cfg.isPushHciEnabled() && cfg.hasPushFlag(4) && (cfg.isPushShowEmptyGroups() || journeySection.getCount() > 0);
  }


  public final boolean hasRegionAlarms()
  {
    MainConfig cfg = AppConfig.instance;
    return cfg.isPushHciEnabled() && cfg.hasPushFlag(8) && (cfg.isPushShowEmptyGroups() || regionSection.getCount() > 0);
  }

  public final boolean hasReminderAlarms()
  {
    // Reminders need trip searches allowed and detail reminders enabled, plus either empty groups
    // shown or a stored alert.
    return !AppConfig.instance.isTripSearchCallPrevented() && AppConfig.instance.isDetailsRemindersEnabled()
        && (AppConfig.instance.isPushShowEmptyGroups() || reminderSection.getCount() > 0);
  }

  public final boolean hasRssAlarms()
  {
    // RSS depends only on its push flag and the empty-group rule; preventing trip searches does
    // not hide it.
    return AppConfig.instance.hasPushFlag(16) && (AppConfig.instance.isPushShowEmptyGroups() || rssSection.getCount() > 0);
  }

  public final boolean hasTripAlarms()
  {
    // Trip alarms need trip searches allowed and their push flag, plus either empty groups shown
    // or a single push item.
    return !AppConfig.instance.isTripSearchCallPrevented() && AppConfig.instance.hasPushFlag(1)
        && (AppConfig.instance.isPushShowEmptyGroups() || singlePushSection.getCount() > 0);
  }

  /**
   * Returns whether none of the sections is to be shown.
   *
   * @return true if no section is available
   */
  public final boolean hasNoAlarms()
  {
    // Each check reads config and the current section counts, so the result reflects only items
    // already set through setItems.
    return !hasTripAlarms() && !hasCommuterAlarms() &&
        !hasJourneyAlarms() && !hasRegionAlarms() &&
        !hasReminderAlarms() && !hasRssAlarms();
  }

  /**
   * Fills the sections with the loaded items and shows or hides them.
   */
  public final void reloadSections()
  {
    // Items are set before the visibility checks because those checks read each section's count.
    singlePushSection.setItems(pushStore.connectionItems);
    intervalPushSection.setItems(pushStore.intervalItems);
    regionSection.setItems(pushStore.messageItems);
    journeySection.setItems(pushStore.statusItems);
    // Reminders and RSS channels are fetched again on every call, from the alert manager and the
    // loader, not from lists that loadPushes fills.
    reminderSection.setItems(ConnectionAlertManager.getInstance(pushStore.context).getAllAlerts());
    rssSection.setItems(pushStore.loadMessages());
    alarmsPaused.postValue(hasNoAlarms());
    // Tree changes go through AppUtils.runOnMainThread, while the items above are set on the
    // calling thread, which may be the loadPushes worker.
    AppUtils.runOnMainThread(() -> {
      showSection(hasTripAlarms(), singlePushSection);
      showSection(hasCommuterAlarms(), intervalPushSection);
      showSection(hasReminderAlarms(), reminderSection);
      showSection(hasRegionAlarms(), regionSection);
      showSection(hasJourneyAlarms(), journeySection);
      showSection(hasRssAlarms(), rssSection);
    });
  }

  public static FormattedText pauseAlarmsText(Boolean paused)
  {
    // Unboxes paused: true picks the pause text, false the active text.
    return new FormattedText(paused ? R.string.haf_push_pause_alarms_pause : R.string.haf_push_pause_alarms_active);
  }

  public void loadPushes(boolean hasLoading)
  {
    if (!loading)
    {
      // The flag is set before the thread starts, so a second call in the meantime returns at
      // once.
      loading = true;
      // Only callers passing true turn on the refresh indicator; the thread turns it off at the
      // end in every case.
      if(hasLoading)
      {
        ((SubscriptionsFragment) this.host).postRefreshing(true);
      }
      new Thread(()->
      {
        // The four lists are cleared and refilled on the worker thread, so anything reading them
        // meanwhile sees partial contents.
        pushStore.connectionItems.clear();
        pushStore.intervalItems.clear();
        pushStore.messageItems.clear();
        pushStore.statusItems.clear();
        for (String id : PushEventStorage.getActiveIds(pushStore.context))
        {
          PushAbo imported = PushEventStorage.loadEvent(pushStore.context, id);
          // Events that fail to load are skipped, and a type outside 1 to 4 matches no case and
          // ends up in no section; for example, type 3 goes to intervalItems and is shown in the
          // interval section.
          if (imported != null)
          {
            // 2: single, 3: interval, 4: message, 1: status
            switch (imported.getType())
            {
              case 2:
                pushStore.connectionItems.add(imported);
                break;
              case 3:
                pushStore.intervalItems.add(imported);
                break;
              case 4:
                pushStore.messageItems.add(imported);
                break;
              case 1:
                pushStore.statusItems.add(imported);
                break;
            }
          }
        }
        // Sections are rebuilt from the fresh lists before the indicator is turned off and the
        // flag is cleared.
        reloadSections();
        ((SubscriptionsFragment) this.host).postRefreshing(false);
        loading = false;
      }).start();
    }
  }

  /**
   * Listener that reloads the push list when its request has finished.
   */
  public class PushRemovalListener implements SyncCallback, DialogInterface.OnCancelListener
  {
    /**
     * Request that is stopped when the loading dialog is canceled; it may be null.
     */
    public final Cancellable cancellable;

    public PushRemovalListener(Cancellable cancellable)
    {
      this.cancellable = cancellable;
    }

    @Override
    public void onStart()
    {
      BaseDialogController dialogHost = (BaseDialogController) host;
      // The listener passes itself as the dialog's cancel listener, so canceling the dialog
      // reaches onCancel.
      dialogHost.handler.post(() -> dialogHost.showLoading(this));
    }

    @Override
    public void onSuccess()
    {
      ((BaseDialogController) host).dismissLoading();
      // Reloads from storage so the removed push no longer appears; the call does nothing if a
      // load is already running.
      loadPushes(false);
    }

    @Override
    public void onError(CharSequence msg)
    {
      ((BaseDialogController) host).dismissLoading();
      BaseDialogController dialogHost = (BaseDialogController) host;
      dialogHost.handler.post(() -> dialogHost.showToast(msg));
      // Rebuilds the sections from the current lists without reading storage again.
      reloadSections();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
      if (cancellable != null)
      {
        cancellable.cancel();
      }
      ((BaseDialogController) host).dismissLoading();
    }
  }

  /**
   * Shows/hides the section tab header and the content.
   *
   * @param visible if the section should be shown
   * @param section the section to show or hide
   */
  public final void showSection(boolean visible, GroupItem<?> section)
  {
    if (visible)
    {
      // Adding the section is left to the tree node.
      dialogStack.addChild(section);
    }
    else
    {
      //Remove the node from the children directly and notify the listeners
      TreeRecyclerAdapter.TreeNode parent = dialogStack;
      List<TreeRecyclerAdapter.TreeNode> oldNodes = parent.children;
      // A null child list means nothing has been added yet. Listeners are notified only if the
      // section was actually removed.
      if (oldNodes != null && oldNodes.remove(section))
      {
        parent.notifyListeners();
      }
    }
  }

  /**
   * Listener that stores the global pause setting once the request has succeeded.
   */
  public class PushEnableListener implements SyncCallback, DialogInterface.OnCancelListener
  {
    /**
     * The requested value worked out in the constructor's observer; on success it is stored as the
     * global pause.
     */
    public final boolean enabled;
    public final Cancellable task;

    public PushEnableListener(Cancellable task, boolean enabled)
    {
      this.enabled = enabled;
      this.task = task;
    }

    @Override
    public void onStart()
    {
      BaseDialogController dialogHost = (BaseDialogController) host;
      dialogHost.handler.post(() -> dialogHost.showLoading(this));
    }

    @Override
    public void onSuccess()
    {
      ((BaseDialogController) host).dismissLoading();

      // Store the pause setting, then update the push channel and the alerts
      PushEventStorage.setGlobalPause(pushStore.context, this.enabled);

      PushRegistrationHandler.getInstance();
      String channelKey = HciHelper.getPushUserId(pushStore.context);
      PushInfo channel = HciHelper.loadChannel(channelKey);
      if (channel != null)
      {
        // Sets the channel's active state to the inverse of the flag and stores it again under the
        // user's push id; if no channel is stored, nothing changes.
        channel.setActive(!this.enabled);
        HciHelper.storeChannel(channelKey, channel);
      }

      ConnectionAlertManager alarmManager = ConnectionAlertManager.getInstance(pushStore.context);
      List<ReminderSettings> connectionReminders = alarmManager.getConnectionReminders();
      // When the flag is true every connection reminder is removed; when it is false every one is
      // scheduled again.
      for (ReminderSettings r : connectionReminders)
      {
        if (this.enabled)
        {
          alarmManager.removeAlert(r);
        }
        else
        {
          alarmManager.scheduleAlert(r);
        }
      }
      // Publishes the stored state, which the observer finds equal, so it starts nothing.
      pushEnabled.postValue(pushStore.isNotificationsEnabled());
    }

    @Override
    public void onError(CharSequence msg)
    {
      ((BaseDialogController) host).dismissLoading();
      BaseDialogController dialogHost = (BaseDialogController) host;
      dialogHost.handler.post(() -> dialogHost.showToast(msg));

      // Reset to whatever is current
      pushEnabled.postValue(pushStore.isNotificationsEnabled());
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
      if (task != null)
      {
        task.cancel();
      }
      ((BaseDialogController) host).dismissLoading();
    }
  }

  /**
   * Opens the given push event depending on its type.
   *
   * @param event the event to be shown
   */
  public void processPush(PushAbo event)
  {
    // Type 3 (interval), 2 (single) and 1 (status) are handled; type 4 and any other type do
    // nothing.
    if (event.getType() == 3)
    {
      String pushId = event.getSubject();

      // The refreshed timestamp from storage becomes the event's valid-from time, and the
      // UPDATE_UI broadcast tells listening views to refresh.
      event.setValidFrom(PushEventStorage.updateTimestamp(pushStore.context, pushId));
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));

      // Set the request to the current time and open the push settings
      JourneyRequest connection = event.getRequest();
      // The request's time is moved to the event's next occurrence after now, before the settings
      // screen opens with it.
      connection.setDateTime(event.getNextOccurrence(new DateTime()), false);
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.openPushSettings(event, connection));
    }
    else if (event.getType() == 2)
    {
      //Load the connection while a progress dialog is shown
      JourneyDetailLoader journeyDetailLoader = new JourneyDetailLoader(context, event);
      String message = context.getString(R.string.haf_push_load_connection);
      DialogInterface.OnCancelListener listener = new CancelListener(journeyDetailLoader);
      BaseDialogController dialogHost = (BaseDialogController) host;
      // Showing the dialog is posted to the handler while loading starts right away on this
      // thread; the dialog's cancel listener stops the loader.
      dialogHost.handler.post(() -> dialogHost.showDialog(context, message, listener));
      // ConnectionCallback receives the event, so on success the push status is attached to it.
      journeyDetailLoader.start(new ConnectionCallback(event));
    }
    else if (event.getType() == 1)
    {
      String pushId = event.getSubject();

      event.setValidFrom(PushEventStorage.updateTimestamp(pushStore.context, pushId));
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // Status events get the same timestamp refresh and broadcast as interval events, then open
      // the status view.
      screen.handler.post(() -> screen.showPushStatus(event));
    }
  }

  /**
   * Cancels a JourneyDetailLoader when its progress dialog is canceled.
   */
  public class CancelListener implements DialogInterface.OnCancelListener
  {
    public final JourneyDetailLoader loader;

    public CancelListener(JourneyDetailLoader loader)
    {
      this.loader = loader;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
      loader.cancel();
    }
  }


  /**
   * Clears the selection of every section but the given one.
   *
   * @param controller the controller holding the sections
   * @param except the section we need to leave open when collapsing the others
   */
  public static void hideOtherSections(PushCenterController controller, GroupItem<?> except)
  {
    // Clears the selection of every trip-type section other than except, five in all; the RSS
    // section's selection is left as is.
    if (controller.singlePushSection != except)
    {
      controller.singlePushSection.clearSelection();
    }
    if (controller.intervalPushSection != except)
    {
      controller.intervalPushSection.clearSelection();
    }
    if (controller.regionSection != except)
    {
      controller.regionSection.clearSelection();
    }
    if (controller.journeySection != except)
    {
      controller.journeySection.clearSelection();
    }
    if (controller.reminderSection != except)
    {
      controller.reminderSection.clearSelection();
    }
  }

  /**
   * Callback for trip alarm events
   */
  public class TripListCallback extends PushListCallback
  {
    @Override
    public void onAddClick()
    {
      // Logs the tap before the shared add flow opens the search.
      Webbug.trackEvent("pushcenter-tripalarm-add-pressed");
      super.onAddClick();
    }

    @Override
    public void onEdit(PushAbo item)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // Trip alarms open the editor, while commuter, journey and region alarms open other screens
      // below.
      screen.handler.post(() -> screen.openEditor(item));
    }
  }

  /**
   * Callback for commuter alarm events
   */
  public class CommuterListCallback extends PushListCallback
  {
    @Override
    public void onAddClick()
    {
      Webbug.trackEvent("pushcenter-commuteralarm-add-pressed");
      super.onAddClick();
    }

    @Override
    public void onEdit(PushAbo item)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.openNewAlarm(item));
    }
  }

  /**
   * Callback for journey alarm events
   */
  public class JourneyListCallback extends PushListCallback
  {
    @Override
    public void onEdit(PushAbo item)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.openCreator(item));
    }
  }

  public class RegionListCallback extends PushListCallback
  {
    @Override
    public void onEdit(PushAbo item)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.openSubscriptionDetail(item));
    }
  }

  /**
   * Receives subscription updates and either refreshes the matching RSS channel
   * or reloads the push list.
   */
  public class SubscriptionReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context receiverContext, Intent intent)
    {
      // The sid extra decides the path: an id found in the RSS database refreshes that channel on
      // a new thread, and any other id reloads the pushes.
      final String id = intent.getStringExtra("sid");
      if (RssDatabase.hasChannel(pushStore.context, id))
      {
        new Thread(() -> removeSubscription(id)).start();
      }
      else
      {
        loadPushes(false);
      }
    }
  }

  /**
   * Downloads the RSS channel with the given id again, stores it and reloads the list.
   *
   * @param id the subscription id to look for
   */
  public void removeSubscription(String id)
  {
    List<RssChannel> channels = pushStore.loadMessages();
    for (RssChannel channel : channels)
    {
      // The id is compared with each channel's default title, so every channel with that title is
      // downloaded again.
      if (id.equals(channel.getDefaultTitle()))
      {
        try
        {
          // Fetching and saving run on the caller's thread. A failure is printed and the loop
          // moves on to the next channel.
          RssChannel tmp = RssDownloader.fetchChannel(this.context, channel, new HttpRequestTask(this.context));
          new RssDatabase(this.context).saveChannel(tmp);
          // Because of the loading flag, the reload is skipped while another load runs.
          loadPushes(false);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Listener for all push card list view updates/events.
   */
  public abstract class PushListCallback implements GroupItem.GroupListener<PushAbo>
  {
    @Override
    public void onAlternatives(PushAbo item)
    {
      // The setup result opens the push settings with no event, unlike processPush, which passes
      // the interval event.
      UiHelpers.startPushSetup(context, item, setup -> {
        SubscriptionsFragment screen = (SubscriptionsFragment) host;
        screen.handler.post(() -> screen.openPushSettings(null, setup));
      });
    }

    @Override
    public void onDetails(PushAbo item)
    {
      processPush(item);
    }

    @Override
    public void onDelete(PushAbo item)
    {
      String message = context.getString(R.string.haf_text_push_delete_abo);
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // The deletion itself is left to the screen's confirmation.
      screen.handler.post(() -> screen.confirmDelete(message, item));
    }

    @Override
    public void onMessages(PushAbo item)
    {
      final String name = item.getSubject();
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // The screen looks up the subscription by the event's subject.
      screen.handler.post(() -> screen.openSubscriptionByName(name));
    }

    @Override
    public void onAddClick()
    {
      BaseFragment fragment = (SubscriptionsFragment) host;
      // The default add flow shows the search params dialog through the fragment's navigator.
      new DefaultSearchParams(fragment.talnolorContext).show(fragment.getNavigator());
    }

    @Override
    public void onGroupUpdate(GroupItem<PushAbo> group)
    {
      // Updating one group clears the selection in the other sections.
      hideOtherSections(PushCenterController.this, group);
    }

    @Override
    public void onSelectionChange(List<PushItem<PushAbo>> selection)
    {
      ((SubscriptionsFragment) host).refreshItems(selection);
    }
  }

  /**
   * Listener for alarm update events.
   */
  public class ReminderListCallback implements GroupItem.GroupListener<ReminderSettings>
  {

    @Override
    public void onDetails(ReminderSettings item)
    {
      JourneyDetailLoader journeyDetailLoader = new JourneyDetailLoader(context, item);
      String message = context.getResources().getString(R.string.haf_push_load_connection);
      DialogInterface.OnCancelListener listener = new CancelListener(journeyDetailLoader);
      BaseDialogController dialogHost = (BaseDialogController) host;
      dialogHost.handler.post(() -> dialogHost.showDialog(context, message, listener));
      // Passing null to ConnectionCallback means no push status is attached and the editor
      // receives a null status.
      journeyDetailLoader.start(new ConnectionCallback(null));
    }

    @Override
    public void onEdit(ReminderSettings item)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.openAlarmEditor(item));
    }

    @Override
    public void onDelete(ReminderSettings item)
    {
      String message = context.getString(R.string.haf_text_push_delete_reminder);
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      screen.handler.post(() -> screen.confirmRemoval(message, item));
    }

    /**
     * Alternatives and messages do nothing for reminders.
     */
    @Override
    public void onAlternatives(ReminderSettings item)
    {
    }

    @Override
    public void onMessages(ReminderSettings item)
    {
    }

    @Override
    public void onAddClick()
    {
      // Logs the tap, then opens the same search flow as the push sections.
      Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed");
      BaseFragment fragment = (SubscriptionsFragment) host;
      new DefaultSearchParams(fragment.talnolorContext).show(fragment.getNavigator());
    }

    @Override
    public void onGroupUpdate(GroupItem<ReminderSettings> group)
    {
      hideOtherSections(PushCenterController.this, group);
    }

    @Override
    public void onSelectionChange(List<PushItem<ReminderSettings>> selection)
    {
      ((SubscriptionsFragment) host).refreshItems(selection);
    }
  }

  public class RssListCallback implements GroupItem.GroupListener<RssChannel>
  {
    @Override
    public void onAlternatives(RssChannel n)
    {
    }

    @Override
    public void onDelete(RssChannel n)
    {
      String message = context.getString(R.string.haf_text_push_delete_abo);
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // RSS deletion uses its own confirmation, with the same delete text as push subscriptions.
      screen.handler.post(() -> screen.confirmNewsAlarm(message, n));
    }

    @Override
    public void onDetails(RssChannel n)
    {
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // Unlike the other actions, the detail screen is pushed directly instead of being posted to
      // the handler.
      screen.talnolorContext.getNavigationStack().pushScreen(new NewsDetailFragment(screen.talnolorContext, screen.parentPage, n), null, 7);
    }

    @Override
    public void onEdit(RssChannel n)
    {
    }

    @Override
    public void onMessages(RssChannel n)
    {
    }

    @Override
    public void onAddClick()
    {
      Webbug.trackEvent("pushcenter-newsalarm-add-pressed");
      BaseFragment fragment = (SubscriptionsFragment) host;
      NewsFeedFragment newsFeed = new NewsFeedFragment();
      // The news feed is pushed with the tag news, so the user can choose channels there.
      fragment.talnolorContext.getNavigationStack().pushScreenWithTag(newsFeed, null, "news", 12);
    }

    @Override
    public void onGroupUpdate(GroupItem<RssChannel> group)
    {
      hideOtherSections(PushCenterController.this, group);
    }

    @Override
    public void onSelectionChange(List<PushItem<RssChannel>> selection)
    {
      ((SubscriptionsFragment) host).refreshItems(selection);
    }
  }

  public class ConnectionCallback implements JourneyDetailLoader.Listener
  {
    /**
     * Push event that started the load, or null when the load came from a reminder.
     */
    public PushAbo item;

    public ConnectionCallback(PushAbo item)
    {
      this.item = item;
    }


    @Override
    public void onSuccess(Connection connection, ConnectionList connections, SearchController search, PushAbo self)
    {
      // Only a non-null event gets its status attached and an UPDATE_UI broadcast.
      if (item!=null)
      {
        pushStore.attachPushStatus(item);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
      }
      ((BaseDialogController) host).dismissLoading();
      final PushAbo status = item;
      SubscriptionsFragment screen = (SubscriptionsFragment) host;
      // The editor receives the loaded connection, its list and search controller, and the stored
      // event as status.
      screen.handler.post(() -> screen.openConnectionEditor(connection, connections, search, status));
    }

    @Override
    public void onFailure()
    {
      ((BaseDialogController) host).dismissLoading();
      // On failure the loading dialog closes and a load-failed toast is posted.
      String msg = context.getResources().getString(R.string.haf_push_load_failed);
      ((BaseDialogController) host).postToast(msg);
    }
  }

  /**
   * Empty marker type. The code casts the host to SubscriptionsFragment and BaseDialogController,
   * so an implementation must be an instance of both or the casts throw ClassCastException.
   */
  public interface PushHost
  {
  }
}
