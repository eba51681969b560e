/*
 * Shared fixed values for splash timing, menu animation duration and menu sizing offsets.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

public class Constants {
	public static final long SPLASH_TIMER = 3000;
	public static final long MENU_ANIMATION_DURATION = 350;
	public static final int TABLET_MENU_SIZE = 400;
	public static final int MENU_MOBILE_RIGHT_OFFSET = 52;

}
