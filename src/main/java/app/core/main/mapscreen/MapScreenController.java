package app.core.main.mapscreen;

import android.view.View;
import android.view.ViewGroup;

import app.base.NavigationStack;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.maps.screen.BasicMapScreen;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Coordinates the content column and the map field beside it, and tracks whether the provider's
 * map screen still has to be placed into that field.
 */
public class MapScreenController {

    public final AppCompatActivity activity;
    public final NavigationStack navigator;
    public final app.base.MapScreenController mapProvider;

    public boolean keepMap = false;

    /** Indicates whether the content should be fullwidth */
    public boolean fullWidth = false;

    /**
     * The view that contains the map field next to the content.
     */
    public View contentView;

    /**
     * The container of the content. Its width depends on whether the content is shown full width.
     */
    public ViewGroup contentContainer;

    public BasicMapScreen mapScreen;

    /**
     * Set while the map screen is still to be shown; hideMapFragment clears it together with
     * pendingResult.
     */
    public boolean mapPending = false;

    public BaseFragment pendingResult = null;

    public MapScreenController(AppCompatActivity activity, NavigationStack navigator, app.base.MapScreenController mapProvider) {
        this.activity = activity;
        this.navigator = navigator;
        this.mapProvider = mapProvider;
    }

    /**
     * Decides whether the map screen needs to be set, i.e. if the map is currently pending
     * or the map field does not hold the map screen the map provider currently provides.
     */
    public boolean needsMapRefresh() {
        // Fragments are compared by identity below, so a different instance of the same screen
        // also counts as needing a refresh.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // A pending map forces a refresh even when the field already holds the current map screen.
        return mapPending || fragmentManager.findFragmentById(R.id.content_field_map) != mapProvider.getCurrentMapScreen();
    }

    /**
     * Updates the content width: full width, or the tablet column width with the map field shown beside it.
     */
    public final void updateLayoutWidth() {
        // Without a content view there is nothing to resize; contentContainer is assumed non-null
        // whenever contentView is set.
        if (contentView != null) {
            final ViewGroup.LayoutParams contentLayoutParams = contentContainer.getLayoutParams();
            contentLayoutParams.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT // full width
                    : activity.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_tablet_content_column_width);
            contentContainer.setLayoutParams(contentLayoutParams);
            // The map field is hidden with GONE in full width so it takes no space beside the
            // content.
            ViewUtils.setVisibilityOr(contentView.findViewById(R.id.content_field_map), !fullWidth, View.GONE);
        }
    }

    /**
     * Ends the pending map state. If requested, the provider's map screen is placed into the map field
     * by a fragment transaction.
     *
     * @return False if no map was pending or no map screen is provided, true otherwise.
     */
    public boolean hideMapFragment(boolean clearMapScreen) {
        // Pending state is reset first, so a later call returns false even if this one fails
        // below.
        if (mapPending) {
            mapPending = false;
            pendingResult = null;
        } else {
            return false;
        }

        // With no provided map screen there is nothing to place or configure.
        if (mapProvider.getCurrentMapScreen() == null) {
            return false;
        }

        if (clearMapScreen) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.disallowAddToBackStack();
            // Replaces whatever fragment occupies the map field with the provider's current map
            // screen.
            transaction.replace(R.id.content_field_map, mapProvider.getCurrentMapScreen());
            transaction.commit();
        }

        // Padding is enabled whether or not the transaction ran.
        mapProvider.getCurrentMapScreen().mapPaddingEnabled = true;

        return true;
    }

    public boolean isMapVisible() {
        return !fullWidth && mapScreen != null;
    }

    /**
     * Matches exact, case-sensitive names only; a null pageName throws.
     */
    public boolean isMenuPage(String pageName) {
        return pageName.equals("impres")
                || pageName.equals("contact")
                || pageName.equals("faq")
                || pageName.equals("ontime")
                || pageName.equals("favorites")
                || pageName.equals("settings")
                || pageName.equals("info")
                || pageName.equals("privacy")
                || pageName.equals("more");
    }
}
