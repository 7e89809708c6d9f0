/*
 * Shows the region push channels as a checkable list and saves the chosen ones as the
 * subscription's tags. The constructor builds one PushSection per available channel. Each is
 * pre-checked when the connection already holds its id and is enabled only when it has no
 * categories or has STATISTICS_REGION. When AppConfig reports isPushChannelsDisabled, a mediator
 * live data drives the save button's enabled state from the checked channels. Saving first goes
 * through the user agreement, then sends the connection behind a progress dialog whose cancel
 * stops the request, and on success returns to the parent screen.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.journey.push.PushSendTask;
import app.journey.push.SyncCallback;
import app.format.UiHelpers;
import app.base.AppConfig;
import app.base.ScreenHost;
import app.base.NavigationStack;
import app.push.PushAbo;
import app.push.PushInfo;
import app.ui.BaseFragment;
import app.ui.LiveDataBindingFragment;
import app.push.center.PushSection;
import app.push.ui.RegionChannelAdapter;
import app.util.AppUtils;
import app.permission2.DividerItemDecoration;

import de.talnolor.common.R;

import androidx.lifecycle.MediatorLiveData;

import java.util.ArrayList;
import java.util.List;

public class PushRegionChannelsScreen extends LiveDataBindingFragment {

   /**
    * The subscription being edited; saveChannels overwrites its tags before sending.
    */
   public PushAbo connection;
   /**
    * Built once in the constructor and read by both the adapter and ChannelsLiveData.
    */
   public List<PushSection> channels;
   public Context context;
   public RegionChannelAdapter channelAdapter;
   public ViewGroup contentView;
   /**
    * Stays null unless channels are disabled in AppConfig; while null, onCreateView leaves the
    * save button's enabled state unbound.
    */
   public LiveData<Boolean> saveEnabled;
   public BaseFragment parentScreen;

   public PushRegionChannelsScreen(ScreenHost screenNavigator,
         BaseFragment parentScreen, PushAbo connection) {
      super(screenNavigator);
      context = screenNavigator.getContext();
      this.connection = connection;
      this.parentScreen = parentScreen;
      setTitle(context.getString(R.string.haf_title_push_region_channels));
      requestMenuSetup();
      scheduleShow(parentScreen);
      List<PushInfo> availableChannels = HciHelper
            .getPushChannels(this.context);
      channels = new ArrayList<PushSection>();
      for (PushInfo pushInfo : availableChannels) {
         boolean checked = this.connection.getTags().contains(pushInfo.getId());
         // A channel with an empty category list counts as enabled, as does one with
         // STATISTICS_REGION. Any other channel yields a disabled section, which saveChannels
         // skips even if it is checked.
         boolean enabled = pushInfo.getCategories().size() == 0
               || pushInfo.getCategories().contains(
                     PushInfo.PushCategory.STATISTICS_REGION);
         PushSection section = new PushSection(pushInfo.getName(),
               pushInfo.getId(), checked, enabled);
         channels.add(section);
      }
      channelAdapter = new RegionChannelAdapter(channels, this);

      if (AppConfig.instance.isPushChannelsDisabled()) {
         saveEnabled = new ChannelsLiveData();
      }
   }

   /**
    * Static accessor used from the anonymous SyncCallback to reach this screen's navigator.
    */
   public static NavigationStack navigatorOf(PushRegionChannelsScreen screen) {
      return screen.getNavigator();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent,
         Bundle savedInstanceState) {
      // The inflated view is cached in contentView and returned again on later calls, so the list
      // keeps the same adapter instead of being rebuilt.
      if (contentView == null) {
         contentView = (ViewGroup) inflater.inflate(
               de.talnolor.android.R.layout.haf_screen_region_push_settings, parent, false);

         Button saveBtn = (Button) contentView
               .findViewById(R.id.push_channels_save);
         if (saveBtn != null) {
            saveBtn.setOnClickListener(new SaveChannelsClickListener());
            if (saveEnabled != null) {
               UiHelpers.bindEnabled(saveBtn, this, saveEnabled);
            }
         }

         RecyclerView channelsView = contentView
               .findViewById(R.id.push_recyclerview_channels);
         if (channelsView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                  getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            channelsView.setLayoutManager(layoutManager);
            channelsView.addItemDecoration(new DividerItemDecoration(getContext(),
                  de.talnolor.style.R.drawable.haf_divider_indent_big));
            channelsView.setAdapter(channelAdapter);
         }

      }
      return contentView;
   }

   public class ChannelsLiveData extends MediatorLiveData<Boolean> {

      public ChannelsLiveData() {
         for (final PushSection channel : channels) {
            // Emits whether at least one channel is checked
            addSource(channel.state, (bool) -> {
               Boolean checked = bool;
               int i = 0;
               // Starts from the changed value and, if that is null or false, scans the channels
               // until one is true. Example: states false, true, false and the third changes to
               // false; index 0 gives false, index 1 gives true, so true is emitted. If none is
               // true, the last channel's value is emitted, which may be null.
               while ((checked == null || !checked) && i < channels.size()) {
                  checked = channels.get(i).state.getValue();
                  i++;
               }
               setValue(checked);
            });
         }
      }
   }

   public class SaveChannelsClickListener implements View.OnClickListener {

      public final void saveChannels() {
         // Reads the adapter's items, which hold the checked states the user toggled in the list.
         List<PushSection> savedChannels = channelAdapter.items;
         List<String> channelFilterIds = new ArrayList<>();
         for (PushSection section : savedChannels) {
            // Comparing through Boolean.TRUE.equals treats a state with no value yet as unchecked
            // instead of failing on unboxing.
            Boolean isChecked = Boolean.valueOf(true).equals(
                  section.state.getValue());
            // Only sections that are both checked and enabled contribute their subtitle. The
            // resulting list replaces all existing tags, so unchecked or disabled channels are
            // dropped from the subscription.
            if (isChecked && section.enabled) {
               channelFilterIds.add(section.subtitle);
            }
         }
         connection.setTags(channelFilterIds);
         try {
            HttpRequestTask requestTask = new HttpRequestTask(context);
            PushSendTask sendTask = new PushSendTask(context, requestTask);

            final ProgressDialog progress = new ProgressDialog(getContext());
            // Cancelling the progress dialog cancels the HTTP request through CancelListener.
            progress.setOnCancelListener(new CancelListener(requestTask));

            sendTask.startSending(connection, new SyncCallback() {

               @Override
               public void onStart() {
                  // The message and show are posted to the main thread through AppUtils instead of
                  // running in the callback directly.
                  AppUtils
                        .runOnMainThread(() -> {
                           progress.setMessage(requireContext()
                                 .getString(
                                       R.string.haf_pushdialog_set_connection_alert));
                           progress.show();
                        });
               }

               @Override
               public void onError(CharSequence message) {
                  progress.dismiss();
                  AppUtils
                        .runOnMainThread(() -> {
                           Toast.makeText(context, R.string.haf_error_push,
                                 Toast.LENGTH_SHORT).show();
                        });
               }

               @Override
               public void onSuccess() {
                  progress.dismiss();
                  // Returns to the parent screen with code 9, the same code the other screens in
                  // this package use.
                  navigatorOf(PushRegionChannelsScreen.this).pushScreen(parentScreen,
                        null, 9);
               }
            });
         } catch (Exception e) {
            // Any exception while building or starting the send shows the same error toast as
            // onError.
            AppUtils.runOnMainThread(() -> {
               Toast.makeText(context, R.string.haf_error_push,
                     Toast.LENGTH_SHORT).show();
            });
         }

      }

      @Override
      public void onClick(View v) {
         // Hands saveChannels to HciHelper.confirmUserAgreement instead of saving directly.
         HciHelper.confirmUserAgreement(requireContext(),
               this::saveChannels);
      }
   }
}
