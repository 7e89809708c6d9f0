/*
 * A clickable text span that runs its stored Runnable when clicked; with a null runnable, clicks
 * do nothing.
 */
package app.util;

import android.text.style.ClickableSpan;
import android.view.View;

public final class RunnableSpan extends ClickableSpan {
    public final Runnable runnable;
    public RunnableSpan(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View widget) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
