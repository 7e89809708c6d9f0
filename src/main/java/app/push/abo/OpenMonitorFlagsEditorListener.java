package app.push.abo;

import android.view.View;

/**
 * Opens the monitor-flags editor and stores it as the owner's type editor.
 */
public class OpenMonitorFlagsEditorListener implements View.OnClickListener
{
    public final PushIntervalDialog owner;

    public OpenMonitorFlagsEditorListener(PushIntervalDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.typeEditor = new MonitorFlagsScreen(owner.talnolorContext, owner, owner.connection);
        owner.talnolorContext.getNavigationStack().pushScreen(owner.typeEditor, owner, 7);
    }

}
