package app.base;

import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;

import app.aggregation.review.ReviewActionListener;
import app.aggregation.review.ReviewDismissListener;
import app.aggregation.review.EllaLixManager;

import de.talnolor.reviews.view.EllaLixView;
import de.talnolor.style.R;

/**
 * {@link EllaLixDialogTask} completes the activity start-up and shows a smart review prompt as dialog if one is due.
 */
public class EllaLixDialogTask implements Runnable {
    /**
     * Supplies the activity whose start-up this task completes.
     */
    public final TalnolorBaseActivity.StartupCallback dialogHost;
    public final EllaLixManager reviewHandler;

    public EllaLixDialogTask(final TalnolorBaseActivity.StartupCallback dialogHost, final EllaLixManager reviewHandler) {
        this.dialogHost = dialogHost;
        this.reviewHandler = reviewHandler;
    }

    /**
     * Invoked by a {@link TalnolorBaseActivity.StartupCallback}, it opens a smart review dialog if due.
     */
    @Override
    public void run() {
        // Back navigation is enabled before any intent is handled.
        dialogHost.activity.backEnabled = true;
        // A handled intent is cleared so it is not handled again; otherwise the stack of the
        // current tag is reset.
        if(dialogHost.activity.handleIntent()) {
            dialogHost.activity.setIntent(null);
        } else {
            dialogHost.activity.clearStackFor(dialogHost.activity.getCurrentTag());
        }
        // Replaces the window background with the regular one once start-up is done.
        dialogHost.activity.getWindow().getDecorView().setBackgroundResource(R.drawable.haf_background_window);
        SQLiteDatabase database = reviewHandler.database;
        // The dialog needs an open database, a matching review rule and the ELLALIX_AS_DIALOG
        // flag, which defaults to false.
        if (database != null && reviewHandler.promptRule.shouldPrompt(database, reviewHandler)
                && AppConfig.instance.settings.getBoolean("ELLALIX_AS_DIALOG", false)) {
            TalnolorBaseActivity activity = dialogHost.activity;
            EllaLixCallback callback = new EllaLixCallback(dialogHost, reviewHandler);
            // Inflated without a parent because the dialog builder hosts the view.
            EllaLixView view = (EllaLixView) LayoutInflater.from(activity)
                    .inflate(de.talnolor.android.R.layout.haf_view_smart_review_dialog, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setView(view);
            builder.setOnDismissListener(new ReviewDismissListener(callback));
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            // The view dismisses the dialog itself when its state changes.
            view.setStateChangedListener(new ReviewActionListener(dialog));
            dialog.show();
        }
    }
}
