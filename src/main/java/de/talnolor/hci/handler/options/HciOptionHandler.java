/*
 * Holds one option setting of type T: a trigger value, a replacement value of the same type, lists
 * of journey and GIS filters, and an omit-default flag. All are public fields, also reachable
 * through plain getters and setters, with no logic linking them.
 */
package de.talnolor.hci.handler.options;

import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.ArrayList;
import java.util.List;

public class HciOptionHandler<T>
{
	public T triggerValue;

	/**
	 * Both lists start empty, not null. The setters store the caller's list object itself.
	 */
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
	public List<HCIGisFilter> gisFltrL = new ArrayList<>();
	public T replaceByValue;
	public boolean omitDefault;

	public List<HCIGisFilter> getGisFltrL()
	{
		return gisFltrL;
	}

	public List<HCIJourneyFilter> getJnyFltrL()
	{
		return jnyFltrL;
	}

	public T getReplaceByValue()
	{
		return replaceByValue;
	}

	public T getTriggerValue()
	{
		return triggerValue;
	}

	public boolean isOmitDefault()
	{
		return omitDefault;
	}

	public void setGisFltrL(List<HCIGisFilter> gisFltrL)
	{
		this.gisFltrL = gisFltrL;
	}

	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
	{
		this.jnyFltrL = jnyFltrL;
	}

	public void setOmitDefault(boolean omitDefault)
	{
		this.omitDefault = omitDefault;
	}

	public void setReplaceByValue(T replaceByValue)
	{
		this.replaceByValue = replaceByValue;
	}

	public void setTriggerValue(T triggerValue)
	{
		this.triggerValue = triggerValue;
	}
}
