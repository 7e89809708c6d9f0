package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical, non-reversed linear layout for the permission list. The override of l always returns
 * false.
 */
public class SettingsLayoutManager extends LinearLayoutManager {
    public final SettingsFragment fragment;

    @Override
    public boolean l() {
        return false;
    }

    public SettingsLayoutManager(SettingsFragment settingsFragment, Context context) {
        super(1, false);
        this.fragment = settingsFragment;
    }
}
