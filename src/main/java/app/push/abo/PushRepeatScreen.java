/*
 * Lets the user choose the weekdays on which a push subscription repeats. The view shows a
 * subheader, one checkbox per weekday filled by UiHelpers from the connection, and an accept
 * button handled by RepeatDaysAcceptListener, which reads the shared checkBoxes vector. The
 * constructor sets the title, requests the menu setup and schedules the screen to be shown with
 * its parent.
 */
package app.push.abo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiHelpers;
import app.base.ScreenHost;
import app.push.PushAbo;
import app.ui.BaseFragment;
import app.util.DurationFormat;

import de.talnolor.common.R;

import java.util.Vector;

public class PushRepeatScreen extends BaseFragment {
   public BaseFragment parentScreen;
   public ViewGroup contentView;
   public Button acceptButton;
   public Vector<CheckBox> checkBoxes;
   public PushAbo connection;

   public PushRepeatScreen(ScreenHost screenNavigator,
         BaseFragment parentScreen, PushAbo connection) {
      super(screenNavigator);
      this.parentScreen = parentScreen;
      this.connection = connection;
      // Filled by fillWeekdayCheckboxes when the view is created; RepeatDaysAcceptListener reads
      // it from here.
      checkBoxes = new Vector<CheckBox>();
      setTitle(screenNavigator.getContext().getResources()
            .getString(R.string.haf_push_repeat));

      requestMenuSetup();
      scheduleShow(this.parentScreen);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent,
         Bundle savedInstanceState) {
      // Unlike PushRegionChannelsScreen, the layout is inflated fresh on every call, so the accept
      // button and checkboxes are rebuilt each time the view is created.
      contentView = (ViewGroup) inflater.inflate(
            de.talnolor.android.R.layout.haf_screen_checkboxes, parent, false);

      acceptButton = contentView.findViewById(R.id.accept_button);
      acceptButton.setVisibility(View.VISIBLE);
      acceptButton.setText(R.string.haf_accept);

      TextView subheaderText = (TextView) contentView
            .findViewById(R.id.checkboxes_header_text);
      // Connections of type 3 get a fixed description. All others show the station name together
      // with the route start time, formatted relative to today.
      if (connection.getType() == 3) {
         subheaderText.setText(getContext().getString(
               R.string.haf_push_repeat_description));
      } else {
         String stationName = connection.getDisplayName();
         String time = UiHelpers.formatDateWithRelative(getContext(),
               connection.getRouteStartTime(), true, DurationFormat.NORMAL);
         subheaderText.setText(getContext().getString(
               R.string.haf_push_repeat_info, stationName, time));
      }

      LinearLayout checkboxesContainer = (LinearLayout) contentView
            .findViewById(R.id.checkboxes_container);

      UiHelpers.fillWeekdayCheckboxes(getContext(), checkboxesContainer,
            connection, checkBoxes);

      // The listener receives this screen, from which it reads checkBoxes and the connection.
      acceptButton.setOnClickListener(new RepeatDaysAcceptListener(this));

      return contentView;
   }

   @Override
   public boolean isNavigationPage() {
      return true;
   }
}
