package app.ui;

import android.graphics.drawable.Drawable;

import de.talnolor.style.R;

import g.b.a.a;

public class ToolbarBackgroundSetter implements Runnable {

  public final BaseFragment page;
  public final Drawable icon;

  public ToolbarBackgroundSetter(BaseFragment page, Drawable icon) {
    this.page = page;
    this.icon = icon;
  }

  @Override
  public void run() {
    a actionBar = page.talnolorContext.getMapDialogs().t();
    if (actionBar != null) {
      // A null icon restores the default toolbar background, which is how onDestroy undoes a
      // custom one.
      actionBar.a(icon == null ? g.i.b.a.c(page.getContext(), R.drawable.haf_background_toolbar) : icon);
    }
  }
}
