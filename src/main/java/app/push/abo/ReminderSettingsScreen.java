/*
 * Edits a connection reminder's lead times for boarding, changing, leaving and checking out. One
 * constructor edits an existing ReminderSettings; the other keeps a connection and request so
 * onAttach can build a default reminder, which leaves reminder null until attach for new ones.
 * Each time row opens a list dialog of minute choices from a resource array, writes the chosen
 * value back and calls updateSummaries to refresh the summaries and the save and delete buttons.
 * Save registers the alert with ConnectionAlertManager when any time is above zero, delete clears
 * it, and both return to the parent screen.
 */
package app.push.abo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.alert.storage.PushEventStorage;
import app.alerts.ConnectionAlertManager;
import app.format.UiHelpers;
import app.push.Connection;
import app.connection.request.JourneyRequest;
import app.reminder.alert.ReminderSettings;
import app.ui.BaseFragment;
import app.ui.RunWhenResumed;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.view.ComplexButton;

public class ReminderSettingsScreen extends BaseFragment {
   public ReminderSettings reminder;
   public ComplexButton boardButton;
   public ComplexButton changeButton;
   public ComplexButton leaveButton;
   public ComplexButton checkOutButton;
   /**
    * True only with the connection constructor. It hides the delete button and selects tracking
    * code 1 and the setup snackbar on save.
    */
   public boolean newReminder;
   public BaseFragment parentScreen;
   public Button saveButton;
   public Button deleteButton;
   /**
    * Set only for a new reminder and used once in onAttach to build its defaults.
    */
   public Connection connection;
   public JourneyRequest options;

   public ReminderSettingsScreen(BaseFragment parentScreen, ReminderSettings r) {
      this.parentScreen = parentScreen;
      reminder = r;
      newReminder = false;
   }

   public ReminderSettingsScreen(BaseFragment parentScreen,
         Connection connection, JourneyRequest options) {
      this.parentScreen = parentScreen;
      this.connection = connection;
      this.options = options;
      newReminder = true;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      setTitle(getContext().getString(R.string.haf_pushdialog_title_reminders));

      // Registers openParentScreen as the pending action, the same navigation that save and delete
      // perform.
      pendingAction = this::openParentScreen;

      // Defaults are built here rather than in the constructor because they need a Context, which
      // getContext() supplies only once the fragment is attached.
      if (newReminder) {
         reminder = ReminderSettings.createDefault(getContext(),
               connection, options,
               ReminderSettings.ReminderType.CONNECTION_REMINDER);
      }
   }

   @Override
   public boolean isNavigationPage() {
      return true;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent,
         Bundle savedInstanceState) {
      View contentView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_reminder_settings,
            parent, false);

      LinearLayout board = (LinearLayout) contentView
            .findViewById(R.id.button_reminder_board);
      LinearLayout change = (LinearLayout) contentView
            .findViewById(R.id.button_reminder_change);
      LinearLayout leave = (LinearLayout) contentView
            .findViewById(R.id.button_reminder_leave);
      saveButton = (Button) contentView
            .findViewById(R.id.button_reminder_save);
      deleteButton = (Button) contentView
            .findViewById(R.id.button_reminder_delete);
      LinearLayout checkOut = (LinearLayout) contentView
            .findViewById(R.id.button_reminder_check_out);

      // These ids must be ComplexButton views for the casts to succeed. A missing id gives null,
      // and that row is then skipped below.
      boardButton = (ComplexButton) board;
      changeButton = (ComplexButton) change;
      leaveButton = (ComplexButton) leave;
      checkOutButton = (ComplexButton) checkOut;

      if (boardButton != null) {
         boardButton.setOnClickListener(new BoardClickListener());
      }
      if (changeButton != null) {
         changeButton.setOnClickListener(new ChangeClickListener());
      }
      if (leaveButton != null) {
         leaveButton.setOnClickListener(new LeaveClickListener());
      }
      if (saveButton != null) {
         saveButton.setOnClickListener(new SaveClickListener());
      }
      if (deleteButton != null) {
         deleteButton.setOnClickListener(new DeleteClickListener());
      }
      if (checkOutButton != null) {
         checkOutButton.setOnClickListener(new CheckOutClickListener());
      }

      // Fills the summaries and button states before the view is returned.
      updateSummaries();
      return contentView;
   }

   public final void openParentScreen() {
      // Returns to the parent screen, passing this screen and code 9, as the save and delete
      // listeners do.
      getNavigator().pushScreen(parentScreen, this, 9);
   }

   public final void updateSummaries() {
      if (boardButton != null) {
         boardButton.setSummaryText(formatMinutes(reminder.boardMinutes));
      }
      if (changeButton != null) {
         changeButton.setSummaryText(formatMinutes(reminder.changeMinutes));
      }
      if (leaveButton != null) {
         leaveButton.setSummaryText(formatMinutes(reminder.leaveMinutes));
      }
      if (saveButton != null) {
         // Because && binds tighter than ||, each pair means the row is present and its minutes
         // are positive. Example: board 0 and change 5 with changeButton present gives true, so
         // one active time is enough to enable save.
         saveButton.setEnabled(boardButton != null
               && reminder.boardMinutes > 0
               || changeButton != null
               && reminder.changeMinutes > 0
               || leaveButton != null
               && reminder.leaveMinutes > 0
               || checkOutButton != null
               && reminder.checkOutMinutes > 0);
      }
      if (deleteButton != null) {
         // A reminder that was never saved has nothing to delete, so the button is hidden for new
         // ones.
         deleteButton.setVisibility(newReminder ? View.GONE : View.VISIBLE);
      }
      if (checkOutButton != null) {
         checkOutButton.setSummaryText(formatMinutes(reminder.checkOutMinutes));
      }

   }

   public final String formatMinutes(int minutes) {
      // Zero shows the disabled text; any other value selects the plural form for that count, so 5
      // uses the form for 5 minutes before.
      if (minutes == 0) {
         return getString(R.string.haf_push_reminder_disabled);
      } else {
         return getResources().getQuantityString(
               R.plurals.haf_push_reminder_x_min_before, minutes,
               Integer.valueOf(minutes));
      }
   }

   /**
    * Labels are built the same way as in formatMinutes. The item index passed to action maps
    * directly to the same index in the resource array, which each listener reads again by that
    * index.
    */
   public static void showMinutesDialog(ReminderSettingsScreen screen, int arrayId, int titleId,
         final DialogInterface.OnClickListener action) {
      int[] minuteArray = screen.getContext().getResources().getIntArray(arrayId);
      String[] minuteArrayNames = new String[minuteArray.length];
      CharSequence[] minuteArrayNamesSequences;
      for (int i = 0; i < minuteArray.length; i++) {
         if (minuteArray[i] == 0) {
            minuteArrayNames[i] = screen.getContext().getResources()
                  .getString(R.string.haf_push_reminder_disabled);
         } else {
            minuteArrayNames[i] = screen.getContext().getResources()
                  .getQuantityString(R.plurals.haf_push_reminder_x_min_before,
                        minuteArray[i], Integer.valueOf(minuteArray[i]));
         }
      }
      // A String array is already a CharSequence array, so it is passed to setItems without
      // copying.
      minuteArrayNamesSequences = minuteArrayNames;

      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(screen.getContext());
      builder.setTitle(builder.getContext().getText(titleId));
      builder.setItems(minuteArrayNamesSequences, action);
      builder.show();
   }

   public class BoardClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         showMinutesDialog(ReminderSettingsScreen.this,
               R.array.haf_push_reminder_time_board_minutes,
               R.string.haf_push_reminder_board,
               (dialog, which) -> {
                  int[] minuteArray = getContext().getResources()
                        .getIntArray(R.array.haf_push_reminder_time_board_minutes);
                  // The enabled flag follows the chosen minutes, so picking a 0 entry turns the
                  // board reminder off while keeping its minutes at 0.
                  reminder.boardEnabled = minuteArray[which] > 0;
                  reminder.boardMinutes = minuteArray[which];
                  updateSummaries();
               });
      }
   }

   public class ChangeClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         showMinutesDialog(ReminderSettingsScreen.this,
               R.array.haf_push_reminder_time_change_minutes,
               R.string.haf_push_reminder_change,
               (dialog, which) -> {
                  int[] minuteArray = getContext().getResources()
                        .getIntArray(R.array.haf_push_reminder_time_change_minutes);
                  // Same index lookup as the board listener, using the change array.
                  reminder.changeEnabled = minuteArray[which] > 0;
                  reminder.changeMinutes = minuteArray[which];
                  updateSummaries();
               });
      }
   }

   public class LeaveClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         showMinutesDialog(ReminderSettingsScreen.this,
               R.array.haf_push_reminder_time_leave_minutes,
               R.string.haf_push_reminder_leave,
               (dialog, which) -> {
                  int[] minuteArray = getContext().getResources()
                        .getIntArray(R.array.haf_push_reminder_time_leave_minutes);
                  // Same index lookup as the board listener, using the leave array.
                  reminder.leaveEnabled = minuteArray[which] > 0;
                  reminder.leaveMinutes = minuteArray[which];
                  updateSummaries();
               });

      }
   }

   public class SaveClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         // Nothing is stored when every time is zero, yet the screen still closes below.
         if (reminder.boardMinutes > 0
               || reminder.changeMinutes > 0
               || reminder.leaveMinutes > 0
               || reminder.checkOutMinutes > 0) {
            // An active connection alert that is being edited is saved back as a plain connection
            // reminder.
            if (reminder.reminderType == ReminderSettings.ReminderType.ACTIVE_CONNECTION_ALERT) {
               reminder.reminderType = ReminderSettings.ReminderType.CONNECTION_REMINDER;
            }
            ConnectionAlertManager.getInstance(getContext()).addAlert(
                  reminder,
                  true, true, PushEventStorage.isGlobalPaused(getContext()));
            // Tracking code 1 marks a new reminder and 2 an edited one, matching
            // WeekdaySubscribeClickListener.
            UiHelpers.trackSubscriptionEvent(
                  newReminder ? 1 : 2,
                  ReminderSettings.ReminderType.CONNECTION_REMINDER);
         }
         if (newReminder) {
            // The snackbar waits until the parent screen is resumed and appears only if it still
            // has a view, since this screen is being replaced.
            AppUtils.runOnMainThread(new RunWhenResumed(parentScreen, () -> {
               if (parentScreen.getView() != null) {
                  Snackbar.make(parentScreen.getView(),
                        R.string.haf_push_setup_success,
                        Snackbar.LENGTH_SHORT).show();
               }
            }));
         }
         // Navigation back happens whether or not anything was saved.
         getNavigator().pushScreen(parentScreen, ReminderSettingsScreen.this,
               9);
      }
   }

   public class CheckOutClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         showMinutesDialog(ReminderSettingsScreen.this,
               R.array.haf_push_reminder_time_check_out_minutes,
               R.string.haf_push_reminder_check_out,
               new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     int[] minuteArray = getContext().getResources()
                           .getIntArray(R.array.haf_push_reminder_time_check_out_minutes);
                     // Same index lookup as the board listener, using the check-out array.
                     reminder.checkOutEnabled = minuteArray[which] > 0;
                     reminder.checkOutMinutes = minuteArray[which];
                     updateSummaries();
                  }
               });
      }
   }

   public class DeleteClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         // Clears the stored alert and tracks code 4 before returning to the parent.
         ConnectionAlertManager.getInstance(getContext()).clearAlertConnection(reminder);
         UiHelpers.trackSubscriptionEvent(
               4,
               ReminderSettings.ReminderType.CONNECTION_REMINDER);
         getNavigator().pushScreen(parentScreen, ReminderSettingsScreen.this, 9);
      }
   }
}
