/*
 * On each click, creates a new MonitorFlagsScreen for the edit screen's subscription and keeps it
 * in monitorFlagsScreen. It then pushes that screen onto the navigation stack, with the edit
 * screen as the second argument.
 */
package app.push.abo;

import android.view.View;

public class NotificationTypeClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public NotificationTypeClickListener(SubscriptionEditScreen subscriptionEditScreen) {
        this.screen = subscriptionEditScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SubscriptionEditScreen subscriptionEditScreen = this.screen;
        subscriptionEditScreen.monitorFlagsScreen = new MonitorFlagsScreen(subscriptionEditScreen.talnolorContext, subscriptionEditScreen, subscriptionEditScreen.subscription);
        this.screen.talnolorContext.getNavigationStack().pushScreen(this.screen.monitorFlagsScreen, this.screen, 7);
    }
}
