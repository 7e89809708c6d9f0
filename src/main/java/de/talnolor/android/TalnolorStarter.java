/*
 * Activity that, once opened, may end an earlier process whose id arrives as an int extra, then
 * launches TalnolorApp in a new, cleared task and closes itself.
 */
package de.talnolor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import de.talnolor.main.TalnolorApp;

/**
 * Restarts the app (RestartAppTask): ends the process named by the "RestartProcess" extra when it
 * is another one than this, then starts the main activity in a fresh task.
 */
public class TalnolorStarter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int oldProcess = getIntent().getIntExtra("RestartProcess", -1);
        // Without the extra the id is -1 and nothing is killed; the own process id is skipped so
        // this process lives on to start the app.
        if (oldProcess > 0 && oldProcess != Process.myPid()) {
            Process.killProcess(oldProcess);
        }
        Intent start = new Intent(this, TalnolorApp.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(start);
        finish();
    }
}
