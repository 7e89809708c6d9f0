/*
 * Holds one color as four boxed channel values with plain accessors; only a starts set, at 255,
 * through both the initializer and the matching @DefaultValue.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Farbe als RGBA-Werte.
 */
public class HCIColor {

	@JsonField
	@DefaultValue("255")  
	public Integer a = 255;
	/**
	 * b, g and r stay null until set, and no setter checks a range or rejects null.
	 */
	@JsonField
	public Integer b;
	@JsonField
	public Integer g;
	@JsonField
	public Integer r;

	public Integer getA() {
		return a;
	}

	public Integer getB() {
		return b;
	}

	public Integer getG() {
		return g;
	}

	public Integer getR() {
		return r;
	}

	public void setA(Integer a) {
		this.a = a;
	}

	public void setB(Integer b) {
		this.b = b;
	}

	public void setG(Integer g) {
		this.g = g;
	}

	public void setR(Integer r) {
		this.r = r;
	}

}
