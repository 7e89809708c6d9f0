/*
 * Stand-in for the Java binding of the native offline timetable kernel (a JNI library that is
 * not part of this source and can't be had here). No kernel is loaded: offline plan data is
 * never enabled, no plan data folders exist, and the kernel answers no debug information.
 * Directory deletion, which the plan-data updater needs, does the real work.
 */
package app.journey.model;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class KernelCallbacks {

    /** Whether the offline kernel is available to the app. */
    public static boolean enabled = false;

    /** Whether the kernel has loaded plan data. */
    public static boolean loaded = false;

    /** Receives the kernel's message boxes (see de.talnolor.android.JNICallback). */
    public interface KernelMessageListener {
        void onMessage(String title, String message);
    }

    private KernelCallbacks() {
    }

    /** Deletes the folder with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return !dir.exists() || dir.delete();
    }

    /** The folder that the kernel's plan data is unpacked into. */
    public static String getDefaultDir(Context context) {
        return new File(context.getFilesDir(), "plandata").getPath();
    }

    /** The active plan data folder, or null when the kernel has none. */
    public static String getActiveDir() {
        return null;
    }

    /** The folder of a plan data update waiting to be installed, or null. */
    public static String getUpdateDir() {
        return null;
    }

    /** The folder that the replaced plan data is kept in, or null. */
    public static String getBackupDir() {
        return null;
    }

    /**
     * The kernel's locations of the given type around a location (for the offline location
     * search); with no kernel there are none. Typed by the caller's location class, which this
     * stand-in does not name.
     */
    public static <L> List<L> fetchKernelLocations(L near, int type, boolean refine, int maxResults, Object iconProvider) {
        return new ArrayList<>();
    }

    public static boolean hasPlan(Context context) {
        return false;
    }

    public static List<Pair<String, String>> getDebugInfo(Activity activity) {
        return null;
    }
}
