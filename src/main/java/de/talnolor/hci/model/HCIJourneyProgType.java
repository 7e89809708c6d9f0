/*
 * Lists five constants, CALCULATED, CORRECTED, MANUAL, PROGNOSED and REPORTED, each serialized as
 * its own name; toString returns that string and fromValue reverses it through a map filled once
 * at class load.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyProgType
{

	@EnumValue("CALCULATED")
	CALCULATED("CALCULATED"),
	@EnumValue("CORRECTED")
	CORRECTED("CORRECTED"),
	@EnumValue("MANUAL")
	MANUAL("MANUAL"),
	@EnumValue("PROGNOSED")
	PROGNOSED("PROGNOSED"),
	@EnumValue("REPORTED")
	REPORTED("REPORTED");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyProgType> constants = new HashMap<String, HCIJourneyProgType>();

	static
	{
		for (HCIJourneyProgType c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyProgType(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyProgType fromValue(String value)
	{
		// Lower case or a trailing space, as in "manual", misses the map and throws
		// IllegalArgumentException.
		HCIJourneyProgType constant = constants.get(value);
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
