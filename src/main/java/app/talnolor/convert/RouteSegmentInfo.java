/*
 * Wraps a GIS route segment as a navigation element. The constructor builds the attributes from
 * the segment's remark references and the messages from its message list, once, from the shared
 * common data. The getters read segment fields directly or return those prebuilt lists.
 */
package app.talnolor.convert;

import app.journey.data.Attribute;
import app.journey.data.TaggedItemList;
import app.push.IndexedList;
import app.push.Message;
import app.push.NavigationElement;
import app.push.TripInfo;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIGisRouteSegment;
import de.talnolor.hci.model.HCIRemark;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteSegmentInfo implements NavigationElement {

    public final HCICommon common;

    public HCIGisRouteSegment segment;
    public TaggedItemList<TripInfo> attributes = new TaggedItemList<>();
    public List<Message> messages;

    public RouteSegmentInfo(HCIGisRouteSegment segment, HCICommon common) {
        this.segment = segment;
        this.common = common;

        // cached list with attributes
        for (int rRef : segment.getRRefL()) {
            // Each reference is a position in the common remark list. The attribute keeps the code
            // and priority with empty text, in reference order.
            HCIRemark remark = common.getRemL().get(rRef);
            this.attributes.add(new Attribute(remark.getCode(), "", remark.getPrio()));
        }

        this.messages = new ArrayList<>();
        // No name is passed, unlike the connection-leg messages.
        ConverterUtils.addMessages(messages, segment.getMsgL(), common, false, null);
    }

    @Override
    public int getSortOrder() {
        // The sort order is the segment's polyS value, and the priority below is its polyE value.
        return segment.getPolyS();
    }

    @Override
    public int getPriority() {
        return segment.getPolyE();
    }

    @Override
    public String getTitle() {
        // Returns the icon resource only for a non-negative icon index within the icon list, and
        // null otherwise. For example, icoX 3 with three icons gives null.
        return segment != null && segment.getIcoX() != null && segment.getIcoX() >= 0 && common.getIcoL() != null && common.getIcoL().size() > segment.getIcoX() ? common.getIcoL().get(segment.getIcoX()).getRes() : null;
    }

    @Override
    public String getName() {
        return segment.getName();
    }

    @Override
    public String getDescription() {
        return segment.getManTx();
    }

    @Override
    public int getDistance() {
        return segment.getDist();
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return attributes;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }
}
