/*
 * Checks that PolylineBase.toPatterns maps each line style to a Google Maps stroke pattern, and
 * returns null for styles drawn as a plain line.
 */
package app.map.overlay3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import map.livemap.LineStyles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolylineBaseTest {

    @Test
    public void routeLineStylesBecomeGoogleMapPatterns() {
        // Dotted is a dot followed by a 10 px gap, repeated along the line.
        List<PatternItem> dotted = PolylineBase.toPatterns(LineStyles.LineStyle.DOTTED);
        assertEquals(2, dotted.size());
        assertTrue(dotted.get(0) instanceof Dot);
        assertEquals(new Gap(10f), dotted.get(1));

        // Dashed is 20 px dashes with 20 px gaps.
        List<PatternItem> dashed = PolylineBase.toPatterns(LineStyles.LineStyle.DASHED);
        assertEquals(new Dash(20f), dashed.get(0));
        assertEquals(new Gap(20f), dashed.get(1));

        // A null pattern leaves the polyline solid, both for SOLID and for a missing style.
        assertNull(PolylineBase.toPatterns(LineStyles.LineStyle.SOLID));
        assertNull(PolylineBase.toPatterns(null));
    }
}
