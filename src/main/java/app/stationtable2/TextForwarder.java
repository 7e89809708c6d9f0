/*
 * Copies each incoming value, cast to String, into the footer item's note text. A value that is
 * not a String fails the cast.
 */
package app.stationtable2;

import androidx.lifecycle.Observer;

import app.stationtable3.StationTableFooterItem;

public final class TextForwarder implements Observer {
   private final StationTableFooterItem model;

   @Override
   public final void onChanged(Object value) {
      StationTableFooterItem model = this.model;
      String text = (String) value;
      model.noteText.setValue(text);
   }

   public TextForwarder(StationTableFooterItem model) {
      this.model = model;
   }
}
