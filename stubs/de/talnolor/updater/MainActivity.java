/*
 * Stand-in for the plan-data updater's activity (another module, started by class name from the
 * "updatemanager" menu entry). It would manage the offline kernel's plan data; the kernel is a
 * stand-in here (app.journey.model.KernelCallbacks) and holds none, so this screen only says so.
 */
package de.talnolor.updater;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        text.setText("No plan data installed.");
        setContentView(text);
    }
}
