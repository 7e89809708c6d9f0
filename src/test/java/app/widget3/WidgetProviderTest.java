package app.widget3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.widget2.WidgetRefreshTaskA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void aDeletedWidgetLosesOnlyItsOwnConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore widgetData = StorageManager.openStore("widgetdata");
        widgetData.put("7", "request-of-widget-7");
        widgetData.put("8", "request-of-widget-8");

        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        new WidgetRefreshTaskA().onReceive(app, deleted);

        assertNull(StorageManager.openStore("widgetdata").getString("7"));
        assertEquals("request-of-widget-8", StorageManager.openStore("widgetdata").getString("8"));
    }
}
