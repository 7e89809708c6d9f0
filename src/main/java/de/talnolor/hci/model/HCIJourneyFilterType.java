/*
 * Lists the journey filter types and converts them to and from their serialized strings; each
 * constant stores its string, toString returns it, and fromValue resolves a string through a map
 * filled once when the enum initializes. For every constant here, toString and fromValue undo each
 * other.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyFilterType
{

	@EnumValue("ADM")
	ADM("ADM"),
	@EnumValue("ATTRF")
	ATTRF("ATTRF"),
	@EnumValue("ATTRJ")
	ATTRJ("ATTRJ"),
	@EnumValue("ATTRL")
	ATTRL("ATTRL"),
	@EnumValue("BC")
	BC("BC"),
	@EnumValue("CAT")
	CAT("CAT"),
	@EnumValue("COUCH")
	COUCH("COUCH"),
	/**
	 * The string keeps the underscore, so "CTX_RECON" resolves here, unlike the hyphenated strings
	 * in HCIJourneyMatchCombineMode.
	 */
	@EnumValue("CTX_RECON")
	CTX_RECON("CTX_RECON"),
	@EnumValue("DFLG")
	DFLG("DFLG"),
	@EnumValue("DID")
	DID("DID"),
	@EnumValue("DIRECT")
	DIRECT("DIRECT"),
	@EnumValue("FIDO")
	FIDO("FIDO"),
	@EnumValue("FIDSOURCE")
	FIDSOURCE("FIDSOURCE"),
	@EnumValue("GISPROD")
	GISPROD("GISPROD"),
	@EnumValue("GROUP")
	GROUP("GROUP"),
	@EnumValue("INFOTEXTS")
	INFOTEXTS("INFOTEXTS"),
	@EnumValue("JID")
	JID("JID"),
	@EnumValue("LID")
	LID("LID"),
	@EnumValue("LINE")
	LINE("LINE"),
	@EnumValue("LINEID")
	LINEID("LINEID"),
	@EnumValue("META")
	META("META"),
	@EnumValue("NAME")
	NAME("NAME"),
	@EnumValue("NUM")
	NUM("NUM"),
	@EnumValue("OP")
	OP("OP"),
	@EnumValue("PARAM")
	PARAM("PARAM"),
	@EnumValue("PID")
	PID("PID"),
	@EnumValue("PROD")
	PROD("PROD"),
	@EnumValue("ROUTE")
	ROUTE("ROUTE"),
	@EnumValue("SLEEP")
	SLEEP("SLEEP"),
	@EnumValue("STATIONS")
	STATIONS("STATIONS"),
	@EnumValue("UIC")
	UIC("UIC");
	public final String value;
	// lookup from the serialized value to its constant
	public static Map<String, HCIJourneyFilterType> constants = new HashMap<String, HCIJourneyFilterType>();

	/**
	 * Filled here, not in the constructor, because enum constants are built before later static
	 * initializers run, so constants would still be null there.
	 */
	static
	{
		for (HCIJourneyFilterType c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIJourneyFilterType(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	public static HCIJourneyFilterType fromValue(String value)
	{
		// A string not in the map, including null since HashMap.get(null) returns null here, ends
		// in an IllegalArgumentException carrying that string.
		HCIJourneyFilterType constant = constants.get(value);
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
