/*
 * Runnable wrapper that starts a SubscribeTask for one channel row without a callback, for use
 * wherever a Runnable is expected.
 */
package c.a.news.subscription;

/**
 * Starts the push subscription of a channel once the channel id is known.
 */
public class SubscribeStarter implements Runnable {
    public final SubscriptionActions actions;
    public final ChannelViewModel viewModel;

    public SubscribeStarter(SubscriptionActions actions, ChannelViewModel viewModel) {
        this.actions = actions;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        // AsyncTask requires execute on the main thread, so run must be called there.
        actions.new SubscribeTask(viewModel, null).execute();
    }
}
