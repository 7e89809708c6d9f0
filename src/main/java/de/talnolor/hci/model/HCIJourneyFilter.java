/*
 * Holds one journey filter as public JSON-mapped fields with plain getters and setters; type, meta
 * and value start null, while mode starts as UNDEF and locIdx as -1.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIJourneyFilter
{
	@JsonField
	public HCIJourneyFilterType type;
	@DefaultValue("UNDEF")
	@JsonField
	public HCIJourneyFilterMode mode = HCIJourneyFilterMode.UNDEF;
	/**
	 * As with mode, the -1 initializer and the annotation value must stay equal.
	 */
	@DefaultValue("-1")
	@JsonField
	public Integer locIdx = -1;
	@JsonField
	public String meta;
	@JsonField
	public String value;

	public Integer getLocIdx()
	{
		return locIdx;
	}

	public String getMeta()
	{
		return meta;
	}

	public HCIJourneyFilterMode getMode()
	{
		return mode;
	}

	public HCIJourneyFilterType getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}

	public void setLocIdx(Integer locIdx)
	{
		this.locIdx = locIdx;
	}

	public void setMeta(String meta)
	{
		this.meta = meta;
	}

	public void setMode(HCIJourneyFilterMode mode)
	{
		this.mode = mode;
	}

	public void setType(HCIJourneyFilterType type)
	{
		this.type = type;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
