/*
 * Edits one push subscription. The constructor loads the lead-time and delay text and minute
 * arrays from resources, chooses a title from the subscription type, hands the loading-dialog
 * setup to the main thread and schedules display above the parent. onCreateView binds every view,
 * shows or hides each section according to app settings and the subscription's fields, fills
 * inline checkbox groups wherever a section is configured not to use a sub-screen, and attaches
 * one click listener per button, each constructed with this screen. markResumed runs on every
 * return to the screen and recomputes the repeat summary, the channel summary and whether saving
 * is allowed, so changes made on sub-screens appear here.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.Cancellable;
import app.push.PushAbo;
import app.push.PushInfo;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

import java.util.List;
import java.util.Vector;

/**
 * Shows an individual subscription.
 */
public class SubscriptionEditScreen extends BaseFragment
{
    public PushAbo    subscription;
    public boolean        newSubscription;
    public ViewGroup      rootView;
    public ProgressDialog progressDialog;

    public TextView descriptionView;
    public TextView subDescriptionView;

    public TextView       leadTimeDescriptionView;
    public ComplexButton  leadTimeButton;
    /**
     * Paired by index with leadTimeMinutes: an index found in the minutes array is used to read
     * this array, so both resource arrays must have the same length.
     */
    public String[]       leadTimeTexts;
    public int[]          leadTimeMinutes;
    public TextView       delayDescriptionView;
    public ComplexButton  delayButton;
    /**
     * Paired by index with delayMinutes, under the same equal-length rule as the lead-time arrays.
     */
    public String[]       delayTexts;
    public int[]          delayMinutes;
    public ComplexButton  repeatButton;
    public ComplexButton  typeButton;
    public ComplexButton  channelButton;
    public LinearLayout   weekdayCheckboxes;
    public LinearLayout   channelCheckboxes;
    public LinearLayout   typeCheckboxes;
    /**
     * Filled only when weekdays are shown inline; stays empty otherwise.
     */
    public Vector<CheckBox> weekdayBoxes;
    /**
     * Filled only when monitor flags are shown inline instead of behind the type button.
     */
    public Vector<CheckBox> typeBoxes;
    public Button         saveButton;
    public Button         deleteButton;
    public TextView       importantInfoView;
    public TextView       alarmHintView;
    public CheckBox       acousticSignalCheckBox;
    public LinearLayout   acousticSignalContainer;

    public PushRepeatScreen  intervalScreen;
    public MonitorFlagsScreen  monitorFlagsScreen;
    public PushChannelsScreen channelScreen;

    public Cancellable request;
    public BaseFragment   parentScreen;
    public EditResultListener callback;

    /**
     * Receives the edit screen itself; the handlers in SubscriptionsFragment use it to call
     * handleBack before reloading their list.
     */
    public static interface EditResultListener
    {
        void onResult(SubscriptionEditScreen editScreen);
    }

    public SubscriptionEditScreen(ScreenHost context, PushAbo subscription, boolean newSubscription,
                                  BaseFragment parentScreen, EditResultListener callback)
    {
        super(context);
        this.subscription = subscription;
        this.newSubscription = newSubscription;
        this.callback = callback;
        this.parentScreen = parentScreen;
        this.weekdayBoxes = new Vector<CheckBox>();
        this.typeBoxes = new Vector<CheckBox>();
        this.leadTimeTexts = getContext().getResources().getStringArray(R.array.haf_push_lead_time_text_array);
        this.leadTimeMinutes = getContext().getResources().getIntArray(R.array.haf_push_lead_time_minutes_array);
        this.delayTexts = getContext().getResources().getStringArray(R.array.haf_push_delay_text_array);
        this.delayMinutes = getContext().getResources().getIntArray(R.array.haf_push_delay_minutes_array);

        // Type 1 gets the journey-alarm title; every other type gets the general subscriptions
        // title.
        if (subscription.getType() == 1)
        {
            setTitle(getContext().getString(R.string.hat_text_push_journey_alarm));
        }
        else
        {
            setTitle(getContext().getString(R.string.haf_pushsubs_cap));
        }
        // The loading dialog is set up through the main thread rather than inline in the
        // constructor.
        AppUtils.runOnMainThread(new LoadingDialogInitializer(this));
        requestMenuSetup();
        scheduleShow(parentScreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, container, false);

        descriptionView = rootView.findViewById(R.id.push_subscribe_description);
        subDescriptionView = rootView.findViewById(R.id.push_subscribe_sub_description);
        leadTimeDescriptionView = rootView.findViewById(R.id.push_subscribe_leadtime_description);
        leadTimeButton = rootView.findViewById(R.id.push_subscribe_leadtime);
        delayDescriptionView = rootView.findViewById(R.id.push_subscribe_delay_description);
        delayButton = rootView.findViewById(R.id.push_subscribe_delay);
        repeatButton = rootView.findViewById(R.id.push_subscribe_repeat);
        weekdayCheckboxes = rootView.findViewById(R.id.weekday_checkboxes_container);
        typeCheckboxes = rootView.findViewById(R.id.type_checkboxes_container);
        typeButton = rootView.findViewById(R.id.push_subscribe_type);
        channelButton = rootView.findViewById(R.id.push_subscribe_channel);
        channelCheckboxes = rootView.findViewById(R.id.channel_checkboxes_container);
        acousticSignalCheckBox = rootView.findViewById(R.id.push_acoustic_signal);
        acousticSignalContainer = rootView.findViewById(R.id.push_acoustic_signal_container);
        importantInfoView = rootView.findViewById(R.id.push_subcribe_important_info);
        alarmHintView = rootView.findViewById(R.id.push_subscribe_alarm_hint);

        saveButton = rootView.findViewById(R.id.push_interval_save);
        deleteButton = rootView.findViewById(R.id.push_interval_delete);

        // The general description is shown only when PUSH_SHOW_DESCRIPTION is set, and is hidden
        // by default.
        ViewUtils.setVisibilityOr(descriptionView, AppConfig.instance.settings.getBoolean("PUSH_SHOW_DESCRIPTION", false),
                View.GONE);

        // The sub-description appears only for subscriptions with a pattern, whose value is
        // formatted into the resource string.
        ViewUtils.setVisibilityOr(subDescriptionView, subscription.getPattern() != null, View.GONE);
        if (subscription.getPattern() != null)
        {
            String subDescriptionText = (getContext().getString(de.talnolor.android.R.string.haf_connection_subscription_sub_negative,
                    subscription.getPattern()));
            subDescriptionView.setText(subDescriptionText);

        }

        // When PUSH_NO_VORLAUF is true the whole lead-time block is skipped, leaving the
        // container, button and summary as the layout defines them.
        if (!AppConfig.instance.settings.getBoolean("PUSH_NO_VORLAUF", false))
        {
            ViewUtils.setVisibilityOr(rootView.findViewById(R.id.push_subscribe_leadtime_container), true, View.GONE);

            ViewUtils.setVisibilityOr(leadTimeDescriptionView,
                    !AppConfig.instance.settings.getBoolean("PUSH_NO_VORLAUF_INFO", false), View.GONE);
            ViewUtils.setVisibilityOr(leadTimeButton, true, View.GONE);

            // Linear search for the lead-time entry whose minutes equal the subscription's
            // priority; on duplicates the last match wins, and with no match the index stays -1
            // and the summary is left unchanged. Example: minutes {0, 15, 30} and priority 15 give
            // index 1, so leadTimeTexts[1] becomes the summary.
            int vorlaufIdx = -1;
            for (int i = 0; i < this.leadTimeMinutes.length; i++)
            {
                if (this.leadTimeMinutes[i] == subscription.getPriority())
                {
                    vorlaufIdx = i;
                }
            }
            if (vorlaufIdx != -1)
            {
                leadTimeButton.setSummaryText(leadTimeTexts[vorlaufIdx]);
            }
        }

        ViewUtils.setVisibilityOr(delayDescriptionView,
                !AppConfig.instance.settings.getBoolean("PUSH_NO_DELAY_INFO", false), View.GONE);

        // Same lookup for the delay, matched against the subscription's interval; an interval not
        // in delayMinutes leaves the delay summary unchanged.
        int delayMins = -1;
        for (int i = 0; i < this.delayMinutes.length; i++)
        {
            if (this.delayMinutes[i] == subscription.getInterval())
            {
                delayMins = i;
            }
        }
        if (delayMins != -1)
        {
            delayButton.setSummaryText(delayTexts[delayMins]);
        }

        // Weekdays show only when the subscription has a weekday value: as the repeat button when
        // PUSH_WEEKDAYS_ON_SUBSCREEN is true (the default), otherwise as inline checkboxes
        // collected in weekdayBoxes. A null weekday value hides both.
        boolean weekdaysOnSubScreen = AppConfig.instance.settings.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true);
        boolean isWeekday = (subscription.getWeekdays() != null);
        ViewUtils.setVisibilityOr(repeatButton, weekdaysOnSubScreen && isWeekday, View.GONE);

        boolean showWeekdays = !weekdaysOnSubScreen && isWeekday;
        ViewUtils.setVisibilityOr(weekdayCheckboxes, showWeekdays, View.GONE);
        if (showWeekdays)
        {
            UiHelpers.fillWeekdayCheckboxes(getContext(), weekdayCheckboxes, this.subscription, this.weekdayBoxes);
        }

        // findViewById returns null when the layout has no such view, hence the guard. The box is
        // checked when isEnabled is false, and its container shows only when PUSH_SOUND_ITEM is
        // set.
        if (this.acousticSignalCheckBox != null)
        {
            acousticSignalCheckBox.setChecked(!subscription.isEnabled());
            boolean soundItemEnabled = AppConfig.instance.settings.getBoolean("PUSH_SOUND_ITEM", false);
            ViewUtils.setVisibilityOr(acousticSignalContainer, soundItemEnabled, View.GONE);
        }

        // The type section exists only when the subscription's type has flags;
        // PUSH_MONITORFLAGS_ON_SUBSCREEN (default false) then chooses between the type button and
        // inline checkboxes.
        boolean hasType = UiHelpers.hasFlags(getContext(), subscription.getType());
        ViewUtils.setVisibilityOr(rootView.findViewById(R.id.push_subscribe_type_container), hasType, View.GONE);
        if (hasType)
        {
            boolean typesOnSubScreen = AppConfig.instance.settings.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false);
            ViewUtils.setVisibilityOr(typeButton, typesOnSubScreen, View.GONE);
            ViewUtils.setVisibilityOr(typeCheckboxes, !typesOnSubScreen, View.GONE);
            if (!typesOnSubScreen)
            {
                TextView header = typeCheckboxes.findViewById(R.id.checkboxes_header_text);
                header.setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));

                // The save button goes to the helper with typeBoxes, just as MonitorFlagsScreen
                // passes its accept button.
                UiHelpers.fillTypeCheckboxes(getContext(), typeCheckboxes, this.subscription, this.typeBoxes,
                        saveButton);
            }
        }

        // Channel management uses the same button-or-inline choice, defaulting to the button;
        // inline boxes are collected into a fresh Vector that this screen does not keep.
        if (AppConfig.instance.isPushChannelManagementEnabled())
        {
            ViewUtils.setVisibilityOr(rootView.findViewById(R.id.push_subscribe_channel_container), true, View.GONE);
            boolean channelsOnSubScreen = AppConfig.instance.settings.getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true);
            ViewUtils.setVisibilityOr(channelButton, channelsOnSubScreen, View.GONE);
            ViewUtils.setVisibilityOr(channelCheckboxes, !channelsOnSubScreen, View.GONE);
            if (!channelsOnSubScreen)
            {
                UiHelpers.fillChannelCheckboxes(getContext(), channelCheckboxes, this.subscription, new Vector<CheckBox>(),
                        saveButton);
            }
        }

        // The info and hint texts are hidden when their string resources are empty, so they can be
        // turned off through resources alone.
        ViewUtils.setVisibilityOr(importantInfoView,
                !TextUtils.isEmpty(getContext().getString(R.string.haf_push_important_info)), View.GONE);
        ViewUtils.setVisibilityOr(alarmHintView,
                !TextUtils.isEmpty(getContext().getString(R.string.haf_push_alarm_hint)), View.GONE);
        // Delete is offered only when the screen was opened for an existing subscription.
        ViewUtils.setVisibilityOr(deleteButton, !newSubscription, View.GONE);

        // Listeners are attached even to hidden buttons; each gets this screen so it can reach the
        // subscription and the other public fields.
        leadTimeButton.setOnClickListener(new LeadTimeClickListener(this));

        delayButton.setOnClickListener(new DelayTimeClickListener(this));

        repeatButton.setOnClickListener(new RepeatDaysClickListener(this));
        typeButton.setOnClickListener(new NotificationTypeClickListener(this));
        channelButton.setOnClickListener(new PushOptionsClickListener(this));
        deleteButton.setOnClickListener(new DeleteSubscriptionClickListener(this));
        saveButton.setOnClickListener(new ApplySettingsClickListener(this));

        // A view that already has a parent cannot be added to another container, so the root is
        // detached before being returned.
        if (this.rootView.getParent() != null)
        {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return rootView;
    }

    @Override
    public void markResumed()
    {
        super.markResumed();

        // Summaries that sub-screens may have changed are refreshed here on every resume rather
        // than only once in onCreateView.
        UiHelpers.updateSummaryText(getContext(), subscription, this.repeatButton);
        // With push flags disabled in config and a flagged type, save is enabled only while at
        // least one flag is checked.
        if (AppConfig.instance.isPushFlagsDisabled() && UiHelpers.hasFlags(getContext(), subscription.getType()))
        {
            this.saveButton.setEnabled(UiHelpers.hasAnyCheckedFlag(getContext(), this.subscription));
        }

        Context context = getContext();
        String channelText = "";
        PushAbo subscription = this.subscription;

        ComplexButton button = channelButton;
        List<String> channelIds = subscription.getTags();
        // Builds a comma-separated list of channel names for the subscription's tags by matching
        // each tag id against the channels from HciHelper; an unmatched id contributes an empty
        // name. Example: tags [a, b] named A and B give "A, B"; if a is unknown the text stays
        // empty after it, so b adds "B" with no separator; if b is unknown the result is "A, ".
        for (int i = 0; i < channelIds.size(); i++)
        {
            String channelName = "";
            String id = channelIds.get(i);
            List<PushInfo> channels = HciHelper.getPushChannels(context);
            for (int j = 0; j < channels.size(); j++)
            {
                if (channels.get(j).getId().equals(id))
                {
                    channelName = channels.get(j).getName();
                    break;
                }
            }

            if (channelText.length() == 0)
            {
                channelText = channelText + channelName;
            } else
            {
                channelText = channelText + ", " + channelName;
            }
        }
        button.setSummaryText(channelText);

        // Runs after the flag check, so when channels are disabled in config this result replaces
        // it: save then requires at least one tag.
        if (AppConfig.instance.isPushChannelsDisabled())
        {
            this.saveButton.setEnabled(subscription.getTags().size() > 0);
        }

    }

    @Override
    public boolean isNavigationPage()
    {
        return true;
    }
}
