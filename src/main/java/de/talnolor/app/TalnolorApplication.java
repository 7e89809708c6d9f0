/*
 * Application subclass that sets up process-wide singletons. attachBaseContext runs
 * initBaseContextDependents so config, request logging, locale and storage exist before onCreate
 * calls initialize. initialize repeats that step, then sets the wearable service, menu provider,
 * tracking session, ticketing connector and banner service. Configuration changes refresh the
 * locale through handleConfigurationChange; the static methods accept any Context.
 */
package de.talnolor.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.base.AppConfig;
import app.base.LocaleContextFactory;
import app.format.UiHelpers;
import app.storage.StorageManager;
import app.ticket.ui.TicketConnectorType;
import app.trm.TrmBanners;
import app.util.AppUtils;
import app.httplog.LogSink;
import app.httplog.RequestLogger;
import app.wearable.ServiceHolder;

import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;

/**
 * Subclass to ensure that initialization logic is always executed
 */
public class TalnolorApplication extends Application {

    /**
     * Set by initialize, to null through the one-argument overload, and cleared again by shutdown.
     */
    public static NavigationMenuProvider externalMenuProvider = null;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * initBaseContextDependents runs again here; its null check skips creating AppConfig twice,
     * but locale update and StorageManager.init repeat.
     */
    public static void initialize(Context context, NavigationMenuProvider menuProvider) {
        initBaseContextDependents(context);

        if (AppUtils.hasWear()) {
            Context appContext = context.getApplicationContext();

            // The wearable service holder is created at most once per process and only when wear
            // support is on.
            if (ServiceHolder.instance == null) {
                ServiceHolder.instance = new ServiceHolder(appContext);
            }
        }

        externalMenuProvider = menuProvider;

        XmlBasedMenuFactory xmlFactory = new XmlBasedMenuFactory(context, "drawer");
        NavigationMenuProvider drawerProvider = xmlFactory.createNavigationMenuProvider();

        NavigationMenuProvider bottomProvider = createBottomMenuProvider(context);

        Webbug.startSession(context.getApplicationContext());
        // initialize ticketing backend
        if (UiHelpers.isTicketingSystem(TicketConnectorType.EOS)) {
            TicketEosConnector ticketConnector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
            if (ticketConnector != null) {
                // The EOS backend is initialized now when the user cannot select a backend, or
                // when no selection is required; only if both hold is it left uninitialized here.
                if (!ticketConnector.hasFeatureBackendSelectableByUser(context) || !ticketConnector.isBackendSelectionRequired(context)) {
                    UiHelpers.initEosConnector(context, ticketConnector);
                }
            }
        }
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This connector is requested regardless of the ticketing system type and handed to the
        // banner service.
        TicketEosConnector connector = UiHelpers.createTicketingConnector(TicketEosConnector.class);
        TrmBanners.service.init(context.getApplicationContext(), connector);
    }

    public static void shutdown(Context context) {
        externalMenuProvider = null;
    }

    /**
     * AppConfig and the RequestLogger sink are created together only while AppConfig is null; if
     * LogSink is already set at that point, an IllegalStateException is thrown. Locale, storage
     * and locale wrapping run on every call.
     */
    public static void initBaseContextDependents(Context context) {
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig(context, new app.config.AppConfig(context));
            RequestLogger requestLogger = new RequestLogger();
            if (LogSink.instance != null) {
                throw new IllegalStateException("Already initialized");
            }
            LogSink.instance = requestLogger;
        }

        AppUtils.updateLocale(context.getResources().getConfiguration());
        StorageManager.init(context);
        LocaleContextFactory.wrapWithLocale(context);
    }

    public static NavigationMenuProvider getExternalMenuProvider() {
        return externalMenuProvider;
    }

    public static NavigationMenuProvider createBottomMenuProvider(Context context) {
        // Bottom navigation exists only when the USE_BOTTOM_NAVIGATION setting is true (default
        // false); otherwise callers get null.
        if (MainConfig.instance.settings.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            XmlBasedMenuFactory xmlFactory = new XmlBasedMenuFactory(context, "bottom");
            return xmlFactory.createNavigationMenuProvider();
        }

        return null;
    }

    public static NavigationMenuProvider createDrawerMenuProvider(Context context) {
        XmlBasedMenuFactory xmlFactory = new XmlBasedMenuFactory(context, "drawer");
        return xmlFactory.createNavigationMenuProvider();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext so config and locale are in place before the base
        // context is wrapped.
        initBaseContextDependents(base);

        super.attachBaseContext(LocaleContextFactory.wrapWithLocale(base));
    }

    public static void handleConfigurationChange(Context context, Configuration newConfig) {
        AppUtils.updateLocale(newConfig);
        LocaleContextFactory.wrapWithLocale(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shares the same locale refresh the static helper offers to other callers.
        handleConfigurationChange(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }
}
