/*
 * Posts an action to the page's view if the page is resumed. Otherwise it queues the action in
 * pendingRunnables, which BaseFragment.onResume posts and clears.
 */
package app.ui;

public class RunWhenResumed implements Runnable {

  public final BaseFragment page;
  public final Runnable action;

  public RunWhenResumed(BaseFragment page, Runnable action) {
    this.page = page;
    this.action = action;
  }

  @Override
  public void run() {
    if (page.resumed) {
      if (page.getView() != null) {
        page.getView().post(action);
      }
    } else {
      page.pendingRunnables.add(action);
    }
  }
}
