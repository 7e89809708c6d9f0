/*
 * A Robolectric test that measures a SquareFrameLayout against an exact 300 by 120 frame for each
 * calculation base and for a size cap. A helper asserts that the result is square and returns its
 * side.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareFrameLayoutTest {

    private static int measuredSide(SquareFrameLayout layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(layout.getMeasuredWidth(), layout.getMeasuredHeight());
        return layout.getMeasuredWidth();
    }

    @Test
    public void theChosenSideGivesTheSquareUpToTheCap() {
        SquareFrameLayout layout = new SquareFrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(300, measuredSide(layout));

        // Base 2 takes the height, giving 120. The default and base 1 take the width, giving 300,
        // which a cap of 200 then cuts down to 200.
        layout.setCalculationBase(2);
        assertEquals(120, measuredSide(layout));

        layout.setCalculationBase(1);
        layout.setMaxSize(200);
        assertEquals(200, measuredSide(layout));
    }
}
