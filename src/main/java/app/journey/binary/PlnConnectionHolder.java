/*
 * Builds a list of connections from a binary journey result and answers the ConnectionList
 * interface from it. The constructor picks a ConnectionBuilder mode from the request direction and
 * the cache flag, then walks the result's linked comment chains. Later queries read the builder's
 * result array and count, header attributes such as the SOT entries, or the error block whose
 * pointer is at offset 70. The request object is kept and handed back by getSortedList.
 */
package app.journey.binary;

import shared.text.builder.support.ItemHelper;

import de.talnolor.data.TalnolorDataTypes;

import app.connection.request.JourneyRequest;
import app.format.UiHelpers;
import app.journey.data.SimpleMessage;
import app.journey.data.SotDetails;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.Message;
import app.push.PushContent;
import app.push.Tariff;
import app.search.t2.ServiceResult;
import app.util.IconKeyProvider;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.TalnolorDataTypes.SotMode;

import java.util.Hashtable;

public class PlnConnectionHolder implements ConnectionList {

    public JourneyRequest requestInfo;
    public final IconKeyProvider context;
    public BinaryReader data;
    public boolean fromCache;
    /**
     * Produces the connections; result holds them and resultCount says how many of its entries are
     * valid.
     */
    public ConnectionBuilder sections;

    public PlnConnectionHolder(JourneyRequest requestInfo, BinaryReader data, boolean fromCache, IconKeyProvider context) {
        this.requestInfo = requestInfo;
        this.context = context;
        this.data = data;
        this.fromCache = fromCache;

        // read connections
        if(requestInfo.departureFlag)
            sections = new ConnectionBuilder(data, fromCache ? 2 : 1, context); //connections  forward
        else
            sections = new ConnectionBuilder(data, fromCache ? 4 : 3, context); //connections backward

        // handle comments
        int start = data.readIndexOffset();
        // When the index offset is 0, skip stays 0 for every chain, so no comment is visited.
        int skip = 0;

        // The short at 30 gives the number of chains. Chain i starts at the pointer stored at
        // start + 2 + 2*i, and each node has flags at +4, strings at +0, +10, +12 and +14, and the
        // next pointer at +16.
        for (int i = 0; i < data.readShort(30); i++) {
            if (start != 0) skip = data.readShort(start + 2 + 2*i);
            int index = skip;

            while (index != 0) {
                int flags = data.readShort(index + 4);
                // Comments without flag bit 0 are skipped by following the next pointer at +16
                // until it is 0. A flagged comment's message is built but not kept (the list holds
                // no messages), and the walk goes on with the next comment.
                if ((flags & 1) > 0) {
                    String key = ItemHelper.readString(index, 10, data);
                    String name = ItemHelper.readString(index, 12, data);
                    String code = ItemHelper.readString(index, 14, data);
                    String type = ItemHelper.readString(index, 0, data);
                    Hashtable<String, String> props = data.readLookupAt(index);
                    // Priority defaults to 0 when the lookup is missing, has no Priority key, or
                    // holds a value that is not an integer.
                    int priority = 0;
                    if(props != null && props.containsKey("Priority")) {
                        try {
                            priority = Integer.parseInt(props.get("Priority"));
                        } catch (Exception err) {
                            // pass
                        }
                    }

                    SimpleMessage.MessageBuilder builder = new SimpleMessage.MessageBuilder();
                    builder.setKey(key);
                    builder.setShortName(name);
                    builder.setCode(code);
                    builder.setPriority(priority);
                    builder.setTypeName(type);
                    builder.setImportant(true);
                    builder.build();
                    // flagged comments are not supported here
                    index = data.readShort(index + 16);

                } else {
                    index = data.readShort(index + 16);
                }
            }
        }

    }

    @Override
    public boolean isComplete() {
        // True when the builder produced at least one connection.
        return sections.resultCount > 0;
    }

    @Override
    public boolean isEmpty() {
        return sections.resultCount > 0;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public Message getMessage(int index) {
        // getMessageCount reports 0, so any index is outside the list and the call always throws.
        throw new NullPointerException();
    }

    @Override
    public DateTime getRange() {
        // get sot calc time
        Hashtable<String, String> attrs = data.readAttributes();
        // A CalcTime that fails to parse is ignored; the result then falls back to the day count
        // stored as a short at 44.
        if (attrs != null && attrs.containsKey("SOT.CalcTime")) {
            try {
                return DateTime.parseIso(attrs.get("SOT.CalcTime"));
            } catch (Exception err) {
            }

        }
        // if none is found, use the date stored in the data
        return DateTime.fromDayCount(data.readShort(44));

    }

    @Override
    public Tariff getTariffs() {
        // SOT details, if present
        Hashtable<String, String> table = data.readAttributes();
        if (table.containsKey("SOT.sotMode")) {
            // read out sot items
            String type = table.get("SOT.sotMode");
            // Each mode fills only its own fields: IN_TRAIN sets train, previous and next
            // location; AT_DESTINATION sets the current location; AT_CHANGE_STOP sets current and
            // FP location; AT_PASSED_STOP sets current location and train. An unknown mode value
            // gives UNKNOWN with all fields null.
            TalnolorDataTypes.SotMode mode;
            String curLoc = null;
            String trainName = null;
            String prevLoc = null;
            String nextLoc = null;
            String fpLoc = null;

            switch (type) {
                case "IN_TRAIN": mode = TalnolorDataTypes.SotMode.IN_TRAIN;
                    trainName = UiHelpers.collapseDoubleSpaces(table.get("SOT.TrainName"));
                    prevLoc = table.get("SOT.PreviousLoc");
                    nextLoc = table.get("SOT.NextLoc");
                    break;
                case "AT_DESTINATION": mode = TalnolorDataTypes.SotMode.AT_DESTINATION;
                    curLoc = table.get("SOT.CurrentLoc");
                    break;
                case "AT_CHANGE_STOP": mode = TalnolorDataTypes.SotMode.AT_CHANGE_STOP;
                    curLoc = table.get("SOT.CurrentLoc");
                    fpLoc = table.get("SOT.FPLoc");
                    break;
                case "AT_PASSED_STOP": mode = TalnolorDataTypes.SotMode.AT_PASSED_STOP;
                    curLoc = table.get("SOT.CurrentLoc");
                    trainName = UiHelpers.collapseDoubleSpaces(table.get("SOT.TrainName"));
                    break;
                default: mode = TalnolorDataTypes.SotMode.UNKNOWN;
            }

            return new SotDetails(mode, trainName, prevLoc, curLoc, nextLoc, fpLoc);

        }
        return null;
    }

    @Override
    public ServiceResult getStops() {

        ServiceResult stat;
        // Main code and sub-code are both read from the block whose pointer is the int at 70: the
        // main code is the int at +4 and the sub-code is the short at +16. A pointer of 0 makes
        // both codes 0.
        int errorBlock = data.readInt(70);
        int mainCode = errorBlock == 0 ? 0 : data.readInt(errorBlock + 4);

        int subCodeBlock = data.readInt(70);
        int subCode = subCodeBlock == 0 ? 0 : data.readShort(subCodeBlock + 16);

        if(mainCode == 40) {
            try {
                // The status constant is looked up by name, so sub-code 890 needs H_890. If no
                // such constant exists, valueOf throws and H_9240 is used, and the text keeps both
                // codes, for example "40 890".
                ServiceResult.Status status = ServiceResult.Status.valueOf("H_" + subCode);
                stat = new ServiceResult(status, mainCode + " " + subCode);
            } catch (Exception err) {
                // no matching error code found
                stat = new ServiceResult(ServiceResult.Status.H_9240, mainCode + " " + subCode);
            }
        } else if(mainCode == 30) {
            // Main code 30 yields no status object. Every code other than 40 and 30, including 0,
            // yields CGI_FAIL.
            return null;
        } else {
            stat = new ServiceResult(ServiceResult.Status.CGI_FAIL, mainCode + " " + subCode);
        }

        return stat;
    }

    @Override
    public boolean hasId(String id) {
        return (isComplete() || isEmpty());
    }

    @Override
    public int getCount() {
        return sections.resultCount;
    }

    @Override
    public boolean isSorted() {
        // Cached results count as already sorted.
        return fromCache;
    }

    @Override
    public void sortBy(TalnolorDataTypes.ConnectionSortType sortType) {
        throw new UnsupportedOperationException("Sorting not supported for PlnConnectionHolder");
    }

    @Override
    public boolean replaceConnection(Connection connection) {
        return false;
    }

    @Override
    public String getKeyOf(Connection connection) {
        return null;
    }

    @Override
    public JourneyRequest getSortedList() {
        return requestInfo;
    }

    @Override
    public Connection getFirstConnection() {
        return null;
    }

    @Override
    public Connection getLastConnection() {
        return null;
    }

    @Override
    public Connection getConnectionAt(int index) {
        // Valid indexes run from 0 to resultCount - 1; with 5 results, index 5 or -1 throws
        // IllegalArgumentException.
        if (index >= 0 && index < sections.resultCount) {
            return sections.result[index];
        } else throw new IllegalArgumentException("no such item: " + index);
    }

}
