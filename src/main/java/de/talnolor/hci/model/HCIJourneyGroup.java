/*
 * Describes a journey group that can nest: grpL holds child HCIJourneyGroup objects, so groups
 * form a tree, and each node also carries group items, messages, a name, icoX and a type. The
 * three lists start empty and type starts as ROOT.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyGroup
{
	@JsonField
	public Integer icoX;
	@JsonField
	public String name;
	@JsonField
	public List<HCIJourneyGroupItem> grpItemL = new ArrayList<HCIJourneyGroupItem>();
	/**
	 * This class sets no depth limit, so code walking grpL must cope with any depth and with a
	 * list a setter replaced by null.
	 */
	@JsonField
	public List<HCIJourneyGroup> grpL = new ArrayList<HCIJourneyGroup>();
	@JsonField
	public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
	/**
	 * ROOT is both the initializer and the annotation value, so a node built in code without
	 * setType reports ROOT even when it sits as a child in grpL.
	 */
	@DefaultValue("ROOT")
	@JsonField
	public HCIJourneyGroupType type = HCIJourneyGroupType.ROOT;

	public List<HCIJourneyGroupItem> getGrpItemL()
	{
		return grpItemL;
	}

	public List<HCIJourneyGroup> getGrpL()
	{
		return grpL;
	}

	public Integer getIcoX()
	{
		return icoX;
	}

	public List<HCIMessage> getMsgL()
	{
		return msgL;
	}

	public String getName()
	{
		return name;
	}

	public HCIJourneyGroupType getType()
	{
		return type;
	}

	public void setGrpItemL(List<HCIJourneyGroupItem> grpItemL)
	{
		this.grpItemL = grpItemL;
	}

	public void setGrpL(List<HCIJourneyGroup> grpL)
	{
		this.grpL = grpL;
	}

	public void setIcoX(Integer icoX)
	{
		this.icoX = icoX;
	}

	public void setMsgL(List<HCIMessage> msgL)
	{
		this.msgL = msgL;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(HCIJourneyGroupType type)
	{
		this.type = type;
	}
}
