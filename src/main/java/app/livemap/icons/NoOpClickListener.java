package app.livemap.icons;

import android.content.DialogInterface;

/**
 * A shared {@link DialogInterface.OnClickListener} that does nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener
{
    /**
     * A single shared instance is enough because the listener holds no state.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // empty implementation
    }
}
