/*
 * Base for map filter tabs: each names a title and may take filter settings.
 */
package app.map.ui;

import app.map.layer.ScaleHolder;
import app.ui.BaseFragment;

public abstract class MapFilterPage extends BaseFragment {

    public void setFilterSettings(ScaleHolder settings) {
    }

    public abstract int getTitleResId();
}
