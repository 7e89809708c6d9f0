/*
 * Saves the edited subscription once the user confirms. It cancels any request still held by the
 * edit screen and stores a new one there, so the screen keeps at most one. It then copies the
 * weekday, flag and signal choices from the screen's widgets into the subscription and hands it to
 * a send task, whose result goes to a setup callback.
 */
package app.push.abo;

import android.view.View;

import app.base.AppConfig;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.journey.push.PushSendTask;

/**
 * Click listener for changing settings
 *
 */
public class ApplySettingsClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    /**
     * Listener to apply changes
     */
    public ApplySettingsClickListener(SubscriptionEditScreen screen) {
        this.screen = screen;
    }

    /**
     * Save changes on a subscription
     * @param v Not used
     */
    @Override
    public void onClick(View v) {
        HciHelper.confirmUserAgreement(screen.getContext(), new Runnable() {
            public void run() {
                // A previous request is cancelled before being replaced, so the screen's request
                // field only ever refers to the newest send.
                if (screen.request != null) {
                    screen.request.cancel();
                }
                screen.request = new HttpRequestTask(screen.getContext());
                PushSendTask pushTask = new PushSendTask(screen.getContext(), screen.request);

                // The weekday boxes are read only when this setting is false. If the setting is
                // absent it defaults to true, and the subscription's weekdays are left unchanged.
                if (!AppConfig.instance.settings.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)) {
                    screen.subscription.setWeekdays(UiHelpers.getCheckedWeekdays(screen.weekdayBoxes));
                }
                if (!AppConfig.instance.settings.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", true)) {
                    UiHelpers.applyCheckedFlags(screen.getContext(), screen.subscription, screen.typeBoxes);
                }
                if (screen.acousticSignalCheckBox != null) {
                    // The subscription is enabled exactly when the acoustic signal box is
                    // unchecked.
                    screen.subscription.setEnabled(!screen.acousticSignalCheckBox.isChecked());
                }
                pushTask.startSending(screen.subscription, new PushSetupCallback(screen));
                // Tracking code 1 is sent for a new subscription and 2 for an edited one.
                UiHelpers.trackAlarmType(
                        screen.newSubscription ? 1 : 2,
                        screen.subscription.getType());
            }
        });
    }
}
