/*
 * Lets the user pick the alighting stop from the stops after the current start. The labels are
 * then refreshed through AboBoardingFragment.refreshSummaries, and startIndex is left unchanged.
 */
package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class TargetStationClickListener implements View.OnClickListener {
    public final AboBoardingFragment screen;

    public TargetStationClickListener(AboBoardingFragment aboBoardingFragment) {
        screen = aboBoardingFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(screen.getContext());
        String label = screen.getContext().getResources().getString(R.string.haf_push_target);
        builder.setTitle(label);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen.getContext(), android.R.layout.simple_list_item_1);
        // Offers positions startIndex + 1 through the last stop: with 5 stops and start 1, stops
        // 2, 3 and 4 are listed.
        for (int i = screen.startIndex; i < screen.locations.length - 1; i++) {
            if (screen.arrivalTimes != null) {
                adapter.add(screen.locations[i + 1].getName());
            }
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedName = adapter.getItem(which);
                if (selectedName != null) {
                    // The lookup is by name from the stop after the start, so only the stops
                    // that were offered can be matched.
                    for (int i = screen.startIndex + 1; i < screen.locations.length; i++) {
                        if (selectedName.equals(screen.locations[i].getName())) {
                            // If no name matches, targetIndex keeps its previous value.
                            screen.targetIndex = i;
                            break;
                        }
                    }
                }
                // refreshSummaries only calls updateStationLabels, which StartStationClickListener
                // calls directly.
                AboBoardingFragment.refreshSummaries(screen);
                dialog.dismiss();
            }
        };
        builder.setAdapter(adapter, onClickListener);
        builder.show();
    }
}
