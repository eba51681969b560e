package com.weltabex.casascopsiquiatria.vademecum_ar.data;

/**
 * Holder for one pathology; the no-argument constructor lets Tools.addSeparators build headers.
 */
public class Patologia {

	private int mId;
	private String mDescription;

	public Patologia() {

	}

	public Patologia(int id, String description) {
		mId = id;
		mDescription = description;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}
}
