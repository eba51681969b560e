package com.weltabex.casascopsiquiatria.vademecum_ar.data;

/**
 * Holder for one aparato (a group of therapies); the no-argument constructor lets Tools.addSeparators build headers.
 */
public class Aparato {

	private int mId;
	private String mDescription;

	public Aparato() {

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
