/*
 * A Runnable that, when run, asks the fragment's filter view model to load its filter
 * configuration again.
 */
package app.tariff;

public final class ConnectionRefreshTask implements Runnable {

    public final TariffFragment fragment;

    public ConnectionRefreshTask(TariffFragment tariffFragment) {
        this.fragment = tariffFragment;
    }

    @Override
    public final void run() {
        this.fragment.viewModel.filterViewModel.loadFilterConfig();
    }
}
