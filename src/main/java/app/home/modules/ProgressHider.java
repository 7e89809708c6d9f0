/*
 * Looks up the view with id home_module_progress in the module's content view, and passes it to
 * ViewUtils.setVisibilityOr with true and View.GONE.
 */
package app.home.modules;

import android.view.View;

import app.util.ViewUtils;

import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleView;

/**
 * Updates the progress indicator of a home module.
 */
public class ProgressHider implements Runnable {
    public final HomeModuleView view;

    public ProgressHider(HomeModuleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewUtils.setVisibilityOr(view.contentView.findViewById(R.id.home_module_progress), true,
                View.GONE);
    }
}
