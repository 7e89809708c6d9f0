/*
 * Holds five JSON-mapped Integer fields, fIdx, fLocX, himX, tIdx and tLocX, with plain getters and
 * setters; none has a default, so each stays null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIJourneyHimMsg
{
	/**
	 * Unboxing any of these while null, as in int i = getFIdx(), throws NullPointerException.
	 */
	@JsonField
	public Integer fIdx;
	@JsonField
	public Integer fLocX;
	@JsonField
	public Integer himX;
	@JsonField
	public Integer tIdx;
	@JsonField
	public Integer tLocX;

	public Integer getFIdx()
	{
		return fIdx;
	}

	public Integer getFLocX()
	{
		return fLocX;
	}

	public Integer getHimX()
	{
		return himX;
	}

	public Integer getTIdx()
	{
		return tIdx;
	}

	public Integer getTLocX()
	{
		return tLocX;
	}

	public void setFIdx(Integer fIdx)
	{
		this.fIdx = fIdx;
	}

	public void setFLocX(Integer fLocX)
	{
		this.fLocX = fLocX;
	}

	public void setHimX(Integer himX)
	{
		this.himX = himX;
	}

	public void setTIdx(Integer tIdx)
	{
		this.tIdx = tIdx;
	}

	public void setTLocX(Integer tLocX)
	{
		this.tLocX = tLocX;
	}
}
