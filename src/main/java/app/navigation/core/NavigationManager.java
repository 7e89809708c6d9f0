package app.navigation.core;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import app.base.ActivityResultListeners;
import app.format.UiHelpers;
import app.map.layer.DownloadWaiter;
import c.a.navigation.AutoReminderManager;
import c.a.navigation.SimpleNavigationManager;
import app.navigation.listener.LoggingNavigationListener;
import app.push.Connection;
import app.push.DateTime;
import app.push.SectionHost;
import c.a.r.listener.StateListener;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.speech.queue.SpeechQueue;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Basisklasse der Navigation: Laden der Verbindung, Starten, Pausieren, Fortsetzen und Stoppen
 * sowie Benachrichtigung der Listener.
 *
 * @see SimpleNavigationManager
 */
public abstract class NavigationManager {

    /**
     * Initialisierungsstatus.
     *
     * @see #prepareNavigation()
     */
    public boolean initialized = false;
    /**
     * Ladezustand des Managers.
     */
    public boolean loading = false;
    public final List<NavigationListener> listeners;
    public List<PhaseListener> phaseListeners;

    public int progress;

    /**
     * Aktive Verbindung.
     */

    public Connection route;
    public JourneyRequest routeRequest;
    public boolean routeValid;
    // Navigation laeuft und ist nicht pausiert.
    public boolean active = false;

    public boolean navigating = false;

    public SpeechQueue speechOutput;
    public Context appContext;

    // Navigation ist derzeit pausiert.
    public boolean paused = false;
    // Navigation wurde gestoppt.
    public boolean stopped = false;
    // flag ob super.onStartNavigation() aufgerufen wurde.
    public boolean superStartCalled;
    // flag ob super.onResumeNavigation() aufgerufen wurde.
    public boolean superResumeCalled;
    // flag ob super.onPauseNavigation() aufgerufen wurde.
    public boolean superPauseCalled;
    // flag ob super.onStopNavigation() aufgerufen wurde.
    public boolean superStopCalled;

    /**
     * Erstellt den Navigation-Manager auf Basis der uebergebenen Verbindung und des Kontexts.
     *
     * @param app       Android-Kontext.
     * @param connection       Verbindung.
     */
    public NavigationManager(Context app, Connection connection, JourneyRequest routeRequest) {
        // Only the application context is kept, so the manager does not hold an Activity alive.
        this.appContext = app.getApplicationContext();
        this.route = connection;
        this.routeRequest = routeRequest;
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A copy-on-write list lets the main-thread runnables iterate while other threads add or
        // remove listeners.
        listeners = new CopyOnWriteArrayList<>();
        // clearListeners also creates phaseListeners; without this call the contains() check below
        // would hit a null list.
        clearListeners();
        if (AppUtils.isDebugBuild()) {
            addListener(new LoggingNavigationListener());
            LoggingNavigationListener phaseListener = new LoggingNavigationListener();
            // contains() only skips a duplicate if LoggingNavigationListener defines equals; a new
            // instance is otherwise always added.
            if (!phaseListeners.contains(phaseListener)) {
                phaseListeners.add(phaseListener);
            }
        }
    }
    /**
     * Does nothing when route is null, so a completed journey (route cleared in stopNavigation) is
     * never written back.
     */
    public final void persistRoute() {
        if (route != null) {
            AutoReminderManager rm = new AutoReminderManager(appContext);
            rm.updateConnection(route, routeRequest);
        }
    }


    /**
     * Fuegt einen Listener fuer die Navigation hinzu.
     */
    public final void addListener(NavigationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Entfernt den Listener wieder.
     */
    public final boolean removeListener(NavigationListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    /**
     * Entfernt alle Listener aus der Navigation.
     */
    public final void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
        phaseListeners = new ArrayList<>();
    }

    /**
     * Sammelt alle Abschnitte ohne Inhalt und startet {@link DownloadWaiter}. Ruft die
     * entsprechenden Methoden auf {@link UpdateCallback} auf, wenn das Laden fertig ist bzw.
     * ein Fehler auftritt.
     */
    public void loadRoute(UpdateCallback callback) {
        // A second call while loading is ignored, and its callback is dropped; the first callback
        // stays in this.callback.
        if (loading) {
            return;
        }
        initialized = false;
        loading = true;
        this.callback = callback;
        // Loading runs off the main thread; results come back through RouteCallback, which posts
        // to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Vector<SectionHost> sections = new Vector<>();
                if (route != null) {
                    // Only sections without content are downloaded; an empty vector is still
                    // passed so DownloadWaiter can finish and trigger prepareNavigation.
                    for (int i = 0; i < route.getTrainCount(); i++) {
                        if (!route.getSection(i).hasContent()) {
                            sections.add(route.getSection(i));
                        }
                    }
                }
                new DownloadWaiter(appContext, sections, new RouteCallback()).run();
            }
        }).start();
    }

    /**
     * Tauscht die Verbindung aus und laedt sie neu.
     */
    public final void updateRoute(Connection connection, JourneyRequest newRoute,
                                  final ActivityResultListeners resultListeners) {
        // Bis die Verbindung erfolgreich ausgetauscht wurde, gilt sie als "nicht valide".
        SimpleNavigationManager snm = (SimpleNavigationManager) this;
        // This cast makes updateRoute throw ClassCastException for any subclass other than
        // SimpleNavigationManager.
        snm.routeValid = false;
        snm.initialized = false;
        // Clearing loading here forces loadRoute below to start, even if an earlier load is still
        // running.
        snm.loading = false;
        snm.progress = 0;
        snm.currentSection = 0;
        snm.sectionCounter = 0;
        // -1 marks that no section has been entered yet, so the next advance starts from the first
        // section.
        snm.lastSectionIndex = -1;

        route = connection;
        routeRequest = newRoute;

        persistRoute();
        loadRoute(new UpdateCallback() {
            @Override
            public void onUpdated() {
                if (route != null) {
                    SimpleNavigationManager snm = (SimpleNavigationManager) NavigationManager.this;
                    // Navigationsstatus zuruecksetzen
                    snm.currentState.reset();
                    snm.currentSection = 0;
                    snm.createSectionStates();
                    // Set to one before the next unfinished section, because advanceSection moves
                    // forward by one; e.g. next unfinished 2 gives 1, then 2 after advancing.
                    snm.currentSection = snm.findNextUnfinishedSection() - 1;
                    // If no section is left to advance to, control falls through and the journey
                    // is stopped as completed.
                    if (snm.advanceSection()) {
                        notifyEvent(NavigationEvent.CONNECTION_UPDATED);
                        // A running navigation keeps going with the new route; a stopped one is
                        // started again.
                        if (!navigating) {
                            startNavigation(resultListeners);
                        }
                        return;
                    }
                }
                Log.i("NavigationManager", "Navigation ended after update");
                NavigationManager.this.stopNavigation(true);
            }

            @Override
            public void onUpdateError(CharSequence reason) {
                Log.e("NavigationManager", "Error in init from update: " + reason);
            }
        });
    }

    /**
     * Startet die Navigation. Ruft {@link #onStartNavigation()} auf.
     *
     * @throws NotPreparedException falls die Navigation noch nicht geladen wurde.
     */
    public final synchronized void startNavigation(final ActivityResultListeners resultListeners) {
        // prepareNavigation sets initialized, so a route must be loaded before any start.
        if (!initialized) {
            throw new NotPreparedException();
        }
        // Repeated calls within one session are no-ops and send no events.
        if (navigating || active) {
            // Nur einmalig pro Navigationssession aufrufen.
            return;
        }
        stopped = false;
        persistRoute();
        boolean started = false;
        if (route != null) {
            superStartCalled = false;
            started = onStartNavigation();
            // The subclass has to call super.onStartNavigation(), which sets superStartCalled;
            // otherwise a successful start counts as a broken override.
            if (started && !superStartCalled)
                throw new NavigationException("super.onStartNavigation() wurde nicht aufgerufen!");
        }
        // A failed start leaves navigating and active false, so it can be retried.
        if (!started) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (PhaseListener phaseListener : phaseListeners) {
                        phaseListener.onPhaseChanged(PhaseListener.Phase.NOT_STARTED, null);
                    }
                }
            });
            return;
        }
        navigating = true;
        active = true;
        // Start-Ereignis an die Listener reichen
        synchronized (listeners) {
            for (final NavigationListener listener : listeners) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(NavigationEvent.NAVIGATION_STARTED);
                    }
                });
            }
        }
    }

    /**
     * Pausiert die laufende Navigation.
     */
    public final synchronized void pauseNavigation() {
        // Only a running, unpaused navigation can be paused; a repeated pause does nothing.
        if (!active) {
            return;
        }
        // eigene Ressourcen freigeben
        if(speechOutput !=null) {
            // Pending announcements are dropped, and the silence cuts off any speech still
            // playing.
            speechOutput.queue.clear();
            if (speechOutput.tts != null) {
                speechOutput.tts.playSilence(500, 0, null);
            }
        }
        superPauseCalled = false;
        SimpleNavigationManager snm = (SimpleNavigationManager) this;
        snm.unregisterNextSectionReceiver();
        snm.currentState.reset();
        snm.unregisterTripStartReceiver();
        // This sets the same field that is tested below, so the check can never fail here.
        snm.superPauseCalled = true;
        if (!superPauseCalled) {
            // super() wurde nicht aufgerufen!
            stopNavigation(false);
            throw new NavigationException("super.onPauseNavigation() wurde nicht aufgerufen!");
        }
        paused = true;
        active = false;
        // Pause-Ereignis an die Listener reichen
        synchronized (listeners) {
            for (final NavigationListener listener : listeners) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(NavigationEvent.NAVIGATION_PAUSED);
                    }
                });
            }
        }
    }


    /**
     * Setzt eine pausierte Navigation fort. Ruft {@link #onResumeNavigation()} auf.
     */
    public final synchronized void resumeNavigation() {
        // A stopped session cannot be resumed; it has to be started again.
        if (!paused || active || stopped) {
            return;
        }
        superResumeCalled = false;
        // The boolean result is ignored; only the superResumeCalled flag decides success.
        onResumeNavigation();
        if (!superResumeCalled) {
            // super() wurde nicht aufgerufen!
            stopNavigation(false);
            throw new NavigationException("super.onResumeNavigation() wurde nicht aufgerufen!");
        }
        active = true;
        paused = false;
        // Resume-Ereignis an die Listener reichen
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This iterates the copy-on-write list at run time, so it reaches the listeners
                // present when the event is delivered, not when the stop was requested.
                for (NavigationListener listener : listeners) {
                    listener.onEvent(NavigationEvent.NAVIGATION_RESUMED);
                }
            }
        });
    }

    /**
     * Stoppt die Navigation. Ruft {@link #onStopNavigation()} auf.
     *
     */
    public final synchronized void stopNavigation(boolean journeyCompleted) {
        // The speech queue is dropped; a later session needs a new SpeechQueue assigned.
        if (speechOutput != null) {
            speechOutput.setSpeaking(true);
            speechOutput = null;
        }
        superStopCalled = false;
        onStopNavigation();
        if (!superStopCalled)
            throw new NavigationException("super.onStopNavigation wurde nicht aufgerufen!");
        active = false;
        navigating = false;
        stopped = true;
        // Only a completed journey clears the stored reminder state and the route; an abort keeps
        // the route so it can be restarted.
        if (journeyCompleted) {
            AutoReminderManager rm = new AutoReminderManager(appContext);
            rm.removeAutoSubscription();
            rm.routeStore.refreshAll();
            rm.removeActiveAlerts();
            route = null;
            routeRequest = null;
        }
        // Stop-Ereignis an die Listener reichen
        synchronized (listeners) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (NavigationListener listener : listeners) {
                        listener.onEvent(NavigationEvent.NAVIGATION_STOPPED);
                    }
                }
            });
        }
    }

    /**
     * Runs on the loader thread through RouteCallback.onClose; the callback itself is posted to
     * the main thread.
     */
    public final synchronized void prepareNavigation() {
        progress = 0;
        routeValid = false;
        persistRoute();
        initialized = true;
        loading = false;
        // Neue Verbindung wurde geladen!
        AppUtils.runOnMainThread(new UpdateTask(this));
    }

    /**
     * Meldet den Abbruch an die Listener und stoppt die Navigation.
     */
    public final void abortNavigation() {
        synchronized (listeners) {
            for (final NavigationListener listener : listeners) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(NavigationEvent.ABORTED);
                    }
                });
            }
        }
        // Listeners get ABORTED queued before STOPPED, so on the main thread ABORTED arrives
        // first.
        stopNavigation(false);
    }

    public final void notifyProgress() {
        synchronized (listeners) {
            for (final NavigationListener listener : listeners) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Values are read when the runnable runs, not when notifyProgress was
                        // called.
                        SimpleNavigationManager snm = (SimpleNavigationManager) NavigationManager.this;
                        listener.onProgress(snm.currentSection, snm.sectionCounter);
                    }
                });
            }

        }
    }


    public final void notifyEvent(final NavigationEvent event) {
        synchronized (listeners) {
            for (final NavigationListener listener : listeners) {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Wird von {@link #startNavigation} aufgerufen.
     *
     * @return <code>true</code>, wenn die Navigation gestartet wurde.
     */
    public abstract boolean onStartNavigation();

    /**
     * Wird von {@link #resumeNavigation} aufgerufen.
     */
    public abstract boolean onResumeNavigation();

    /**
     * Wird von {@link #stopNavigation(boolean)} aufgerufen.
     */
    public abstract void onStopNavigation();


    /**
     * Reicht Fehler beim Laden an den Callback weiter und bereitet die Navigation nach dem Laden vor.
     */
    public class RouteCallback implements StateListener {
        @Override
        public void notifyLocation(ServiceResult service) {
            // Reached on a load error; the error text goes to callback.onUpdateError on the main
            // thread, and initialized stays false.
            CharSequence error = UiHelpers.getErrorText(appContext, service);
            AppUtils.runOnMainThread(new ErrorNotifyTask(NavigationManager.this, error));
        }

        @Override
        public void onClose() {
            prepareNavigation();
        }
    }

    /**
     * Fuehrt die uebergebenen Methoden nach dem Laden der benoetigten Resourcen aus.
     */
    public interface UpdateCallback {
        /**
         * Wird nach dem Laden bzw. Aktualisieren aufgerufen.
         */
        void onUpdated();

        /**
         * Wird im Fehlerfall aufgerufen.
         *
         * @param reason Grund des Fehlers.
         */
        void onUpdateError(CharSequence reason);
    }

    /**
     * Prueft, ob die Abfahrtszeit der Verbindung am selben Tag bereits erreicht ist.
     */
    public boolean isRouteOutdated() {
        Connection connection = route;
        if (connection == null) {
            return false;
        }
        DateTime departure = UiHelpers.getDepartureDateTime(connection, connection.getSection(0), true);
        DateTime now = new DateTime();
        // This compares only the day fields; the same day in a different month also counts.
        // Example: departure 08:00 on the same day, now 09:00, gives true.
        return now.getDayCount() - departure.getDayCount() == 0 && departure.getHourMinute() <= now.getHourMinute();
    }

    /**
     * Wird geworfen, um sicherzustellen, dass {@link NavigationManager#prepareNavigation} vor {@link NavigationManager#startNavigation}
     * aufgerufen wird.
     */
    public static class NotPreparedException extends RuntimeException {
    }

    /**
     * Thrown when a lifecycle override skips its super call.
     */
    public static class NavigationException extends RuntimeException {
        public NavigationException(String cause) {
            super(cause);
        }
    }

    /**
     * Set by loadRoute; ErrorNotifyTask and UpdateTask call it without a null check.
     */
    public UpdateCallback callback;
}
