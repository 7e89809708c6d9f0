/*
 * Opens a list dialog of the edit screen's lead-time options and applies the tapped one. The index
 * which selects both the summary text and the minutes stored with setPriority. leadTimeTexts and
 * leadTimeMinutes must therefore have the same length and the same order.
 */
package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class LeadTimeClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public LeadTimeClickListener(SubscriptionEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
        String label = screen.getContext().getResources().getString(R.string.haf_push_lead_time);
        builder.setTitle(label);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(screen.leadTimeTexts);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LeadTimeClickListener.this.screen.leadTimeButton.setSummaryText(LeadTimeClickListener.this.screen.leadTimeTexts[which]);
                // The chosen minutes replace the priority that was first set from the resource
                // default.
                LeadTimeClickListener.this.screen.subscription.setPriority(LeadTimeClickListener.this.screen.leadTimeMinutes[which]);
                dialog.dismiss();
            }
        };
        builder.setAdapter(adapter, onClickListener);
        builder.show();
    }
}
