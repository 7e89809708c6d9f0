/*
 * Builds the menu factory for the "drawer" and "bottom" types from the app's navigation config and
 * checks the provider class name and array resource ids read for each. The second test checks that
 * a type missing from the config is refused in the constructor with MenuConfigException.
 */
package de.talnolor.app.menu.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlBasedMenuFactoryTest {

    @Test
    public void drawerAndBottomMenusAreReadFromTheNavigationConfig() {
        Context context = RuntimeEnvironment.getApplication();

        // The constructor does the config lookup. Its fields are then read directly, so a failing
        // assertion names the attribute that differs.
        XmlBasedMenuFactory drawer = new XmlBasedMenuFactory(context, "drawer");
        assertEquals("de.talnolor.app.menu.TalnolorDrawerProvider", drawer.menuProviderClass);
        assertEquals(de.talnolor.android.R.array.haf_nav_stacknames, drawer.tagsResId);
        assertEquals(de.talnolor.android.R.array.haf_nav_titles, drawer.titlesResId);

        XmlBasedMenuFactory bottom = new XmlBasedMenuFactory(context, "bottom");
        assertEquals("de.talnolor.app.menu.TalnolorBottomNavigationProvider", bottom.menuProviderClass);
        assertEquals(de.talnolor.android.R.array.haf_bot_nav_tags, bottom.tagsResId);
        assertEquals(de.talnolor.android.R.array.haf_bot_nav_icons, bottom.iconsResId);
    }

    @Test
    public void aMenuTypeMissingFromTheConfigIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // The exception comes from the constructor itself, so no half-filled factory is returned.
        assertThrows(XmlBasedMenuFactory.MenuConfigException.class, () -> new XmlBasedMenuFactory(context, "tabs"));
    }
}
