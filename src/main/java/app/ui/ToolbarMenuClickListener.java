/*
 * Hands dialog toolbar menu clicks to the page's onOptionsItemSelected. That method tries child
 * pages first, then the page's own actions by item id.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Forwards toolbar menu clicks to the page.
 */
public class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {
  public final BaseFragment page;

  public ToolbarMenuClickListener(BaseFragment page) {
    this.page = page;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    return page.onOptionsItemSelected(item);
  }
}
