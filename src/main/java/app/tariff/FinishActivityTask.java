/*
 * A Runnable that finishes the fragment's host activity. requireActivity throws if the fragment is
 * no longer attached.
 */
package app.tariff;

public final class FinishActivityTask implements Runnable {

    public final TariffFragment fragment;

    public FinishActivityTask(TariffFragment tariffFragment) {
        this.fragment = tariffFragment;
    }

    @Override
    public final void run() {
        this.fragment.requireActivity().finish();
    }
}
