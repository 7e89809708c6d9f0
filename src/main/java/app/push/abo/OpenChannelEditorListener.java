package app.push.abo;

import android.view.View;

/**
 * Despite its name this opens the monitor-flags editor and stores it as the owner's type editor.
 */
public class OpenChannelEditorListener implements View.OnClickListener
{
    public final PushIntervalDialog owner;

    public OpenChannelEditorListener(PushIntervalDialog owner)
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
