/*
 * Lets the user pick the boarding stop from a list dialog while keeping the target after it. The
 * tapped name is mapped back to an index into the fragment's stop arrays. targetIndex is then
 * moved if needed, and the labels are refreshed.
 */
package app.push.abo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class StartStationClickListener implements View.OnClickListener {
    public final AboBoardingFragment screen;

    public StartStationClickListener(AboBoardingFragment aboBoardingFragment) {
        screen = aboBoardingFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.getContext());
        String label = this.screen.getContext().getResources().getString(R.string.haf_push_start);
        builder.setTitle(label);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.screen.getContext(), android.R.layout.simple_list_item_1);
        // Every stop except the last is offered, so at least one stop always remains after the
        // chosen start; with 5 stops, positions 0 to 3 are listed.
        for (int i = 0; i < this.screen.locations.length - 1; i++) {
            if (this.screen.departureTimes != null) {
                adapter.add(this.screen.locations[i].getName());
            }
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedName = adapter.getItem(which);
                if (selectedName != null) {
                    // The index is found by name from the first stop onward, so when two stops
                    // share a name the earlier position wins.
                    for (int i = 0; i < StartStationClickListener.this.screen.locations.length; i++) {
                        if (selectedName.equals(StartStationClickListener.this.screen.locations[i].getName())) {
                            StartStationClickListener.this.screen.startIndex = i;
                            break;
                        }
                    }
                }
                // A target at or before the new start moves to the next stop: start 3 with target
                // 2 gives target 4. That stop exists because the start is at most the
                // second-to-last position.
                if (StartStationClickListener.this.screen.targetIndex <= StartStationClickListener.this.screen.startIndex) {
                    StartStationClickListener.this.screen.targetIndex = StartStationClickListener.this.screen.startIndex + 1;
                }
                StartStationClickListener.this.screen.updateStationLabels();
                dialog.dismiss();
            }
        };
        builder.setAdapter(adapter, onClickListener);
        builder.show();
    }
}
