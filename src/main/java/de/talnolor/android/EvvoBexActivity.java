/*
 * Handles the ACTION_EVVOBEX intent: it builds a TariffFilter from the filter extra, hides drawer
 * and action bar, returns to the "evvobex" screen, then fails, searches or shows a tariff screen.
 * It returns true only when it took that action.
 */
package de.talnolor.android;

import android.content.Intent;

import app.evvobex.ResultCallback;
import app.evvobex.SearchRunnable;
import app.evvobex.TariffFilter;
import app.evvobex.TariffRequest;
import app.evvobex.EvvoBexScreen;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.main.TalnolorApp;

public class EvvoBexActivity extends TalnolorApp {

	@Override
	public boolean handleIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getAction() != null) {
			if ("de.talnolor.android.ACTION_EVVOBEX".equals(intent.getAction())) {
				final TariffFilter filter = new TariffFilter(intent.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER"));
				drawerEnabled = false;
				actionBarVisible = false;
				popToScreen("evvobex", false);
				AppUtils.runOnMainThreadBlocking(() -> {
					// A start request with an invalid filter shows the error caption and closes
					// the activity.
					if (filter.startFlag && !filter.valid) {
						ViewUtils.showToast(EvvoBexActivity.this, getString(R.string.haf_error_caption), true);
						finish();
					}
					else if (filter.startFlag) {
						// The search runs on its own thread so it does not hold the main thread;
						// results go to a ResultCallback bound to this activity.
						Thread thread = new Thread(new SearchRunnable(new TariffRequest(filter.context),
								filter, new ResultCallback(EvvoBexActivity.this, true, null)));
						thread.start();
					} else {
						// Without startFlag no search starts; the screen is titled with the filter
						// context.
						EvvoBexScreen evvoBexScreen = new EvvoBexScreen();
						evvoBexScreen.request.title = filter.context;
						evvoBexScreen.filter = filter;
						evvoBexScreen.finishActivityOnBack = true;
						pushScreenWithTag(evvoBexScreen, null, "evvobex", 12);
					}
				});
				return true;
			}
		}
		// A null intent, missing action or any other action is left unhandled.
		return false;
	}
}
