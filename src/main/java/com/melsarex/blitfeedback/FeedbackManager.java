/*
 * Process-wide singleton that holds the activity under feedback capture together with its
 * AttachedActivity wrapper. attachActivity creates the wrapper only on API level 14 (Ice Cream
 * Sandwich) or later, when the manifest metadata "BlitFeedback" equals "enabled" and
 * "BlitFeedbackToken" is non-empty; otherwise it returns and leaves any earlier state in place.
 * updateGlContext forwards to the current wrapper, and detachActivity clears both fields.
 */
package com.melsarex.blitfeedback;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL;

public class FeedbackManager {
	static private FeedbackManager mFeedbackManager = null;
	private Activity mCurrentActivity;
	private AttachedActivity mAttachedActivity;

	private FeedbackManager() {
	}

	public static FeedbackManager getInstance() {
		if(mFeedbackManager == null) {
			mFeedbackManager = new FeedbackManager();
		}
		return mFeedbackManager;
	}

	/**
	 * Attaches with a default FlySettings.
	 */
	public void attachActivity(Activity activity) {
		attachActivity(activity, new FlySettings());
	}

	public void attachActivity(Activity activity, FlySettings flySettings) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		// A missing metadata bundle or missing keys give null values; the resulting
		// NullPointerException is caught and the method returns without attaching.
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String value = (String) bundle.get("BlitFeedback");
			String token = (String) bundle.get("BlitFeedbackToken");
			if(!value.equals("enabled")) {
				return;
			}
			if(token.equals("")) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		// A successful attach replaces any wrapper created earlier.
		mCurrentActivity = activity;
		mAttachedActivity = new AttachedActivity(activity, flySettings);
	}

	/**
	 * Does nothing while no activity is attached, e.g. when attachActivity did nothing.
	 */
	public void updateGlContext(int surfaceViewId, GL gl) {
		if (mAttachedActivity != null) {
			mAttachedActivity.updateGlContext(surfaceViewId, gl);
		}
	}

	/**
	 * Clears the current activity and wrapper whichever activity is passed; the argument serves
	 * only the metadata lookup. Only the "BlitFeedback" flag is checked here, not the token.
	 */
	public void detachActivity(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String value = (String) bundle.get("BlitFeedback");
			if (!value.equals("enabled")) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		mCurrentActivity = null;
		mAttachedActivity = null;
	}
}
