/*
 * Plain substance record with public id, name and synonym fields.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

public class Sustancia {
	
	public int id;
	public String nombre;
	public int sinonimo;
	
	public Sustancia(){
	}

	public Sustancia(int id, String nombre, int sinonimo) {
		this.id = id;
		this.nombre = nombre;
		this.sinonimo = sinonimo;
	}
	
	/**
	 * The id string is parsed with Integer.valueOf, so non-numeric input throws
	 * NumberFormatException.
	 */
	public Sustancia(String id, String nombre, int sinonimo) {
		this.id = Integer.valueOf(id);
		this.nombre = nombre;
		this.sinonimo = sinonimo;
	}

}
