package app.stationtable2;

import app.stationtable3.StationTableFooterItem;

public final class TextForwarder implements g.o.t {
   private final StationTableFooterItem model;

   /**
    * Forwards each observed string into the footer's note text.
    */
   @Override
   public final void a(Object value) {
      StationTableFooterItem model = this.model;
      String text = (String) value;
      model.noteText.b(text);
   }

   public TextForwarder(StationTableFooterItem model) {
      this.model = model;
   }
}
