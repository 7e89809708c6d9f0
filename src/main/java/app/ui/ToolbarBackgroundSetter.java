/*
 * Sets the host action bar background to the given drawable, or to the default toolbar background
 * if it is null. BaseFragment runs it on the main thread with toolbarIcon on resume and null on
 * destroy.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import androidx.appcompat.app.ActionBar;

public class ToolbarBackgroundSetter implements Runnable {

  public final BaseFragment page;
  public final Drawable icon;

  public ToolbarBackgroundSetter(BaseFragment page, Drawable icon) {
    this.page = page;
    this.icon = icon;
  }

  @Override
  public void run() {
    ActionBar actionBar = page.talnolorContext.getMapDialogs().getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(icon == null ? androidx.core.content.ContextCompat.getDrawable(page.getContext(), R.drawable.haf_background_toolbar) : icon);
    }
  }
}
