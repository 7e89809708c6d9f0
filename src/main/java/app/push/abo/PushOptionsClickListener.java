/*
 * On each click, creates a new PushChannelsScreen for the edit screen's subscription and keeps it
 * in channelScreen. It then pushes that screen onto the navigation stack, with the edit screen as
 * the second argument.
 */
package app.push.abo;

import android.view.View;

public class PushOptionsClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public PushOptionsClickListener(SubscriptionEditScreen subscriptionEditScreen) {
        this.screen = subscriptionEditScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SubscriptionEditScreen subscriptionEditScreen = this.screen;
        subscriptionEditScreen.channelScreen = new PushChannelsScreen(subscriptionEditScreen.talnolorContext, subscriptionEditScreen, subscriptionEditScreen.subscription);
        this.screen.talnolorContext.getNavigationStack().pushScreen(this.screen.channelScreen, this.screen, 7);
    }
}
