/*
 * A timer task whose run only posts a runnable to the activity's handler, and that runnable does
 * all the work on the activity's fields. It first refreshes the info bar text, then stops until
 * positionDone is set. When needsRefresh is set it rebuilds the item views for the current mode;
 * only when the heading or rotation flag is set does it recompute every view's position, choose
 * the best-aligned station, lay out the kraken lines in mode 1 and clear both flags.
 */
package app.ar;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimerTask;

/**
 * Updates the station views' positions depending on the smoothed heading of the {@link ArActivity}.
 * The update itself is posted to the activity's handler.
 *
 * @see #run()
 */
public class ArUpdateTask extends TimerTask {
    public final ArActivity activity;

    public ArUpdateTask(ArActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks if needed for update and updates if required.
     */
    @Override
    public void run() {
        // Posting moves all view work onto the handler's thread, since TimerTask.run executes on
        // the timer's own thread.
        activity.handler.post(new Runnable() {
            public void run() {
                // The info bar is only refreshed while it is visible and once a location exists.
                if (activity.lastLocation != null && activity.infoBar.getVisibility() == View.VISIBLE) {
                    long timestamp = activity.lastLocation.getTime();
                    long age = Calendar.getInstance().getTimeInMillis() - timestamp;
                    String ageString;
                    // Example: an age of 150000 ms gives 2 plus the minutes abbreviation, 7500000
                    // ms gives ">2" plus the hours abbreviation, and a day or more gives ">24"
                    // with it.
                    if (age < 3600 * 1000)
                        ageString = String.valueOf((int) (age / 60000)) + " " + activity.getString(R.string.haf_ar_minutes_abbr);
                    else if (age < 24 * 3600 * 1000) {
                        int hours = (int) (age / 3600000);
                        ageString = new StringBuilder(">")
                                .append(String.valueOf(hours))
                                .append(" ")
                                .append(activity.getString(R.string.haf_ar_hours_abbr))
                                .toString();
                    } else
                        ageString = new StringBuilder(">24 ")
                                .append(activity.getString(R.string.haf_ar_hours_abbr))
                                .toString();

                    // Provider in upper case, accuracy in metres with no decimals, the age text,
                    // then heading and inclination with one decimal, all formatted with the
                    // default locale.
                    activity.infoBar.setText(String.format("%s ±%.0fm %s Dir: %4.1f Inc: %4.1f",
                            activity.lastLocation.getProvider().toUpperCase(),
                            activity.lastLocation.getAccuracy(),
                            ageString,
                            activity.smoothedHeading,
                            activity.headingDegrees
                    ));
                }

                // Nothing below runs until the activity has placed its items; the info bar above
                // is still updated.
                if (!activity.positionDone) return;

                // mode 0 shows the stations, mode 1 the entry points
                if (activity.needsRefresh) {
                    if (activity.mode == 0)
                        activity.selectItem(null, false);

                    final ArrayList<ArStation> items;
                    if (activity.mode == 0) {
                        activity.itemParent = activity.stationsContainer;
                        items = activity.stations;
                    } else {
                        activity.itemParent = activity.entryPointContainer;
                        items = activity.pendingStations;
                    }

                    // All child views are removed and added again, and each item's existing view,
                    // or null, is passed to createItemView.
                    activity.itemParent.removeAllViews();

                    int n = items.size();
                    for (int i = 0; i < n; i++) {
                        ArStation item = items.get(i);
                        View view = item.view;
                        LinearLayout newView = activity.createItemView(item, activity.mode == 1, view);
                        activity.itemParent.addView(newView,
                                new AbsoluteLayout.LayoutParams(
                                        activity.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        0, 0));
                        // Only an item that had no view stores the new one; an item that already
                        // had a view keeps its reference.
                        if (view == null) item.view = newView;
                    }

                    if (activity.mode == 1) {
                        // The enlarged list layout is built only once: twice the item width and
                        // height, centred at the top. Example: itemWidth 100 and container width
                        // 1000 give width 200 at x 400, and the head position is (500,
                        // itemHeight).
                        if (activity.listLayout == null) {
                            activity.listLayout = activity.createItemView(activity.selectedItem, false, null);
                            activity.listLayout.setVisibility(View.VISIBLE);
                            LinearLayout trafficView = activity.listLayout.findViewById(de.talnolor.android.R.id.traffic);
                            // The traffic area inside the list layout is one and a half item
                            // widths wide and one item high.
                            trafficView.setLayoutParams(new LinearLayout.LayoutParams((int) (activity.itemWidth * 1.5), activity.itemHeight));

                            int width = activity.itemWidth * 2;
                            int height = activity.itemHeight * 2;
                            int x = (int) (activity.stationsContainer.getWidth() / 2.f - width / 2.0);
                            activity.itemParent.addView(activity.listLayout, new AbsoluteLayout.LayoutParams(width, height, x, 0));
                            activity.entryPointContainer.setHeadPosition((int) (activity.stationsContainer.getWidth() / 2.f), (int) (height / 2.f));
                        }

                        // Mode 1 restores the highlighted item; mode 0 re-applies the current
                        // selection together with whether an entry point was selected.
                        activity.highlightItem(activity.highlightedItem);
                    } else
                        activity.selectItem(activity.selectedItem, activity.entryPointSelected);

                    // Cleared only after the rebuild so it runs once per request.
                    activity.needsRefresh = false;
                }

                // Positions are recomputed only when the heading or rotation changed since the
                // last pass; both flags are cleared at the end.
                if (!activity.headingChanged && !activity.rotationChanged) return;

                final ArrayList<ArStation> items;
                if (activity.mode == 0) {
                    activity.itemParent = activity.stationsContainer;
                    items = activity.stations;
                } else {
                    activity.itemParent = activity.entryPointContainer;
                    items = activity.pendingStations;
                    // Old kraken lines are dropped here and replaced by setKrakens below.
                    activity.entryPointContainer.krakenLines = null;
                }

                // shiftX scrolls the grid so the heading's column sits mid-container. Example:
                // column 500, itemWidth 100 and container width 1000 give 500 + 50 - 500 = 50.
                int heading = activity.headingToColumn(activity.smoothedHeading);
                int shiftX = (heading + (int) (activity.itemWidth / 2.f) - (int) (activity.stationsContainer.getWidth() / 2.f));
                // shift the views down as the inclination drops from 25 to 10 degrees
                int shiftY;
                // Between 10 and 25 degrees the shift is linear: an inclination of 17.5 gives (1 -
                // 7.5 / 15) = 0.5, so half the container height.
                if (activity.headingDegrees > 25)
                    shiftY = 0;
                else if (activity.headingDegrees < 10)
                    shiftY = activity.stationsContainer.getHeight();
                else
                    shiftY = (int) ((1.0 - (activity.headingDegrees - 10.0) / 15) * activity.stationsContainer.getHeight());

                int n = items.size();
                float[] kraken = null;
                Point entryPoint = null;
                if (activity.mode == 1) {
                    // Four floats per item: the line starts at the item's centre and ends at the
                    // head position.
                    kraken = new float[n * 4];
                    entryPoint = activity.entryPointContainer.headPosition;
                }

                float min_deviation = Float.POSITIVE_INFINITY;
                int min_distance = Integer.MAX_VALUE;
                ArStation bestItem = null;
                for (int i = 0; i < n; i++) {
                    ArStation item = items.get(i);
                    View view = item.view;
                    // Items without a view are skipped, leaving their four kraken slots at zero.
                    if (view == null) continue;

                    // Java's % keeps the dividend's sign, so a negative x is wrapped once more
                    // only when the item would lie fully left of the container. Example: positionX
                    // 100, shiftX 3900, gridColumns 3600 and itemWidth 100 give -200, wrapped to
                    // 3400.
                    int x = ((item.positionX + activity.gridColumns - shiftX) % activity.gridColumns);
                    if (x < -activity.itemWidth) x += activity.gridColumns;
                    // y counts from the bottom of the grid: grid height minus the item's row, the
                    // inclination shift and one item height.
                    int y = activity.gridRows - item.positionY - shiftY - activity.itemHeight;

                    // The difference is folded into at most 180; heading 350 and bearing 10 give
                    // 340, folded to 20.
                    float deviation = Math.abs(activity.smoothedHeading - item.bearing);
                    if (deviation > 180)
                        deviation = 360 - deviation;

                    int distance = item.location.getDistance();
                    // An item wins when it is more than 0.25 degrees closer, or no farther off and
                    // nearer. After an item at 5.1 degrees and distance 300, one at 5.0 and 100
                    // wins by distance, while one at 5.0 and 400 does not.
                    if (deviation + 0.25f < min_deviation || deviation <= min_deviation && min_distance > distance) {
                        min_deviation = deviation;
                        min_distance = distance;
                        bestItem = item;
                    }

                    // An item outside the container is hidden; for the selected item an arrow
                    // points towards it. An angle beyond ±180 only flips its sign: heading 350 and
                    // bearing 10 give 340, flipped to -340, which shows the right arrow.
                    if (x > activity.itemParent.getWidth() || y < -activity.itemHeight || y > activity.itemParent.getHeight()) {
                        view.setVisibility(View.GONE);

                        float arrowAngle = activity.smoothedHeading - item.bearing;
                        if (Math.abs(arrowAngle) > 180) arrowAngle = -arrowAngle;
                        if (item == activity.selectedItem && arrowAngle > 0) {
                            activity.arrowLeft.setVisibility(View.VISIBLE);
                            activity.arrowRight.setVisibility(View.INVISIBLE);
                        } else if (item == activity.selectedItem) {
                            activity.arrowLeft.setVisibility(View.INVISIBLE);
                            activity.arrowRight.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (item == activity.selectedItem) {
                            activity.arrowLeft.setVisibility(View.INVISIBLE);
                            activity.arrowRight.setVisibility(View.INVISIBLE);
                        }
                        view.setVisibility(View.VISIBLE);

                        // The selected item's view reaches from y down to the container's bottom;
                        // the others wrap their content.
                        if (item != activity.selectedItem)
                            view.setLayoutParams(new AbsoluteLayout.LayoutParams(activity.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
                        else
                            view.setLayoutParams(new AbsoluteLayout.LayoutParams(activity.itemWidth, activity.stationsContainer.getHeight() - y, x, y));
                    }

                    if (activity.mode == 1) {
                        // The line starts at the item's horizontal centre, with its vertical
                        // position clamped to at least one item height.
                        int krakenX = (int) (x + activity.itemWidth / 2.f);
                        int krakenY = (int) Math.max(activity.itemHeight, y + activity.itemHeight / 2.f);
                        kraken[i * 4] = krakenX;
                        kraken[i * 4 + 1] = krakenY;
                        kraken[i * 4 + 2] = entryPoint.x;
                        kraken[i * 4 + 3] = entryPoint.y;
                    }
                }
                // bestItem is null when no item has a view, and an existing selection is then
                // kept.
                if (activity.selectedItem == null || bestItem != null && activity.selectedItem.location.getStationNumber() != bestItem.location.getStationNumber())
                    activity.selectItem(bestItem, true);

                if (activity.mode == 1) {
                    activity.entryPointContainer.setKrakens(kraken);
                }

                // The container is invalidated so the moved views and new lines are redrawn.
                activity.itemParent.invalidate();

                // Clearing both flags makes later timer ticks skip the layout until the heading or
                // rotation changes again.
                activity.headingChanged = false;
                activity.rotationChanged = false;
            }
        });
    }
}
