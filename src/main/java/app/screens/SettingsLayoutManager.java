package app.screens;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical, non-reversed linear layout for the permission list. The override of canScrollVertically
 * always returns false.
 */
public class SettingsLayoutManager extends LinearLayoutManager {
    public final SettingsFragment fragment;

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    public SettingsLayoutManager(SettingsFragment settingsFragment, Context context) {
        super(context, 1, false);
        this.fragment = settingsFragment;
    }
}
