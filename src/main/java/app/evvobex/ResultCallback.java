/*
 * Delivers the outcome of a SearchRunnable on the main thread. The host and screen are held
 * weakly, so a search that finishes after they are gone neither keeps them alive nor navigates.
 * Both methods return early once the host has been collected.
 */
package app.evvobex;

import androidx.annotation.NonNull;

import app.base.ScreenHost;
import app.search.t2.SearchFailure;
import app.tariff.talnolor.TariffRequestParams;
import app.format.UiHelpers;
import app.tariff.FinishActivityTask;
import app.tariff.TariffFragment;
import app.ui.BaseFragment;
import app.util.ViewUtils;

import de.talnolor.data.Location;

import java.lang.ref.WeakReference;

public class ResultCallback implements SearchRunnable.ResultListener {
	public WeakReference<ScreenHost> navigationRef;
	public boolean nowMode;
	public WeakReference<BaseFragment> screenRef;

	public ResultCallback(@NonNull ScreenHost screenHost, boolean nowMode, @NonNull BaseFragment fragment) {
		this.navigationRef = new WeakReference<>(screenHost);
		this.nowMode = nowMode;
		this.screenRef = new WeakReference<>(fragment);
	}

	@Override
	public void onResult(TariffRequestParams requestParams) {
		ScreenHost navigation = navigationRef.get();
		if (navigation == null) {
			return;
		}

		TariffFragment tariffScreen = new TariffFragment(navigation, screenRef.get(), requestParams);
		// In now mode the tariff screen gets a FinishActivityTask as its pending action and is
		// pushed with code 12 instead of 7.
		if (nowMode) {
			tariffScreen.pendingAction = new FinishActivityTask(tariffScreen);
		}
		navigation.getNavigationStack().pushScreen(tariffScreen, screenRef.get(), nowMode ? 12 : 7);
	}

	@Override
	public void onError(TariffRequest request, SearchFailure searchFailure, Location highlightedLocation) {
		ScreenHost navigation = navigationRef.get();
		if (navigation == null) {
			return;
		}

		// The toast shows only while the originating screen still exists and is visible, so errors
		// from stale searches stay silent.
		if (screenRef.get() != null && screenRef.get().isVisible()) {
			ViewUtils.showToast(navigation.getContext(), UiHelpers.getValidationErrorMessage(navigation.getContext(), searchFailure, highlightedLocation), true);
		}
	}
}
