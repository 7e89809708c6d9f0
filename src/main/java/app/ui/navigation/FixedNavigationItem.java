/*
 * Builds a bottom navigation tab from a fixed layout and scales its label down when the tab loses
 * selection and back to full size when it gains it. init fills the base class's padding and view
 * fields from resources and reads the scale factor. select and deselect use that factor and then
 * hand the remaining work to the base class.
 */
package app.ui.navigation;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.ui.bottomnavigation.BottomNavigationTab;

public class FixedNavigationItem extends BottomNavigationTab {

    /**
     * Label scale used while the tab is deselected; it is read in init, and a selected label goes
     * back to scale 1.
     */
    public float animationScale;

    public FixedNavigationItem(Context context) {
        super(context);
    }

    @Override
    public void init() {
        selectedPadding = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        unselectedPadding = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);

        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_fixed_bottom_navigation_item, this, true);
        contentView = findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_container);
        labelView = findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_title);
        iconView = findViewById(de.talnolor.android.R.id.fixed_bottom_navigation_item_icon);

        // The scale is stored as a dimension resource but read as a raw float through TypedValue,
        // with references resolved.
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, value, true);
        animationScale = value.getFloat();

        // The tab is as wide as its content and as tall as its parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void deselect(boolean animate, int duration) {
        if (animate) {
            // These overrides change the label scale only when animate is true.
            labelView.animate().scaleX(animationScale).scaleY(animationScale).setDuration(duration).start();
        }

        super.deselect(animate, duration);
    }

    @Override
    public void select(boolean animate, int duration) {
        if (animate) {
            labelView.animate().scaleX(1).scaleY(1).setDuration(duration).start();
        }

        super.select(animate, duration);
    }

}
