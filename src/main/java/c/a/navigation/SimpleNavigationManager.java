/*
 * Drives navigation through a connection section by section using system alarms and broadcasts.
 * Starting picks the first section still ahead of the current time and selects a state for its
 * type (trip, standby, bike or walk transfer). If that state accepts the section, it arms an exact
 * alarm that advances to the next section. Start also arms a trip-start alarm for section 0 and a
 * repeating three-minute update broadcast; stopping unregisters each receiver and cancels each
 * alarm. Advancing can come from that alarm or from event ordinal 17, and lastSectionIndex keeps
 * the two from advancing past the same section twice.
 */
package c.a.navigation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.SectionHost;
import app.push.Transfer;
import app.push.Trip;
import app.connection.request.JourneyRequest;
import app.talnolor.hcihelper.HciHelper;
import app.navigation.alarm.NavigationAlarmScheduler;
import app.navigation.core.DestinationReachedTask;
import app.navigation.core.NavigationEvent;
import app.navigation.core.NavigationManager;
import app.navigation.core.NavigationMarker;
import app.navigation.core.NavigationStatus;
import app.navigation.push.NavigationPushReceiver;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.format.UiHelpers;
import app.util.AppUtils;

public class SimpleNavigationManager extends NavigationManager implements NavigationMarker {
    public final AlarmManager alarmManager;
    /**
     * Index of the section being navigated; set to 0 on stop.
     */
    public int currentSection;
    /**
     * Per-type states start as placeholders; createSectionStates replaces them, and the
     * constructor calls it only for a non-null connection.
     */
    public NavigationStatus trainState;
    public NavigationStatus walkState;
    public NavigationStatus standbyState;
    public NavigationStatus bikeState;
    /**
     * State chosen by startSection for the current section; reset before each advance and on stop.
     */
    public NavigationStatus currentState;
    public PendingIntent nextSectionIntent;
    /**
     * Section index from which an ordinal-17 event last advanced, -1 before any;
     * NextSectionReceiver ignores alarms for indices at or below it.
     */
    public int lastSectionIndex;
    public PendingIntent updateIntent;
    public NavigationPushReceiver updateReceiver;
    public PendingIntent tripStartIntent;
    public TripStartReceiver tripStartReceiver;
    public BroadcastReceiver nextSectionReceiver;
    public int sectionCounter;
    /**
     * Key-value store named for this class; start records the update push sid in it.
     */
    public KeyValueStore tracker;


    public SimpleNavigationManager(Context context, Connection connection, JourneyRequest request) {
        super(context, connection, request);
        this.currentSection = 0;
        this.sectionCounter = 0;
        this.trainState = new EmptySectionState();
        this.walkState = new EmptySectionState();
        this.standbyState = new EmptySectionState();
        this.bikeState = new EmptySectionState();
        this.currentState = new EmptySectionState();
        this.lastSectionIndex = -1;
        this.tracker = StorageManager.openStore("simplenavigationmanager");
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (connection != null) {
            createSectionStates();
        }
    }

    /**
     * True when planned departure equals planned arrival; such sections are skipped both when
     * finding and when advancing to a section.
     */
    public final boolean isSameStopSection(ConnectionSection section) {
        return section.getDepartureStop().getPlannedDepartureTime() == section.getArrivalStop().getPlannedArrivalTime();
    }

    public void handleEvent(NavigationEvent type) {
        switch (type.ordinal()) {
            // The section being left is remembered before advancing, so a pending next-section
            // alarm for that same index is ignored; if no later section can be started,
            // destination reached runs on the main thread.
            case 17:
                this.lastSectionIndex = this.currentSection;
                if (advanceSection()) {
                    return;
                }
                AppUtils.runOnMainThread(new DestinationReachedTask(this, true));
                return;
            case 13:
                abortNavigation();
                return;
            default:
                notifyEvent(type);
                return;
        }
    }

    @Override
    public boolean onResumeNavigation() {
        this.currentState.isOnRoute();
        // The search begins at currentSection; when nothing lies ahead, stopNavigation is posted
        // to the main looper rather than run inline, and true is still returned.
        int nextSection = findNextUnfinishedSection();
        if (nextSection != -1) {
            this.currentSection = nextSection;
            startSection();
            if (!super.isRouteOutdated()) {
                scheduleTripStart();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SimpleNavigationManager.this.stopNavigation(true);
                }
            });
        }
        this.superResumeCalled = true;
        return true;
    }

    @Override
    public boolean onStartNavigation() {
        boolean started = false;
        if (super.route != null) {
            // Nothing starts for a missing route or one the helper reports as over, so started
            // stays false.
            if (!HciHelper.isConnectionOver(super.route)) {
                // A result of -1 means no section lies ahead, so start fails without setting
                // superStartCalled.
                this.currentSection = findNextUnfinishedSection();
                if (this.currentSection >= 0) {
                    this.superStartCalled = true;
                    started = startSection();
                } else {
                    started = false;
                }
                if (started) {
                    if (!super.isRouteOutdated()) {
                        scheduleTripStart();
                    }
                    this.tracker.put("udpatepushsid", "navigate_update_push");
                    // Created only when missing; stop sets it to null, so each start after a stop
                    // creates a fresh receiver, registered on the main thread.
                    if (this.updateReceiver == null) {
                        this.updateReceiver = new NavigationPushReceiver(this.appContext, this, "navigate_update_push");
                    }
                    AppUtils.ensureMainThread();
                    this.updateReceiver.context.registerReceiver(this.updateReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA"));
                    Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA", null).putExtra("sid", "navigate_update_push");
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing intent.
                    this.updateIntent = PendingIntent.getBroadcast(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The update broadcast fires every 3 minutes (180000 ms), first 3 minutes
                    // from now.
                    this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 180000, 180000, this.updateIntent);
                }
            }
        }
        return started;
    }

    @Override
    public void onStopNavigation() {
        // Teardown undoes what start and startSection set up; nulling receivers and intents lets
        // the next start recreate them and makes a repeated stop skip the unregister and cancel
        // calls.
        unregisterNextSectionReceiver();
        if (this.currentState != null) {
            this.currentState.reset();
        }
        if (this.updateReceiver != null) {
            AppUtils.ensureMainThread();
            this.updateReceiver.context.unregisterReceiver(this.updateReceiver);
        }
        this.updateReceiver = null;
        if (this.updateIntent != null) {
            this.alarmManager.cancel(this.updateIntent);
        }
        this.updateIntent = null;
        unregisterTripStartReceiver();
        this.currentSection = 0;
        this.superStopCalled = true;
    }

    /**
     * Does nothing when no next-section receiver is registered; otherwise also cancels its alarm.
     */
    public final void unregisterNextSectionReceiver() {
        if (this.nextSectionReceiver != null) {
            this.appContext.unregisterReceiver(this.nextSectionReceiver);
            this.alarmManager.cancel(this.nextSectionIntent);
            this.nextSectionReceiver = null;
            this.nextSectionIntent = null;
        }
    }

    public final void unregisterTripStartReceiver() {
        if (this.tripStartReceiver != null) {
            this.appContext.unregisterReceiver(this.tripStartReceiver);
        }
        this.tripStartReceiver = null;
        if (this.tripStartIntent != null) {
            this.alarmManager.cancel(this.tripStartIntent);
        }
        this.tripStartIntent = null;
    }

    public void createSectionStates() {
        // Four separate alarm-scheduler instances over the same route, one per section kind.
        this.trainState = new NavigationAlarmScheduler(this.appContext, this.route);
        this.walkState = new NavigationAlarmScheduler(this.appContext, this.route);
        this.standbyState = new NavigationAlarmScheduler(this.appContext, this.route);
        this.bikeState = new NavigationAlarmScheduler(this.appContext, this.route);
    }

    /**
     * Scans from currentSection (a negative value is treated as 0), skips same-stop sections, and
     * returns the first index whose leg time is still ahead of now by getMinutes, or -1 if none.
     * E.g. with currentSection 1, section 1 same-stop and section 2 ahead, it returns 2.
     */
    public final int findNextUnfinishedSection() {
        DateTime now = new DateTime();
        for (int i = Math.max(0, this.currentSection); i < this.route.getTrainCount(); i++) {
            ConnectionSection section = this.route.getSection(i);
            if (!isSameStopSection(section)) {
                if (now.getMinutes() < UiHelpers.getLegTime(this.route, section, false).getMinutes()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void scheduleTripStart() {
        // Removing any earlier trip-start receiver and alarm first leaves only one pending.
        // Request code 0 is shared with the update and next-section intents, but their actions
        // differ, so each is a separate PendingIntent.
        unregisterTripStartReceiver();
        this.tripStartReceiver = new TripStartReceiver();
        this.appContext.registerReceiver(this.tripStartReceiver, new IntentFilter("de.talnolor.android.actions.TRIP_START"));
        Intent intent = new Intent("de.talnolor.android.actions.TRIP_START");
        this.tripStartIntent = PendingIntent.getBroadcast(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Set for the leg time of section 0 even while the device is idle.
        this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, UiHelpers.getLegTime(this.route, this.route.getSection(0), true).getLocalMillis(), this.tripStartIntent);
    }

    /**
     * A Transfer without content maps to standby, a bikeable one to bike, any other Transfer to
     * walk; any section that is neither Trip nor Transfer throws.
     */
    public final boolean startSection() {
        SectionHost section = this.route.getSection(this.currentSection);
        if (section instanceof Trip) {
            this.currentState = this.trainState;
        } else if (section instanceof Transfer) {
            if (!section.hasContent()) {
                this.currentState = this.standbyState;
            } else if ((section instanceof Transfer) && ((Transfer) section).isBikeable()) {
                this.currentState = this.bikeState;
            } else {
                this.currentState = this.walkState;
            }
        } else {
            throw new IllegalArgumentException("Ungültiger ConSection-Typ: " + section);
        }
        notifyProgress();
        // Leg time of the following section, or null when the current section is the last one.
        DateTime legTime = this.currentSection < this.route.getTrainCount() + -1 ? UiHelpers.getLegTime(this.route, this.route.getSection(this.currentSection + 1), true) : null;
        boolean matchesRoute = this.currentState.matchesRoute(this.route.getSection(this.currentSection), this, legTime);
        // Only an accepted section arms the next-section alarm; a rejected one returns false,
        // which makes start or advance fail.
        if (matchesRoute) {
            unregisterNextSectionReceiver();
            if (this.currentSection < this.route.getTrainCount() - 1) {
                this.nextSectionReceiver = new NextSectionReceiver();
                this.appContext.registerReceiver(this.nextSectionReceiver, new IntentFilter("de.talnolor.android.actions.START_NEXT_SECTION"));
                // Fires 1000 ms after the next section's leg time and carries the current index,
                // not the next one, so the receiver can compare it with lastSectionIndex.
                long localMillis = UiHelpers.getLegTime(this.route, this.route.getSection(this.currentSection + 1), true).getLocalMillis() + 1000;
                Intent intent = new Intent("de.talnolor.android.actions.START_NEXT_SECTION");
                intent.putExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", this.currentSection);
                this.nextSectionIntent = PendingIntent.getBroadcast(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, localMillis, this.nextSectionIntent);
            }
        }
        return matchesRoute;
    }

    /**
     * Synchronized because both the alarm receiver and handleEvent call it. Same-stop sections are
     * skipped: with 4 sections at index 1 and section 2 same-stop it starts 3, and from 3 it
     * returns false because index 4 is out of range.
     */
    public final synchronized boolean advanceSection() {
        this.currentState.reset();
        if (this.route == null) {
            return false;
        }
        this.sectionCounter = 0;
        do {
            this.currentSection++;
            if (this.currentSection < 0 || this.currentSection >= this.route.getTrainCount()) {
                return false;
            }
        } while (isSameStopSection(this.route.getSection(this.currentSection)));
        return startSection();
    }

    @Override
    public boolean isRouteOutdated() {
        return super.isRouteOutdated();
    }

    /**
     * Forwards the trip-start alarm broadcast to listeners as TRIP_START.
     */
    public class TripStartReceiver extends BroadcastReceiver {
        public TripStartReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SimpleNavigationManager.this.notifyEvent(NavigationEvent.TRIP_START);
        }
    }

    public class NextSectionReceiver extends BroadcastReceiver {
        public NextSectionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An alarm armed at section 2 carries 2; if an ordinal-17 event already advanced from
            // section 2, lastSectionIndex is 2 and the alarm is ignored. A missing extra gives -1,
            // which never exceeds lastSectionIndex.
            int sectionIndex = intent.getIntExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", -1);
            if (sectionIndex > SimpleNavigationManager.this.lastSectionIndex) {
                SimpleNavigationManager.this.advanceSection();
            }
        }
    }

    /**
     * Placeholder that rejects every section, so startSection returns false and arms no alarm
     * while it is the current state.
     */
    public class EmptySectionState implements NavigationStatus {
        @Override
        public boolean isOnRoute() {
            return false;
        }

        @Override
        public boolean matchesRoute(ConnectionSection newState, NavigationMarker state, DateTime landmark) {
            return false;
        }

        @Override
        public boolean isFinished() {
            return false;
        }

        @Override
        public void reset() {
        }
    }
}
