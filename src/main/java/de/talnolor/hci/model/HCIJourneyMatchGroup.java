/*
 * Groups a list of HCIJourney objects under name and nameS strings for JSON mapping; the list
 * starts empty and both strings start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyMatchGroup
{

	@JsonField
	public List<HCIJourney> journeys = new ArrayList<HCIJourney>();
	@JsonField
	public String name;
	@JsonField
	public String nameS;

	public List<HCIJourney> getJourneys()
	{
		return journeys;
	}

	public String getName()
	{
		return name;
	}

	public String getNameS()
	{
		return nameS;
	}

	/**
	 * Stores the given reference as is, so passing null makes getJourneys return null.
	 */
	public void setJourneys(List<HCIJourney> journeys)
	{
		this.journeys = journeys;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNameS(String nameS)
	{
		this.nameS = nameS;
	}

}
