/*
 * Converts location-related service results into app Location objects and related types.
 * fillLocation is the core step. It copies the fields of one HCILocation into a Location and
 * resolves the index lists that the location carries against the common data block, which holds
 * the remarks, products, locations and icons. parseLocation, parseLocations and
 * parseRevitalizedLocations all build on it, and fillLocation calls parseLocation again for entry
 * points, child locations and main masts. parseProduct wraps a product reference, and
 * parseGeoPosResult picks the first usable geo-position frame.
 */
package app.talnolor.parse;

import android.text.TextUtils;

import app.base.BaseConfig;
import app.talnolor.convert.ExternalContent;
import app.talnolor.convert.GeoPosResult;
import app.talnolor.convert.ProductInfo;
import app.talnolor.convert.TariffResult;
import app.journey.data.Attribute;
import app.journey.data.Notice;
import app.push.DataGrid;
import app.push.Message;
import app.push.NamedPair;
import app.push.Options;
import app.push.Product;
import app.push.Revitalisation;
import app.push.StationLookup;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGrid;
import de.talnolor.hci.model.HCIGridItem;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationState;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIRevitalizedLocation;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;
import de.talnolor.hci.model.HCIServiceResult_LocSearch;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class LocationParser {

    /**
     * Orders locations by ascending distance by subtracting the second distance from the first.
     */
    public Comparator<Location> distanceComparator = new Comparator<Location>() {
        @Override
        public int compare(Location first, Location second) {
            return first.getDistance() - second.getDistance();
        }
    };

    /**
     * Only the first frame is read. Its common data must come from a location-details, trip-search
     * or WellaLin result to yield anything, and otherwise the result is an empty vector.
     */
    public Vector<Revitalisation> parseRevitalizedLocations(HCIResult res) {
        Vector<Revitalisation> ret = new Vector<>();

        if (res == null || res.getSvcResL().size() == 0) {
            return ret;
        }

        HCIServiceResultFrame f = res.getSvcResL().get(0);

        HCICommon c = null;
        if (f.getRes() instanceof HCIServiceResult_LocDetails) {
            c = ((HCIServiceResult_LocDetails) f.getRes()).getCommon();
        } else if (f.getRes() instanceof HCIServiceResult_TripSearch) {
            c = ((HCIServiceResult_TripSearch) f.getRes()).getCommon();
        } else if (f.getRes() instanceof HCIServiceResult_WellaLin) {
            c = ((HCIServiceResult_WellaLin) f.getRes()).getCommon();
        }

        List<HCIRevitalizedLocation> revLocL = null;
        if (c != null) {
            revLocL = c.getRevLocL();
        }

        if (revLocL != null) {
            // A frame counts as usable when its error is OK or unset, and the same test is used by
            // parseLocations and parseGeoPosResult.
            if (f.getErr() == HCIServiceError.OK || f.getErr() == null) {
                for (HCIRevitalizedLocation loc : revLocL) {
                    Location nl = null;
                    // A revitalised entry without a location still produces a Revitalisation,
                    // carrying a null Location.
                    if (loc.getLoc() != null)
                        nl = parseLocation(loc.getLoc(), c);

                    TalnolorDataTypes.RevitalisationState state;

                    // maps the HCI state by its position; every other state counts as valid
                    switch (loc.getState().ordinal()) {
                        case 0:
                            state = TalnolorDataTypes.RevitalisationState.BROKEN;
                            break;

                        case 2:
                            state = TalnolorDataTypes.RevitalisationState.UPDATE;
                            break;

                        default:
                            state = TalnolorDataTypes.RevitalisationState.VALID;
                    }

                    ret.add(new Revitalisation(loc.getEteId(), state, nl));
                }
            }
        }
        return ret;
    }

    /**
     * Always returns a new Location. Callers that already hold one use fillLocation directly.
     */
    public Location parseLocation(HCILocation hcl, HCICommon c) {
        Location ttl = new Location();

        fillLocation(hcl, c, ttl);

        return ttl;
    }

    /**
     * Steps run in a fixed order because some later values overwrite earlier ones. Website URLs
     * from messages replace those from remarks, and the provider-prefixed name replaces the plain
     * name. The panorama check depends on the infotexts added earlier. The common data block may
     * be null, and then every index-based lookup is skipped.
     */
    public final void fillLocation(HCILocation hcl, HCICommon c, Location ttl) {
        // A missing name becomes an empty string, so later name-based steps such as the message
        // conversion always get a non-null value.
        ttl.setName(hcl.getName() != null ? hcl.getName() : "");
        ttl.setRemoteId(hcl.getLid());

        if (hcl.getDist() != null) ttl.setDistance(hcl.getDist());

        // maps the HCI location type by its position onto the location type code
        int type = 0;
        if (hcl.getType() != null) {
            switch (hcl.getType().ordinal()) {
                case 0:
                    type = 2;
                    break;
                case 3:
                    type = 4;
                    break;
                case 4:
                    type = 8;
                    break;
                case 5:
                    type = 9;
                    break;
                case 6:
                    type = 3;
                    break;
                case 7:
                    type = 1;
                    break;
            }
        }
        ttl.setType(type);

        ttl.setStationNumberIfValid(hcl.getExtId());

        if (hcl.getCrd() != null) {
            HCICoord crd = hcl.getCrd();
            ttl.setX(crd.getX());
            ttl.setY(crd.getY());
            if (crd.getZ() != null)
                ttl.setZ(crd.getZ());

            // Coordinate alternatives are resolved only when a coordinate exists, and they use the
            // common data block.
            ttl.setAlternatives(ConverterUtils.resolveAlternatives(crd.getViewAlternatives(), c));
        }

        // A missing state is treated the same as state M, so the location is flagged for
        // refinement.
        ttl.setRefine(hcl.getState() == null || hcl.getState() == HCILocationState.M);

        // A product class of 0 leaves the existing product mask untouched.
        if (hcl.getPCls() != null && hcl.getPCls() != 0)
            ttl.setProductMask(hcl.getPCls());

        ttl.setMapSelectable(hcl.getIsRoutable());

        // infotexts, websites and attributes from the referenced remarks
        if (hcl.getRRefL().size() != 0 && c != null) {
            for (int i = 0; i < hcl.getRRefL().size(); i++) {
                HCIRemark r = c.getRemL().get(hcl.getRRefL().get(i));

                if (r.getType() == HCIRemarkType.I) {
                    ttl.addInfotext(new NamedPair(r.getCode(), r.getTxtN()));
                }

                if (r.getType() == HCIRemarkType.W &&
                        !TextUtils.isEmpty(r.getUrl())) {
                    ttl.setWebsiteURL(r.getUrl());
                }

                if (r.getType() == HCIRemarkType.A) {
                    // The last argument replaces a null priority with -1.
                    ttl.addAttribute(new Attribute(r.getCode(), r.getTxtN(), r.getPrio() == null ? -1 : r.getPrio()));
                }
            }
        }

        List<HCIMessage> msgL = hcl.getMsgL();
        // Messages are converted with the location name already set. The loop that follows runs
        // after the remark loop, so a website remark referenced by a message replaces any URL
        // taken from rRefL.
        if (msgL != null && c != null) {
            List<Message> messages = new ArrayList<>(msgL.size());
            ConverterUtils.addMessages(messages, msgL, c, false, ttl.getName());
            ttl.setMessages(messages);

            for (HCIMessage message : msgL) {
                // getOrNull is used here, so a message index outside the remark list is skipped.
                HCIRemark rem = ConverterUtils.getOrNull(c.getRemL(), message.getRemX());
                if (rem != null && rem.getType() == HCIRemarkType.W &&
                        !TextUtils.isEmpty(rem.getUrl())) {
                    ttl.setWebsiteURL(rem.getUrl());
                }
            }
        }

        if (hcl.getPRefL().size() != 0 && c != null) {
            // Clearing first means the list ends up with exactly the referenced products, with
            // nothing kept from earlier contents of ttl.
            ttl.clearProducts();

            for (int i = 0; i < hcl.getPRefL().size(); i++) {
                ttl.addProduct(parseProduct(c.getProdL().get(hcl.getPRefL().get(i)), c));
            }
        }

        if (hcl.getPSERefL().size() != 0 && c != null) {
            // End products are replaced in the same way, through a separate index list into the
            // common product list.
            ttl.getEndProducts().clear();

            for (int i = 0; i < hcl.getPSERefL().size(); i++) {
                ttl.addEndProduct(parseProduct(c.getProdL().get(hcl.getPSERefL().get(i)), c));
            }
        }

        if (hcl.getEntryLocL().size() != 0 && c != null) {
            ttl.getEntryPoints().clear();
            LocationParser lp = new LocationParser();
            for (int i = 0; i < hcl.getEntryLocL().size(); i++) {
                // Each entry of the entry list is an index into the common location list.
                ttl.addEntryPoint(lp.parseLocation(c.getLocL().get(hcl.getEntryLocL().get(i)), c));
            }
        }

        // Requires exactly two infotexts, with PN first and PU second. The URL is the PU text, a
        // slash, then the PN text and ".html". For example, PU "x" and PN "y" give "x/y.html".
        if (ttl.getInfotexts().size() == 2 &&
                ttl.getInfotexts().get(0).first.equals("PN") &&
                ttl.getInfotexts().get(1).first.equals("PU")) {
            ttl.setPanoramaUrl(ttl.getInfotexts().get(1).second + "/" + ttl.getInfotexts().get(0).second + ".html");
        }

        if (hcl.getMcpData() != null && hcl.getMcpData().getClickout() != null) {
            ttl.setInterAppUrl(hcl.getMcpData().getClickout());
        }

        if (hcl.getMcpData() != null && hcl.getMcpData().getDetails() != null) {
            ttl.setDetails(hcl.getMcpData().getDetails());
        }

        // Without a common data block, or when the index falls outside the icon list, no icon
        // fields are set.
        HCIIcon icon = c != null ? ConverterUtils.getOrNull(c.getIcoL(), hcl.getIcoX()) : null;
        if (icon != null) {
            if (icon.getRes() != null) {
                // Locale.ROOT keeps the lowercase icon name the same on every device locale.
                ttl.setIconName(icon.getRes().toLowerCase(Locale.ROOT));
            }

            if (icon.getZIdx() != null) {
                ttl.setZIndex(icon.getZIdx());
            }
        }

        // data grids, only when no opening hours or service information exist
        if (hcl.getGridL().size() != 0) {
            if (!ttl.hasOpeningHours() && !ttl.hasServiceInformation()) {
                for (int i = 0; i < hcl.getGridL().size(); i++) {
                    DataGrid matrix = null;
                    HCIGrid grid = hcl.getGridL().get(i);

                    if (grid != null) {
                        matrix = new DataGrid(grid.getType().toString(), grid.getTitle(),
                                grid.getNCols(), grid.getNRows());

                        for (int j = 0; j < grid.getItemL().size(); j++) {
                            HCIGridItem item = grid.getItemL().get(j);
                            for (int k = 0; k < item.getRemL().size(); k++) {
                                // Each grid item lists remark indexes, and -1 marks a slot with no
                                // remark.
                                int index = item.getRemL().get(k);
                                if (index != -1) {
                                    Options note = new Options(null);
                                    int col = item.getCol();
                                    int row = item.getRow();

                                    String text = c.getRemL().get(index).getTxtN();
                                    // Cells outside the grid bounds, or with negative coordinates,
                                    // are skipped without an error, and the remaining remarks are
                                    // still processed.
                                    if (col >= matrix.rows
                                            || row >= matrix.columns
                                            || col < 0 || row < 0) {
                                        continue;
                                    }
                                    // Gets the cell's existing Options, or the fresh one when the
                                    // cell is empty, so several remarks for the same cell add up
                                    // as notes in one object.
                                    note = matrix.cells.get(col).get(row, note);
                                    note.notes.add(text);
                                    matrix.cells.get(col).put(row, note);
                                }
                            }
                        }
                    }
                    ttl.addDataGrid(matrix);
                }
            }
        }

        // When the NAME_PROVIDER setting is on and a provider exists, the name becomes "provider
        // (name)", for example "P (Main St)". This is built from the raw HCI name, not from the
        // name set at the start.
        if (BaseConfig.instance.settings.getBoolean("NAME_PROVIDER", false) && hcl.getMcpData() != null && hcl.getMcpData().getProvider() != null) {
            ttl.setName(hcl.getMcpData().getProvider() + " (" + hcl.getName() + ")");
        }

        if (hcl.getMcpData() != null && hcl.getMcpData().getClickout() != null) {
            ttl.setInterAppUrl(hcl.getMcpData().getClickout());
        }

        // Child locations are parsed recursively with the same common data block.
        if (hcl.getChildLocL() != null && !hcl.getChildLocL().isEmpty()) {
            List<Location> locations = new ArrayList<>(hcl.getChildLocL().size());
            for (HCILocation l : hcl.getChildLocL()) {
                Location location = parseLocation(l, c);
                locations.add(location);
            }
            ttl.setChildLocations(locations);
        }

        if (hcl.getVm() != null) {
            TalnolorDataTypes.LocationViewMode vm = TalnolorDataTypes.LocationViewMode.NI;
            if (hcl.getVm() != null) {
                // maps the HCI view mode by its position
                vm = switch (hcl.getVm().ordinal()) {
                    case 0 -> TalnolorDataTypes.LocationViewMode.LI;
                    case 1 -> TalnolorDataTypes.LocationViewMode.LO;
                    case 3 -> TalnolorDataTypes.LocationViewMode.PO;
                    case 4 -> TalnolorDataTypes.LocationViewMode.SB;
                    case 5 -> TalnolorDataTypes.LocationViewMode.SI;
                    case 6 -> TalnolorDataTypes.LocationViewMode.TI;
                    default -> TalnolorDataTypes.LocationViewMode.NI;
                };
            }
            ttl.setViewMode(vm);
        }

        // A main mast is resolved only when the location is explicitly marked as not being a main
        // mast and the index falls inside the common location list. This avoids an out-of-range
        // lookup.
        if (hcl.getIsMainMast() != null && !hcl.getIsMainMast()
                && hcl.getMMastLocX() != null
                && hcl.getMMastLocX() >= 0
                && c != null
                && c.getLocL() != null
                && hcl.getMMastLocX() < c.getLocL().size()) {
            Location mainMast = parseLocation(c.getLocL().get(hcl.getMMastLocX()), c);
            ttl.setMainMast(mainMast);
        }

        if (hcl.getTrfRes() != null) {
            TariffResult tariffResult = new TariffResult(hcl.getTrfRes(), hcl.getOvwTrfRefL(), null, c);
            ttl.setTariff(tariffResult);
        }

        if (hcl.getMcpData() != null && hcl.getMcpData().getExtCont() != null) {
            ExternalContent externalContent = new ExternalContent(hcl.getMcpData().getExtCont());
            ttl.setExternalContent(externalContent);
        }

        // The description is set in every case, even when it is null.
        ttl.setDescription(hcl.getDescr());
    }

    public Product parseProduct(HCIProduct hcpr, HCICommon c) {
        if (hcpr == null) return null;

        ProductInfo pri = new ProductInfo(hcpr, c);
        Notice ttpr = new Notice(pri);

        // Message IDs are copied only when present. Otherwise the Notice keeps its default
        // messageIds.
        if (hcpr.getHimIdL() != null) {
            List<String> h = hcpr.getHimIdL();
            if (h == null)
                throw new IllegalArgumentException("HIM Message ID list must not be null!");

            ttpr.messageIds = h;
        }

        return ttpr;
    }

    /**
     * Merges locations from every match, geo-position and search frame into one vector, and skips
     * frames of other types or with errors. When duplicates is false, a location equal to one
     * already collected is dropped, so the first occurrence stays. The result is sorted by
     * distance only when at least one geo-position frame was seen. Otherwise the order follows the
     * frames.
     */
    public Vector<Location> parseLocations(HCIResult res, boolean duplicates) {
        Vector<Location> ret = new Vector<>();

        if (res == null || res.getSvcResL().size() == 0) {
            return ret;
        }

        boolean sort = false;
        for (int i = 0; i < res.getSvcResL().size(); i++) {
            HCIServiceResultFrame f = res.getSvcResL().get(i);

            List<HCILocation> locL = null;
            HCICommon c = null;

            if (f.getRes() instanceof HCIServiceResult_LocMatch) {
                HCIServiceResult_LocMatch resm = (HCIServiceResult_LocMatch) f.getRes();
                locL = resm.getMatch().getLocL();
                c = resm.getCommon();
            } else if (f.getRes() instanceof HCIServiceResult_LocGeoPos) {
                locL = ((HCIServiceResult_LocGeoPos) f.getRes()).getLocL();
                c = ((HCIServiceResult_LocGeoPos) f.getRes()).getCommon();
                sort = true;
            } else if (f.getRes() instanceof HCIServiceResult_LocSearch) {
                locL = ((HCIServiceResult_LocSearch) f.getRes()).getLocL();
                c = ((HCIServiceResult_LocSearch) f.getRes()).getCommon();
            }

            if (locL != null) {
                if (f.getErr() == HCIServiceError.OK || f.getErr() == null) {
                    for (HCILocation hcl : locL) {
                        Location ttl = parseLocation(hcl, c);
                        // Uses Location equality through Vector.contains, which scans the whole
                        // vector for each new location.
                        if (!duplicates && ret.contains(ttl))
                            continue;
                        ret.add(ttl);
                    }
                }
            }
        }

        if (sort)
            Collections.sort(ret, distanceComparator);

        return ret;
    }

    /** Returns the first error-free geo position result, or null. */
    public StationLookup parseGeoPosResult(HCIResult res) {
        StationLookup result = null;
        if (res != null && res.getSvcResL().size() != 0) {
            for (HCIServiceResultFrame f : res.getSvcResL()) {
                if (f.getRes() instanceof HCIServiceResult_LocGeoPos) {
                    if (f.getErr() == HCIServiceError.OK || f.getErr() == null) {
                        result = new GeoPosResult((HCIServiceResult_LocGeoPos) f.getRes());
                        break;
                    }
                }
            }
        }
        return result;
    }
}
