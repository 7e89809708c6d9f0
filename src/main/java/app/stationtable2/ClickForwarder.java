/*
 * Forwards a view click to the footer item's onHelpClick listener, which is read at click time;
 * nothing happens when it is null.
 */
package app.stationtable2;

import android.view.View;

import app.stationtable3.StationTableFooterItem;

public final class ClickForwarder implements View.OnClickListener {
   private final StationTableFooterItem model;

   @Override
   public final void onClick(View view) {
      View.OnClickListener listener = this.model.onHelpClick;
      if (listener != null) {
         listener.onClick(view);
      }
   }

   public ClickForwarder(StationTableFooterItem model) {
      this.model = model;
   }
}
