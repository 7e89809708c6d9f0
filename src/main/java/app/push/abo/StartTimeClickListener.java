/*
 * Opens a time picker preset to the subscription's current start time; the picked time goes to
 * adjustAfter with the configured maximum interval and the minimum interval setting (5 when
 * unset), and the owner dialog then refreshes its summaries.
 */
package app.push.abo;

import android.view.View;

import app.base.AppConfig;
import app.push.DateTime;
import app.pushconfig.ResultListener;
import app.screens.TimePickerFragment;

public class StartTimeClickListener implements View.OnClickListener
{
    public final PushIntervalDialog owner;

    public StartTimeClickListener(PushIntervalDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        TimePickerFragment screen = new TimePickerFragment(owner, new ResultListener()
        {
            @Override
            public void onResult(DateTime result, boolean resultBoolean)
            {
                owner.connection.adjustAfter(result, AppConfig.instance.getPushMaxIntervalMinutes(), AppConfig.instance.settings.getInt("PUSH_MIN_INTERVALL_MINUTES", 5));
                owner.updateSummaries();
            }
        }, owner.connection.getStartTime(), false);

        owner.talnolorContext.getNavigationStack().setCurrentScreen(screen);
    }

}
