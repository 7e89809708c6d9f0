/*
 * Gives each service method the exact string used for it on the wire. That string sits in both the
 * @EnumValue annotation read by the JSON library and the value field. A static block copies every
 * constant into the constants map, keyed by that string, when the enum class initialises.
 * fromValue then turns a string back into a constant through that map, and toString returns the
 * same string, so the two round-trip. The map is a public static field shared by all callers.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceMethod {
	
	@EnumValue("BookingAssortment") BOOKING_ASSORTMENT("BookingAssortment"),
	@EnumValue("BookingData") BOOKING_DATA("BookingData"),
	@EnumValue("BookingValidation") BOOKING_VALIDATION("BookingValidation"),
	@EnumValue("ChatMessageSearch") CHAT_MESSAGE_SEARCH("ChatMessageSearch"),
	@EnumValue("ChatMessageStore") CHAT_MESSAGE_STORE("ChatMessageStore"),
	@EnumValue("CheckInJourneySearch") CHECK_IN_JOURNEY_SEARCH("CheckInJourneySearch"),
	@EnumValue("CheckInJourneyStore") CHECK_IN_JOURNEY_STORE("CheckInJourneyStore"),
	@EnumValue("CheckInLocationSearch") CHECK_IN_LOCATION_SEARCH("CheckInLocationSearch"),
	@EnumValue("CheckInLocationStore") CHECK_IN_LOCATION_STORE("CheckInLocationStore"),
	@EnumValue("CheckInTripSearch") CHECK_IN_TRIP_SEARCH("CheckInTripSearch"),
	@EnumValue("CheckInTripStore") CHECK_IN_TRIP_STORE("CheckInTripStore"),
	@EnumValue("FeedbackMail") FEEDBACK_MAIL("FeedbackMail"),
	@EnumValue("FeedbackSearch") FEEDBACK_SEARCH("FeedbackSearch"),
	@EnumValue("FeedbackStore") FEEDBACK_STORE("FeedbackStore"),
	@EnumValue("FeederBoard") FEEDER_BOARD("FeederBoard"),
	@EnumValue("FetcherBoard") FETCHER_BOARD("FetcherBoard"),
	@EnumValue("GeoFeatureDetails") GEO_FEATURE_DETAILS("GeoFeatureDetails"),
	@EnumValue("GeoFeatureGeoPos") GEO_FEATURE_GEO_POS("GeoFeatureGeoPos"),
	@EnumValue("GisRoute") GIS_ROUTE("GisRoute"),
	@EnumValue("GraphGeoPos") GRAPH_GEO_POS("GraphGeoPos"),
	@EnumValue("HimAffect") HIM_AFFECT("HimAffect"),
	@EnumValue("HimDetails") HIM_DETAILS("HimDetails"),
	@EnumValue("HimGeoPos") HIM_GEO_POS("HimGeoPos"),
	@EnumValue("HimMatch") HIM_MATCH("HimMatch"),
	@EnumValue("HimSearch") HIM_SEARCH("HimSearch"),
	@EnumValue("JourneyCourse") JOURNEY_COURSE("JourneyCourse"),
	@EnumValue("JourneyDetails") JOURNEY_DETAILS("JourneyDetails"),
	@EnumValue("JourneyGeoPos") JOURNEY_GEO_POS("JourneyGeoPos"),
	@EnumValue("JourneyGraph") JOURNEY_GRAPH("JourneyGraph"),
	@EnumValue("JourneyMatch") JOURNEY_MATCH("JourneyMatch"),
	@EnumValue("JourneyTrackMatch") JOURNEY_TRACK_MATCH("JourneyTrackMatch"),
	@EnumValue("JourneyTree") JOURNEY_TREE("JourneyTree"),
	@EnumValue("LineDetails") LINE_DETAILS("LineDetails"),
	@EnumValue("LineGeoPos") LINE_GEO_POS("LineGeoPos"),
	@EnumValue("LineMatch") LINE_MATCH("LineMatch"),
	@EnumValue("LineSearch") LINE_SEARCH("LineSearch"),
	@EnumValue("LocDetails") LOC_DETAILS("LocDetails"),
	@EnumValue("LocGeoPos") LOC_GEO_POS("LocGeoPos"),
	@EnumValue("LocGeoReach") LOC_GEO_REACH("LocGeoReach"),
	@EnumValue("LocGraph") LOC_GRAPH("LocGraph"),
	@EnumValue("LocMatch") LOC_MATCH("LocMatch"),
	@EnumValue("LocSearch") LOC_SEARCH("LocSearch"),
	@EnumValue("LocWalkDetails") LOC_WALK_DETAILS("LocWalkDetails"),
	@EnumValue("MatchMe") MATCH_ME("MatchMe"),
	@EnumValue("NotificationSearch") NOTIFICATION_SEARCH("NotificationSearch"),
	@EnumValue("NotificationStore") NOTIFICATION_STORE("NotificationStore"),
	@EnumValue("OneFieldSearch") ONE_FIELD_SEARCH("OneFieldSearch"),
	@EnumValue("PartialSearch") PARTIAL_SEARCH("PartialSearch"),
	@EnumValue("RatingSearch") RATING_SEARCH("RatingSearch"),
	@EnumValue("RatingStore") RATING_STORE("RatingStore"),
	@EnumValue("Reconstruction") RECONSTRUCTION("Reconstruction"),
	@EnumValue("SearchOnTrip") SEARCH_ON_TRIP("SearchOnTrip"),
	@EnumValue("ServerInfo") SERVER_INFO("ServerInfo"),
	@EnumValue("ShareTrip") SHARE_TRIP("ShareTrip"),
	/**
	 * Here, and for TARIFF_SEARCH, the wire string differs from the Java name, so these must be
	 * looked up by string through fromValue. For example, fromValue("WellaLin") returns
	 * STATION_BOARD, while valueOf("WellaLin") throws.
	 */
	@EnumValue("WellaLin") STATION_BOARD("WellaLin"),
	@EnumValue("SubscrChannelConfirm") SUBSCR_CHANNEL_CONFIRM("SubscrChannelConfirm"),
	@EnumValue("SubscrChannelCreate") SUBSCR_CHANNEL_CREATE("SubscrChannelCreate"),
	@EnumValue("SubscrChannelDelete") SUBSCR_CHANNEL_DELETE("SubscrChannelDelete"),
	@EnumValue("SubscrChannelSendDetails") SUBSCR_CHANNEL_SEND_DETAILS("SubscrChannelSendDetails"),
	@EnumValue("SubscrChannelUpdate") SUBSCR_CHANNEL_UPDATE("SubscrChannelUpdate"),
	@EnumValue("SubscrCreate") SUBSCR_CREATE("SubscrCreate"),
	@EnumValue("SubscrDelete") SUBSCR_DELETE("SubscrDelete"),
	@EnumValue("SubscrDetails") SUBSCR_DETAILS("SubscrDetails"),
	@EnumValue("SubscrNotification") SUBSCR_NOTIFICATION("SubscrNotification"),
	@EnumValue("SubscrSearch") SUBSCR_SEARCH("SubscrSearch"),
	@EnumValue("SubscrStatus") SUBSCR_STATUS("SubscrStatus"),
	@EnumValue("SubscrUpdate") SUBSCR_UPDATE("SubscrUpdate"),
	@EnumValue("SubscrUserCreate") SUBSCR_USER_CREATE("SubscrUserCreate"),
	@EnumValue("SubscrUserDelete") SUBSCR_USER_DELETE("SubscrUserDelete"),
	@EnumValue("SubscrUserDetails") SUBSCR_USER_DETAILS("SubscrUserDetails"),
	@EnumValue("SubscrUserUpdate") SUBSCR_USER_UPDATE("SubscrUserUpdate"),
	@EnumValue("SubscrValidate") SUBSCR_VALIDATE("SubscrValidate"),
	@EnumValue("EvvoBex") TARIFF_SEARCH("EvvoBex"),
	@EnumValue("TripSearch") TRIP_SEARCH("TripSearch"),
	@EnumValue("UserLogin") USER_LOGIN("UserLogin"),
	@EnumValue("UserSearch") USER_SEARCH("UserSearch"),
	@EnumValue("UserStore") USER_STORE("UserStore");
	/**
	 * Set once by the constructor and final, so a constant's wire string cannot change after class
	 * initialisation.
	 */
	public final String value;
	/**
	 * Lookups are exact and case-sensitive: "TripSearch" finds TRIP_SEARCH, but "tripsearch" finds
	 * nothing. This field must stay declared above the static block, because static initialisers
	 * run in textual order and the block would otherwise see a null map.
	 */
	public static Map<String, HCIServiceMethod> constants = new HashMap<String, HCIServiceMethod>();

	static {
		// Runs after all enum constants exist, since they are created first. A repeated value
		// would let the later constant overwrite the earlier one in the map; every value listed
		// here is distinct.
		for (HCIServiceMethod c: values()) {
			constants.put(c.value, c);
		}
	}

	private HCIServiceMethod(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns the wire string, not the constant name; STATION_BOARD prints as "WellaLin".
		return this.value;
	}

	/**
	 * Inverse of toString; any string not in the map is rejected rather than mapped to a default.
	 */
	public static HCIServiceMethod fromValue(String value) {
		HCIServiceMethod constant = constants.get(value);
		// An unknown string throws IllegalArgumentException with that string as the message. A
		// null argument also reaches here, because HashMap.get(null) returns null when no null key
		// was stored.
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
