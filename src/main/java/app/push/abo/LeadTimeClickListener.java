package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;

import de.talnolor.common.R;

import g.b.a.e;

/**
 * Opens a single-choice dialog of lead times and stores the picked entry on the subscription being
 * edited.
 */
public class LeadTimeClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public LeadTimeClickListener(SubscriptionEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        e.a builder = new e.a(screen.getContext());
        String label = screen.getContext().getResources().getString(R.string.haf_push_lead_time);
        builder.a.f = label;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(screen.leadTimeTexts);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list position indexes both leadTimeTexts and leadTimeMinutes, so the two
                // arrays must stay the same length and in the same order.
                LeadTimeClickListener.this.screen.leadTimeButton.setSummaryText(LeadTimeClickListener.this.screen.leadTimeTexts[which]);
                LeadTimeClickListener.this.screen.subscription.setLeadTimeMinutes(LeadTimeClickListener.this.screen.leadTimeMinutes[which]);
                dialog.dismiss();
            }
        };
        AlertController.b params = builder.a;
        params.t = adapter;
        params.u = onClickListener;
        // The adapter and click listener are set on builder.a before this call, so they are in
        // place when the dialog is built.
        builder.b();
    }
}
