/*
 * Checks on a worker thread whether the request is complete, then hands the outcome to a
 * ResultListener on the main thread through AppUtils.runOnMainThread. Missing locations are
 * reported through IncompleteRunnable as an input-incomplete SearchFailure. Otherwise start,
 * target, date and title are captured into TariffRequestParams and passed to onResult. Each run
 * posts exactly one callback.
 */
package app.evvobex;

import androidx.annotation.NonNull;

import app.search.t2.SearchFailure;
import app.tariff.talnolor.TariffRequestParams;
import app.util.AppUtils;

import de.talnolor.data.Location;

public final class SearchRunnable implements Runnable {
	public final TariffRequest request;
	public final TariffFilter filter;
	public final ResultListener callback;

	public SearchRunnable(@NonNull TariffRequest request, @NonNull TariffFilter filter, @NonNull ResultListener callback) {
		this.request = request;
		this.filter = filter;
		this.callback = callback;
	}

	@Override
	public void run() {
		// a location is only required if it is missing and the filter neither hides it nor marks the request as startable
		boolean startLocationRequired = this.request.startLocation.getValue() == null && !this.filter.hideStart && !this.filter.startFlag;
		boolean targetLocationRequired = this.request.targetLocation.getValue() == null && !this.filter.hideTarget && !this.filter.startFlag;

		// Example: with start unset, target set, nothing hidden and the start flag not "1", only
		// startLocationRequired is true, so INPUT_INCOMPLETE_START is reported. A set start flag
		// waives both checks, so params may carry null locations.
		if(startLocationRequired && targetLocationRequired) {
			AppUtils.runOnMainThread(new IncompleteRunnable(this, SearchFailure.INPUT_INCOMPLETE_START_TARGET));
		}
		else if(startLocationRequired) {
			AppUtils.runOnMainThread(new IncompleteRunnable(this, SearchFailure.INPUT_INCOMPLETE_START));
		}
		else if(targetLocationRequired) {
			AppUtils.runOnMainThread(new IncompleteRunnable(this, SearchFailure.INPUT_INCOMPLETE_TARGET));
		}
		else {
			// Values are read once here, so later edits in the form do not change this search; a
			// null date is passed through unchanged.
			TariffRequestParams requestParams = new TariffRequestParams(this.request.startLocation.getValue(), this.request.targetLocation.getValue(), request.date.getValue(), request.title);
			AppUtils.runOnMainThread(new Runnable() {
				@Override
				public final void run() {
					callback.onResult(requestParams);
				}
			});
		}
	}

	public interface ResultListener  {
		void onError(TariffRequest request, SearchFailure searchFailure, Location highlightedLocation);
		void onResult(TariffRequestParams requestParams);
	}

	static final class IncompleteRunnable implements Runnable {
		private final SearchRunnable search;
		private final SearchFailure failure;

		public IncompleteRunnable(SearchRunnable search, SearchFailure failure) {
			this.search = search;
			this.failure = failure;
		}

		@Override
		public void run() {
			// Input-incomplete errors highlight no location.
			this.search.callback.onError(this.search.request, failure, null);
		}
	}
}
