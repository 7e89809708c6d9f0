/*
 * Lets the user choose a boarding stop and an alighting stop on one train's trip, then turns that
 * choice into a push subscription and opens the edit screen with it. The constructor copies the
 * trip's stops into three parallel arrays that share one index: locations, departureTimes and
 * arrivalTimes. startIndex and targetIndex point into these arrays. The station click listeners
 * change the two indices and refresh the button labels, and the save listener calls
 * submitSubscription. submitSubscription builds the subscription with the builder or as a JSON
 * subscription with a checksum, then pushes SubscriptionEditScreen.
 */
package app.push.abo;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.push.PushAbo;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.PushAboImpl;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TripDetails;
import app.push.ValidityPeriod;
import app.push.status.JsonSubscription;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AboBoardingFragment extends BaseFragment {
    public ViewGroup rootView;
    public TextView trainNameView;
    public Button saveButton;
    public ComplexButton startButton;
    public ComplexButton targetButton;
    public Stop connection;
    public BaseFragment parentPage;
    /**
     * Each of the three arrays has one entry per stop of the trip details, and position i refers
     * to the same stop in all of them.
     */
    public Location[] locations;
    /**
     * Departure and arrival times pair each stop's planned time with the trip start's day count.
     * arrivalTimes holds null for a stop that has no arrival.
     */
    public DateTime[] departureTimes;
    public DateTime[] arrivalTimes;
    /**
     * startIndex starts at 0. The listeners keep targetIndex after it: the start listener moves
     * the target forward, and the target listener only offers later stops.
     */
    public int startIndex;
    public int targetIndex;
    /**
     * Set from preselectedIndex being zero or more. submitSubscription reads it to pick the page
     * the edit screen returns to.
     */
    public boolean hasPreselectedIndex;

    /**
     * A preselectedIndex below zero means no preselection. The constructor also sets the title,
     * requests menu setup and schedules showing over builtScreenBase.
     */
    public AboBoardingFragment(ScreenHost application, Stop stop, BaseFragment builtScreenBase, int preselectedIndex) {
        super(application);
        connection = stop;
        parentPage = builtScreenBase;
        TripDetails tripDetails = stop.getPlatform();
        // With no trip details all three arrays are empty, so updateStationLabels leaves the
        // labels unset.
        int stopCount = tripDetails != null ? tripDetails.getStopCount() : 0;
        locations = new Location[stopCount];
        departureTimes = new DateTime[stopCount];
        arrivalTimes = new DateTime[stopCount];
        for (int i = 0; i < stopCount; i++) {
            StopInfo stopInfo = tripDetails.getStop(i);
            locations[i] = stopInfo.getLocation();
            // Every stop uses the day count of the trip's start time, not a day of its own.
            departureTimes[i] = DateTime.fromTalnolorTime(tripDetails.getStartTime().getDayCount(), stopInfo.getPlannedDepartureTime());
            int plannedArrival = stopInfo.getPlannedArrivalTime();
            // A negative planned arrival time means the stop has no arrival time, which is stored as null.
            arrivalTimes[i] = plannedArrival >= 0 ? DateTime.fromTalnolorTime(tripDetails.getStartTime().getDayCount(), plannedArrival) : null;
        }
        startIndex = 0;
        // Example: with 6 stops and no preselection (-1), targetIndex becomes 5, the last stop.
        // With no stops it becomes -1, which updateStationLabels never reads because it returns
        // first.
        targetIndex = preselectedIndex >= 0 ? preselectedIndex : locations.length - 1;
        hasPreselectedIndex = preselectedIndex >= 0;
        setTitle(getContext().getResources().getString(de.talnolor.common.R.string.haf_deprecated_aboboarding));
        requestMenuSetup();
        scheduleShow(parentPage);
    }

    /**
     * Static entry used by TargetStationClickListener to refresh both summaries after a change.
     */
    public static void refreshSummaries(AboBoardingFragment aboBoardingFragment) {
        aboBoardingFragment.updateStationLabels();
    }

    /**
     * Reads the selection into locals and builds a subscription through one of two paths chosen by
     * AppConfig. It then applies the default lead time, delay and monitor flags from resources and
     * opens the edit screen. The arrays are indexed with startIndex and targetIndex, so both must
     * lie within the stop arrays.
     */
    public final void submitSubscription() {
        Context context = getContext();
        Stop stop = connection;
        Location[] stopLocations = locations;
        int startPos = startIndex;
        int targetPos = targetIndex;
        DateTime[] departures = departureTimes;
        DateTime[] arrivals = arrivalTimes;
        PushAbo subscription;
        // Builder path: the subscription holds the journey, the start and end stops, the start
        // departure as fallback time, and the push channel ids as tags.
        if (AppConfig.instance.isPushHciEnabled()) {
            PushAboImpl.Builder builder = new PushAboImpl.Builder();
            // checkNotBuilt is called before each direct write to builder.abo.
            builder.checkNotBuilt();
            builder.abo.journey = stop;
            builder.withStartLocation(stopLocations[startPos]);
            builder.withFallbackTime(departures[startPos]);
            // The last time is the target's arrival, or its departure when the target has no
            // arrival (a null entry).
            if (arrivals[targetPos] != null) {
                builder.withLastTime(arrivals[targetPos]);
            } else {
                builder.withLastTime(departures[targetPos]);
            }
            builder.withEndLocation(stopLocations[targetPos]);
            builder.checkNotBuilt();
            // The legacy path passes the same "ACTIVE" value to JsonSubscription.
            builder.abo.customerId = "ACTIVE";
            List<String> pushChannelIds = HciHelper.getPushChannelIds(context);
            builder.checkNotBuilt();
            builder.abo.tags = pushChannelIds;
            subscription = builder.build();
        } else {
            // Legacy path: builds a checksum, a monitoring request, the subscription JSON from raw
            // templates and a route text, then wraps them in a JsonSubscription.
            TalnolorDataTypes.ConnectionChecksumType checksumType = TalnolorDataTypes.ConnectionChecksumType.ANYDAY;
            TripDetails platform = stop.getPlatform();
            String subscriptionJson = "";
            String checksum;
            // Without trip details or stops, the checksum is left empty.
            if (platform != null && platform.getStopCount() != 0) {
                // Legacy connection checksum built from times, station numbers and train name
                int dayCount = platform.getStartTime().getDayCount();
                // checksumType is fixed at ANYDAY, so checksumDay and dayMinutes are 0 here and
                // the checksum does not depend on the service day.
                int checksumDay = checksumType == TalnolorDataTypes.ConnectionChecksumType.ANYDAY ? 0 : dayCount;
                int plannedStart = platform.getStop(startPos).getPlannedDepartureTime();
                // Planned times are HHMM integers converted to minutes: 1425 gives 14 * 60 + 25 =
                // 865.
                int startHours = plannedStart / 100 * 60;
                int startMinutes = plannedStart % 100 + startHours;
                int dayMinutes = checksumDay * 1440;
                long start = startMinutes + dayMinutes + 0L;
                int arrival = platform.getStop(targetPos).getPlannedArrivalTime();
                int arrivalHours = arrival / 100 * 60;
                // The 16-bit halves of the start minutes are swapped and the arrival minutes are
                // added. Start 865 (0x361) becomes 0x3610000, and arrival 1510 (910 minutes,
                // 0x38E) gives mixed = 0x361038E.
                long mixed = ((0xffff0000L & start) >> 16) + ((start & 0xffffL) << 16) + (arrival % 100 + arrivalHours + dayMinutes);
                // Adjacent bytes inside each 16-bit half are swapped, so 0x0361038E becomes
                // 0x61038E03. The start and target station numbers are then added.
                long sum = ((0xff000000L & mixed) >> 8) + ((mixed & 0xff0000L) << 8) + ((mixed & 0xff00L) >> 8)
                        + ((mixed & 0xffL) << 8) + platform.getStop(startPos).getLocation().getStationNumber() + platform.getStop(targetPos).getLocation().getStationNumber();
                // This branch is taken because checksumType is ANYDAY. Each non-space character
                // adds its code times a weight that grows only on non-space characters, so "IC 5"
                // adds 73*1 + 67*2 + 53*3 = 366.
                if (checksumType != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    String trainName = stop.getName();
                    int weight = 1;
                    for (int i = 0; i < trainName.length(); i++) {
                        if (trainName.charAt(i) != ' ') {
                            sum += (long) (trainName.charAt(i) * weight);
                            weight++;
                        }
                    }
                }
                // Only the low 32 bits are kept. They are printed as hex, left-padded with zeros
                // to eight digits, upper-cased with Locale.ROOT and suffixed "_3": a sum of 0x1A2B
                // gives "00001A2B_3".
                String hex = Integer.toHexString((int) (0xffffffffL & sum));
                checksum = ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase(Locale.ROOT) + "_3";
            } else {
                checksum = "";
            }
            // The monitoring request runs from the chosen start to the chosen target, departs at
            // the start departure, and is limited to online search.
            JourneyRequest monitoringRequest = new JourneyRequest(stopLocations[startPos], stopLocations[targetPos], departures[startPos]);
            monitoringRequest.searchMode = TalnolorDataTypes.SearchMode.ONLINE_ONLY;
            TripDetails tripDetails = stop.getPlatform();
            if (tripDetails != null && tripDetails.getStopCount() != 0) {
                // Three JSON templates come from the raw properties named haf_json: the
                // subscription wrapper, the connection, and one connection section.
                Hashtable<String, String> jsonTemplates = AppUtils.loadRawProperties(context, "haf_json");
                String subscriptionTemplate = jsonTemplates.get("SUBSCRIPTION");
                String connectionTemplate = jsonTemplates.get("CONNECTION");
                String sectionTemplate = jsonTemplates.get("CONNSECTION");
                try {
                    JSONObject subscriptionRoot = (JSONObject) new JSONTokener(subscriptionTemplate).nextValue();
                    JSONObject subscriptionObject = subscriptionRoot.getJSONObject("subscription");
                    JSONArray sections = new JSONArray();
                    JSONObject sectionObject = (JSONObject) new JSONTokener(sectionTemplate).nextValue();
                    String categoryCode = stop.getCategory();
                    // The section gets the category, or "xxx" when it is missing; the train name;
                    // and the train number, falling back to the name. It also gets the start and
                    // destination station numbers, names and ISO times.
                    sectionObject.put("c", categoryCode == null || categoryCode.length() == 0 ? "xxx" : categoryCode);
                    sectionObject.put("tna", stop.getName());
                    String trainNumber = stop.getLongName();
                    if ("".equals(trainNumber) || trainNumber == null) {
                        trainNumber = stop.getLongName();
                    }
                    sectionObject.put("nr", "".equals(trainNumber) || trainNumber == null ? stop.getName() : trainNumber);
                    sectionObject.put("ss", tripDetails.getStop(startPos).getLocation().getStationNumber());
                    sectionObject.put("ssName", tripDetails.getStop(startPos).getLocation().getName());
                    sectionObject.put("st", DateTime.fromTalnolorTime(tripDetails.getStartTime().getDayCount(), tripDetails.getStop(startPos).getPlannedDepartureTime()).toIsoTimeWith(true));
                    sectionObject.put("ds", tripDetails.getStop(targetPos).getLocation().getStationNumber());
                    sectionObject.put("dsName", tripDetails.getStop(targetPos).getLocation().getName());
                    int plannedArrival = tripDetails.getStop(targetPos).getPlannedArrivalTime();
                    // A target without an arrival (negative value) uses its planned departure
                    // instead, as the builder path does.
                    int arrivalTime = plannedArrival < 0 ? tripDetails.getStop(targetPos).getPlannedDepartureTime() : plannedArrival;
                    sectionObject.put("dt", DateTime.fromTalnolorTime(tripDetails.getStartTime().getDayCount(), arrivalTime).toIsoTimeWith(true));
                    sections.put(sectionObject);
                    JSONObject connectionObject = (JSONObject) new JSONTokener(connectionTemplate).nextValue();
                    // The connection is linked into the subscription before it is filled. Later
                    // puts still show up because put stores the object itself, not a copy.
                    subscriptionObject.put("connection", connectionObject);
                    connectionObject.accumulate("consections", sections);
                    // serviceDays must exist in the CONNECTION template. If it is missing, get
                    // throws and the catch below abandons the JSON.
                    JSONObject serviceDays = (JSONObject) connectionObject.get("serviceDays");
                    if (tripDetails.getRoutes() != null && tripDetails.getRoutes().size() > 0) {
                        // Only the first validity period supplies the service days.
                        ValidityPeriod period = (ValidityPeriod) tripDetails.getRoutes().get(0).getItem();
                        String selectable = period.getStartText();
                        serviceDays.put("selectable", selectable);
                        int length;
                        if (selectable != null) {
                            length = selectable.length();
                        } else {
                            length = 0;
                        }
                        char[] dayFlags = new char[length];
                        int startDay = period.getStart().getDayCount();
                        // The flag string marks only the trip's own day within the period. A
                        // selectable text of length 5, period start day 100 and trip day 102 give
                        // selectedDay 2 and "00100". A day outside the text yields all zeros.
                        int selectedDay = tripDetails.getStartTime().getDayCount() - startDay;
                        for (int i = 0; i < length; i++) {
                            dayFlags[i] = i == selectedDay ? '1' : '0';
                        }
                        serviceDays.put("selected", new String(dayFlags));
                        serviceDays.put("begin", period.getStart().toDateString());
                        serviceDays.put("end", period.getEnd().toDateString());
                    }
                    // On any JSONException, subscriptionJson keeps its initial value.
                    subscriptionJson = subscriptionRoot.toString();
                } catch (JSONException jSONException) {
                }
            }
            String routeText;
            // Each validity period goes on its own line, as "label: end text" or just the end text
            // when the formatted label is empty. Without routes the text is null.
            if (stop.getPlatform() != null) {
                IndexedList<ValidityPeriod> routes = stop.getPlatform().getRoutes();
                if (routes != null && routes.size() != 0) {
                    StringBuilder routeTextBuilder = new StringBuilder();
                    for (int i = 0; i < routes.size(); i++) {
                        if (i > 0) {
                            routeTextBuilder.append("\n");
                        }
                        String segmentLabel = UiHelpers.formatRouteSegment(context, routes.get(i).getStatus(), stop.getPlatform());
                        if (!segmentLabel.isEmpty()) {
                            routeTextBuilder.append(segmentLabel);
                            routeTextBuilder.append(": ");
                            routeTextBuilder.append(((ValidityPeriod) routes.get(i).getItem()).getEndText());
                        } else {
                            routeTextBuilder.append(((ValidityPeriod) routes.get(i).getItem()).getEndText());
                        }
                    }
                    routeText = routeTextBuilder.length() != 0 ? routeTextBuilder.toString() : null;
                } else {
                    routeText = null;
                }
            } else {
                routeText = null;
            }
            subscription = new JsonSubscription("ACTIVE", subscriptionJson, monitoringRequest, routeText, checksum);
        }
        // Resource defaults: the lead time is stored via setPriority, the delay via setInterval,
        // and the journey monitor flags as a filter. The edit screen's lead-time and delay
        // listeners later replace the first two.
        subscription.setPriority(context.getResources().getInteger(de.talnolor.common.R.integer.haf_push_lead_time_minutes_default));
        subscription.setInterval(context.getResources().getInteger(de.talnolor.common.R.integer.haf_push_delay_minutes_default));
        subscription.addFilter(context.getResources().getString(de.talnolor.common.R.string.haf_push_monitorflags_flags_journey_default));
        // The edit screen returns to parentPage when a target was preselected, and to this screen
        // otherwise.
        this.talnolorContext.getNavigationStack().pushScreen(new SubscriptionEditScreen(this.talnolorContext, subscription, true, hasPreselectedIndex ? parentPage : this, subscription1 -> {
            // When the edit screen reports a result, this calls canPushScreen with parentPage and
            // then pushes a PushCenterScreen tagged "push".
            this.talnolorContext.getNavigationStack().canPushScreen(this.parentPage, this.parentPage, null, 9);
            this.talnolorContext.getNavigationStack().pushScreenWithTag(new PushCenterScreen(this.talnolorContext, null), null, "push", 12);
        }), hasPreselectedIndex ? parentPage : this, 7);
    }

    /**
     * Both indices must be within the bounds of locations unless it is empty.
     */
    public final void updateStationLabels() {
        // Without stops, targetIndex may be -1, so the method returns before indexing.
        if (this.locations.length == 0) {
            return;
        }
        // Needs onCreateView to have run, because the buttons are only looked up there.
        this.startButton.setSummaryText(this.locations[this.startIndex].getName());
        this.targetButton.setSummaryText(this.locations[this.targetIndex].getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, container, false);
        this.trainNameView = this.rootView.findViewById(de.talnolor.common.R.id.abo_train_name);
        this.saveButton = this.rootView.findViewById(de.talnolor.common.R.id.abo_button);
        this.startButton = this.rootView.findViewById(de.talnolor.common.R.id.abo_ab_button);
        this.targetButton = this.rootView.findViewById(de.talnolor.common.R.id.abo_an_button);
        // When the PUSH_ABO_BOARDING_NO_START setting is on, the start button is disabled, so the
        // start stop cannot be picked from this screen.
        if (AppConfig.instance.settings.getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
            this.startButton.setEnabled(false);
        }
        this.trainNameView.setText(connection.getName());
        // The labels are filled here because the constructor runs before the buttons exist.
        updateStationLabels();
        this.startButton.setOnClickListener(new StartStationClickListener(this));
        this.targetButton.setOnClickListener(new TargetStationClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        return this.rootView;
    }

    @Override
    public boolean isNavigationPage() {
        return true;
    }
}
