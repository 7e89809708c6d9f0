/*
 * Sets the host action bar subtitle to a string resource. BaseFragment posts it on the main looper
 * with the page's subtitle on resume and with 0 on destroy.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

public class ActionBarUpdater implements Runnable {

  public final BaseFragment page;
  public final int subtitleResId;

  public ActionBarUpdater(BaseFragment page, int subtitleResId) {
    this.page = page;
    this.subtitleResId = subtitleResId;
  }

  @Override
  public void run() {
    ActionBar actionBar = page.talnolorContext.getMapDialogs().getSupportActionBar();
    // Updates only when the stack under the navigation stack's top tag holds more than one screen,
    // so a root screen keeps its subtitle.
    if (actionBar != null &&
            page
                    .talnolorContext
                    .getNavigationStack()
                    .getScreenStack(page.talnolorContext.getNavigationStack().getTopTag())
                    .size()
                    > 1) {
      actionBar.setSubtitle(subtitleResId);
    }
  }
}
