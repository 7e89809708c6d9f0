/*
 * Bundles many typed lists into one object, with a getter and a setter per list. Every list field
 * starts as a new empty ArrayList, so a fresh instance never returns null from a getter; only a
 * setter passed null changes that. Getters hand out the stored list itself, so adding to a
 * returned list changes this object. Setters store the caller's list reference rather than copying
 * it, so the caller and this object then share one list.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCICommon {

	/**
	 * Each field is public as well as annotated, so it can be read and written directly or through
	 * the accessors below, and both paths see the same list.
	 */
	@JsonField
	public List<HCIDirection> dirL = new ArrayList<HCIDirection>();
	@JsonField
	public List<HCIGuiElement> elmL = new ArrayList<HCIGuiElement>();
	@JsonField
	public List<HCIEvent> evtL = new ArrayList<HCIEvent>();
	@JsonField
	public List<HCIExternalContent> extContL = new ArrayList<HCIExternalContent>();
	/**
	 * Unlike its neighbours, gTagL holds plain strings rather than model objects.
	 */
	@JsonField
	public List<String> gTagL = new ArrayList<String>();
	@JsonField
	public List<HCIGraph> graphL = new ArrayList<HCIGraph>();
	@JsonField
	public List<HCIHimMessage> himL = new ArrayList<HCIHimMessage>();
	@JsonField
	public List<HCIHimMessageCategory> himMsgCatL = new ArrayList<HCIHimMessageCategory>();
	@JsonField
	public List<HCIHimMessageEdge> himMsgEdgeL = new ArrayList<HCIHimMessageEdge>();
	@JsonField
	public List<HCIHimMessageEvent> himMsgEventL = new ArrayList<HCIHimMessageEvent>();
	@JsonField
	public List<HCIHimMessageRegion> himMsgRegionL = new ArrayList<HCIHimMessageRegion>();
	@JsonField
	public List<HCIIcon> icoL = new ArrayList<HCIIcon>();
	/**
	 * lDrawStyleL starts with one lower-case letter followed by an upper-case one, the same
	 * pattern as gTagL, which shapes its accessor names as described at getGTagL.
	 */
	@JsonField
	public List<HCIDrawableLineStyle> lDrawStyleL = new ArrayList<HCIDrawableLineStyle>();
	@JsonField
	public List<HCILocation> locL = new ArrayList<HCILocation>();
	@JsonField
	public List<HCIMapLayer> mapLayerL = new ArrayList<HCIMapLayer>();
	@JsonField
	public List<HCIOperator> opL = new ArrayList<HCIOperator>();
	@JsonField
	public List<HCIPolyline> polyL = new ArrayList<HCIPolyline>();
	@JsonField
	public List<HCIProduct> prodL = new ArrayList<HCIProduct>();
	@JsonField
	public List<HCIProvider> prvL = new ArrayList<HCIProvider>();
	@JsonField
	public List<HCIRemark> remL = new ArrayList<HCIRemark>();
	@JsonField
	public List<HCIRevitalizedLocation> revLocL = new ArrayList<HCIRevitalizedLocation>();
	@JsonField
	public List<HCISimpleTrainCompositionCar> stcCarL = new ArrayList<HCISimpleTrainCompositionCar>();
	@JsonField
	public List<HCISimpleTrainCompositionGroup> stcGrpL = new ArrayList<HCISimpleTrainCompositionGroup>();
	/**
	 * stcLiL and stcLiOrL share an element type but are separate lists; filling one leaves the
	 * other empty.
	 */
	@JsonField
	public List<HCISimpleTrainCompositionLegendItem> stcLiL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
	@JsonField
	public List<HCISimpleTrainCompositionLegendItem> stcLiOrL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
	@JsonField
	public List<HCISimpleTrainCompositionOutput> stcOL = new ArrayList<HCISimpleTrainCompositionOutput>();
	@JsonField
	public List<HCISubGraph> subGraphL = new ArrayList<HCISubGraph>();
	/**
	 * The five lists from tcctL to tctcL each hold a different element type.
	 */
	@JsonField
	public List<HCITrainCompositionCT> tcctL = new ArrayList<HCITrainCompositionCT>();
	@JsonField
	public List<HCITrainCompositionG> tcgL = new ArrayList<HCITrainCompositionG>();
	@JsonField
	public List<HCITrainCompositionOC> tcocL = new ArrayList<HCITrainCompositionOC>();
	@JsonField
	public List<HCITrainCompositionPD> tcpdL = new ArrayList<HCITrainCompositionPD>();
	@JsonField
	public List<HCITrainCompositionTC> tctcL = new ArrayList<HCITrainCompositionTC>();
	@JsonField
	public List<HCITrafficMessage> trffMsgL = new ArrayList<HCITrafficMessage>();
	@JsonField
	public List<HCITextInstruction> txtInstL = new ArrayList<HCITextInstruction>();
	@JsonField
	public List<HCIUrl> urlL = new ArrayList<HCIUrl>();
	@JsonField
	public List<HCIView> viewL = new ArrayList<HCIView>();

	/**
	 * Returns the live list, not a snapshot; while it is still the initial ArrayList, iterating it
	 * as another thread adds to it can fail with ConcurrentModificationException, because
	 * ArrayList iterators are fail-fast.
	 */
	public List<HCIDirection> getDirL() {
		return dirL;
	}

	public List<HCIGuiElement> getElmL() {
		return elmL;
	}

	public List<HCIEvent> getEvtL() {
		return evtL;
	}

	public List<HCIExternalContent> getExtContL() {
		return extContL;
	}

	/**
	 * Through java.beans introspection, getGTagL maps to the property name GTagL, not gTagL,
	 * because Introspector.decapitalize leaves a name unchanged when its first two letters are
	 * upper case.
	 */
	public List<String> getGTagL() {
		return gTagL;
	}

	public List<HCIGraph> getGraphL() {
		return graphL;
	}

	public List<HCIHimMessage> getHimL() {
		return himL;
	}

	public List<HCIHimMessageCategory> getHimMsgCatL() {
		return himMsgCatL;
	}

	public List<HCIHimMessageEdge> getHimMsgEdgeL() {
		return himMsgEdgeL;
	}

	public List<HCIHimMessageEvent> getHimMsgEventL() {
		return himMsgEventL;
	}

	public List<HCIHimMessageRegion> getHimMsgRegionL() {
		return himMsgRegionL;
	}

	public List<HCIIcon> getIcoL() {
		return icoL;
	}

	/**
	 * Same naming case as getGTagL: bean introspection sees the property LDrawStyleL, not
	 * lDrawStyleL.
	 */
	public List<HCIDrawableLineStyle> getLDrawStyleL() {
		return lDrawStyleL;
	}

	public List<HCILocation> getLocL() {
		return locL;
	}

	public List<HCIMapLayer> getMapLayerL() {
		return mapLayerL;
	}

	public List<HCIOperator> getOpL() {
		return opL;
	}

	public List<HCIPolyline> getPolyL() {
		return polyL;
	}

	public List<HCIProduct> getProdL() {
		return prodL;
	}

	public List<HCIProvider> getPrvL() {
		return prvL;
	}

	public List<HCIRemark> getRemL() {
		return remL;
	}

	public List<HCIRevitalizedLocation> getRevLocL() {
		return revLocL;
	}

	public List<HCISimpleTrainCompositionCar> getStcCarL() {
		return stcCarL;
	}

	public List<HCISimpleTrainCompositionGroup> getStcGrpL() {
		return stcGrpL;
	}

	public List<HCISimpleTrainCompositionLegendItem> getStcLiL() {
		return stcLiL;
	}

	public List<HCISimpleTrainCompositionLegendItem> getStcLiOrL() {
		return stcLiOrL;
	}

	public List<HCISimpleTrainCompositionOutput> getStcOL() {
		return stcOL;
	}

	public List<HCISubGraph> getSubGraphL() {
		return subGraphL;
	}

	public List<HCITrainCompositionCT> getTcctL() {
		return tcctL;
	}

	public List<HCITrainCompositionG> getTcgL() {
		return tcgL;
	}

	public List<HCITrainCompositionOC> getTcocL() {
		return tcocL;
	}

	public List<HCITrainCompositionPD> getTcpdL() {
		return tcpdL;
	}

	public List<HCITrainCompositionTC> getTctcL() {
		return tctcL;
	}

	public List<HCITrafficMessage> getTrffMsgL() {
		return trffMsgL;
	}

	public List<HCITextInstruction> getTxtInstL() {
		return txtInstL;
	}

	public List<HCIUrl> getUrlL() {
		return urlL;
	}

	public List<HCIView> getViewL() {
		return viewL;
	}

	/**
	 * Replaces the stored reference; passing null makes getDirL return null afterwards, and the
	 * previously stored list is no longer reachable through this object.
	 */
	public void setDirL(List<HCIDirection> dirL) {
		this.dirL = dirL;
	}

	public void setElmL(List<HCIGuiElement> elmL) {
		this.elmL = elmL;
	}

	public void setEvtL(List<HCIEvent> evtL) {
		this.evtL = evtL;
	}

	public void setExtContL(List<HCIExternalContent> extContL) {
		this.extContL = extContL;
	}

	/**
	 * Under bean introspection this setter pairs with getGTagL as property GTagL, so the property
	 * name differs from the field name gTagL.
	 */
	public void setGTagL(List<String> gTagL) {
		this.gTagL = gTagL;
	}

	public void setGraphL(List<HCIGraph> graphL) {
		this.graphL = graphL;
	}

	public void setHimL(List<HCIHimMessage> himL) {
		this.himL = himL;
	}

	public void setHimMsgCatL(List<HCIHimMessageCategory> himMsgCatL) {
		this.himMsgCatL = himMsgCatL;
	}

	public void setHimMsgEdgeL(List<HCIHimMessageEdge> himMsgEdgeL) {
		this.himMsgEdgeL = himMsgEdgeL;
	}

	public void setHimMsgEventL(List<HCIHimMessageEvent> himMsgEventL) {
		this.himMsgEventL = himMsgEventL;
	}

	public void setHimMsgRegionL(List<HCIHimMessageRegion> himMsgRegionL) {
		this.himMsgRegionL = himMsgRegionL;
	}

	public void setIcoL(List<HCIIcon> icoL) {
		this.icoL = icoL;
	}

	public void setLDrawStyleL(List<HCIDrawableLineStyle> lDrawStyleL) {
		this.lDrawStyleL = lDrawStyleL;
	}

	public void setLocL(List<HCILocation> locL) {
		this.locL = locL;
	}

	public void setMapLayerL(List<HCIMapLayer> mapLayerL) {
		this.mapLayerL = mapLayerL;
	}

	public void setOpL(List<HCIOperator> opL) {
		this.opL = opL;
	}

	public void setPolyL(List<HCIPolyline> polyL) {
		this.polyL = polyL;
	}

	public void setProdL(List<HCIProduct> prodL) {
		this.prodL = prodL;
	}

	public void setPrvL(List<HCIProvider> prvL) {
		this.prvL = prvL;
	}

	public void setRemL(List<HCIRemark> remL) {
		this.remL = remL;
	}

	public void setRevLocL(List<HCIRevitalizedLocation> revLocL) {
		this.revLocL = revLocL;
	}

	public void setStcCarL(List<HCISimpleTrainCompositionCar> stcCarL) {
		this.stcCarL = stcCarL;
	}

	public void setStcGrpL(List<HCISimpleTrainCompositionGroup> stcGrpL) {
		this.stcGrpL = stcGrpL;
	}

	public void setStcLiL(List<HCISimpleTrainCompositionLegendItem> stcLiL) {
		this.stcLiL = stcLiL;
	}

	public void setStcLiOrL(List<HCISimpleTrainCompositionLegendItem> stcLiOrL) {
		this.stcLiOrL = stcLiOrL;
	}

	public void setStcOL(List<HCISimpleTrainCompositionOutput> stcOL) {
		this.stcOL = stcOL;
	}

	public void setSubGraphL(List<HCISubGraph> subGraphL) {
		this.subGraphL = subGraphL;
	}

	public void setTcctL(List<HCITrainCompositionCT> tcctL) {
		this.tcctL = tcctL;
	}

	public void setTcgL(List<HCITrainCompositionG> tcgL) {
		this.tcgL = tcgL;
	}

	public void setTcocL(List<HCITrainCompositionOC> tcocL) {
		this.tcocL = tcocL;
	}

	public void setTcpdL(List<HCITrainCompositionPD> tcpdL) {
		this.tcpdL = tcpdL;
	}

	public void setTctcL(List<HCITrainCompositionTC> tctcL) {
		this.tctcL = tctcL;
	}

	public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
		this.trffMsgL = trffMsgL;
	}

	public void setTxtInstL(List<HCITextInstruction> txtInstL) {
		this.txtInstL = txtInstL;
	}

	public void setUrlL(List<HCIUrl> urlL) {
		this.urlL = urlL;
	}

	/**
	 * As with every setter here, the list is stored as given, so changes the caller later makes to
	 * it show up in viewL.
	 */
	public void setViewL(List<HCIView> viewL) {
		this.viewL = viewL;
	}

}
