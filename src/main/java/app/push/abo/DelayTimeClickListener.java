package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;

import de.talnolor.common.R;

import g.b.a.e;

/**
 * Opens a single-choice dialog of delay thresholds and stores the picked entry on the subscription
 * being edited.
 */
public class DelayTimeClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public DelayTimeClickListener(SubscriptionEditScreen subscriptionEditScreen) {
        screen = subscriptionEditScreen;
    }

    @Override
    public void onClick(View view) {
        e.a builder = new e.a(screen.getContext());
        String label = screen.getContext().getResources().getString(R.string.haf_push_delay_time);
        builder.a.f = label;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);
        adapter.addAll(screen.delayTexts);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // delayTexts and delayMinutes are indexed in parallel, so they must stay the same
                // length and in the same order.
                DelayTimeClickListener.this.screen.delayButton.setSummaryText(DelayTimeClickListener.this.screen.delayTexts[which]);
                DelayTimeClickListener.this.screen.subscription.setDelayMinutes(DelayTimeClickListener.this.screen.delayMinutes[which]);
                dialog.dismiss();
            }
        };
        AlertController.b params = builder.a;
        params.t = adapter;
        params.u = onClickListener;
        builder.b();
    }
}
