package app.calrotro.onboarding;

import android.widget.Toast;

import app.base.ScreenHost;
import ralnevik.edit.KidsEditController;
import ralnevik.edit.NewItemController;
import app.ui.BaseFragment;

import de.talnolor.common.R;

/**
 * An editor for the take-me-there item of an onboarding page.
 *
 * Runs the page's waiting action when it returns to the caller.
 */
public class RalneVikEditCallbacks extends KidsEditController
{
    /**
     * The page whose waiting action this editor runs.
     */
    public final RalneVikItemPage page;

    public RalneVikEditCallbacks(RalneVikItemPage page, ScreenHost host, NewItemController item, BaseFragment fragmentHost, BaseFragment starterManager)
    {
        super(host, item, fragmentHost, starterManager);
        this.page = page;
    }

    /**
     * Runs the action the page received in runAction; does nothing if no action is waiting.
     */
    @Override public void returnToCaller()
    {
        if (page.onDone != null)
        {
            page.onDone.run();
        }
    }

    /**
     * Shows only a notice; the override action is never run, so a duplicate name blocks saving and
     * advancing.
     */
    @Override public void confirmNameExists(Runnable override)
    {
        Toast.makeText(page.context, page.context.getString(
                R.string.haf_kids_onboarding_tmt_name_exists, state.currentName()),
                Toast.LENGTH_SHORT).show();
    }
}
