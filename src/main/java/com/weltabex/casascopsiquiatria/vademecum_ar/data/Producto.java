/*
 * Mutable product record keyed by id, carrying its laboratory id and abbreviation, description,
 * text and the monodroga flag; DataModel indexes instances by getId.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

public class Producto {

	private int mId;
	private int mLabId;
	private String mLabAbbreviation;
	private String mDescription;
	private String mText;
	private boolean mIsMonodroga;

	/**
	 * Leaves id and lab id at 0, strings null and the flag false until setters run.
	 */
	public Producto() {

	}

	/**
	 * Sets only id and description; the other fields keep their defaults.
	 */
	public Producto(int id, String description) {
		mId = id;
		mDescription = description;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getLabId() {
		return mLabId;
	}

	public void setLabId(int labId) {
		this.mLabId = labId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getLabAbbreviation() {
		return mLabAbbreviation;
	}

	public void setLabAbbreviation(String labAbbreviation) {
		this.mLabAbbreviation = labAbbreviation;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public String getText() {
		return mText;
	}

	public void setIsMonodroga(boolean mMonodroga) {
		this.mIsMonodroga = mMonodroga;
	}

	public boolean isMonodroga() {
		return mIsMonodroga;
	}
}
