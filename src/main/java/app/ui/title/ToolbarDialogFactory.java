/*
 * Builds alert dialogs whose title area is an app toolbar with a back navigation button. It also
 * provides click listeners for that button. createToolbarDialog wires in a DismissClickListener so
 * that the button closes the dialog, while CallbackClickListener passes the click to a fragment's
 * handleBack instead.
 */
package app.ui.title;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.BaseFragment;

import de.talnolor.android.R;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ToolbarDialogFactory {

    public static AlertDialog createToolbarDialog(AlertDialog.Builder builder, String title) {
        // The listener has to exist before the toolbar is set as the custom title, but it can only
        // get the dialog after create(), which is why its field is set last.
        final DismissClickListener listener = new DismissClickListener();
        Context context = builder.getContext();
        List<View> additionalViews = new ArrayList<>();

        Toolbar toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.haf_app_toolbar, null);
        toolbar.setNavigationContentDescription(R.string.haf_back);
        toolbar.setNavigationOnClickListener(listener);
        toolbar.setTitle(title);
        for (View view : additionalViews) {
            toolbar.addView(view);
        }

        builder.setCustomTitle(toolbar);
        final AlertDialog dialog = builder.create();
        listener.dialog = dialog;
        return dialog;
    }

    public static class CallbackClickListener implements View.OnClickListener {

        public BaseFragment callback;

        public CallbackClickListener(BaseFragment callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            this.callback.handleBack();
        }

    }

    public static class DismissClickListener implements View.OnClickListener {

        public DialogInterface dialog;

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }

    }

}
