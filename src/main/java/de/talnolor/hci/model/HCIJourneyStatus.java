/*
 * Maps four one-letter statuses, A, P, R and S, to and from their strings; toString returns the
 * letter and fromValue looks it up in a map built once when the class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyStatus
{

	@EnumValue("A")
	A("A"),
	@EnumValue("P")
	P("P"),
	@EnumValue("R")
	R("R"),
	@EnumValue("S")
	S("S");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyStatus> constants = new HashMap<String, HCIJourneyStatus>();

	static
	{
		for (HCIJourneyStatus c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyStatus(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyStatus fromValue(String value)
	{
		// Any other input, for example "X" or null, throws IllegalArgumentException with that
		// input as message.
		HCIJourneyStatus constant = constants.get(value);
		if (constant == null)
		{
			throw new IllegalArgumentException(value);
		}
		else
		{
			return constant;
		}
	}

}
