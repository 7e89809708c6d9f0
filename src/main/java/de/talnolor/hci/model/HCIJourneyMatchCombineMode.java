/*
 * Lists the match combine modes and converts them to and from serialized strings through a map
 * built once at class load.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyMatchCombineMode
{

	/**
	 * Java names can't hold hyphens, so constant names differ from their strings: use toString or
	 * fromValue, not name or valueOf, to reach "EXACT-LW".
	 */
	@EnumValue("EXACT-LW")
	EXACT_LW("EXACT-LW"),
	@EnumValue("LW")
	LW("LW"),
	@EnumValue("LW-TIME")
	LW_TIME("LW-TIME"),
	@EnumValue("NONE")
	NONE("NONE"),
	@EnumValue("VW-LW")
	VW_LW("VW-LW"),
	@EnumValue("VW-RI")
	VW_RI("VW-RI");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyMatchCombineMode> constants = new HashMap<String, HCIJourneyMatchCombineMode>();

	static
	{
		for (HCIJourneyMatchCombineMode c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyMatchCombineMode(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyMatchCombineMode fromValue(String value)
	{
		// fromValue("LW-TIME") returns LW_TIME, but fromValue("LW_TIME") misses the map and throws
		// IllegalArgumentException.
		HCIJourneyMatchCombineMode constant = constants.get(value);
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
