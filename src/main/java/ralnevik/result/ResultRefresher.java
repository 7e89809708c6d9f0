/*
 * Redraws a result view from its current request. With a connection it shows the item name, a
 * label with the first ride's line and direction, a countdown dial and the trip duration. Without
 * one it hides those and shows the item's icon or an add icon. It returns at once while the view
 * has no request, and as a Runnable it can be posted to the view.
 */
package ralnevik.result;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;
import app.push.StopInfo;
import app.push.Trip;
import app.util.ConnectionTextFormatter;
import app.util.RalneVikIcons;

import de.talnolor.android.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikResultView;

import androidx.core.content.ContextCompat;
import g.y.ScreenHelpers;

public class ResultRefresher implements Runnable {

    public final RalneVikResultView view;

    public ResultRefresher(RalneVikResultView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.request == null) {
            return;
        }
        if (view.progressBar != null) {
            view.progressBar.setVisibility(View.INVISIBLE);
        }
        if (view.request.item != null) {
            view.nameView.setText(view.request.item.getName());
            view.nameView.setVisibility(View.VISIBLE);
        } else {
            view.nameView.setVisibility(View.INVISIBLE);
        }
        if (view.request.hasResult()) {
            final Connection c = view.request.result;
            StopInfo stop = c.getDepartureStop();
            final DateTime now = new DateTime();
            // Built from the connection's day count and the departure stop's time.
            final DateTime arrTime = new DateTime(c.getDate().getDayCount(), ScreenHelpers.stopTime(stop, true));


            ConnectionTextFormatter formatter = new ConnectionTextFormatter(view.getContext());
            formatter.referenceTime = c.getDate().getDayCount();
            // The date (with its weekday) is shown only for a departure on another day.
            boolean showDate = arrTime.getDayCount() != now.getDayCount();
            boolean showWeekDay = showDate;
            DateTime time = arrTime;
            int minutes = time.getMinutes() - now.getMinutes();

            view.countdownTextView.setVisibility(View.VISIBLE);
            // Line and direction are those of the connection's first ride.
            Trip ride = null;
            // Sections that are not Trip are skipped; with no Trip, line and direction stay null.
            for (int i = 0; i < c.getTrainCount() && ride == null; i++) {
                if (c.getSection(i) instanceof Trip) {
                    ride = (Trip) c.getSection(i);
                }
            }
            String line = ride != null ? ride.getName() : null;
            String direction = ride != null ? ride.getDirection() : null;
            String label = formatter.format(line, direction, showDate, showWeekDay, stop.getDeparturePlatform());
            view.countdownTextView.setText(label);

            view.countdownView.setVisibility(View.VISIBLE);
            // The dial shows minutes % 60 out of 60, except that a positive multiple of 60 shows a
            // full 60 instead of 0. For example, 75 gives 15, 120 gives 60, 0 gives 0, and -5
            // stays -5 because Java keeps the sign.
            view.countdownView.setValues(minutes % 60 == 0 ? minutes > 0 ? 60 : minutes % 60 : minutes % 60, 60);

            view.iconView.setVisibility(View.INVISIBLE);
            view.durationView.setVisibility(View.VISIBLE);
            view.durationView.setText(UiHelpers.formatDuration(view.getContext(), c.getDuration()));
        } else {
            view.countdownTextView.setVisibility(View.INVISIBLE);
            view.countdownView.setVisibility(View.INVISIBLE);
            view.durationView.setVisibility(View.INVISIBLE);

            Drawable icon;
            if (view.request.item != null) {
               icon  = new RalneVikIcons(view.getContext()).getIcon(view.request.item);
            } else {
                  // Without an item, an empty RalneVikItem is asked for its icon.
                  icon = new RalneVikIcons(view.getContext()).getIcon(new RalneVikItem());
            }
            if (icon == null) {
                // When no icon results, the add icon is shown.
                icon = ContextCompat.getDrawable(view.getContext(), R.drawable.haf_ic_ralnevik_add);
            }
            view.iconView.setImageDrawable(icon);
            view.iconView.setVisibility(View.VISIBLE);
        }
        // Requests a redraw after all child visibility and content changes.
        view.invalidate();
    }

}
