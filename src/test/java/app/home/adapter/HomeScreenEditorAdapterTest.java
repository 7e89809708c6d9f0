/*
 * Builds the home-screen editor adapter in a bare activity with two active modules and one
 * inactive, and drives it only through each row's visibility toggle. The ItemTouchHelper callback
 * allows no moves and ignores swipes, since no drag is tested. After a toggle the RecyclerView is
 * measured and laid out again by hand, so that view holders exist at the expected positions. The
 * test reads both the adapter's combined list and states and the two lists it was given, which the
 * adapter changes in place.
 */
package app.home.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.modules.EditorViewHolder;
import app.homescreen.HomeScreenModule;
import app.homescreen.HomeScreenModule.ModuleState;
import app.homescreen.HomeScreenModule.ModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenEditorAdapterTest {

    /**
     * Every test module has the same type and passes its id twice, so only the id tells them
     * apart.
     */
    private static HomeScreenModule module(String id) {
        return new HomeScreenModule(ModuleType.RSS_0, id, id, true);
    }

    /**
     * Exact specs of 1000 by 4000 pixels give every row room, so findViewHolderForAdapterPosition
     * finds each row without scrolling.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    private static List<String> ids(List<HomeScreenModule> modules) {
        List<String> ids = new ArrayList<>();
        for (HomeScreenModule module : modules) {
            ids.add(module.id);
        }
        return ids;
    }

    @Test
    public void theVisibilityTogglesMoveModulesAndTheLastActiveOneStays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Mutable copies, since the adapter moves modules between these two lists.
        List<HomeScreenModule> active = new ArrayList<>(Arrays.asList(module("news"), module("departures")));
        List<HomeScreenModule> inactive = new ArrayList<>(Arrays.asList(module("map")));
        HomeScreenEditorAdapter adapter = new HomeScreenEditorAdapter(activity,
                new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, 0) {
                    @Override
                    public boolean onMove(RecyclerView r, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                    }
                }), active, inactive, list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // Hiding "news" makes it the first inactive module.
        ((EditorViewHolder) list.findViewHolderForAdapterPosition(1)).visibilityToggle.performClick();
        layout(list);
        // The combined list holds the active modules first, then the inactive ones, so "news" now
        // leads the inactive part.
        assertEquals(Arrays.asList("departures", "news", "map"), ids(adapter.getModulesInCombinedList()));
        assertEquals(Arrays.asList(ModuleState.VISIBLE, ModuleState.INVISIBLE, ModuleState.INVISIBLE),
                adapter.getModuleStatesFromCombinedList());

        // The only active module can't be hidden: its toggle does nothing and its handle is gone.
        EditorViewHolder last = (EditorViewHolder) list.findViewHolderForAdapterPosition(1);
        last.visibilityToggle.performClick();
        assertEquals(View.GONE, last.dragHandle.getVisibility());
        // The click left the active list unchanged.
        assertEquals(Arrays.asList("departures"), ids(active));

        // Showing "news" again puts it back behind the active ones.
        ((EditorViewHolder) list.findViewHolderForAdapterPosition(3)).visibilityToggle.performClick();
        // Shown again, "news" is appended after "departures" instead of returning to its old first
        // place.
        assertEquals(Arrays.asList("departures", "news"), ids(active));
        assertEquals(Arrays.asList("map"), ids(inactive));
    }
}
