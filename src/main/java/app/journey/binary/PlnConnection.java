/*
 * Wraps one connection entry of a binary journey result and answers the Connection interface by
 * reading fixed offsets and key/value tables through the shared BinaryReader. The constructor
 * resolves the connection's extra-data block (baseOffset), reads its messages and builds one
 * section object per section. Most getters read the reader on each call, but the normal and anyday
 * checksums are cached in fields. setSelectedIndex picks a service day: getDate then returns it,
 * the cached normal checksum is dropped, and the day is pushed into every train section.
 */
package app.journey.binary;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Message;
import app.push.PushContent;
import app.push.StopInfo;
import app.push.Tariff;
import app.push.Transfer;
import app.push.Trip;
import app.push.ValidityPeriod;
import app.util.IconKeyProvider;

import app.journey.data.ServicePeriod;

import de.talnolor.data.TalnolorDataTypes.Alternatives;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;

import app.convert.ConverterUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PlnConnection implements Connection {

    /**
     * Shared reader over the whole result; each connection of the result holds the same reader.
     */
    public BinaryReader data;
    /**
     * Position of this connection in the result's entry tables; every fixed-offset read below is
     * computed from it.
     */
    public int index;
    /**
     * Start of this connection's extra-data block, or 0 when the header or the per-connection slot
     * gives none.
     */
    public int baseOffset;
    /**
     * Holds exactly getTrainCount() entries once the constructor ends, in the order of the binary
     * entries.
     */
    public Vector<ConnectionSection> sections;
    /**
     * Chosen service day as a day count, or -1 while no day is chosen.
     */
    public int selectedIndex = -1;
    public List<Message> messages;
    public String checksum = null;
    public String anydayChecksum = null; // connection number (anyday checksum)

    public PlnConnection(BinaryReader data, int index, IconKeyProvider context) {
        this.data = data;
        this.index = index;

        // offsets
        baseOffset = data.headerOffset;
        // A header offset of 0 leaves baseOffset at 0. Otherwise a short is read from a table of
        // 2-byte slots located at readEntryCount() plus the header offset. A nonzero slot value is
        // added to the header offset, and a zero slot sets baseOffset back to 0.
        if (baseOffset > 0) {
            int start = data.readEntryCount() + baseOffset;
            int tmpOffset = data.readShort(start + index * 2);
            if (tmpOffset != 0) baseOffset += tmpOffset;
            else baseOffset = 0;
        }

        // messages
        messages = ConverterUtils.readMessages(data, index, -1);

        // sections
        sections = new Vector<ConnectionSection>();
        for (int i = 0; i < getTrainCount(); i++) {
            // The section kind sits at field 8 of the section record; type 2 becomes a
            // TrainSection, while type 3 and any other value become a GisSection.
            int type = data.readIntAt(index, i, 8);
            switch (type) {
                case 2: // train section
                    sections.add(new TrainSection(data, index, i, baseOffset, context));
                    break;
                case 3:
                    sections.add(new GisSection(data, index, i, baseOffset, context));
                    break;
                default:
                    sections.add(new GisSection(data, index, i, baseOffset, context));
                    break;
            }
        }
    }
    @Override
    public String getNote() {
        // The checksum is cached after the first computation; the reference section types and
        // dates can change later through setSelectedIndex, which clears the cached value.
        if (checksum != null) return checksum;
        else {
            checksum = ConverterUtils.computeChecksum(this,
                    TalnolorDataTypes.ConnectionChecksumType.NORMAL);
            return checksum;
        }
    }

    @Override
    public double getWeight() {
        // No weight is stored in this format, so -1 is returned.
        return -1;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public boolean isNoticed() {

        // The group table holds one 2-byte pointer per connection; a table offset of 0 means no
        // group data, so the connection is not flagged.
        int index = data.readGroupOffset();
        if (index == 0) return false;

        int offset = data.readShort(index + 2*this.index);
        // Only the exact string "1" counts as flagged; a missing key or any other value gives
        // false.
        return "1".equals(data.findKey(offset, "HighPriorityAttr"));

    }

    @Override
    public String getId() {
        int index = data.readGroupOffset();
        if (index == 0) return null;

        int offset = data.readShort(index + 2*this.index);
        return data.findKey(offset, "ConnectionId");
    }

    @Override
    public int getOrder() {
        // A missing table, a missing HintCode or a value that is not an integer all give 0; for
        // example HintCode "7" gives 7 and "x" gives 0.
        Hashtable<String, String> table = data.readLookup(index, -1);
        if(table == null)
            return 0;
        else if(!table.containsKey("HintCode"))
            return 0;

        try {
            return Integer.parseInt(table.get("HintCode"));
        } catch (Exception err) {
            return 0;
        }
    }

    @Override
    public boolean isReachable() {
        return false;
    }

    @Override
    public String getReconstructionKey() {
        return null;
    }

    @Override
    public DateTime getDate() {
        if (selectedIndex == -1) {
            // no date has been selected
            // so determine the first date with data for this connection and use that
            int firstDay = data.readLastDay();
            // Scans the per-day flags from offset 0 and returns the first set day. Example:
            // readLastDay() 200 and readAltCount() 206 give count 7; with flags 0 and 1 clear and
            // flag 2 set, the result is day 202. If no flag is set, the result is null.
            int count = data.readAltCount() - firstDay + 1;
            int i;
            for (i = 0; i < count && !data.hasFlag(index, i); i++) {
            }
            if (i >= count) return null;
            else return DateTime.fromDayCount(firstDay + i);
        } else
            return DateTime.fromDayCount(selectedIndex);
    }

    @Override
    public Tariff getTariffInfo() {
        return null;
    }

    @Override
    public ValidityPeriod getTransport() {
        Hashtable<String, String> attributes = data.readAttributes();
        String binary = null;
        DateTime from = null;
        DateTime to = null;
        // FPBegin and FPEnd are ISO strings; if either is missing, the day counts from
        // readLastDay() and readAltCount() are used instead.
        if (attributes != null) {
            if (attributes.containsKey("FPBegin")) {
                from = DateTime.parseIso(attributes.get("FPBegin"));
            }
            if (attributes.containsKey("FPEnd")) {
                to = DateTime.parseIso(attributes.get("FPEnd"));
            }
        }
        // try default values as fallback
        if (from == null) {
            from = DateTime.fromDayCount(data.readLastDay());
        }
        if (to == null) {
            to = DateTime.fromDayCount(data.readAltCount());
        }

        // read the string referenced by the connection entry
        int nameOffset = data.readShort(74 + index * 12 + 0);
        String name = data.readString(data.readShort(data.readInt(32) + nameOffset + 0));

        // get service day bitmask
        int offset = data.readGroupOffset();
        if(offset != 0) {
            int tableOffset = data.readShort(offset + 2 *index);
            Hashtable<String, String> table = data.readTable(tableOffset);
            if(table != null && table.containsKey("ServiceBits")) {
                String aux = table.get("ServiceBits");
                // Each hex digit expands to 4 bits, most significant first and zero-padded, so
                // "A3" becomes "10100011". The string is then cut to one character per day from
                // "from" to "to" inclusive: day counts 100 to 105 give v 6 and "101000".
                char[] bits = new char[aux.length()*4];
                for(int k = 0; k < aux.length(); k++) {
                    String x = Integer.toBinaryString(Integer.parseInt(String.valueOf(aux.charAt(k)), 16));
                    for(;x.length() < 4; x = "0" + x);
                    for(int l = 3; l >= 0; l--) {
                        bits[k*4+l] = x.charAt(l);
                    }
                }

                int v = to.getDayCount() - from.getDayCount() + 1;
                binary = new String(bits).substring(0, v);
            } else {
                // Without ServiceBits the string is built from the per-day flags, one '0' or '1'
                // per day from offset 0 to readAltCount() - readLastDay() inclusive. When the
                // group offset is 0, binary stays null.
                StringBuffer buf = new StringBuffer();
                int difLastDays = data.readAltCount() - data.readLastDay();
                for(int i = 0; i <= difLastDays; i++) {
                    if(data.hasFlag(index, i))
                        buf.append('1');
                    else
                        buf.append('0');
                }
                binary = buf.toString();
            }
        }
        return new ServicePeriod(from, to, binary, name);
    }

    @Override
    public StopInfo getArrivalStop() {
        // The arrival platform is read from the last section, at index getTrainCount() - 1.
        return PlatformStop.readAltPlatform(data, index, getTrainCount()-1, baseOffset);
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        if (!data.hasData()) return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;

        // Bits 8 to 15 of the first int in the extra block carry the alternative marker. For
        // example, 0x0201 masks to 0x200 and gives IS_ALTERNATIVE. The low byte of the same int is
        // read by getProblemState.
        int value = data.readInt(baseOffset + 0) & 0xff00;
        if (value == 0x100) return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
        else if (value == 0x200) return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;
        else return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;

    }

    @Override
    public int getRideTime() {
        // Field +8 of this connection's 12-byte entry record.
        return data.readShort(74 + index * 12 + 8);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        if (!data.hasData()) return TalnolorDataTypes.ChangeRating.NO_INFO;

        // Only the low three bits count. Values 5, 4, 2 and 1 map to ratings, and 0, 3, 6 and 7
        // give NO_INFO.
        int value = data.readInt(baseOffset + 8) & 0x07;
        switch (value) {
            case 5:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 4:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 2:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 1:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
        }
    }

    @Override
    public int getTrainCount() {
        // number of sections
        return data.readShort(74 + index * 12 + 6);
    }

    @Override
    public int getDuration() {
        // Field +10 of the entry record.
        return data.readShort(74 + index * 12 + 10);
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public int getTimeOffset() {
        return -1;
    }

    @Override
    public String getNumber() {
        if (anydayChecksum != null)
            return anydayChecksum;
        else
            return anydayChecksum = ConverterUtils.computeChecksum(this,
                    TalnolorDataTypes.ConnectionChecksumType.ANYDAY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality uses the normal checksum whenever one exists, so two different entries whose
        // checksums match are equal. hashCode is derived from the same checksum.
        if (!(o instanceof Connection)) return false;
        else if (this.getNote() != null)
            return this.getNote().equals(((Connection)o).getNote());
        else
            return super.equals(o);
    }

    @Override
    public int hashCode() {
        String note = getNote();
        // Both equals and hashCode use getNote(), so a checksum change after setSelectedIndex also
        // changes the hash.
        return note != null ? note.hashCode() : super.hashCode();
    }

    @Override
    public StopInfo getDepartureStop() {
        return PlatformStop.readPlatform(data, index, 0, baseOffset);
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        // find walkonly connections
        if (getTrainCount() == 1) {
            ConnectionSection section = getSection(0);
            if (section instanceof Transfer) {
                Hashtable<String, String> attr = data.readLookup(index, 0);
                if (attr != null) {
                    if (attr.containsKey("GisRoutingType")) {
                        String type = attr.get("GisRoutingType");
                        if (type.equals("FOOT")) return TalnolorDataTypes.ConnectionGisType.WALKONLY;
                        else if (type.equals("BIKE")) return TalnolorDataTypes.ConnectionGisType.BIKEONLY;
                        else if (type.equals("CAR")) return TalnolorDataTypes.ConnectionGisType.CARONLY;
                    }
                }
                return TalnolorDataTypes.ConnectionGisType.UNKNOWN;
            }
        }

        // The routing types of the first and last sections are both read, whichever end is the
        // Transfer. CAR or P+R at either end gives WITHCAR, which wins over BIKE, and otherwise
        // the result is WITHWALK.
        if (getSection(0) instanceof Transfer || getSection(getTrainCount()-1) instanceof Transfer) {
            // detemine what first/last sections use
            boolean startBike = false;
            boolean endBike = false;
            boolean startCar = false;
            boolean endCar = false;

            Hashtable<String, String> attr = data.readLookup(index, 0);
            if (attr != null) {
                if (attr.containsKey("GisRoutingType")) {
                    String type = attr.get("GisRoutingType");
                    if (type.equals("BIKE")) startBike = true;
                    else if (type.equals("CAR") || type.equals("P+R")) startCar = true;
                }
            }
            attr = data.readLookup(index, getTrainCount() - 1);
            if (attr != null) {
                if (attr.containsKey("GisRoutingType")) {
                    String type = attr.get("GisRoutingType");
                    if (type.equals("BIKE")) endBike = true;
                    else if (type.equals("CAR") || type.equals("P+R")) endCar = true;
                }
            }

            if (startCar || endCar) return TalnolorDataTypes.ConnectionGisType.WITHCAR;
            else if (startBike || endBike) return TalnolorDataTypes.ConnectionGisType.WITHBIKE;
            else return TalnolorDataTypes.ConnectionGisType.WITHWALK;

        } else {
            return TalnolorDataTypes.ConnectionGisType.WITHWALK;
        }

    }

    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState()
    {
        int trainCount = getTrainCount();
        int subCount = 0;
        int tripCount = 0;
        for (int i = 0; i < trainCount; i++)
        {
            ConnectionSection section = getSection(i);
            if (section instanceof Trip)
                tripCount++;
            // Cancelled sections are counted whether or not they are Trips. For example, 3 trips
            // with 3 cancelled give YES, 1 of 3 gives PARTIAL, and none gives NO.
            if (section.isCancelled())
                subCount++;
        }
        if (subCount == 0)
            return TalnolorDataTypes.SubscriptionState.NO;
        else if (subCount == tripCount)
            return TalnolorDataTypes.SubscriptionState.YES;
        else
            return TalnolorDataTypes.SubscriptionState.PARTIAL;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState()
    {
        return TalnolorDataTypes.ReservationState.UNKNOWN;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        if (!data.hasData()) return TalnolorDataTypes.ProblemState.INTIME;
        // Low byte of the first int in the extra block: values 2 and 4 both give CANCEL, 1 gives
        // TOOLATE, and anything else, including no data, gives INTIME.
        int value = data.readInt(baseOffset) & 0xff;

        if (value == 2) return TalnolorDataTypes.ProblemState.CANCEL;
        else if (value == 1) return TalnolorDataTypes.ProblemState.TOOLATE;
        else if (value == 4) return TalnolorDataTypes.ProblemState.CANCEL;
        else return TalnolorDataTypes.ProblemState.INTIME;

    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        return TalnolorDataTypes.ConnectionErrorType.OK;
    }

    @Override
    public ConnectionSection getSection(int index) {
        return sections.get(index);
    }

    @Override
    public PushContent getTariff() {
        return null;
    }


    @Override
    public void setTariff(PushContent tariff) {
    }

    @Override
    public int getLeeway() {
        if (!data.hasData()) return -1;
        // Short at +4 of the extra block; 0xffff marks "no leeway" and, like missing data, maps to
        // -1.
        int value = data.readShort(baseOffset + 4);
        if (value == 0xffff) return -1;
        else return value;
    }
    
    public void setSelectedIndex(int value)
    {
        // update selected index
    	selectedIndex = value;
    	// Cleared so that the next getNote() recomputes the checksum for the new day.
    	checksum = null;

    	// update train sections
    	for(ConnectionSection section : sections) {
    		// Only TrainSection instances get the day; GisSection entries are left unchanged.
    		if(section instanceof TrainSection) {
    			((TrainSection)section).cachedStopIndex = value;
    		}
    	}
    }
}
