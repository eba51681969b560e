package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

/**
 * Lets tests of other packages forget the answer that Tools.OnTablet caches, so each test reads
 * is_tablet under its own qualifiers.
 */
public class TabletCache {

	public static void reset() {
		Tools.tablet = -1;
	}
}
