/*
 * Checks how ItemListProvider.getPermissionState maps the granted part of a permission group to
 * REVOKED, FOREGROUND or ALWAYS under Robolectric's shadow application. For location, no grant
 * gives REVOKED, fine location alone FOREGROUND, and both ALWAYS. For the storage group, one grant
 * of two still gives REVOKED and both give ALWAYS. Robolectric gives each test a fresh
 * application, so grants do not carry from one test into the other.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ItemListProviderTest {

    /**
     * Fine location comes first and background location second; the first test grants them in that
     * order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    @Test
    public void locationRowTellsAlwaysFromForegroundAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application starts with no permission granted.
        assertEquals(ItemListProvider.PermissionState.REVOKED, ItemListProvider.getPermissionState(app, LOCATION));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(ItemListProvider.PermissionState.FOREGROUND, ItemListProvider.getPermissionState(app, LOCATION));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(ItemListProvider.PermissionState.ALWAYS, ItemListProvider.getPermissionState(app, LOCATION));
    }

    @Test
    public void otherRowsAreOnOnlyWhenEveryPermissionOfTheGroupIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // For this group a partial grant falls to REVOKED rather than FOREGROUND.
        assertEquals(ItemListProvider.PermissionState.REVOKED, ItemListProvider.getPermissionState(app, storage));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(ItemListProvider.PermissionState.ALWAYS, ItemListProvider.getPermissionState(app, storage));
    }
}
