/*
 * Builds the editing screen for an interval push subscription. The constructor captures the
 * subscription, its route names and the finish callback, then schedules itself over the parent
 * screen. onCreateView fills the header, the options summary and the begin and end time summaries.
 * It also uses settings to choose between inline checkboxes and subscreen buttons for weekdays and
 * monitor flags, and gives each button a listener object that receives this screen. markResumed
 * refreshes the repeat summary and the save button's state each time the screen comes back to the
 * front.
 */
package app.push.abo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.http.Cancellable;
import app.push.PushAbo;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.ConnectionOptionsSummary;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.Vector;

public class PushIntervalDialog extends BaseFragment {
    /**
     * The subscription being edited, fixed for the screen's lifetime; the summaries and checkbox
     * helpers read it.
     */
    public final PushAbo connection;
    public PushRepeatScreen intervalEditor;
    public MonitorFlagsScreen typeEditor;
    public ProgressDialog progressDialog;
    public BaseFragment parentScreen;
    public IntervalCallback callback;
    /**
     * False for a subscription that already exists; only then is the delete button made visible.
     */
    public boolean isNew;
    public Cancellable presenter;
    public String fromName;
    public String toName;
    public ViewGroup rootView;
    public TextView headerView;
    public TextView noticeView;
    public ComplexButton repeatButton;
    public LinearLayout weekdayContainer;
    public ComplexButton beginButton;
    public ComplexButton endButton;
    public ComplexButton typeButton;
    public LinearLayout typeContainer;
    public Button saveButton;
    public Button deleteButton;
    public OptionDescriptionView descriptionView;
    /**
     * Filled only by the checkbox helpers in onCreateView when that section is shown inline;
     * otherwise the list stays empty.
     */
    public Vector<CheckBox> weekdayBoxes;
    public Vector<CheckBox> typeBoxes;


    public PushIntervalDialog(ScreenHost flowController, PushAbo newConnection,
                              boolean isNew, BaseFragment parent,
                              IntervalCallback close) {
        super(flowController);
        parentScreen = parent;
        connection = newConnection;
        this.isNew = isNew;
        callback = close;

        // Both lists are created before any view exists, so onCreateView can hand them straight to
        // the checkbox helpers.
        weekdayBoxes = new Vector<>();
        typeBoxes = new Vector<>();
        AppUtils.runOnMainThread(new ProgressDialogSetupTask(PushIntervalDialog.this));

        JourneyRequest req = connection.getRequest();

        // Route names are read once here, so the request, its start and its target must be
        // non-null, and later request changes don't reach the header.
        fromName = req.startLocation.getName();
        toName = req.target.getName();

        String title = getContext().getResources().getString(R.string.haf_pushdialog_iv_title);
        setTitle(title);
        requestMenuSetup();
        scheduleShow(parent);
    }

    /**
     * Shows an error dialog if the given screen is the current one.
     */
    public static void showError(PushIntervalDialog owner, CharSequence text) {
        // The alert appears only when getScreenOrRoot(false) returns this very instance (a
        // reference comparison); otherwise the error is dropped without any message.
        if (owner == owner.talnolorContext.getNavigationStack().getScreenOrRoot(false)) {
            // A null listener on the negative button means tapping it only closes the alert.
            new AlertDialog.Builder(owner.getContext())
                    .setTitle(R.string.haf_error_push)
                    .setMessage(text)
                    .setNegativeButton(R.string.haf_cancel, null)
                    .show();
        }
    }

    /**
     * Updates the texts in the UI
     */
    public final void updateSummaries() {
        // Needs beginButton and endButton, which exist only after onCreateView binds them; calling
        // this earlier throws a NullPointerException.
        Context context = getContext();

        beginButton.setSummaryText(UiHelpers.formatTime(context, connection.getStartTime()));

        endButton.setSummaryText(UiHelpers.formatTime(context, connection.getEndTime()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle saved) {
        // The views are kept in fields because updateSummaries and markResumed use them after this
        // method returns.
        rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_interval, container, false);

        headerView = rootView.findViewById(R.id.push_interval_header);
        noticeView = rootView.findViewById(R.id.push_interval_notice);
        repeatButton = rootView.findViewById(R.id.push_interval_repeat);
        weekdayContainer = rootView.findViewById(R.id.weekday_checkboxes_container);
        beginButton = rootView.findViewById(R.id.push_interval_begin);
        endButton = rootView.findViewById(R.id.push_interval_end);
        typeButton = rootView.findViewById(R.id.push_interval_type);
        typeContainer = rootView.findViewById(R.id.type_checkboxes_container);
        saveButton = rootView.findViewById(R.id.push_interval_save);
        deleteButton = rootView.findViewById(R.id.push_interval_delete);
        descriptionView = rootView.findViewById(R.id.options_description);

        headerView.setText(getString(R.string.haf_push_interval_header, fromName, toName));
        headerView.setContentDescription(getString(R.string.haf_descr_from_to, fromName, toName));

        ConnectionOptionsSummary summaryData = new ConnectionOptionsSummary(getContext(), connection.getRequest());

        CharSequence optionText = OptionDescriptionView.getDescriptionText(summaryData, getContext().getResources());
        descriptionView.setDescriptionText(optionText);
        // Visibility is decided from the same summary data as the description text.
        descriptionView.setVisibility(OptionDescriptionView.getDescriptionVisibility(summaryData));

        // The configured maximum interval in minutes fills the format placeholder of the notice
        // string.
        String notice = String.format(
                getContext().getResources().getString(R.string.haf_pushdialog_iv_description),
                AppConfig.instance.getPushMaxIntervalMinutes()
        );
        noticeView.setText(notice);

        updateSummaries();

        // With PUSH_WEEKDAYS_ON_SUBSCREEN unset, the default true applies and only the repeat
        // button is shown; false shows the weekday checkboxes inline instead. Exactly one of the
        // two becomes visible.
        if (!AppConfig.instance.settings.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
            weekdayContainer.setVisibility(View.VISIBLE);
            TextView headerText = weekdayContainer.findViewById(R.id.checkboxes_header_text);
            headerText.setText(getContext().getResources().getString(R.string.haf_push_repeat_description));
            UiHelpers.fillWeekdayCheckboxes(getContext(), weekdayContainer, connection, weekdayBoxes);
        } else {
            repeatButton.setVisibility(View.VISIBLE);
        }

        // With an empty flags array, neither the inline type checkboxes nor the type button is
        // made visible.
        boolean hasTypeEntries = getContext().getResources().getStringArray(R.array.haf_push_monitorflags_text_interval_array).length > 0;
        if (hasTypeEntries) {
            // Unlike weekdays, monitor flags default to inline checkboxes; the button appears only
            // when PUSH_MONITORFLAGS_ON_SUBSCREEN is true.
            if (!AppConfig.instance.settings.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)) {
                typeContainer.setVisibility(View.VISIBLE);
                TextView headerText = typeContainer.findViewById(R.id.checkboxes_header_text);
                headerText.setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));
                // saveButton is passed along here, so it must already be bound above.
                UiHelpers.fillTypeCheckboxes(getContext(), typeContainer, connection, typeBoxes, saveButton);
            } else {
                typeButton.setVisibility(View.VISIBLE);
            }
        }

        // A new subscription has nothing to delete, so the delete button keeps the visibility it
        // has in the layout.
        if (!isNew) {
            deleteButton.setVisibility(View.VISIBLE);
        }

        beginButton.setOnClickListener(new StartTimeClickListener(this));
        endButton.setOnClickListener(new EndTimeClickListener(this));
        repeatButton.setOnClickListener(new OpenRepeatEditorListener(this));
        typeButton.setOnClickListener(new OpenMonitorFlagsEditorListener(this));
        saveButton.setOnClickListener(new WeekdaySubscribeClickListener(this));
        deleteButton.setOnClickListener(new IntervalDeleteClickListener(this));

        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // Runs on every resume, so a repeat setting changed on the subscreen shows up when the
        // user comes back.
        UiHelpers.updateSummaryText(getContext(), connection, repeatButton);

        // The save button depends on a checked flag only when config marks push flags disabled and
        // the subscription's type has flags; otherwise its enabled state is left alone here.
        boolean usePushFlags = AppConfig.instance.isPushFlagsDisabled()
                && UiHelpers.hasFlags(getContext(), connection.getType());

        if (usePushFlags) {
            saveButton.setEnabled(UiHelpers.hasAnyCheckedFlag(getContext(), connection));
        }
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }

    /**
     * Receives this screen when editing ends; the message list's implementation closes it with
     * handleBack and reloads its items.
     */
    public interface IntervalCallback {
        void onFinished(PushIntervalDialog dialog);
    }

}
