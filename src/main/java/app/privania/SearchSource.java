/*
 * Defines screens that take their search settings from a SearchParams and expose a title, plus
 * DefaultSearchParams, which holds those settings and opens the matching screen. createPresenter
 * hands any pending request to ConnectionRequestManager, picks one of three screen types from app
 * settings and legacyMode, and binds itself to the result. showIn then pushes that screen, first
 * popping back to the same title when asked.
 */
package app.privania;

import app.base.AppConfig;
import app.base.NavigationStack;
import app.base.ScreenHost;
import app.connection.details2.CombinedRequestFragment;
import app.connection.details2.ConnectionRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.map.api.MapOptions;
import app.map.ui.ConnectionMapScreen;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.data.Location;

import kotlin.jvm.internal.Intrinsics;

public interface SearchSource {

    final class DefaultSearchParams implements SearchParams {

        public final ScreenHost talnolorContext;

        public MapOptions filter;
        public JourneyRequest request;
        public Integer nextLocationField;

        public boolean partial;
        public Location location;
        public boolean dirty;

        public DefaultSearchParams(ScreenHost talnolorContext) {
            // talnolorContext must be non-null; null throws instead of storing it.
            if (talnolorContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("talnolorContext");
                throw null;
            } else {
                this.talnolorContext = talnolorContext;
            }
            // New params start enabled; every other field keeps its Java default (null or false)
            // until the caller sets it.
            enabled = true;
        }

        public Boolean enabled;

        public boolean legacyMode;

        public final void show(NavigationStack talnolorViewNavigation) {
            showIn(talnolorViewNavigation, null, false);
        }

        public final void showIn(NavigationStack talnolorViewNavigation, BaseFragment parent, boolean popBackFirst) {
            if (talnolorViewNavigation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("talnolorViewNavigation");
                throw null;
            }
            SearchSource screen = this.createPresenter();
            String title = screen.getTitle();
            // The new screen's title is both the target passed to popToScreen and the label the
            // screen is pushed under.
            if (popBackFirst) {
                talnolorViewNavigation.popToScreen(title, false);
            }
            ((BaseFragment) screen).scheduleShow(parent);
            // Each presenter type created by createPresenter is cast to BaseFragment here; a type
            // that is not one would fail with ClassCastException.
            talnolorViewNavigation.pushScreenAnimated((BaseFragment) screen, null, title, 12, true);
        }

        public final SearchSource createPresenter() {
            if (request != null)
                ConnectionRequestManager.INSTANCE.applyResult(request);

            SearchSource screen;
            // Example: MAP_PLANNER true with AppUtils.enabled false gives the map screen;
            // otherwise legacyMode true, or combined connection and departure switched off, gives
            // ConnectionRequestFragment; only when neither holds is CombinedRequestFragment used.
            if (AppConfig.instance.settings.getBoolean("MAP_PLANNER", false) && !AppUtils.enabled) {
                screen = new ConnectionMapScreen(talnolorContext, null, null, 6);
            } else if (legacyMode || !AppConfig.instance.isCombinedConnDepartureEnabled()) {
                screen = new ConnectionRequestFragment();
            } else {
                screen = new CombinedRequestFragment(null);
            }
            // Binding runs for every branch, so whichever screen was chosen receives this object
            // as its SearchParams.
            screen.bind(this);
            return screen;
        }

        @Override
        public Boolean getEnabled() {
            return enabled;
        }

        @Override
        public MapOptions getFilter() {
            return filter;
        }

        @Override
        public Integer getNextLocationField() {
            return nextLocationField;
        }

        @Override
        public boolean isDirty() {
            return dirty;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean isPartial() {
            return partial;
        }

    }

    void bind(SearchParams params);

    String getTitle();

    interface SearchParams {
        Boolean getEnabled();

        MapOptions getFilter();

        Integer getNextLocationField();

        boolean isDirty();

        Location getLocation();

        boolean isPartial();
    }
}
