/*
 * Finds one booking object in a booking result by its path and exposes its product data. The
 * constructor walks the nested booking-object groups, at each level following the first child
 * whose path is a prefix of the requested path. It then searches the reached group's objects for
 * an exact path match. The getters read that object and resolve its fare-entity indexes through
 * the fare entity list; without a match most of them return null, 0 or false.
 */
package app.talnolor.convert;

import de.talnolor.data.TalnolorDataTypes;

import app.push.Marker;
import app.push.DateTime;

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType;
import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCIBookingObj;
import de.talnolor.hci.model.HCIBookingObjGroup;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.hci.model.HCIFareCommon;
import de.talnolor.hci.model.HCIFareEntity;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TariffProductInfo implements TariffProductData {
    public HCIFareCommon fareCommon;
    public String path;
    public String reconstructionKey;
    public HCIBookingObj bookingObject;

    /**
     * xcl must be non-null, because startsWith is called on it. For "a/b/c", a group with path "a"
     * is entered, then one with "a/b", and an object with path "a/b/c" is taken. If a group's path
     * equals xcl exactly, the constructor returns at once and bookingObject stays null.
     */
    public TariffProductInfo(HCIBookingResult bookingResult, String xcl, String reconstructionKey) {
        this.fareCommon = bookingResult.getCommon();
        this.path = xcl;
        this.reconstructionKey = reconstructionKey;
        HCIBookingObjGroup currentNode = bookingResult.getBOG();
        boolean abort = false;
        // The loop stops at a group without child groups, or when no child's path is a prefix of
        // xcl. currentNode is then the deepest group reached.
        while (currentNode != null && currentNode.getBOGL() != null && !abort) {
            List<HCIBookingObjGroup> objects = currentNode.getBOGL();
            int i;
            for (i = 0; i < objects.size(); i++) {
                String nodePath = objects.get(i).getP();
                if (nodePath != null && xcl.startsWith(nodePath)) {
                    if (nodePath.equals(xcl)) {
                        return;
                    }
                    currentNode = objects.get(i);
                    break;
                }
            }
            // i reaches the size only when the scan ended without a break, meaning no child
            // matched.
            if (i == objects.size()) {
                abort = true;
            }
        }
        // The objects are searched in the deepest group reached, which is the root when no child
        // matched.
        if (currentNode != null && currentNode.getBOL() != null) {
            List<HCIBookingObj> objects = currentNode.getBOL();
            for (int i = 0; i < objects.size(); i++) {
                if (xcl.equals(objects.get(i).getP())) {
                    this.bookingObject = objects.get(i);
                    break;
                }
            }
        }
    }

    @Override
    public String getComfortLevelIdentifier() {
        // Null without a booking object or without fare parameters.
        return bookingObject != null && bookingObject.getFP() != null
            ? bookingObject.getFP().getCC()
            : null;
    }

    @Override
    public String getCurrency() {
        return bookingObject != null && bookingObject.getPRC() != null
            ? bookingObject.getPRC().getCUR()
            : null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        if (bookingObject == null) {
            return null;
        }
        // A null entity gives null; otherwise the entity's first ID is returned, so its ID list
        // must not be empty.
        HCIFareEntity ct = ConverterUtils.getOrNull(fareCommon.getFEL(), bookingObject.getCT());
        return ct != null ? ct.getID().get(0) : null;
    }

    @Override
    public Marker getDestinationLocation() {
        if (bookingObject != null && bookingObject.getSV() != null) {
            HCIFareEntity ds = ConverterUtils.getOrNull(fareCommon.getFEL(), bookingObject.getSV().getDS());
            if (ds != null) {
                return new FareLocation(ds);
            }
        }
        return null;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public int getPrice() {
        // 0 is returned both for a missing booking object and for a missing price.
        return bookingObject != null && bookingObject.getPRC() != null
            ? bookingObject.getPRC().getAMT()
            : 0;
    }

    @Override
    public String getProductIdentifier() {
        if (bookingObject == null) {
            return null;
        }
        int prd = bookingObject.getPRD();
        // A negative product index means none. A non-negative one is read directly from the fare
        // entity list, so it must be in range.
        return prd >= 0 ? fareCommon.getFEL().get(prd).getID().get(0) : null;
    }

    @Override
    public String getProductOwnerIdentifier() {
        return bookingObject != null ? bookingObject.getFS() : null;
    }

    @Override
    public String getReconstructionKey() {
        return this.reconstructionKey;
    }

    @Override
    public Marker getStartLocation() {
        if (bookingObject != null && bookingObject.getSV() != null) {
            HCIFareEntity os = ConverterUtils.getOrNull(fareCommon.getFEL(), bookingObject.getSV().getOS());
            if (os != null) {
                return new FareLocation(os);
            }
        }
        return null;
    }

    @Override
    public String getTariffLevelIdentifier() {
        if (bookingObject == null) {
            return null;
        }
        HCIFareEntity lv = ConverterUtils.getOrNull(fareCommon.getFEL(), bookingObject.getLVL());
        return lv != null ? lv.getID().get(0) : null;
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        List<String> zoneValues = null;
        if (bookingObject != null && bookingObject.getSV() != null) {
            // Each value is an index into the fare entity list and is mapped to that entity's
            // first ID, in the same order; for example, [4, 2] gives the first IDs of entities 4
            // and 2. With no values the result is null, not an empty list.
            List<Integer> ZONE_VALUES = bookingObject.getSV().getVL();
            if (ZONE_VALUES != null && !ZONE_VALUES.isEmpty()) {
                zoneValues = new ArrayList<>();
                for (int k = 0; k < ZONE_VALUES.size(); k++) {
                    zoneValues.add(fareCommon.getFEL().get(ZONE_VALUES.get(k)).getID().get(0));
                }
            }
        }
        return zoneValues;
    }

    @Override
    public Date getValidityBegin() {
        // Needs both the begin date and the begin time. The date's day count and the parsed time
        // form a DateTime, which is then converted to a Date.
        if (bookingObject != null && bookingObject.getTV() != null && bookingObject.getTV().getBD() != null && bookingObject.getTV().getBT() != null) {
            return DateTime.fromTalnolorTime(ConverterUtils.parseDate(bookingObject.getTV().getBD()).getDayCount(), ConverterUtils.parseTime(bookingObject.getTV().getBT())).toDate();
        }
        return null;
    }

    @Override
    public boolean isFlatFare() {
        return bookingObject != null && bookingObject.getFF();
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        // Always EOS, whatever the booking object holds.
        return TalnolorDataTypes.TicketingLibraryType.EOS;
    }

    @Override
    public int getQuantity() {
        return 1;
    }

    @Override
    public Marker getViaLocation() {
        return null;
    }
}
