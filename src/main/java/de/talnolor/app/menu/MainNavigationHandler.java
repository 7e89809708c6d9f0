/*
 * Maps a drawer tag to an in-app action. performNavigation first reports two tracking events for
 * the tag. It then hands external tags back to the caller, starts one of a few special screens or
 * dialogs, or falls back to showStack, which relaunches the main activity with the tag as the
 * stack to show. The activity passed to the constructor is used by showStack and by the FAIRTIQ
 * case, while the other launches use the context given to performNavigation.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.base.AppConfig;
import app.storage.StorageManager;
import app.trm.TrmBanners;
import app.tutorial.TutorialDialog;
import app.ui.login.LogoutProgressDialog;
import app.util.AppUtils;

import de.talnolor.tracking.Webbug;

public class MainNavigationHandler implements NavigationHandler {

    /**
     * Action and extras read by the main activity when showStack relaunches it;
     * EXTRA_DISABLE_STACK_RESET is always sent as false here.
     */
    public final static String ACTION_SHOW_STACK = "ACTION_SHOW_STACK";
    public final static String EXTRA_STACK = "EXTRA_STACK";
    public static final String EXTRA_DISABLE_STACK_RESET = "EXTRA_DISABLE_STACK_RESET";

    // allows the access to activity components
    public final Activity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tags that start with the prefix "#EX#" count as external: performNavigation still tracks
     * them but returns false without opening anything, leaving the action to the caller. A null
     * tag is never external.
     */
    public boolean isExternalActivity(String tag) {
        return tag != null && tag.startsWith("#EX#");
    }

    /**
     * Unlike performNavigation, this sends no tracking events and skips the special tags, going
     * straight to the main activity.
     */
    public void performNavigationReset(String tag) {
        showStack(tag);
    }

    /**
     * Returns true only for "trm_content"; every other tag, including null, external and unknown
     * tags, returns false even when a screen or dialog was opened.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public boolean performNavigation(Context context, String tag) {
        if (tag == null) {
            return false;
        }

        // Tags without a case here, such as "events" or "saved_connections", leave trackingEvent
        // null, and it is still passed to trackEvent.
        String trackingEvent = null;
        switch (tag) {
            case "departure":
                trackingEvent = "menu-wellalin-planner";
                break;
            case "connection":
                trackingEvent = "menu-journey-planner";
                break;

            case "home":
                trackingEvent = "menu-home-screen";
                break;
            case "networkmaps":
                trackingEvent = "menu-networkmaps";
                break;
            case "mobilitymap":
                trackingEvent = "menu-mobilitymap";
                break;
            case "ticket_shop":
                trackingEvent = "menu-ticket-shop";
                break;
            case "livemap":
                trackingEvent = "menu-livemap";
                break;
            case "trainsearch":
                trackingEvent = "menu-train-search";
                break;

            case "news":
                trackingEvent = "menu-news";
                break;
            case "push":
                trackingEvent = "menu-push-center";
                break;

            case "info":
                trackingEvent = "menu-info";
                break;
            case "construction":
                trackingEvent = "menu-construction";
                break;
            case "ontime":
                trackingEvent = "menu-ontime";
                break;
            case "tutorial":
                trackingEvent = "menu-tutorial";
                break;
            case "faq":
                trackingEvent = "menu-faq";
                break;

            case "tickets":
                trackingEvent = "menu-tickets";
                break;

            case "privacy":
                trackingEvent = "menu-privacy";
                break;
            case "settings":
                trackingEvent = "menu-settings";
                break;

        }
        Webbug.trackEvent(trackingEvent);

        // The second event names the item type. For "connection" the type depends on the
        // MAP_PLANNER setting: "mapplanner" when it is true, otherwise "tripplanner". Tags without
        // a case send a null type.
        String trackingType = null;
        switch (tag) {
            case "departure":
                trackingType = "wellalin";
                break;
            case "connection":
                trackingType = AppConfig.instance.settings.getBoolean("MAP_PLANNER", false) ? "mapplanner" : "tripplanner";
                break;
            case "events":
                trackingType = "events";
                break;

            case "home":
                trackingType = "homescreen";
                break;
            case "networkmaps":
                trackingType = "networkmaps";
                break;
            case "mobilitymap":
                trackingType = "mobilitymap";
                break;
            case "ticket_shop":
                trackingType = "ticketshop";
                break;
            case "livemap":
                trackingType = "livemap";
                break;
            case "trainsearch":
                trackingType = "trainsearch";
                break;

            case "news":
                trackingType = "news";
                break;
            case "push":
                trackingType = "pushcenter";
                break;

            case "info":
                trackingType = "info";
                break;
            case "construction":
                trackingType = "construction";
                break;
            case "ontime":
                trackingType = "ontime";
                break;
            case "tutorial":
                trackingType = "tutorial";
                break;
            case "faq":
                trackingType = "faq";
                break;

            case "tickets":
                trackingType = "tickets";
                break;

            case "saved_connections":
                trackingType = "mytrips";
                break;

            case "privacy":
                trackingType = "privacy";
                break;
            case "settings":
                trackingType = "settings";
                break;

        }
        Webbug.trackEvent("menu-item-pressed", new Webbug.Param("type", trackingType));

        // Checked only after both events, so external tags are still counted.
        if (isExternalActivity(tag)) {
            return false;
        }

        if (tag.equals("updatemanager")) {
            // Started by class name inside this app's own package; FLAG_ACTIVITY_NEW_TASK lets the
            // start work when context is not an activity.
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "de.talnolor.updater.MainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (tag.equals("tutorial")) {
            new TutorialDialog(context).show();
        } else if ("logout".equals(tag)) {
            new LogoutProgressDialog(context).show();
        } else if ("trm_content".equals(tag)) {
            TrmBanners.service.callCampaignsActivity(context);
            return true;
        } else {
            boolean doFallbackAndroidNavigation = true;
            // Only "vmt.fairtiq" has special handling. When the FAIRTIQ store contains "hide", the
            // external app or its store page opens instead of the stack, since openFairtiq always
            // returns true. Without that key the tag goes to showStack like any other tag.
            switch (tag) {
                case "vmt.fairtiq":
                    if (StorageManager.openStore("FAIRTIQ").contains("hide")) {
                        doFallbackAndroidNavigation = !openFairtiq(activity);
                    }
                    break;
            }
            if (doFallbackAndroidNavigation) {
                showStack(tag);
            }
        }

        return false;
    }

    /**
     * Targets the main activity by class name, using this handler's activity.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of it in the task,
     * and NO_ANIMATION suppresses the transition.
     */
    public final void showStack(String tag) {
        Intent intent = new Intent()
                .setClassName(activity, "de.talnolor.main.TalnolorApp")
                .setAction(ACTION_SHOW_STACK)
                .putExtra(EXTRA_STACK, tag)
                .putExtra(EXTRA_DISABLE_STACK_RESET, false)
                .addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
        activity.startActivity(intent);
    }

    // opens the installed app via its link, otherwise its store page; the tag counts as handled either way
    private static boolean openFairtiq(Context context) {
        // Package ID and link both come from app settings and are null when unset.
        String fairtiqPackageID = AppConfig.instance.settings.getString("VMT_FAIRTIQ_APPID", null);
        String fairtiqDeeplink = AppConfig.instance.settings.getString("VMT_FAIRTIQ_URL", null);
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which leaves isInstalled false.
            packageManager.getPackageInfo(fairtiqPackageID, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        // The link is tried only for an installed package; if openUri reports failure, the code
        // falls through to the store page.
        if (isInstalled && AppUtils.openUri(context, fairtiqDeeplink, 0)) {
            return true;
        }
        AppUtils.openPlayStore(context, fairtiqPackageID, true, 0);
        return true;
    }

}
