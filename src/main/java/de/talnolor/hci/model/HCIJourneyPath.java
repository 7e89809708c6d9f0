/*
 * Holds journey path data as JSON-mapped fields: eight lists, seven of Integer and one of
 * HCIJourneyPathState, plus one HCIPolylineGroup. Every list starts as an empty ArrayList, and
 * polyG is the only field a fresh instance leaves null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyPath
{
	@JsonField
	public List<Integer> dirGeo = new ArrayList<Integer>();
	@JsonField
	public List<Integer> fLocX = new ArrayList<Integer>();
	@JsonField
	public List<Integer> mSec = new ArrayList<Integer>();
	/**
	 * Readers must null-check polyG, since it has no initializer or default.
	 */
	@JsonField
	public HCIPolylineGroup polyG;
	@JsonField
	public List<Integer> proc = new ArrayList<Integer>();
	@JsonField
	public List<Integer> procAbs = new ArrayList<Integer>();
	/**
	 * Entries are HCIJourneyPathState constants, whose toString gives one letter such as "A".
	 */
	@JsonField
	public List<HCIJourneyPathState> state = new ArrayList<HCIJourneyPathState>();
	@JsonField
	public List<Integer> stcOutputX = new ArrayList<Integer>();
	@JsonField
	public List<Integer> tLocX = new ArrayList<Integer>();

	/**
	 * Getters hand out the live list, so adding to the result changes this path; setters likewise
	 * keep the caller's list rather than a copy.
	 */
	public List<Integer> getDirGeo()
	{
		return dirGeo;
	}

	public List<Integer> getFLocX()
	{
		return fLocX;
	}

	/**
	 * Getter names capitalize the field's first letter: mSec is read by getMSec and fLocX by
	 * getFLocX.
	 */
	public List<Integer> getMSec()
	{
		return mSec;
	}

	public HCIPolylineGroup getPolyG()
	{
		return polyG;
	}

	public List<Integer> getProc()
	{
		return proc;
	}

	public List<Integer> getProcAbs()
	{
		return procAbs;
	}

	public List<HCIJourneyPathState> getState()
	{
		return state;
	}

	public List<Integer> getStcOutputX()
	{
		return stcOutputX;
	}

	public List<Integer> getTLocX()
	{
		return tLocX;
	}

	public void setDirGeo(List<Integer> dirGeo)
	{
		this.dirGeo = dirGeo;
	}

	public void setFLocX(List<Integer> fLocX)
	{
		this.fLocX = fLocX;
	}

	public void setMSec(List<Integer> mSec)
	{
		this.mSec = mSec;
	}

	public void setPolyG(HCIPolylineGroup polyG)
	{
		this.polyG = polyG;
	}

	public void setProc(List<Integer> proc)
	{
		this.proc = proc;
	}

	public void setProcAbs(List<Integer> procAbs)
	{
		this.procAbs = procAbs;
	}

	public void setState(List<HCIJourneyPathState> state)
	{
		this.state = state;
	}

	public void setStcOutputX(List<Integer> stcOutputX)
	{
		this.stcOutputX = stcOutputX;
	}

	public void setTLocX(List<Integer> tLocX)
	{
		this.tLocX = tLocX;
	}
}
