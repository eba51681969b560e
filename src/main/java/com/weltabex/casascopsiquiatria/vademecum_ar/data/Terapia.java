package com.weltabex.casascopsiquiatria.vademecum_ar.data;

/**
 * Holder for one therapy of an aparato.
 */
public class Terapia {

	private int mId;
	private String mDescription;

	public Terapia(int id, String description) {
		mId = id;
		mDescription = description;
	}

	public int getId() {
		return mId;
	}

	public String getDescription() {
		return mDescription;
	}
}
