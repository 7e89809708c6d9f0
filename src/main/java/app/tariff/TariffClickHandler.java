/*
 * A click listener for tariff entries. It forwards each selected request and link target to the
 * shared link handler, passing the app object for three of that handler's arguments.
 */
package app.tariff;

import app.format.UiHelpers;
import app.push.Request;

import de.talnolor.main.TalnolorApp;
import de.talnolor.tariff.TariffEntryView;

public class TariffClickHandler implements TariffEntryView.TariffClickListener {

    public final TalnolorApp talnolorApp;

    public TariffClickHandler(TalnolorApp talnolorApp) {
        this.talnolorApp = talnolorApp;
    }

    @Override
    public void onSelected(Request request, String linkTarget) {
        UiHelpers.handleLinkAction(talnolorApp, request, talnolorApp, talnolorApp, linkTarget);
    }
}
