/*
 * Opens a list dialog of the edit screen's delay options and applies the tapped one. The index
 * which selects both the text for the delay button summary and the minutes stored with
 * setInterval. delayTexts and delayMinutes must therefore have the same length and the same order.
 */
package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class DelayTimeClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public DelayTimeClickListener(SubscriptionEditScreen subscriptionEditScreen) {
        screen = subscriptionEditScreen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
        String label = screen.getContext().getResources().getString(R.string.haf_push_delay_time);
        builder.setTitle(label);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(screen.delayTexts);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DelayTimeClickListener.this.screen.delayButton.setSummaryText(DelayTimeClickListener.this.screen.delayTexts[which]);
                // The chosen minutes replace the interval that was first set from the resource
                // default.
                DelayTimeClickListener.this.screen.subscription.setInterval(DelayTimeClickListener.this.screen.delayMinutes[which]);
                dialog.dismiss();
            }
        };
        builder.setAdapter(adapter, onClickListener);
        builder.show();
    }
}
