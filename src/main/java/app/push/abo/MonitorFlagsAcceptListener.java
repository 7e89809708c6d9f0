/*
 * On accept, writes the states of the screen's flag boxes into its subscription through UiHelpers,
 * then navigates to the screen's parent, passing that parent as both target and origin.
 */
package app.push.abo;

import android.view.View;

import app.format.UiHelpers;

public class MonitorFlagsAcceptListener implements View.OnClickListener
{
    public final MonitorFlagsScreen screen;

    public MonitorFlagsAcceptListener(MonitorFlagsScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
        UiHelpers.applyCheckedFlags(this.screen.getContext(), this.screen.subscription, this.screen.flagBoxes);
        this.screen.talnolorContext.getNavigationStack().pushScreen(this.screen.parentScreen, this.screen.parentScreen,
                9);
    }

}
