/*
 * Inflates the tariff info box header into a ViewStub and fills it from either a single tariff
 * item or a whole section. With a section, a ViewPager of the section's tariffs opens at the
 * current item. The content view is then filled with a combined item, stays invisible, and only
 * supplies the height that PagerHeightListener copies onto the pager. Without a section, the
 * content view shows the current item and the pager and indicator are hidden. Swiping pages writes
 * the selected tariff into infoBox and tracks the swipe direction.
 */
package app.tariff;

import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import app.tariff.TariffItemBuilder.TariffItem;
import app.tariff.TariffItemBuilder.TariffSection;
import app.ui.binding.ThreadSafeLiveData;

import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.tariff.TariffInfoBoxContentView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;

import java.util.List;

public final class TariffInfoBoxHeader extends HeaderStubBinder {

    /**
     * Holds the currently selected tariff; it starts at the constructor's item and then follows
     * pager swipes.
     */
    public final ThreadSafeLiveData<TariffItem> infoBox;

    /**
     * Null means a single tariff shown without a pager.
     */
    public final TariffSection section;

    public TariffInfoBoxHeader(TariffItem initInfoBox, TariffSection section) {
        super();
        this.section = section;
        this.infoBox = new ThreadSafeLiveData<>(initInfoBox);
    }

    @Override
    public void inflateHeader(ViewStub headerStub) {
        headerStub.setLayoutResource(R.layout.haf_tariff_header_infobox);
        View header = headerStub.inflate();
        TariffInfoBoxContentView infoView = header.findViewById(de.talnolor.common.R.id.tariff_info_content);
        ViewPager pager = header.findViewById(de.talnolor.common.R.id.content_tariff_infobox_pager);
        CirclePageIndicator indicator = header.findViewById(de.talnolor.common.R.id.content_tariff_infobox_pager_indicator);
        boolean hasSection = section != null;
        // inflateHeader requires infoBox to hold a value and throws otherwise.
        TariffItem current = infoBox.getValue();
        if (current == null) {
            throw new NullPointerException();
        }
        if (infoView != null) {
            int visibility;
            if (hasSection) {
                if (section == null) {
                    throw new NullPointerException();
                }
                // combine the longest non-empty value of each field over all tariffs of the section
                TariffItem combinedTariffInfo = new TariffItem();
                for (TariffItem infoBox : section.tariffs) {
                    if (isNewer(infoBox.title, combinedTariffInfo.title)) {
                        combinedTariffInfo.title = infoBox.title;
                    }

                    if (isNewer(infoBox.description, combinedTariffInfo.description)) {
                        combinedTariffInfo.description = infoBox.description;
                    }

                    if (isNewer(infoBox.startStation, combinedTariffInfo.startStation)) {
                        combinedTariffInfo.startStation = infoBox.startStation;
                    }

                    if (isNewer(infoBox.endStation, combinedTariffInfo.endStation)) {
                        combinedTariffInfo.endStation = infoBox.endStation;
                    }

                    if (isNewer(infoBox.price, combinedTariffInfo.price)) {
                        combinedTariffInfo.price = infoBox.price;
                    }

                    if (isNewer(infoBox.priceInfo, combinedTariffInfo.priceInfo)) {
                        combinedTariffInfo.priceInfo = infoBox.priceInfo;
                    }

                    if (isNewer(infoBox.priceLink, combinedTariffInfo.priceLink)) {
                        combinedTariffInfo.priceLink = infoBox.priceLink;
                    }
                }

                // The combined item holds the longest value of each field, so the measured height
                // covers the largest page; INVISIBLE views are still measured and laid out but not
                // drawn.
                infoView.setTariffInfoBox(combinedTariffInfo, "TariffDetailsHeaderInfo", true);
                visibility = View.INVISIBLE;
            } else {
                infoView.setTariffInfoBox(current, "TariffDetailsHeaderInfo");
                visibility = View.VISIBLE;
            }

            infoView.setVisibility(visibility);
        }

        // With no section, pager and indicator get GONE as their visibility.
        ViewUtils.setVisibilityOr(pager, hasSection, View.GONE);
        ViewUtils.setVisibilityOr(indicator, hasSection, View.GONE);
        if (pager != null && hasSection && indicator != null) {
            if (section == null) {
                throw new NullPointerException();
            }

            pager.setAdapter(new TariffInfoBoxPagerAdapter(section));
            // Opens at the current item's index, e.g. page 2 when it is the third tariff, and
            // falls back to page 0 when the item is not in the section.
            int pagerIndex = section.tariffs.contains(current) ? section.tariffs.indexOf(current) : 0;
            pager.setCurrentItem(pagerIndex);
            indicator.setViewPager(pager);
            // Seeding the listener with the opening index makes the first swipe's direction count
            // from that page.
            pager.addOnPageChangeListener(new PageChangeListener(pagerIndex));
            if (infoView != null) {
                ViewTreeObserver viewTreeObserver = infoView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    // Sizing waits for the next layout pass, by which time the invisible content
                    // view has been measured.
                    viewTreeObserver.addOnGlobalLayoutListener(new PagerHeightListener(pager, this, hasSection, indicator, current, infoView));
                }
            }
        }

    }

    /**
     * True when str is non-empty and current is null or strictly shorter; e.g. isNewer("abc",
     * "ab") is true, while isNewer("ab", "cd") is false.
     */
    public final boolean isNewer(String str, String current) {
        return str != null && str.length() != 0 && (current == null || str.length() > current.length());
    }

    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Index of the previously selected page, used to tell the swipe direction.
         */
        public int lastPosition;

        public PageChangeListener(int initialPosition) {
            this.lastPosition = initialPosition;
        }

        @Override
        public void onPageSelected(int position) {
            TariffSection section = TariffInfoBoxHeader.this.section;
            if (section != null) {
                List<TariffItem> tariffs = section.tariffs;
                if (tariffs != null) {
                    // The selected page's tariff becomes the infoBox value; a null entry leaves
                    // infoBox unchanged.
                    TariffItem item = tariffs.get(position);
                    if (item != null) {
                        TariffInfoBoxHeader.this.infoBox.setValue(item);
                    }
                }
            }

            // A lower index counts as backward; an equal or higher index is reported as forward.
            String status = position < lastPosition ? "backward" : "forward";
            Webbug.trackEvent("tariff-overview-header-swiped", new Webbug.Param("type", status));
            this.lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }
}
