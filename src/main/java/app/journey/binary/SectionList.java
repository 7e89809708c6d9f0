/*
 * Wraps a station-table query and its binary result as a Walk list. The constructor has a
 * ConnectionBuilder collect entries from the query's hour and minute onwards, and get and size
 * expose that builder's result array and count.
 */
package app.journey.binary;

import app.push.Lane;
import app.push.DateTime;
import app.push.Message;
import app.push.Walk;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;
import app.util.IconKeyProvider;

public class SectionList implements Walk {
   public ConnectionBuilder store;
   public StationTableQuery info;
   public BinaryReader data;

   public SectionList(StationTableQuery query, BinaryReader data, IconKeyProvider iconNames) {
      this.info = query;
      this.data = data;
      // departureFlag selects builder mode 2 and otherwise mode 4; isDelayed reports the same
      // flag.
      if (query.departureFlag) {
         this.store = new ConnectionBuilder(data, 2, iconNames);
      } else {
         this.store = new ConnectionBuilder(data, 4, iconNames);
      }

      this.store.searchAfter(this.info.getDateTime().getHourMinute());
   }

   @Override
   public StationTableQuery getSection() {
      return this.info;
   }

   @Override
   public boolean isDelayed() {
      return this.info.departureFlag;
   }

   @Override
   public boolean isCompleted() {
      return true;
   }

   @Override
   public ServiceResult getStops() {
      return null;
   }

   /**
    * The index must be below size(), which is the builder's resultCount; each call wraps that
    * result entry with the builder's reader.
    */
   @Override
   public Lane get(int index) {
      ConnectionBuilder builder = this.store;
      return new JourneyStop(builder.reader, builder.result[index]);
   }

   @Override
   public DateTime getRange() {
      // The short at offset 44 is a day count, which is turned into a DateTime.
      return DateTime.fromDayCount(this.data.readShort(44));
   }

   @Override
   public int size() {
      return this.store.resultCount;
   }

   @Override
   public Message getMessage(int index) {
      return null;
   }

   @Override
   public int getMessageCount() {
      return 0;
   }
}
