/*
 * Holds one group entry as JSON-mapped fields: two nullable Integer values, icoX and jnyRef, and a
 * message list that starts empty.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyGroupItem
{
	@JsonField
	public Integer icoX;
	@JsonField
	public Integer jnyRef;
	@JsonField
	public List<HCIMessage> msgL = new ArrayList<HCIMessage>();

	public Integer getIcoX()
	{
		return icoX;
	}

	public Integer getJnyRef()
	{
		return jnyRef;
	}

	public List<HCIMessage> getMsgL()
	{
		return msgL;
	}

	public void setIcoX(Integer icoX)
	{
		this.icoX = icoX;
	}

	public void setJnyRef(Integer jnyRef)
	{
		this.jnyRef = jnyRef;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getMsgL.
	 */
	public void setMsgL(List<HCIMessage> msgL)
	{
		this.msgL = msgL;
	}
}
