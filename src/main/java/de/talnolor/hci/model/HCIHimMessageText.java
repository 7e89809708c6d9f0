/*
 * Pairs an Integer list, gTagXL, with a list of HCIText objects; both start empty and are returned
 * and replaced as whole lists, without copying.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageText {

	@JsonField
	public List<Integer> gTagXL = new ArrayList<Integer>();
	@JsonField
	public List<HCIText> texts = new ArrayList<HCIText>();

	public List<Integer> getGTagXL() {
		return gTagXL;
	}

	public List<HCIText> getTexts() {
		return texts;
	}

	public void setGTagXL(List<Integer> gTagXL) {
		this.gTagXL = gTagXL;
	}

	public void setTexts(List<HCIText> texts) {
		this.texts = texts;
	}

}
