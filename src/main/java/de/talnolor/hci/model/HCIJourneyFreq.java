/*
 * Carries a list of HCIJourney objects and three Integer counters, all JSON-mapped; the list
 * starts empty and each counter starts at -1, so none is null until a setter stores null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyFreq
{
	@JsonField
	public List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
	/**
	 * Each counter's -1 initializer matches its DefaultValue annotation; keep each pair equal when
	 * editing.
	 */
	@DefaultValue("-1")
	@JsonField
	public Integer maxC = -1;
	@DefaultValue("-1")
	@JsonField
	public Integer minC = -1;
	@DefaultValue("-1")
	@JsonField
	public Integer numC = -1;

	public List<HCIJourney> getJnyL()
	{
		return jnyL;
	}

	public Integer getMaxC()
	{
		return maxC;
	}

	public Integer getMinC()
	{
		return minC;
	}

	public Integer getNumC()
	{
		return numC;
	}

	public void setJnyL(List<HCIJourney> jnyL)
	{
		this.jnyL = jnyL;
	}

	public void setMaxC(Integer maxC)
	{
		this.maxC = maxC;
	}

	public void setMinC(Integer minC)
	{
		this.minC = minC;
	}

	public void setNumC(Integer numC)
	{
		this.numC = numC;
	}
}
