/*
 * Lays out a RecyclerView of twelve 100 px rows under DragAndDropLayoutManager in a 300 × 250 px
 * box. It checks which rows are attached and which are visible, and that vertical scrolling
 * follows the scrollable field.
 */
package de.talnolor.ui.draganddrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragAndDropLayoutManagerTest {

    /** Twelve rows of 100 px each. */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }

    @Test
    public void rowsReachingPastTheBottomAreHiddenAndScrollingNeedsToBeEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        DragAndDropLayoutManager layoutManager = new DragAndDropLayoutManager(context, recyclerView, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RowAdapter());

        // Measuring comes first because layout places the children within the measured size.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 250);

        // Rows at 0-100 and 100-200 fit; the row at 200-300 crosses the 250 px limit.
        assertEquals(3, layoutManager.getChildCount());
        assertEquals(View.VISIBLE, layoutManager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, layoutManager.getChildAt(1).getVisibility());
        assertEquals(View.GONE, layoutManager.getChildAt(2).getVisibility());

        // Scrolling is off until scrollable is set, regardless of the rows that do not fit.
        assertFalse(layoutManager.canScrollVertically());
        layoutManager.scrollable = true;
        assertTrue(layoutManager.canScrollVertically());
    }
}
