/*
 * On each click, creates a new PushRepeatScreen for the edit screen's subscription, keeps it in
 * intervalScreen and pushes it.
 */
package app.push.abo;

import android.view.View;

public class RepeatDaysClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public RepeatDaysClickListener(SubscriptionEditScreen subscriptionEditScreen) {
        screen = subscriptionEditScreen;
    }

    @Override
    public void onClick(View view) {
        screen.intervalScreen = new PushRepeatScreen(screen.talnolorContext, screen, screen.subscription);
        screen.talnolorContext.getNavigationStack().pushScreen(screen.intervalScreen, screen, 7);
    }
}
