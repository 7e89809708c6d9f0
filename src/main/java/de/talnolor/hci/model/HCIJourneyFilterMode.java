/*
 * Maps the four filter modes to and from their serialized strings: each constant stores its
 * string, toString returns it, and fromValue looks it up in a map built once when the enum loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyFilterMode
{

	@EnumValue("BIT")
	BIT("BIT"),
	@EnumValue("EXC")
	EXC("EXC"),
	@EnumValue("INC")
	INC("INC"),
	@EnumValue("UNDEF")
	UNDEF("UNDEF");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyFilterMode> constants = new HashMap<String, HCIJourneyFilterMode>();

	static
	{
		for (HCIJourneyFilterMode c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyFilterMode(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyFilterMode fromValue(String value)
	{
		// Lookup is exact and case-sensitive: "INC" gives INC, while "inc" or null finds nothing
		// and throws with the input as message.
		HCIJourneyFilterMode constant = constants.get(value);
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
