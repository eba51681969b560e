/*
 * Names the SharedPreferences file where FlyPanel keeps per-activity button positions.
 */
package com.melsarex.blitfeedback;

public class SettingsManager {
	public static String SHARED_PREFERENCES_KEY = "com.melsarex.blitfeedback";
}
