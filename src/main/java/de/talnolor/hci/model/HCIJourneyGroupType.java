/*
 * Names the journey group kinds and converts them to and from serialized strings; each constant
 * keeps its string, toString returns it, and fromValue finds a constant through a map filled once
 * at class load.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyGroupType
{

	@EnumValue("CAT")
	CAT("CAT"),
	@EnumValue("DEST")
	DEST("DEST"),
	@EnumValue("DIR")
	DIR("DIR"),
	@EnumValue("HOUR")
	HOUR("HOUR"),
	@EnumValue("LINE")
	LINE("LINE"),
	@EnumValue("LW")
	LW("LW"),
	@EnumValue("NAME")
	NAME("NAME"),
	@EnumValue("ORIG")
	ORIG("ORIG"),
	@EnumValue("REG")
	REG("REG"),
	/**
	 * ROOT is the type HCIJourneyGroup assigns by default, separate from UNDEF.
	 */
	@EnumValue("ROOT")
	ROOT("ROOT"),
	@EnumValue("SERVICEDAYS")
	SERVICEDAYS("SERVICEDAYS"),
	@EnumValue("UNDEF")
	UNDEF("UNDEF");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyGroupType> constants = new HashMap<String, HCIJourneyGroupType>();

	static
	{
		for (HCIJourneyGroupType c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyGroupType(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyGroupType fromValue(String value)
	{
		// Unknown strings, for example "ROOTS" or null, throw IllegalArgumentException rather than
		// mapping to UNDEF.
		HCIJourneyGroupType constant = constants.get(value);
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
