/*
 * On click, creates a PushRepeatScreen for the owner's subscription, stores it in the owner's
 * intervalEditor field and pushes it onto the navigation stack above the owner.
 */
package app.push.abo;

import android.view.View;

public class OpenRepeatEditorListener implements View.OnClickListener
{
    public final PushIntervalDialog owner;

    public OpenRepeatEditorListener(PushIntervalDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.intervalEditor = new PushRepeatScreen(owner.talnolorContext, owner, owner.connection);
        owner.talnolorContext.getNavigationStack().pushScreen(owner.intervalEditor, owner, 7);
    }

}
