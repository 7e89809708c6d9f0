/*
 * Holds rating search output as an HCIRating list, an HCIUser list and the common block, all
 * JsonField public fields with plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_RatingSearch extends HCIServiceResult {
	/**
	 * Both lists start empty. Ratings and users are kept apart, and nothing here pairs one with
	 * the other.
	 */
	@JsonField
	public List<HCIRating>	ratingL	= new ArrayList<>();

	@JsonField
	public List<HCIUser>	userL	= new ArrayList<>();

	@JsonField
	public HCICommon				common;


	public HCICommon getCommon() {
		return this.common;
	}


	/**
	 * Returns the live list, so changes made through it alter this result.
	 */
	public List<HCIRating> getRatingL() {
		return this.ratingL;
	}


	public List<HCIUser> getUserL() {
		return this.userL;
	}


	public void setCommon(HCICommon common) {
		this.common = common;
	}


	public void setRatingL(List<HCIRating> ratingL) {
		this.ratingL = ratingL;
	}


	public void setUserL(List<HCIUser> userL) {
		this.userL = userL;
	}
}
