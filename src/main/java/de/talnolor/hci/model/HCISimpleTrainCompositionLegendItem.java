package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Legend item of a train composition
 */
public class HCISimpleTrainCompositionLegendItem {

	/**
	 * Reference to an output legend item
	 */
	@JsonField
	public String id;
	/**
	 * Reference to car or output group which have an icon
	 */
	@JsonField
	public String refersTo;
	/**
	 * Text associated to the icon
	 */
	@JsonField
	public String text;

	/**
	 * Reference to an output legend item
	 * 
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Reference to an output legend item
	 * 
	 * @param id
	 *            The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Reference to car or output group which have an icon
	 * 
	 * @return The refersTo
	 */
	public String getRefersTo() {
		return refersTo;
	}

	/**
	 * Reference to car or output group which have an icon
	 * 
	 * @param refersTo
	 *            The refersTo
	 */
	public void setRefersTo(String refersTo) {
		this.refersTo = refersTo;
	}

	/**
	 * Text associated to the icon
	 * 
	 * @return The text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Text associated to the icon
	 * 
	 * @param text
	 *            The text
	 */
	public void setText(String text) {
		this.text = text;
	}

}
