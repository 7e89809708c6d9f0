package app.perl.draw;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import de.talnolor.ui.view.perl.PerlView;

/**
 * Class to determine the y coordinate of the anchoring circle on a perl view.
 *
 */
public abstract class PerlAnchor {
    /**
     * The {@link PerlView}.
     */
    public final PerlView perlView;
    /**
     * The {@link View} to anchor the perl onto.
     */
    public final View anchorView;
    /**
     * Half of the offset of the anchor dot.
     */
    public int offset = 0;

    /**
     * The y coordinate of the anchoring circle.
     */
    public int anchorY;

    /**
     * Creates a new perl anchor.
     *
     * @param perlView   the {@link PerlView} to anchor
     * @param anchorView the {@link View} to anchor the perl onto
     */
    private PerlAnchor(PerlView perlView, View anchorView) {
        this.perlView = perlView;
        this.anchorView = anchorView;

        // Before measurement the height is 0 and anchorY stays 0 until setOffset recomputes it.
        if (perlView.getMeasuredHeight() > 0) {
            anchorY = computeAnchorY();
        }
    }

    /**
     * Creates a {@link PerlAnchor} for the given perlView.
     *
     * @param perlView   the {@link PerlView} to anchor
     * @param anchorView the {@link View} to anchor the perl onto
     * @return a new {@link PerlAnchor}, never <code>null</code>
     */
    public static PerlAnchor create(PerlView perlView, View anchorView) {
        // TextView is checked first because it is also a View.
        if (anchorView instanceof TextView) {
            return new PerlAnchor.TextAnchor(perlView, anchorView);
        } else if (anchorView != null) {
            return new PerlAnchor.ViewAnchor(perlView, anchorView);
        } else {
            return new PerlAnchor.FallbackAnchor(perlView, anchorView);
        }
    }

    /**
     * Calculates the y coordinate of the anchor.
     *
     * @return the y coordinate of the anchor
     */
    public abstract int computeAnchorY();

    /**
     * Identifies whether the perl is anchored to a {@link View} or centered in the screen.
     *
     * @return <code>true</code> if the perl is anchored to a view, <code>false</code> otherwise
     */
    public boolean isAnchoredToView() {
        return false;
    }

    /**
     * Sets the offset of the anchor view.
     *
     * @param offset the offset in px
     */
    public final void setOffset(int offset) {
        // Stores half the value, so callers pass a full diameter. The anchor is recomputed at
        // once.
        this.offset = offset / 2;
        anchorY = computeAnchorY();
    }

    /**
     * Returns the bounds of a given view (window coordinates).
     *
     * @param location the int-array used for retrieving position
     * @param view     the view to retrieve the rect from
     * @return the view bounds related to the window
     */
    public static Rect getViewRect(int[] location, View view) {
        // Fills the array passed in, so one array can be reused for several calls.
        view.getLocationInWindow(location);
        int left = location[0];
        int right = left + view.getMeasuredWidth();
        int top = location[1];
        int bottom = top + view.getMeasuredHeight();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Creates a perl anchored to a simple {@link View}
     */
    public static class ViewAnchor extends FallbackAnchor {
        /**
         * Creates a new {@link View} anchor.
         *
         * @param perlView   the {@link PerlView} to anchor
         * @param anchorView the {@link View} to anchor the perl onto
         */
        private ViewAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            if (anchorView != null) {
                int[] location = new int[2];
                Rect anchor = getViewRect(location, anchorView);
                Rect perl = getViewRect(location, perlView);
                int anchorPos = anchor.centerY();
                // Accepts the view center only if the full stop diameter fits inside the perl
                // view. Otherwise the perl is centered instead.
                if (anchorPos - offset >= perl.top && anchorPos + offset <= perl.bottom) {
                    return anchorPos - perl.top;
                }
            }
            return super.computeAnchorY();
        }

        @Override
        public boolean isAnchoredToView() {
            // Always true when built through create, which passes a non-null view here.
            return anchorView != null;
        }
    }

    /**
     * Creates a perl anchored to a {@link TextView}
     */
    public static class TextAnchor extends ViewAnchor {
        /**
         * Creates a new {@link TextView} anchor.
         *
         * @param perlView   the {@link PerlView} to anchor
         * @param anchorView the {@link View} to anchor the perl onto
         */
        private TextAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            if (anchorView != null) {
                int baseLine = anchorView.getBaseline();
                // getBaseline returns -1 when the view has no baseline.
                if (baseLine < 0) {
                    // calculation not possible, fall back from text anchoring
                    return super.computeAnchorY();
                }
                int[] location = new int[2];
                Rect anchor = getViewRect(location, anchorView);
                Rect perl = getViewRect(location, perlView);
                int anchorPos = anchor.top + baseLine;
                // Places the stop so that its bottom sits on the text baseline; the center is
                // lifted by the radius.
                if (anchorPos - offset * 2 >= perl.top && anchorPos <= perl.bottom) {
                    return anchorPos - perl.top - offset;
                }
            }
            return super.computeAnchorY();
        }
    }

    /**
     * Basic fallback when no view is set to anchor onto.
     */
    public static class FallbackAnchor extends PerlAnchor {
        /**
         * Creates a new fallback view anchor.
         *
         * @param perlView   the {@link PerlView} to anchor
         * @param anchorView the {@link View} to anchor the perl onto
         */
        private FallbackAnchor(PerlView perlView, View anchorView) {
            super(perlView, anchorView);
        }

        @Override
        public int computeAnchorY() {
            // Vertical center of the perl view.
            return perlView.getMeasuredHeight() / 2;
        }
    }
}
