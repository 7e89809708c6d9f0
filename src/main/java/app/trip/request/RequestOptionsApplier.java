/*
 * Copies a JourneyRequest into HCI request models through the ConnectionSettings and
 * RequestSettings interfaces. applyOptions first runs applyLocations, then sets direction, search
 * mode, indoor and anti-via locations on the connection part. It then sets change times, change
 * limits, tariff and unsharp flags on the request part, and finally merges journey and GIS filters
 * built from request fields and from option handlers keyed by option name. The flags, handler map
 * and tariff request are fixed at construction. They decide the defaults for which extra data the
 * request asks for.
 */
package app.trip.request;

import app.base.BaseConfig;
import app.connection.request.JourneyRequest;
import com.google.gson.Gson;
import app.util.Flags;
import app.format.UiHelpers;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIPTSearchMode;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import app.convert.ConverterUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class RequestOptionsApplier {
    /**
     * Supplies the defaults for passlist, polyline, tariff and eco data and gates whether
     * tariffRequest is sent.
     */
    public final Flags flags;
    public final Map<String, HciOptionHandler> optionHandlers;
    /**
     * Set as trfReq only when flags.showPlatforms is true.
     */
    public final HCITariffRequest tariffRequest;

    public RequestOptionsApplier(Flags flags, Map<String, HciOptionHandler> optionHandlers, HCITariffRequest tariffRequest) {
        this.flags = flags;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
    }

    public void applyOptions(ConnectionSettings conSettings, RequestSettings reqSettings, JourneyRequest reqElement) {
        // applyLocations runs first and throws IllegalArgumentException for a null reqElement, so
        // in that case nothing is set on either settings object.
        applyLocations(conSettings, reqSettings, reqElement);
        int i = 0;
        // A null conSettings skips every connection-level setting, but reqSettings must not be
        // null.
        if (conSettings != null) {
            // The same departureFlag drives both outward and return direction.
            conSettings.setOutFrwd(reqElement.departureFlag);
            conSettings.setRetFrwd(reqElement.departureFlag);
            if (reqElement.anchor != null) {
                // The anchor's ordinal picks the mode: 0 gives FRST and 1 gives LAST. Any other
                // ordinal leaves pt unset.
                int anchorOrdinal = reqElement.anchor.ordinal();
                if (anchorOrdinal == 0) {
                    conSettings.setPt(HCIPTSearchMode.FRST);
                } else if (anchorOrdinal == 1) {
                    conSettings.setPt(HCIPTSearchMode.LAST);
                }
            }
            conSettings.setIndoor(reqElement.isFlagSet("indoor"));
            LinkedList antiViaList = new LinkedList();
            // Walks exactly getMaxAntiVias() slots, so antiViaLocations must be at least that
            // long. Empty slots are skipped.
            while (i < BaseConfig.instance.getMaxAntiVias()) {
                Location antiVia = reqElement.antiViaLocations[i];
                if (antiVia != null) {
                    HCIAntiViaLocation antiViaLocation = new HCIAntiViaLocation();
                    antiViaLocation.setLoc(ConverterUtils.toHciLocation(antiVia));
                    antiViaList.add(antiViaLocation);
                }
                i++;
            }
            // The list is set only when non-empty, so a request with no anti-vias leaves the
            // setting untouched.
            if (antiViaList.size() > 0) {
                conSettings.setAntiViaLocL(antiViaList);
            }
        }
        reqSettings.setEconomic(reqElement.isFlagSet("lowCost"));
        // Each change-time option is set only when present, and it must hold an Integer, otherwise
        // the cast throws ClassCastException.
        if (reqElement.getOptionValueOrDefault("minChangeTime", false) != null) {
            reqSettings.setMinChgTime((Integer) reqElement.getOptionValueOrDefault("minChangeTime", false));
        }
        if (reqElement.getOptionValueOrDefault("changeSpeed", false) != null) {
            reqSettings.setExtChgTime((Integer) reqElement.getOptionValueOrDefault("changeSpeed", false));
        }
        if (reqElement.getOptionValueOrDefault("additionalChangeTime", false) != null) {
            reqSettings.setSupplChgTime((Integer) reqElement.getOptionValueOrDefault("additionalChangeTime", false));
        }
        // directConnection overrides maxChangeCount. With both set, for example maxChangeCount 3,
        // the request gets 0 changes.
        Integer maxChanges = reqElement.isFlagSet("directConnection") ? Integer.valueOf(0) : (Integer) reqElement.getOptionValueOrDefault("maxChangeCount", false);
        if (maxChanges != null) {
            reqSettings.setMaxChg(maxChanges);
        }
        if (this.flags.showPlatforms) {
            reqSettings.setTrfReq(this.tariffRequest);
        }
        // This only ever sets unsharp search to true. Without the flag the existing value is left
        // as it is.
        if (reqElement.isFlagSet("unsharpSearch")) {
            reqSettings.setUshrp(true);
        }
        List<HCIJourneyFilter> jnyFltrL = reqSettings.getJnyFltrL();
        // Existing journey filters are kept and appended to, and a fresh list is made only when
        // none exists. A null GIS list stays null, so handler GIS filters are dropped.
        if (jnyFltrL == null) {
            jnyFltrL = new LinkedList<>();
        }
        List<HCIGisFilter> gisFltrL = reqSettings.getGisFltrL();
        // Filters from request fields are added before filters from option handlers.
        addJourneyFilters(jnyFltrL, reqElement);
        applyOptionHandlers(jnyFltrL, gisFltrL, reqElement, this.optionHandlers);
        reqSettings.setJnyFltrL(jnyFltrL);
        reqSettings.setGisFltrL(gisFltrL);
    }

    public final void applyLocations(ConnectionSettings conSettings, RequestSettings reqSettings, JourneyRequest reqElement) {
        LinkedList list;
        HCIViaLocation viaLocation;
        if (reqElement != null) {
            if (conSettings != null) {
                list = new LinkedList();
                // Origin and target each go in as a one-element list.
                list.add(ConverterUtils.toHciLocation(reqElement.startLocation));
                conSettings.setDepLocL(list);
                list = new LinkedList();
                list.add(ConverterUtils.toHciLocation(reqElement.target));
                conSettings.setArrLocL(list);
                List viaList = new LinkedList();
                Location location;
                // Via slots are walked like anti-vias, so viaLocations and viaDurations must each
                // hold getMaxVias() entries. A via's stop time comes from the duration at the same
                // index.
                for (int i = 0; i < BaseConfig.instance.getMaxVias(); i++) {
                    location = reqElement.viaLocations[i];
                    if (location != null) {
                        viaLocation = new HCIViaLocation();
                        viaLocation.setLoc(ConverterUtils.toHciLocation(location));
                        viaList.add(viaLocation);
                        viaLocation.setMin(reqElement.viaDurations[i]);
                    }
                }
                if (viaList.size() > 0) {
                    conSettings.setViaLocL(viaList);
                }
            }
            // A request-level override wins over the flag. Passlist uses overrideOption, else
            // flags.showLines, and polyline uses overrideSetting, else flags.showTimes.
            if (reqElement.overrideOption != null) {
                reqSettings.setGetPasslist(reqElement.overrideOption);
            } else {
                reqSettings.setGetPasslist(this.flags.showLines);
            }
            if (reqElement.overrideSetting != null) {
                reqSettings.setGetPolyline(reqElement.overrideSetting);
            } else {
                reqSettings.setGetPolyline(this.flags.showTimes);
            }
            // Tariff and eco requests always follow the flags, with no override.
            reqSettings.setGetTariff(this.flags.showPlatforms);
            reqSettings.setGetEco(this.flags.showStops);
            return;
        }
        throw new IllegalArgumentException("parameter may not be null");
    }

    public static void applyOptionHandlers(List<HCIJourneyFilter> journeyFilters, List<HCIGisFilter> gisFilters, JourneyRequest search, Map<String, HciOptionHandler> optionHandlers) {
        // Only options that have a handler under the same key contribute filters. Other options
        // are ignored here.
        for (String key : search.getOptionMap().keySet()) {
            HciOptionHandler hciOptionHandler = optionHandlers.get(key);
            if (hciOptionHandler != null) {
                Object optionValue;
                // The handler's isOmitDefault decides whether getOptionValue or getOption supplies
                // the value.
                if (hciOptionHandler.isOmitDefault()) {
                    optionValue = search.getOptionValue(key);
                } else {
                    optionValue = search.getOption(key);
                }
                // Null and empty-string values never trigger a handler.
                if (optionValue != null && !"".equals(optionValue)) {
                    // A handler without a trigger value fires for any value, while one with a
                    // trigger fires only on an equal value.
                    if (hciOptionHandler.getTriggerValue() == null || hciOptionHandler.getTriggerValue().equals(optionValue)) {
                        // Replacement runs only when the handler has a placeholder and at least
                        // one journey or GIS filter.
                        if (!(hciOptionHandler.getReplaceByValue() == null || hciOptionHandler.getGisFltrL().isEmpty() && hciOptionHandler.getJnyFltrL().isEmpty())) {
                            // substitute the placeholder value in the serialized handler with the actual option value
                            Gson jsonMapper = new Gson();
                            // The rebuilt handler is a local copy, so the one in the map keeps its
                            // placeholder for later calls. The replace works on the whole JSON
                            // text, so with placeholder "VAL" and option value 7, a filter value
                            // "VAL" becomes "7".
                            hciOptionHandler = jsonMapper.fromJson(jsonMapper.toJson(hciOptionHandler).replace(hciOptionHandler.getReplaceByValue().toString(), optionValue.toString()), HciOptionHandler.class);
                        }
                        // Either target list may be null, and then that kind of filter is not
                        // collected.
                        if (journeyFilters != null) {
                            journeyFilters.addAll(hciOptionHandler.getJnyFltrL());
                        }
                        if (gisFilters != null) {
                            gisFilters.addAll(hciOptionHandler.getGisFltrL());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one filter from type, mode and value and appends it to the caller's list.
     */
    public static void addJourneyFilter(List<HCIJourneyFilter> list, HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value) {
        HCIJourneyFilter journeyFilter = new HCIJourneyFilter();
        journeyFilter.setType(type);
        journeyFilter.setMode(mode);
        journeyFilter.setValue(value);
        list.add(journeyFilter);
    }

    public static void addJourneyFilters(List<HCIJourneyFilter> list, JourneyRequest search) {
        // Filters are appended in a fixed order: group, then products, then lines.
        if (search.requestVariant != null) {
            addJourneyFilter(list, HCIJourneyFilterType.GROUP, HCIJourneyFilterMode.INC, search.requestVariant);
        }
        // The products filter uses BIT mode and is skipped for a null or empty products field.
        if (search.getProductsField() != null && search.getProductsField().length() > 0) {
            addJourneyFilter(list, HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, search.getProductsField());
        }
        // The line filter needs both the config switch and a non-null line list.
        // journeyFilterLinesInclude picks INC or EXC, and the lines are passed to joinStrings with
        // a comma as one filter value.
        if (BaseConfig.instance.settings.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false) && search.journeyFilterLines != null) {
            addJourneyFilter(list, HCIJourneyFilterType.LINE, search.journeyFilterLinesInclude ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC, UiHelpers.joinStrings(search.journeyFilterLines, ","));
        }
    }
}
