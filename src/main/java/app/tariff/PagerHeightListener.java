/*
 * Runs after the next global layout pass and gives a ViewPager the measured height of an info box
 * content view. It then hides that content view so the pager takes its place.
 */
package app.tariff;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.tariff.TariffItemBuilder.TariffItem;
import de.talnolor.tariff.TariffInfoBoxContentView;
import de.talnolor.ui.view.CirclePageIndicator;

public final class PagerHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewPager pager;
    public final TariffInfoBoxContentView infoView;

    public PagerHeightListener(ViewPager pager, TariffInfoBoxHeader tariffHeader, boolean hasSection, CirclePageIndicator indicator, TariffItem current, TariffInfoBoxContentView infoView) {
        this.pager = pager;
        this.infoView = infoView;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes the sizing one-shot; without it, every later layout pass would
        // resize the pager and hide the view again.
        this.infoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = this.pager.getLayoutParams();
        params.height = this.infoView.getHeight();
        this.pager.setLayoutParams(params);
        // GONE is applied only after the height was read above, because a gone view takes no space
        // in later layout passes.
        this.infoView.setVisibility(View.GONE);
        this.pager.requestLayout();
    }

}
