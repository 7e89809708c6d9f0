/*
 * Constructs the row view in a themed context and checks that it bound its title and image views
 * from the inflated layout, with the title sitting directly inside the row.
 */
package de.talnolor.ui.draganddrop.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragAndDropRalneVikItemViewTest {

    @Test
    public void rowLayoutInflatesIntoTheViewWithTheViewsItBinds() {
        // The theme wrapper lets theme attributes resolve while the row's layout is inflated in
        // the constructor.
        DragAndDropRalneVikItemView view = new DragAndDropRalneVikItemView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), de.talnolor.R.style.HaConTheme));

        assertNotNull(view.titleView);
        assertNotNull(view.imageView);
        // the layout is a merge: its views are the row's own children
        assertSame(view, view.titleView.getParent());
    }
}
