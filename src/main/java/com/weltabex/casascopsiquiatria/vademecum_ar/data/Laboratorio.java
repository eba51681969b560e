/*
 * Mutable record of a laboratory's identity, contact and location fields, filled through setters;
 * its identity is the numeric id alone.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

public class Laboratorio {

	private String mProvince;
	private String mShortName;
	private String mDescription;
	private int mId;
	private String mPhone;
	private String mCity;
	private String mAddress;
	private String mCP;

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		this.mProvince = province;
	}

	public int getId() {
		return mId;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getShortName() {
		return mShortName;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getPhone() {
		return mPhone;
	}

	public String getCity() {
		return mCity;
	}

	public String getCP() {
		return mCP;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setShortName(String mShortName) {
		this.mShortName = mShortName;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setCP(String mCP) {
		this.mCP = mCP;
	}

	// Verify two Laboratorios have same id, so they are considered identical.
	@Override
	public boolean equals(Object o) {
		// Objects that are not a Laboratorio, including null, are never equal.
		if (!(o instanceof Laboratorio))
			return false;
		Laboratorio other = (Laboratorio) o;
		if (mId == other.getId()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns the id so it agrees with equals: two instances with id 7 but different names match,
	 * and a HashSet or contains() treats them as one laboratory. Changing the id while stored in a
	 * hash set breaks lookups.
	 */
	@Override
	public int hashCode() {
		return mId;
	}

}
