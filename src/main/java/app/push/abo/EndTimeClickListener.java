/*
 * Opens a time picker preset to the subscription's current end time; the picked time goes to
 * adjustBefore together with the configured maximum interval and the minimum interval setting, and
 * the owner dialog then refreshes its summaries to show the adjusted values.
 */
package app.push.abo;

import android.view.View;

import app.base.AppConfig;
import app.push.DateTime;
import app.pushconfig.ResultListener;
import app.screens.TimePickerFragment;

public class EndTimeClickListener implements View.OnClickListener
{
    public final PushIntervalDialog owner;

    public EndTimeClickListener(PushIntervalDialog owner)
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
                // PUSH_MIN_INTERVALL_MINUTES falls back to 5 when the setting is absent.
                owner.connection.adjustBefore(result, AppConfig.instance.getPushMaxIntervalMinutes(),
                        AppConfig.instance.settings.getInt("PUSH_MIN_INTERVALL_MINUTES", 5));
                owner.updateSummaries();
            }
        }, owner.connection.getEndTime(), false);

        owner.talnolorContext.getNavigationStack().setCurrentScreen(screen);
    }

}
