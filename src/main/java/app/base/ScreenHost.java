/*
 * Gives screens their host's context and the objects it provides for permission checks, map
 * control, the app-compat activity, offline state, intent handlers, navigation and activity
 * results.
 */
package app.base;

import android.content.Context;

import app.permission.PermissionCheckable;

public interface ScreenHost {

    Context getContext();

    PermissionCheckable getSettings();

    MapScreenController getMapScreen();

    androidx.appcompat.app.AppCompatActivity getMapDialogs();

    OfflineModeListener getMapSettings();

    ScreenNavigator getScreenNavigator();

    NavigationStack getNavigationStack();

    ActivityResultListeners getActivityResults();
}
