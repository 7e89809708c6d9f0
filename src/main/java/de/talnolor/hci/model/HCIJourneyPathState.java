/*
 * Maps the four one-letter path states A, B, O and U to and from their strings through a lookup
 * map filled once at class load; toString returns the letter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyPathState
{

	@EnumValue("A")
	A("A"),
	@EnumValue("B")
	B("B"),
	@EnumValue("O")
	O("O"),
	@EnumValue("U")
	U("U");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyPathState> constants = new HashMap<String, HCIJourneyPathState>();

	static
	{
		for (HCIJourneyPathState c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyPathState(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyPathState fromValue(String value)
	{
		// Matching is exact: "B" gives B, while "b" or null throws IllegalArgumentException.
		HCIJourneyPathState constant = constants.get(value);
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
