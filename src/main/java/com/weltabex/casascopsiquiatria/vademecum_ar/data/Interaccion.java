/*
 * Holds one interaction between an origin id and a conflicting element, with its letter grade
 * mapped to an int constant.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

import java.io.Serializable;

public class Interaccion implements Serializable {

	private static final long serialVersionUID = -2633891304648325737L;

	public static final int IMPORTANCE_A = 0;
	public static final int IMPORTANCE_B = 1;
	public static final int IMPORTANCE_C = 2;

	public int origen;
	public int elemento_conflictivo_id;
	public String elemento_conflictivo;
	private int mImportance;

	public Interaccion(int origen, int elemento_conflictivo_id, String elemento_conflictivo, String importance) {
		this.origen = origen;
		this.elemento_conflictivo_id = elemento_conflictivo_id;
		this.elemento_conflictivo = elemento_conflictivo;
		setImportance(importance);
	}

	/**
	 * "A" maps to 0 and "B" to 1; any other string, including lowercase or empty, becomes 2. A
	 * null argument throws NullPointerException.
	 */
	private void setImportance(String importance) {
		if (importance.equals("A")) {
			mImportance = IMPORTANCE_A;
		}
		else if (importance.equals("B")) {
			mImportance = IMPORTANCE_B;
		}
		else {
			mImportance = IMPORTANCE_C;
		}
	}

	public int getImportance() {
		return mImportance;
	}

}
