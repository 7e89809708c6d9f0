package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * List of change types
 */
public enum HCISubscrChangeType {

	/**
	 * Change to prohibit to get off train
	 */
	@EnumValue("ALIGHTING_PROHIBITED")
	ALIGHTING_PROHIBITED("ALIGHTING_PROHIBITED"),
	/**
	 * Change to arrival
	 */
	@EnumValue("ARRIVAL")
	ARRIVAL("ARRIVAL"),
	/**
	 * Change to arrival formation status
	 */
	@EnumValue("ARRIVAL_FORMATION_CHANGE")
	ARRIVAL_FORMATION_CHANGE("ARRIVAL_FORMATION_CHANGE"),
	/**
	 * Change to arrival platform
	 */
	@EnumValue("ARRIVAL_PLATFORM_CHANGE")
	ARRIVAL_PLATFORM_CHANGE("ARRIVAL_PLATFORM_CHANGE"),
	/**
	 * Change to arrival time
	 */
	@EnumValue("ARRIVAL_TIME_CHANGE")
	ARRIVAL_TIME_CHANGE("ARRIVAL_TIME_CHANGE"),
	/**
	 * Change in service attribute
	 */
	@EnumValue("ATTRIBUTE_CHANGE")
	ATTRIBUTE_CHANGE("ATTRIBUTE_CHANGE"),
	/**
	 * Change to prohibit to get on train
	 */
	@EnumValue("BOARDING_PROHIBITED")
	BOARDING_PROHIBITED("BOARDING_PROHIBITED"),
	/**
	 * Change to cancellation
	 */
	@EnumValue("CANCELLATION")
	CANCELLATION("CANCELLATION"),
	/**
	 * Change at this stop is not possible
	 */
	@EnumValue("CHANGE_NOT_POSSIBLE")
	CHANGE_NOT_POSSIBLE("CHANGE_NOT_POSSIBLE"),
	/**
	 * Connection is broken
	 */
	@EnumValue("CONNECTION_BROKEN")
	CONNECTION_BROKEN("CONNECTION_BROKEN"),
	/**
	 * Change to departure
	 */
	@EnumValue("DEPARTURE")
	DEPARTURE("DEPARTURE"),
	/**
	 * Change to departure formation status
	 */
	@EnumValue("DEPARTURE_FORMATION_CHANGE")
	DEPARTURE_FORMATION_CHANGE("DEPARTURE_FORMATION_CHANGE"),
	/**
	 * Change to departure platform
	 */
	@EnumValue("DEPARTURE_PLATFORM_CHANGE")
	DEPARTURE_PLATFORM_CHANGE("DEPARTURE_PLATFORM_CHANGE"),
	/**
	 * Change to departure time
	 */
	@EnumValue("DEPARTURE_TIME_CHANGE")
	DEPARTURE_TIME_CHANGE("DEPARTURE_TIME_CHANGE"),
	/**
	 * Departure warning
	 */
	@EnumValue("DEPARTURE_WARNING")
	DEPARTURE_WARNING("DEPARTURE_WARNING"),
	/**
	 * Change to feed status
	 */
	@EnumValue("FEED_CHANGE")
	FEED_CHANGE("FEED_CHANGE"),
	/**
	 * Change to fetcher wait time
	 */
	@EnumValue("FETCHER_WAIT_TIME_CHANGE")
	FETCHER_WAIT_TIME_CHANGE("FETCHER_WAIT_TIME_CHANGE"),
	/**
	 * Change in HIM messages
	 */
	@EnumValue("HIM_MESSAGE")
	HIM_MESSAGE("HIM_MESSAGE"),
	/**
	 * Subscription incomplete
	 */
	@EnumValue("INCOMP")
	INCOMP("INCOMP"),
	/**
	 * Notable delay
	 */
	@EnumValue("NOTABLE_DELAY")
	NOTABLE_DELAY("NOTABLE_DELAY"),
	/**
	 * Active subscription finished
	 */
	@EnumValue("OBSERVATION_END")
	OBSERVATION_END("OBSERVATION_END"),
	/**
	 * Warning that an active subscription will end soon
	 */
	@EnumValue("OBSERVATION_END_WARNING")
	OBSERVATION_END_WARNING("OBSERVATION_END_WARNING"),
	/**
	 * Observation not possible
	 */
	@EnumValue("OBSERVATION_NOT_POSSIBLE")
	OBSERVATION_NOT_POSSIBLE("OBSERVATION_NOT_POSSIBLE"),
	/**
	 * Observation not possible today
	 */
	@EnumValue("OBSERVATION_TODAY_NOT_POSSIBLE")
	OBSERVATION_TODAY_NOT_POSSIBLE("OBSERVATION_TODAY_NOT_POSSIBLE"),
	/**
	 * Change to scheduled arrival time
	 */
	@EnumValue("PLAN_DATA_ARRIVAL_TIME_CHANGE")
	PLAN_DATA_ARRIVAL_TIME_CHANGE("PLAN_DATA_ARRIVAL_TIME_CHANGE"),
	/**
	 * Change not possible according to plan data
	 */
	@EnumValue("PLAN_DATA_CHANGE_NOT_POSSIBLE")
	PLAN_DATA_CHANGE_NOT_POSSIBLE("PLAN_DATA_CHANGE_NOT_POSSIBLE"),
	/**
	 * Change to scheduled departure time
	 */
	@EnumValue("PLAN_DATA_DEPARTURE_TIME_CHANGE")
	PLAN_DATA_DEPARTURE_TIME_CHANGE("PLAN_DATA_DEPARTURE_TIME_CHANGE"),
	/**
	 * Observation not possible today according to plan data
	 */
	@EnumValue("PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE")
	PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE("PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE"),
	/**
	 * Plan change of product category
	 */
	@EnumValue("PLAN_DATA_PROD_CATEGORY_CHANGE")
	PLAN_DATA_PROD_CATEGORY_CHANGE("PLAN_DATA_PROD_CATEGORY_CHANGE"),
	/**
	 * Plan change of product number
	 */
	@EnumValue("PLAN_DATA_PROD_NUMBER_CHANGE")
	PLAN_DATA_PROD_NUMBER_CHANGE("PLAN_DATA_PROD_NUMBER_CHANGE"),
	/**
	 * Change to train platform
	 */
	@EnumValue("PLATFORM_CHANGE")
	PLATFORM_CHANGE("PLATFORM_CHANGE"),
	/**
	 * Change to replacement train service
	 */
	@EnumValue("REPLACEMENT_SERVICE")
	REPLACEMENT_SERVICE("REPLACEMENT_SERVICE"),
	/**
	 * Change in requested attribute
	 */
	@EnumValue("REQUESTED_ATTRIBUTE_CHANGE")
	REQUESTED_ATTRIBUTE_CHANGE("REQUESTED_ATTRIBUTE_CHANGE"),
	/**
	 * Change to route contents
	 */
	@EnumValue("ROUTE_CHANGE")
	ROUTE_CHANGE("ROUTE_CHANGE"),
	/**
	 * Send channel details
	 */
	@EnumValue("SEND_CHANNEL_DETAILS")
	SEND_CHANNEL_DETAILS("SEND_CHANNEL_DETAILS"),
	/**
	 * Send subscription confirmation
	 */
	@EnumValue("SEND_CONFIRMATION")
	SEND_CONFIRMATION("SEND_CONFIRMATION"),
	/**
	 * Change in service density
	 */
	@EnumValue("SERVICE_DENSITY_CHANGE")
	SERVICE_DENSITY_CHANGE("SERVICE_DENSITY_CHANGE"),
	/**
	 * Subscription group message
	 */
	@EnumValue("SUBSCRIPTION_GROUP_MESSAGE")
	SUBSCRIPTION_GROUP_MESSAGE("SUBSCRIPTION_GROUP_MESSAGE"),
	/**
	 * Not inside the allowed time window
	 */
	@EnumValue("TIME_RULE")
	TIME_RULE("TIME_RULE"),
	/**
	 * Trigger point match
	 */
	@EnumValue("TRIGGER_POINT_MATCH")
	TRIGGER_POINT_MATCH("TRIGGER_POINT_MATCH"),
	/**
	 * Invalid change type
	 */
	@EnumValue("UNDEFINED")
	UNDEFINED("UNDEFINED"),
	/**
	 * Inactive user deleted
	 */
	@EnumValue("USER_INACTIVE_DELETED")
	USER_INACTIVE_DELETED("USER_INACTIVE_DELETED"),
	/**
	 * Warning that an inactive user will be deleted
	 */
	@EnumValue("USER_INACTIVE_WARNING_DELETE")
	USER_INACTIVE_WARNING_DELETE("USER_INACTIVE_WARNING_DELETE");
	/**
	 * Wire string, identical to the constant name; toString returns it, so a rename changes the
	 * protocol.
	 */
	public final String value;
	/**
	 * Built once in the static block below, holding one entry per constant; fromValue reads only
	 * from it.
	 */
	public static Map<String, HCISubscrChangeType> constants = new HashMap<String, HCISubscrChangeType>();

	static {
		for (HCISubscrChangeType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCISubscrChangeType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Strict lookup: a change type not listed here throws IllegalArgumentException with the value
	 * instead of mapping to UNDEFINED, so a new server-side type fails parsing until a constant is
	 * added. Null input throws the same way.
	 */
	public static HCISubscrChangeType fromValue(String value) {
		HCISubscrChangeType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
