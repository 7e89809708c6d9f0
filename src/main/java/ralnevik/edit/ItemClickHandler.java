/*
 * Opens the edit screen for an item when an item view reports an edit request, pushing it onto the
 * host's navigation stack above the current screen, or the root when there is none.
 */
package ralnevik.edit;

import app.base.ScreenHost;
import app.ui.BaseFragment;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;

import app.ralnevik.ui.RalneVikEditScreen;

public class ItemClickHandler implements RalneVikItemView.OnEditItemListener {

    public ScreenHost host;

    public ItemClickHandler(ScreenHost host) {
        this.host = host;
    }

    @Override
    public void onEditItem(RalneVikItem item) {
        BaseFragment from = host.getNavigationStack().getScreenOrRoot(true);
        RalneVikEditScreen s = new RalneVikEditScreen(host, from, item);

        host.getNavigationStack().pushScreen(s, from, 7);
    }
}
