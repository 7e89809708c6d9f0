/*
 * On accept, collects the checked weekday boxes of the repeat screen into the subscription's
 * weekdays, then navigates to that screen's parent, passing the parent as both target and origin.
 */
package app.push.abo;

import android.view.View;

import app.format.UiHelpers;

public class RepeatDaysAcceptListener implements View.OnClickListener
{
    public final PushRepeatScreen screen;

    public RepeatDaysAcceptListener(PushRepeatScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
        screen.connection.setWeekdays(
                UiHelpers.getCheckedWeekdays(screen.checkBoxes)
        );

        screen.talnolorContext.getNavigationStack().pushScreen(screen.parentScreen, screen.parentScreen,
                9);
    }

}
