/*
 * Action-bar entry that opens EmergencyHelpActivity without a transition animation, with a warning
 * icon, the emergency dial title, priority 0 and a fixed item id. The Context is fetched from the
 * ContextProvider on each call, both to start the activity and to resolve the tooltip key string.
 * The provider must therefore return a usable context whenever perform or getTooltipKey runs.
 */
package de.talnolor.app.menu.actions;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.emergency.help.EmergencyHelpActivity;
import app.ui.MenuActionBase;

import de.talnolor.common.R;

/**
 * Menu action to provide a show emergency action bar entry.
 */
public final class ShowEmergencyMenuAction extends MenuActionBase {

    public ContextProvider contextProvider;

    public ShowEmergencyMenuAction(@NonNull ContextProvider contextProvider) {
        super(R.string.haf_action_dial_emergency);

        this.contextProvider = contextProvider;
        setTitleResId(R.string.haf_action_dial_emergency);
        setIconResId(de.talnolor.android.R.drawable.haf_action_warning);
    }

    @Override
    public void perform() {
        Context context = contextProvider.getContext();
        Intent i = new Intent(context, EmergencyHelpActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(i);
    }

    @Override
    public String getTooltipKey() {
        return contextProvider.getContext().getString(de.talnolor.android.R.string.haf_tooltip_menuaction_help_key);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getItemId() {
        return R.id.emergency_menu_item;
    }

    public interface ContextProvider {
        Context getContext();
    }
}
