/*
 * Non-instantiable holder of nested enums used across the app as shared value types. Most are
 * plain constant lists; LineStyle and NetworkStatuscodes also carry an int each, and LineStyle can
 * turn that int back into a constant. Anything that stores or compares these by ordinal depends on
 * the declared order, so new constants belong at the end.
 */
package de.talnolor.data;

/**
 * The app's own value types: the states, modes and kinds that the data model, the converters
 * and the screens share.
 */
public final class TalnolorDataTypes {

    /**
     * The private constructor keeps the class from being instantiated; it serves only as a
     * namespace.
     */
    private TalnolorDataTypes() {
    }

    /** Whether a connection has an alternative or is one. */
    public enum Alternatives {
        NO_ALTERNATIVE, HAS_ALTERNATIVE, IS_ALTERNATIVE
    }

    /** How likely a change between two sections is to be reached. */
    public enum ChangeRating {
        /**
         * NO_INFO comes first, so it is ordinal 0 and sorts before every rating under compareTo.
         */
        NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE
    }

    /** The kind of checksum that identifies a connection. */
    public enum ConnectionChecksumType {
        NORMAL, ANYDAY, NOTRAINNAME
    }

    /** The state of a connection that was kept and refreshed. */
    public enum ConnectionErrorType {
        OK, WARN, EXPIRED
    }

    /** The individual-transport share of a connection. */
    public enum ConnectionGisType {
        UNKNOWN, WALKONLY, BIKEONLY, CARONLY, WITHWALK, WITHBIKE, WITHCAR, PARKRIDE
    }

    /**
     * The orders in which connections can be sorted; ConnectionComparator reads the ordinals (2 by
     * time, 3 by duration), so TIME_AUTO and DURATION keep those places.
     */
    public enum ConnectionSortType {
        /**
         * ordinal() follows declaration order: TIME_DEPARTURE 0, PRICE 1, TIME_AUTO 2, DURATION 3;
         * inserting a constant before DURATION shifts its ordinal.
         */
        TIME_DEPARTURE, PRICE, TIME_AUTO, DURATION
    }

    /** The kinds of map flyouts. */
    public enum FlyoutType {
        NONE, LIST, LOCATION, JOURNEY, MAP_PLANNER
    }

    /** Compass directions of walk instructions (U: unknown). */
    public enum GisOrientation {
        /**
         * U comes last, after the eight directions, so those keep ordinals 0 to 7 clockwise from
         * N.
         */
        N, NE, E, SE, S, SW, W, NW, U
    }

    /** HTTP request methods. */
    public enum HttpMethod {
        GET, POST
    }

    /** The kinds of individual-transport sections. */
    public enum IVGisType {
        UNKNOWN, WALK, BIKE, CAR, TAXI, KISSRIDE, PARKRIDE, TRANSFER, CHECKIN, CHECKOUT, DEVIATION, TETA
    }

    /** Line styles of the route drawings; the value is the one of the layout attributes. */
    public enum LineStyle {
        /**
         * Each constant keeps its own int, separate from ordinal(); here the two happen to match,
         * 0 to 2.
         */
        NONE(0), SOLID(1), DOTTED(2);

        private final int value;

        LineStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The style of the given attribute value; SOLID for an unknown one. */
        public static LineStyle getLineStyle(int value) {
            for (LineStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            // SOLID rather than NONE is the fallback, so an unknown value gives the same result as
            // 1.
            return SOLID;
        }
    }

    /** The views in which a location can be shown. */
    public enum LocationViewMode {
        LI, LO, NI, PO, SB, SI, TI
    }

    /** The kinds of hints shown over the map. */
    public enum MapHintType {
        LOADING_INDICATOR, NOTIFICATION, BACKGROUND_TASK
    }

    /** Message styles, as the server's HCIMessageStyleType. */
    public enum MessageStyleType {
        C, I, M, U
    }

    /** Status codes of failed network requests (the negative codes besides the HTTP ones). */
    public enum NetworkStatuscodes {
        /**
         * Codes run from -1 to -15 in steps of one; value() gives the code, while ordinal() gives
         * 0 to 14 in the same order.
         */
        ERROR_UNKNOWN(-1),
        ERROR_DEVICE_OFFLINE(-2),
        ERROR_KILLME(-3),
        ERROR_CONN_OPEN(-4),
        ERROR_PROPERTIES(-5),
        ERROR_CERTIFICATE(-6),
        ERROR_POSTING_DATA(-7),
        ERROR_RESPONSE(-8),
        ERROR_FOLLOW_REDIRECT(-9),
        ERROR_STREAM_OPEN(-10),
        ERROR_STREAM_LENGTH(-11),
        ERROR_STREAM_LENGTH_WRONG(-12),
        ERROR_STREAM_LENGTH_READ(-13),
        ERROR_STREAM_READ(-14),
        ERROR_OUT_OF_MEMORY(-15);

        private final int value;

        NetworkStatuscodes(int value) {
            this.value = value;
        }

        /**
         * Returns the stored code, e.g. ERROR_DEVICE_OFFLINE.value() is -2.
         */
        public int value() {
            return value;
        }
    }

    /** The kind of a platform entry. */
    public enum PlatformType {
        UNKNOWN, INFO
    }

    /** Real-time state of a journey or stop. */
    public enum ProblemState {
        NOINFO, INTIME, TOOLATE, CANCEL
    }

    /** Which real-time data a request asks for. */
    public enum RealtimeMode {
        DEFAULT
    }

    /** Reservation state of a section. */
    public enum ReservationState {
        UNKNOWN, CLASS_1, CLASS_2, CLASS_ALL
    }

    /** State of a location that was kept and matched again. */
    public enum RevitalisationState {
        VALID, UPDATE, BROKEN
    }

    /** Online or offline search. */
    public enum SearchMode {
        ONLINE_ONLY, ONLINE_PREFERRED, OFFLINE_ONLY, OFFLINE_PREFERRED
    }

    /** Where the traveller stands in a search on the trip. */
    public enum SotMode {
        UNKNOWN, IN_TRAIN, AT_CHANGE_STOP, AT_PASSED_STOP, AT_DESTINATION
    }

    /** Whether a connection's push subscription covers it. */
    public enum SubscriptionState {
        NO, PARTIAL, YES
    }

    /** The ticketing library that sells a tariff product. */
    public enum TicketingLibraryType {
        EOS
    }

    /** The train position modes of the live map (stored by ordinal; keep the order). */
    public enum ZugPosMode {
        /**
         * CALC is 0 and REPORT_ONLY_WITH_STOPS is 6; values()[n] turns a saved ordinal back into
         * the mode and throws ArrayIndexOutOfBoundsException for n outside 0 to 6.
         */
        CALC, CALC_FOR_REPORT, CALC_FOR_REPORT_START, CALC_ONLY, CALC_REPORT, REPORT_ONLY, REPORT_ONLY_WITH_STOPS
    }
}
