/*
 * Static Android helpers for build metadata, threads, intents, locale, network and resources. Most
 * build lookups go through getBuildConfigField, which turns any reflection failure into null, so
 * each caller picks its own default or throws. The play store, URI and intent helpers chain
 * together: openPlayStore calls openUri, and openUri calls startIfResolvable, which only starts an
 * intent that some activity can handle. updateLocale stores the current locale list in the static
 * currentLocale for other code to read. runOnMainThread and runOnMainThreadBlocking move work onto
 * the main looper.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.talnolor.app.MainConfig;

import androidx.core.os.LocaleListCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

/** Utilities for Android platform specific functions */
public class AppUtils {

    public static boolean enabled;
    public static boolean debug;

    /** Build flavours and device kinds that change single features; none of them is set in this build. */
    public static boolean isMarkets;
    public static boolean isNokiaLauncher;
    public static boolean useToolbarDialogs;

    /** Whether the map screens are in the build. */
    public static boolean mapsEnabled = true;

    /**
     * the current app locale (Android)
     */
    public static LocaleListCompat currentLocale;

    /**
     * refresh the current localization stored in {@link #currentLocale} using the given {@link Configuration}
     */
    public static void updateLocale(Configuration config) {
        // Android N added multi-locale configurations; older releases only expose the single
        // config.locale, which is wrapped here as a one-entry list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = config.getLocales();
            currentLocale = LocaleListCompat.wrap(locales);
        } else {
            currentLocale = LocaleListCompat.create(config.locale);
        }
    }

    /**
     * Throws instead of returning null, because getBuildConfigField yields null when the
     * BuildConfig class or the HCI_VERSION field is absent.
     */
    public static String getHciVersion() {
        String s = getBuildConfigField("HCI_VERSION");
        if (s == null) {
            throw new IllegalStateException("Unknown HCI version");
        }
        return s;
    }

    /**
     * The version string must be a decimal number, e.g. "1.45" gives 1.45; anything else makes
     * parseDouble throw NumberFormatException.
     */
    public static double getHciVersionNumber() {
        return Double.parseDouble(getHciVersion());
    }

    public static String getBuildYear() {
        return getBuildConfigField("BUILD_YEAR");
    }

    public static boolean hasSmsApp(Context context) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "99999999999");
        // MATCH_DEFAULT_ONLY limits the check to activities with the default category, which are
        // the ones startActivity would pick for an ACTION_SENDTO smsto: intent.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static String getBuildVersionLabel() {
        return getBuildConfigField("BUILD_VERSION_LABEL");
    }

    public static boolean hasWear() {
        Boolean b = getBuildConfigField("HAS_WEAR");
        // A missing HAS_WEAR field counts as false; the null check keeps the unboxing from
        // throwing.
        return b != null && b;
    }

    public static boolean isDebugBuild() {
        String s = getBuildConfigField("BUILD_TYPE");
        // Compares BUILD_TYPE with DEBUG ignoring case; a missing field means a non-debug build.
        return s != null && s.toUpperCase().equals("DEBUG");
    }

    /**
     * returns true if gps is enabled on the current device.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service counts as GPS disabled.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * check that the system language is right to left (e.g. an arabic language)
     *
     * @param context required to get context information of the current system
     * @return true if language is RTL
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess"})
    public static boolean isRightToLeft(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int currentLayoutDir = config.getLayoutDirection();
        return currentLayoutDir == View.LAYOUT_DIRECTION_RTL;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                .parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The new-task flag lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static Hashtable<String, String> loadRawProperties(Context context, String table) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no raw resource has this name, so a missing table yields
        // null instead of an exception.
        int id = res.getIdentifier(table, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Properties p = new Properties();
        try {
            p.load(new InputStreamReader(res.openRawResource(id), "UTF-8"));
            // Properties is a Hashtable of Objects; the cast through the raw type reinterprets it,
            // and it holds because load stores only String keys and values.
            return (Hashtable<String, String>) (Hashtable) p;
        } catch (Exception ex) {
            // A read or parse failure also yields null, so callers get null both for missing and
            // for broken tables.
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies by the display density and rounds to nearest: at density 2.625, 16 dp gives
        // 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getVersionCode() {
        Integer v = getBuildConfigField("VERSION_CODE");
        // Returns 0 when the field is missing.
        return v == null ? 0 : v;
    }

    public static String getVersionName(boolean full) {
        // The full form appends the FLAVOR field after a space.
        return full ? getBuildConfigField("TALNOLOR_VERSION_NAME") + " " + getBuildConfigField("FLAVOR") : getBuildConfigField("TALNOLOR_VERSION_NAME");
    }

    public static String buildUserAgent(Context context) {
        StringBuilder ua = new StringBuilder(64);
        ua.append("Dalvik/");
        ua.append(System.getProperty("java.vm.version")); // such as 1.1.0
        ua.append(" (Linux; U; Android ");

        String version = Build.VERSION.RELEASE; // String of the form "1.0"
        // An empty release string falls back to "1.0".
        ua.append(version.length() > 0 ? version : "1.0");

        // add the model for the release build
        if ("REL".equals(Build.VERSION.CODENAME)) {
            // The model is added only when the codename is REL, i.e. on a final release and not on
            // a preview build.
            String model = Build.MODEL;
            if (model.length() > 0) {
                ua.append("; ");
                ua.append(model);
            }
        }
        String id = Build.ID; // "MASTER" or "M4-rc20"
        if (id.length() > 0) {
            ua.append(" Build/");
            ua.append(id);
        }
        ua.append(")");

        // The assembled string is only the fallback; the system http.agent property is used
        // whenever it is set.
        String ua_string = System.getProperty("http.agent", ua.toString());

        // When the UAVERSIONSTRING setting is on, the configured value, this package's versionCode
        // and the release are prefixed: value X, code 120 on release 9 gives "X/120 (Android_9) "
        // followed by the base agent.
        if (MainConfig.instance.settings.getBoolean("UAVERSIONSTRING")) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            // If this package cannot be looked up, the agent stays without the prefix.
            if (packageInfo != null) {
                String uaapp = MainConfig.instance.settings.getString("UAVERSIONSTRING", null) + "/"
                        + packageInfo.versionCode + " (Android_" + Build.VERSION.RELEASE + ") " + ua_string;
                ua_string = uaapp;
            }
        }

        return ua_string;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // we dont know, assume there is a connection
            return true;
        }
        // Reports connected as soon as any known network is CONNECTED; with no networks at all the
        // result is false.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * opens the playstore to a specific app
     *
     * @param ctx         context to call 'startActivity'
     * @param packName    the package name of the app
     * @param openBrowser if the playstore app is not available: open a website to the app in playstore
     * @return if a target could be opened
     */
    public static boolean openPlayStore(Context ctx, String packName, boolean openBrowser, int flags) {
        // The flags replace those of both intents; the web address is tried only when nothing
        // handles the market scheme and openBrowser is set.
        boolean success = openUri(ctx, "market://details?id=" + packName, flags);
        if (!success && openBrowser) {
            success = openUri(ctx, "https://play.google.com/store/apps/details?id="
                    + packName, flags);
        }
        return success;
    }

    /** Fails when called off the main thread. */
    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    /** Whether this is the app's main process (not a service's own process). */
    public static boolean isMainProcess() {
        // Application.getProcessName exists from Android P on; before that the name stays null and
        // every process counts as main. A name containing a colon marks a process declared with a
        // suffix.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? android.app.Application.getProcessName() : null;
        return processName == null || !processName.contains(":");
    }

    public static void runOnMainThread(final Runnable run) {
        // On the main thread the task runs synchronously before this returns; otherwise it is
        // queued on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    /**
     * same as runOnMainThread but wait (at most 4 seconds), until the function is finished.
     * use only if neccessary, else use runOnMainThread!
     *
     * @param run task to run
     */
    public static void runOnMainThreadBlocking(Runnable run) {
        // On the main thread the task runs directly, since waiting there would block the very
        // looper that must run it.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Runnable runner;
            runner = new Runnable() {

                @Override
                public void run() {
                    run.run();
                    // Wakes the caller that waits on this same runner object once the task has
                    // finished.
                    synchronized (this) {
                        this.notify();
                    }
                }
            };
            // The lock is taken before posting, so the main thread cannot reach notify until wait
            // has released it, and the notification cannot be lost.
            synchronized (runner) {
                AppUtils.runOnMainThread(runner);
                try {
                    // Returns after at most 4000 ms even if the task is still running; an
                    // interrupt also ends the wait and is swallowed.
                    runner.wait(4000);
                } catch (InterruptedException ignored) {
                }
            }
        } else {
            run.run();
        }
    }

    /**
     * Reads a public static field of BuildConfig by reflection, and any failure such as a missing
     * class or field returns null. The cast to T is unchecked, so a type mismatch appears as
     * ClassCastException where the caller assigns the result.
     */
    public static <T> T getBuildConfigField(String name) {
        try {
            Class<?> forName = Class.forName("de.talnolor.android.BuildConfig");
            Field field = forName.getField(name);
            @SuppressWarnings("unchecked") T value = (T) field.get(null);
            return value;
        } catch (Exception exception) {
            return null;
        }
    }

    public static void hideKeyboard(Context context, View target) {
        // A null view is ignored.
        if (target == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * creates a new temporary jpg file in the public pictures directory
     */
    public static File createImageFile() throws IOException {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // createTempFile inserts a random part between prefix and suffix, so names look like
            // img_<yyyyMMdd_HHmmss>_<digits>.jpg and two files from the same second still differ.
            // The pictures directory must already exist, or an IOException follows.
            return File.createTempFile("img_" + timeStamp + "_", ".jpg",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        } catch (IOException ex) {
            // Rethrows the IOException unchanged.
            throw sneakyThrow(ex);
        }
    }

    public static boolean canHandleUri(Context context, String url) {
        // Null arguments give false instead of throwing.
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static boolean startIfResolvable(Context context, Intent intent) {
        // The activity is started only after a successful resolve, which avoids
        // ActivityNotFoundException when no app handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean openUri(Context ctx, String uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setFlags overwrites all flags, so callers pass the complete set.
        intent.setFlags(flags);
        return startIfResolvable(ctx, intent);
    }

    public static int resolveThemeAttribute(Context ctx, int attribute) {
        int[] attrs = {attribute};
        TypedArray ta = ctx.getTheme().obtainStyledAttributes(attrs);
        // getResourceId falls back to 0 when the theme leaves the attribute unset or it is not a
        // resource reference.
        int res = ta.getResourceId(0, 0);
        // The TypedArray is recycled before the check, so it is also released on the throwing
        // path.
        ta.recycle();

        if (res == 0) {
            throw new Resources.NotFoundException(
                    "Could not find Resource referenced by Theme-Attribute \""
                            + ctx.getResources().getResourceName(attribute) + "\"");
        }

        return res;
    }

    /** rethrows the given throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so a checked exception passes through
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
